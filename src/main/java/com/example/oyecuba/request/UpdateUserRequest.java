/*
 * Produces the encrypted "UpdateUser" subject and body: the user id and the caller's user object
 * go under data.userId and data.userData in the base envelope, which is then encrypted with the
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

public class UpdateUserRequest extends Request {

    private int userId;
    private JSONObject userData;

    public UpdateUserRequest(Context context, int userId, JSONObject userData) throws NoSuchAlgorithmException, InvalidKeyException, PackageManager.NameNotFoundException {
        super(context);
        this.userId = userId;
        this.userData = userData;
    }

    @Override
    public String getSubject() {
        return Cypher.encrypt("UpdateUser", salt);
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject object = getObject();
        JSONObject data = object.getJSONObject("data");
        data.put("userId", userId);
        // Nested as a JSON object rather than a string; a null userData drops this key, while
        // userId, an int, is always written.
        data.put("userData", userData);
        return Cypher.encrypt(object.toString(), salt);
    }
}
