/*
 * Produces the encrypted "GetPrices" subject and body with no parameters of its own: the body is
 * the bare base envelope, whose time and hash were fixed when this object was built.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class GetPricesRequest extends Request {
	
	public GetPricesRequest(Context context) throws InvalidKeyException, NoSuchAlgorithmException, PackageManager.NameNotFoundException {
		super(context);
	}

	@Override
	public String getSubject() {
		return Cypher.encrypt("GetPrices", salt);
	}

	@Override
	public String getBody() throws JSONException {
		return Cypher.encrypt(getObject().toString(), salt);
	}

}
