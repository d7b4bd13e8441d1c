/*
 * Produces the encrypted "GetResellers" subject and body. With nothing to add, getBody encrypts
 * the base envelope as is, leaving "data" empty, using the salt read from preferences.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class GetResellersRequest extends Request {
	
	public GetResellersRequest(Context context) throws InvalidKeyException, NoSuchAlgorithmException, PackageManager.NameNotFoundException {
		super(context);
	}

	@Override
	public String getSubject() {
		return Cypher.encrypt("GetResellers", salt);
	}

	@Override
	public String getBody() throws JSONException {
		return Cypher.encrypt(getObject().toString(), salt);
	}

}
