/*
 * Produces the encrypted "TopUpRecharge" call from a list of recharges. getBody adds a
 * "pre-recharge" flag read from preferences and the recharge array built by the static
 * getRechargesArray, which can also be called without an instance.
 */
package com.example.oyecuba.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.example.oyecuba.cypher.Cypher;
import com.example.oyecuba.model.Recharge;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopUpRechargeRequest extends Request {
	    
    private List<Recharge> recharges;
    

	public TopUpRechargeRequest(Context context, List<Recharge> recharges) throws InvalidKeyException, NoSuchAlgorithmException, PackageManager.NameNotFoundException {
		super(context);
		this.recharges = recharges;
	}

	@Override
	public String getSubject() {
		return Cypher.encrypt("TopUpRecharge", salt);
	}

	@Override
	public String getBody() throws JSONException {
		JSONObject object = getObject();
		JSONObject data = object.getJSONObject("data");
        // Reads "mode" from the preferences set by the one-argument base constructor, defaulting
        // to false when it is not stored.
        data.put("pre-recharge", preferences.getBoolean("mode", false));
        data.put("recharges", getRechargesArray(recharges));
		return Cypher.encrypt(object.toString(), salt);
	}
	
	/**
	 * Maps each recharge to an element whose "rechargeData" holds another JSON object serialized
	 * as a string. Service 1 becomes cubacel with a "53" prefix on the number, so 51234567 gives
	 * 5351234567; service 2 becomes nauta with the number as nautaaccount; any other id gets
	 * neither type nor number. An empty list gives [].
	 */
	public static JSONArray getRechargesArray(List<Recharge> recharges) throws JSONException {
		JSONArray data = new JSONArray();
		for (Recharge recharge : recharges){
            JSONObject object = new JSONObject();
	        JSONObject rechargeData = new JSONObject();
			object.put("id", recharge.getId());
			if (recharge.getServiceId() == 1) {
				object.put("type", "cubacel");
				object.put("phonenumber", "53" + recharge.getNumber());
			} else if (recharge.getServiceId() == 2) {
				object.put("type", "nauta");
				object.put("nautaaccount", recharge.getNumber());
			}
			object.put("ratesid", recharge.getRateId());
            rechargeData.put("rechargeData", object.toString());
            data.put(rechargeData);
		}
		return data;
	}
}
