/*
 * Handles the encrypted reply to a report request. Unlike the other responses it writes nothing
 * locally, so a success type only sets the flag that lets Response.onSuccess run the callback. Any
 * other type keeps the server's message.
 */
package com.example.oyecuba.response;

import android.content.Context;

import com.example.oyecuba.cypher.Cypher;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponse extends Response
{
    // Constructor
    public ReportResponse(Context context, OnSuccess onSuccess)
    {
        super(context, onSuccess);
    }

    // Abstract Methods
    @Override
    public String getSubject()
    {
        return Cypher.encrypt("Report", salt);
    }

    @Override
    public void update(String message) throws JSONException
    {
        JSONObject json = new JSONObject(Cypher.decrypt(message, salt));
        String type = json.getString("type");
        // data is read even on success, so a reply without it throws JSONException although the
        // success path never uses it.
        JSONObject data = json.getJSONObject("data");

        if (type.equals("success"))
            success = true;
        else
        {
            success = false;
            this.message = data.getString("message");
        }
    }
}
