/*
 * Handles the encrypted reply to a reseller rates request. update decrypts it with the stored salt
 * and, on a success type, hands the rates array and the shared preferences to
 * DatabaseHelper.updateRates, the same call RegisterResponse makes after registering. Other types
 * keep the server's message for the error dialog in Response.onSuccess.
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

public class RatesResellerResponse extends Response
{
    // Private Properties
    private DatabaseHelper helper;

    // Constructor
    public RatesResellerResponse(Context context, DatabaseHelper helper, OnSuccess onSuccess)
    {
        super(context, onSuccess);

        this.helper = helper;
    }

    // Abstract Methods
    @Override
    public String getSubject()
    {
        return Cypher.encrypt("RatesReseller", salt);
    }

    @Override
    public void update(String message) throws JSONException, SQLException
    {
        JSONObject json = new JSONObject(Cypher.decrypt(message, salt));
        String type = json.getString("type");
        JSONObject data = json.getJSONObject("data");

        if (type.equals("success"))
        {
            // success is set before updateRates runs, so a SQLException from the write leaves the
            // flag true while the exception propagates to the caller.
            success = true;

            SharedPreferences preferences = ConfigUtil.getPreferences(context);
            helper.updateRates(data.getJSONArray("rates"), preferences);
        }
        else
        {
            success = false;
            this.message = data.getString("message");
        }
    }
}
