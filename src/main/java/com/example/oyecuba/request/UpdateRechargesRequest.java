/*
 * Produces the encrypted "UpdateRecharges" subject and body, copying the caller's list of integer
 * ids into a JSON array at data.rechargeIds of the base envelope before encrypting with the stored
 * salt.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRechargesRequest extends Request {

    private List<Integer> rechargeIds;
    public UpdateRechargesRequest(Context context, List<Integer> rechargeIds) throws InvalidKeyException, NoSuchAlgorithmException, PackageManager.NameNotFoundException {
        super(context);
        this.rechargeIds = rechargeIds;
    }

    @Override
    public String getSubject() {
        return Cypher.encrypt("UpdateRecharges", salt);
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject object = getObject();
        JSONObject data = object.getJSONObject("data");
        JSONArray jsonArray = new JSONArray();
        // The list is read when getBody runs, not at construction, and its order is kept; an empty
        // list sends [], and a null list throws NullPointerException here.
        for (Integer rechargeId : rechargeIds) {
            jsonArray.put(rechargeId);
        }
        data.put("rechargeIds", jsonArray);
        return Cypher.encrypt(object.toString(), salt);
    }

}
