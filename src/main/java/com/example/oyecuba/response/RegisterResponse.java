/*
 * Handles the encrypted reply to registration, the step that supplies the per-user salt the other
 * responses read from preferences. update decrypts with the same fixed salt getSubject uses. On
 * success it sets the database auto-increment start, stores the rates, saves the new salt in
 * preferences and, when present, the balance and name. Only the rates array and the salt are
 * required; the other keys are optional.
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

public class RegisterResponse extends Response
{
    // Private Properties
    private DatabaseHelper helper;

    // Constructor
    public RegisterResponse(Context context, DatabaseHelper helper, OnSuccess onSuccess)
    {
        super(context, onSuccess);
        this.helper = helper;
    }

    // Abstract Methods
    @Override
    public String getSubject()
    {
        // Registration uses a fixed shared salt; the per-user salt is only known afterwards
        return Cypher.encrypt("Register", "SHARED_SALT_HERE");
    }

    @Override
    public void update(String message) throws JSONException, SQLException
    {
        // The inherited salt field is not used here, because no per-user salt has been stored
        // before registration.
        JSONObject json = new JSONObject(Cypher.decrypt(message, "SHARED_SALT_HERE"));
        String type = json.getString("type");
        JSONObject data = json.getJSONObject("data");

        if (type.equals("success"))
        {
            success = true;

            SharedPreferences preferences = ConfigUtil.getPreferences(context);
            // A missing autoIncrement falls back to 1; a reply with autoIncrement 500 makes
            // setAutoIncrement receive 500.
            helper.setAutoIncrement(data.has("autoIncrement") ? data.getLong("autoIncrement") : 1);
            helper.updateRates(data.getJSONArray("rates"), preferences);

            // The salt is saved only after the rates step, so a missing rates array or a failing
            // updateRates leaves the previously stored salt in place.
            String saltString = data.getString("salt");
            ConfigUtil.setProperty(preferences, "salt", saltString);

            // Update Balance
            if (data.has("balance"))
            {
                // Balance and FullName are each written only if present, so a partial balance
                // object updates just the fields it has.
                JSONObject balance = data.getJSONObject("balance");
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
