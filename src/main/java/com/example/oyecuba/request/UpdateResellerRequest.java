/*
 * Produces the encrypted "UpdateReseller" subject and body: the reseller id and the caller's
 * reseller object go under data.resellerId and data.resellerData in the base envelope, which is
 * then encrypted with the stored salt.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResellerRequest extends Request {
	
	private int resellerId;
	private JSONObject resellerData;

	public UpdateResellerRequest(Context context, int resellerId, JSONObject resellerData) throws NoSuchAlgorithmException, InvalidKeyException, PackageManager.NameNotFoundException {
		super(context);
		this.resellerId = resellerId;
		this.resellerData = resellerData;
	}

	@Override
	public String getSubject() {
		return Cypher.encrypt("UpdateReseller", salt);
	}

	@Override
	public String getBody() throws JSONException {
		JSONObject jsonObject = getObject();
		JSONObject data = jsonObject.getJSONObject("data");
		data.put("resellerId", resellerId);
		// Nested as an object, not as a string; a null resellerData omits this key while
		// resellerId is still sent.
		data.put("resellerData", resellerData);
		return Cypher.encrypt(jsonObject.toString(), salt);
	}
}
