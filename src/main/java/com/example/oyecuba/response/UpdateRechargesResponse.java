/*
 * Handles the encrypted reply to updating recharges. update decrypts it with the stored salt and,
 * on a success type, writes the recharges array through DatabaseHelper.updateRecharges. It then
 * copies an optional balance object's Balance and FullName into shared preferences. The recharges
 * array is required; the balance block and both of its keys are optional. Other types keep the
 * server's message for Response.onSuccess.
 */
package com.example.oyecuba.response;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.oyecuba.cypher.Cypher;
import com.example.oyecuba.database.DatabaseHelper;
import com.example.oyecuba.util.ConfigUtil;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRechargesResponse extends Response
{
    // Private Properties
    private DatabaseHelper helper;

    // Constructor
    public UpdateRechargesResponse(Context context, DatabaseHelper helper, OnSuccess onSuccess)
    {
        super(context, onSuccess);
        this.helper = helper;
    }

    // Abstract Methods
    @Override
    public String getSubject()
    {
        return Cypher.encrypt("UpdateRecharges", salt);
    }

    @Override
    public void update(String message) throws JSONException, SQLException
    {
        JSONObject json = new JSONObject(Cypher.decrypt(message, salt));
        String type = json.getString("type");
        JSONObject data = json.getJSONObject("data");

        if (type.equals("success"))
        {
            success = true;
            // Recharges are written before the balance, so a SQLException here skips the balance
            // update entirely.
            helper.updateRecharges(data.getJSONArray("recharges"));

            // Update Balance
            if (data.has("balance"))
            {
                JSONObject balance = data.getJSONObject("balance");
                // Preferences are fetched only when a balance block is present. A balance holding
                // only Balance updates the amount and leaves the stored name unchanged.
                SharedPreferences preferences = ConfigUtil.getPreferences(context);
                if (balance.has("Balance"))
                    ConfigUtil.updateBalance(preferences, balance.getString("Balance"));

                if (balance.has("FullName"))
                    ConfigUtil.updateName(preferences, balance.getString("FullName"));
            }
        }
        else
        {
            success = false;
            this.message = data.getString("message");
        }
    }
}
