/*
 * Handles the encrypted reply to editing a reseller. update decrypts it with the salt read at
 * construction and, on a success type, replaces the local resellers through
 * DatabaseHelper.updateResellers using the reply's array. Any other type keeps the server's
 * message, which Response.onSuccess shows instead of running the callback.
 */
package com.example.oyecuba.response;

import android.content.Context;

import com.example.oyecuba.cypher.Cypher;
import com.example.oyecuba.database.DatabaseHelper;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResellerResponse extends Response
{
    // Private Properties
    private DatabaseHelper helper;

    // Constructor
    public UpdateResellerResponse(Context context, DatabaseHelper helper, OnSuccess onSuccess)
    {
        super(context, onSuccess);
        this.helper = helper;
    }

    // Abstract Methods
    @Override
    public String getSubject()
    {
        return Cypher.encrypt("GetResellers", salt);
    }

    @Override
    public void update(String message) throws JSONException, SQLException
    {
        // If decryption or parsing throws, neither success nor message is changed, and the
        // exception goes to the caller.
        JSONObject json = new JSONObject(Cypher.decrypt(message, salt));
        String type = json.getString("type");
        JSONObject data = json.getJSONObject("data");

        if (type.equals("success"))
        {
            success = true;
            helper.updateResellers(data.getJSONArray("resellers"));
        }
        else
        {
            success = false;
            this.message = data.getString("message");
        }
    }
}
