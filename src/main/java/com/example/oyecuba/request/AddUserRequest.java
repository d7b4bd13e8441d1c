/*
 * Produces the encrypted "AddUser" subject and body. The body is the base envelope from getObject
 * with the caller's user object nested at data.userData, and both strings are encrypted with the
 * salt the base constructor read from preferences.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUserRequest extends Request {

    private JSONObject userData;

    public AddUserRequest(Context context, JSONObject userData) throws NoSuchAlgorithmException, InvalidKeyException, PackageManager.NameNotFoundException {
        super(context);
        this.userData = userData;
    }

    @Override
    public String getSubject() {
        return Cypher.encrypt("AddUser", salt);
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject object = getObject();
        // getJSONObject returns the same "data" instance held by object, so this put shows up in
        // the serialized body; a null userData leaves "data" as {}.
        object.getJSONObject("data").put("userData", userData);
        return Cypher.encrypt(object.toString(), salt);
    }
}
