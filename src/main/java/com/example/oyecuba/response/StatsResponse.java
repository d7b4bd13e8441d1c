/*
 * Handles the encrypted statistics reply. update decrypts it with the stored salt and, on a
 * success type, saves the stats object through DatabaseHelper.saveReport and keeps the returned
 * id. Callers read that id through getReportId after update. Other types store the server's
 * message for Response.onSuccess.
 */
package com.example.oyecuba.response;

import android.content.Context;

import com.example.oyecuba.cypher.Cypher;
import com.example.oyecuba.database.DatabaseHelper;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsResponse extends Response
{
    // Private Properties
    private DatabaseHelper helper;
    /**
     * Stays 0 until a successful update and keeps its previous value after a failed one, since
     * only the success branch assigns it.
     */
    private int reportId;

    // Constructor
    public StatsResponse(Context context, DatabaseHelper helper, OnSuccess onSuccess)
    {
        super(context, onSuccess);

        this.helper = helper;
    }

    // Abstract Methods
    @Override
    public String getSubject()
    {
        return Cypher.encrypt("Stats", salt);
    }

    // Public Methods
    public int getReportId()
    {
        return reportId;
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
            reportId = helper.saveReport(data.getJSONObject("stats"));
        }
        else
        {
            success = false;
            this.message = data.getString("message");
        }
    }
}
