/*
 * Produces the encrypted "GetUsers" subject and body; nothing is added to the base envelope, so
 * the server gets only credentials, device details and an empty "data" object.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class GetUsersRequest extends Request {

    public GetUsersRequest(Context context) throws InvalidKeyException, NoSuchAlgorithmException, PackageManager.NameNotFoundException {
        super(context);
    }

    @Override
    public String getSubject() {
        return Cypher.encrypt("GetUsers", salt);
    }

    @Override
    public String getBody() throws JSONException {
        return Cypher.encrypt(getObject().toString(), salt);
    }
}
