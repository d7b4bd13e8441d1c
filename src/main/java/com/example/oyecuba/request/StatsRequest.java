/*
 * Produces the encrypted "Stats" subject and body, sending the start and end dates stored at
 * construction as data.startDate and data.endDate within the base envelope, encrypted with the
 * stored salt.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsRequest extends Request {

    private String startDate, endDate;

    public StatsRequest(Context context, String startDate, String endDate) throws InvalidKeyException, NoSuchAlgorithmException, PackageManager.NameNotFoundException {
        super(context);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public String getSubject() {
        return Cypher.encrypt("Stats", salt);
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject object = getObject();
        // This is the same instance held in object, so writing to it changes the serialized
        // envelope; a null date leaves its key out.
        JSONObject jsonObject = object.getJSONObject("data");
        jsonObject.put("startDate", startDate);
        jsonObject.put("endDate", endDate);
        return Cypher.encrypt(object.toString(), salt);
    }
}
