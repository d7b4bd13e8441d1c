/*
 * Produces the encrypted "DeleteUser" subject and body, writing the id into data.userId of the
 * envelope from getObject and encrypting the result with the stored salt.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteUserRequest extends Request {

    /**
     * A primitive int, so the body always carries a userId, including 0 or a negative value, and
     * no check is made here.
     */
    private int userId;

    public DeleteUserRequest(Context context, int userId) throws NoSuchAlgorithmException, InvalidKeyException, PackageManager.NameNotFoundException {
        super(context);
        this.userId = userId;
    }

    @Override
    public String getSubject() {
        return Cypher.encrypt("DeleteUser", salt);
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject object = getObject();
        object.getJSONObject("data").put("userId", userId);
        return Cypher.encrypt(object.toString(), salt);
    }
}
