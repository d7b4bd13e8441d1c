/*
 * Produces the encrypted "DeleteReseller" subject and body, placing the id at data.resellerId in
 * the envelope from getObject and encrypting the whole envelope with the stored salt.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteResellerRequest extends Request {

    /**
     * A primitive int, so the key is always present in the body; an id of 0 is sent as 0 rather
     * than left out.
     */
    private int resellerId;

    public DeleteResellerRequest(Context context, int resellerId) throws NoSuchAlgorithmException, InvalidKeyException, PackageManager.NameNotFoundException {
        super(context);
        this.resellerId = resellerId;
    }

    @Override
    public String getSubject() {
        return Cypher.encrypt("DeleteReseller", salt);
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject object = getObject();
        object.getJSONObject("data").put("resellerId", resellerId);
        return Cypher.encrypt(object.toString(), salt);
    }
}
