package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for "RecoveryPassword". It uses the one-argument base constructor, so the stored username
 * and hash are sent too, encrypted with the stored salt.
 */
public class RecoveryPasswordRequest extends Request {

    private String email;

    public RecoveryPasswordRequest(Context context, String email) throws NoSuchAlgorithmException, InvalidKeyException, PackageManager.NameNotFoundException {
        super(context);
        this.email = email;
    }

    @Override
    public String getSubject() {
        return Cypher.encrypt("RecoveryPassword", salt);
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject object = getObject();
        // A null email removes the key rather than sending a JSON null.
        object.getJSONObject("data").put("email", email);
        return Cypher.encrypt(object.toString(), salt);
    }
}
