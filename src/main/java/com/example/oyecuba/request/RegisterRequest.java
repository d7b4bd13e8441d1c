/*
 * Builds the "Register" call from a username and password passed in by the caller rather than read
 * from preferences, through the three-argument base constructor.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class RegisterRequest extends Request {
	
	
	public RegisterRequest(Context context,String username, String password) throws InvalidKeyException, NoSuchAlgorithmException, PackageManager.NameNotFoundException {
		super(context, username, password);
	}

	@Override
	public String getSubject() {
		// Uses a fixed literal key instead of salt, which the three-argument base constructor
		// never sets.
		return Cypher.encrypt("Register", "YOUR_16_BYTE_KEY");
	}

	@Override
	public String getBody() throws JSONException {
		return Cypher.encrypt(getObject().toString(), "YOUR_16_BYTE_KEY");
	}

}
