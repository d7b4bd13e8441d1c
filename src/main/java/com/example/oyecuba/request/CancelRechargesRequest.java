/*
 * Produces the encrypted "CancelRecharges" subject and body, carrying the caller's JSONArray of
 * recharge ids at data.rechargeIds inside the base envelope. The array is kept by reference, so
 * whatever it holds when getBody runs is what gets sent.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelRechargesRequest extends Request {

    private JSONArray rechargeIds;

    public CancelRechargesRequest(Context context, JSONArray rechargeIds) throws NoSuchAlgorithmException, InvalidKeyException, PackageManager.NameNotFoundException {
        super(context);
        this.rechargeIds = rechargeIds;
    }

    @Override
    public String getSubject() {
        return Cypher.encrypt("CancelRecharges", salt);
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject object = getObject();
        // A null rechargeIds omits the key, so an empty "data" object is sent.
        object.getJSONObject("data").put("rechargeIds", rechargeIds);
        return Cypher.encrypt(object.toString(), salt);
    }
}
