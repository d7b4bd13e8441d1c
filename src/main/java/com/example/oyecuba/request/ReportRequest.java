/*
 * Produces the encrypted "Report" subject and body. The constructor captures the date range,
 * reseller, email and format, and getBody writes all six values into the envelope's "data" object
 * before encrypting the whole envelope with the stored salt.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends Request {

    /**
     * These strings are sent as given, with no parsing or format check here; any that is null is
     * left out of "data" because JSONObject.put with null removes the key.
     */
    private String startDate, endDate, resellerName, email, format;
    private int resellerId;

    public ReportRequest(Context context, String startDate, String endDate, int resellerId, String resellerName, String email, String format) throws InvalidKeyException, NoSuchAlgorithmException, PackageManager.NameNotFoundException {
        super(context);
        this.startDate = startDate;
        this.endDate = endDate;
        this.resellerId = resellerId;
        this.resellerName = resellerName;
        this.email = email;
        this.format = format;
    }

    @Override
    public String getSubject() {
        return Cypher.encrypt("Report", salt);
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject object = getObject();
        JSONObject jsonObject = object.getJSONObject("data");
        jsonObject.put("startDate", startDate);
        jsonObject.put("endDate", endDate);
        // resellerId is an int, so it is always written, even when all the string fields are
        // missing.
        jsonObject.put("resellerId", resellerId);
        jsonObject.put("resellerName", resellerName);
        jsonObject.put("email", email);
        jsonObject.put("format", format);
        return Cypher.encrypt(object.toString(), salt);
    }
}
