/*
 * Holds state shared by every request type: on construction it reads the app's version, takes the
 * username and password from preferences or from the caller, stamps the current time and derives a
 * hash from those three. Subclasses implement getSubject and getBody, usually by calling getObject
 * for the common envelope, adding fields under "data", and encrypting with salt. An OnSend
 * callback can be stored and read back.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.NetworkHelper;
import com.example.oyecuba.util.StringUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Request {
	
	protected OnSend onSend;
	protected String versionName, username, password, hash, salt;
	protected int versionCode;
	protected long time;
	protected Context context;
	protected SharedPreferences preferences;
	
	
	
	/**
	 * Reads credentials and salt from the app preferences; "email" and "passw" become null when
	 * absent, and salt falls back to an empty string.
	 */
	Request(Context context) throws InvalidKeyException, NoSuchAlgorithmException, PackageManager.NameNotFoundException {
		super();
		this.context = context;
		PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		versionName = pInfo.versionName;
		versionCode = pInfo.versionCode;
		preferences = ConfigUtil.getPreferences(context);
		username = preferences.getString("email", null);
		password = preferences.getString("passw", null);
		// The time is fixed here in epoch milliseconds, so every getObject call on this instance
		// sends the same time and hash.
		time = new Date().getTime();
		hash = NetworkHelper.generateHash(username, password, time);
		salt = preferences.getString("salt", "");
	}
	
	/**
	 * Leaves preferences and salt null, so it fits only subclasses that encrypt with their own key
	 * and read no preferences, such as RegisterRequest.
	 */
	public Request(Context context, String username, String password) throws InvalidKeyException, NoSuchAlgorithmException, PackageManager.NameNotFoundException {
		super();
		this.context = context;
		PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		versionName = pInfo.versionName;
		versionCode = pInfo.versionCode;
		this.username = username;
		this.password = password;
		time = new Date().getTime();
		hash = NetworkHelper.generateHash(username, password, time);
	}

	public abstract String getSubject() throws InvalidKeyException, NoSuchAlgorithmException;
	
	public abstract String getBody() throws JSONException,InvalidKeyException, NoSuchAlgorithmException;
	
	public OnSend getOnSend() {
		return onSend;
	}

	public void setOnSend(OnSend onSend) {
		this.onSend = onSend;
	}

	public interface OnSend {
		public void execute();
	}

	/**
	 * A new envelope is built on each call, so fields a subclass adds to "data" never carry over
	 * between calls.
	 */
	JSONObject getObject() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("vName", versionName);
		object.put("vCode", versionCode);
		object.put("phoneId", StringUtil.getDeviceId(context));
		object.put("vSdk", String.valueOf(android.os.Build.VERSION.SDK_INT));
		object.put("mark", android.os.Build.MANUFACTURER);
		object.put("model", android.os.Build.MODEL);
		object.put("username", username);
		object.put("hash", hash);
		object.put("time", time);
		JSONObject data = new JSONObject();
		object.put("data", data);
		return object;
	}
}
