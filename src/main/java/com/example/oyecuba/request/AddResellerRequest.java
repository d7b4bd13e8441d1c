package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for the "AddReseller" operation. The caller's reseller data is sent as the whole "data" field.
 */
public class AddResellerRequest extends Request {

    private JSONObject resellerData;

    public AddResellerRequest(Context context, JSONObject resellerData) throws NoSuchAlgorithmException, InvalidKeyException, PackageManager.NameNotFoundException {
        super(context);
        this.resellerData = resellerData;
    }

    @Override
    public String getSubject() {
        return Cypher.encrypt("AddReseller", salt);
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject jsonObject = getObject();
        // Overwrites the empty "data" from getObject instead of nesting under it. A null
        // resellerData drops the key.
        jsonObject.put("data", resellerData);
        return Cypher.encrypt(jsonObject.toString(), salt);
    }
}
