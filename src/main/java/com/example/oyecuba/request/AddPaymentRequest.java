/*
 * Produces the encrypted subject and body for an "AddPayment" call. The base class supplies the
 * device and credential envelope and the stored salt, and getBody swaps the envelope's "data" for
 * the caller's payment object before encrypting.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPaymentRequest extends Request {
    private JSONObject paymentData;

    public AddPaymentRequest(Context context, JSONObject paymentData) throws NoSuchAlgorithmException, InvalidKeyException, PackageManager.NameNotFoundException {
        super(context);
        this.paymentData = paymentData;
    }

    @Override
    public String getSubject() {
        return Cypher.encrypt("AddPayment", salt);
    }

    @Override
    public String getBody() throws JSONException {
        JSONObject object = getObject();
        // This put replaces the empty "data" object from getObject rather than nesting inside it,
        // and a null paymentData removes the key entirely.
        object.put("data", paymentData);
        return Cypher.encrypt(object.toString(), salt);
    }
}
