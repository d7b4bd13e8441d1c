/*
 * Reads the encrypted balance reply and copies the account balance and full name into shared
 * preferences through ConfigUtil. No database is involved. On a non-success type the server's
 * message is kept for Response.onSuccess to show in an error dialog.
 */
package com.example.oyecuba.response;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.oyecuba.cypher.Cypher;
import com.example.oyecuba.util.ConfigUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBalanceResponse extends Response
{
    // Constructor
    public GetBalanceResponse(Context context, OnSuccess onSuccess)
    {
        super(context, onSuccess);
    }

    // Abstract Methods
    @Override
    public String getSubject()
    {
        return Cypher.encrypt("GetBalance", salt);
    }

    @Override
    public void update(String message) throws JSONException
    {
        JSONObject json = new JSONObject(Cypher.decrypt(message, salt));
        String type = json.getString("type");
        JSONObject data = json.getJSONObject("data");

        if (type.equals("success"))
        {
            success = true;
            SharedPreferences preferences = ConfigUtil.getPreferences(context);
            // Both keys are required. If Balance is present but FullName is missing, the balance
            // is already saved when getString throws JSONException.
            ConfigUtil.updateBalance(preferences, data.getString("Balance"));
            ConfigUtil.updateName(preferences, data.getString("FullName"));
        }
        else
        {
            success = false;
            this.message = data.getString("message");
        }
    }
}
