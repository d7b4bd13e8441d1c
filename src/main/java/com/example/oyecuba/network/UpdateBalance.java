/*
 * Fetches the user's balance and full name from the server with an authenticated Volley GET,
 * stores them in the shared preferences and reports the outcome to an optional listener. execute
 * builds the request and adds it to the queue. Headers are computed from the preferences when
 * Volley sends the request. The success callback writes the values through ConfigUtil, and the
 * error callback turns the failure into a readable message.
 */
package com.example.oyecuba.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.NetworkHelper;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtiene la información del usuario del servidor
 *
 */
public class UpdateBalance {

    /**
     * success is true whenever a successful response arrives, even if its fields could not be read.
     */
    public interface OnFinishListener {
        /**
         * On failure success is false and error holds the text to show; on success error is null.
         */
        void onFinish(boolean success, String error);
    }

    private Context context;

    private OnFinishListener finishListener;

    private RequestQueue queue;

    private SharedPreferences preferences;

    /**
     * Instancia un nuevo objeto
     *
     * @param context Contexto de la app
     * @param queue Cola de peticiones
     * @param preferences Preferencias de la app
     * @param finishListener Listener de cuando finaliza la petición
     */
    public UpdateBalance(Context context, RequestQueue queue, SharedPreferences preferences,
                         OnFinishListener finishListener){
        this.context = context;
        this.queue = queue;
        this.finishListener = finishListener;
        this.preferences = preferences;
    }

    /**
     * Envía la petición al servidor
     */
    public void execute(){
        // Execute request to update balance
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                "https://server.example/balance",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Balance is stored before FullName is read, so a missing FullName still
                        // updates the balance, while a missing Balance skips both.
                        try{
                            // Update balance
                            String balance = response.getString("Balance");
                            ConfigUtil.updateBalance(preferences, balance);
                            // Update user
                            String fullName = response.getString("FullName");
                            ConfigUtil.updateName(preferences, fullName);
                        } catch (JSONException ex){
                            ex.printStackTrace();
                        }
                        // On finish
                        if (finishListener != null) {
                            finishListener.onFinish(true, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Without a listener the error is dropped entirely; nothing is shown or
                        // stored.
                        if (finishListener != null) {
                            String message;

                            NetworkResponse response = error.networkResponse;
                            // Same rule as ResponseErrorListener: no reply gives the connection
                            // text, and a JSON body with a message key replaces the generic server
                            // text.
                            if (response == null) {
                                message = "Ha ocurrido un error, compruebe que tiene conexión";
                            } else {
                                message = "Ha ocurrido un error en el servidor, intente más tarde";
                                try{
                                    JSONObject object = new JSONObject(new String(response.data));
                                    message = object.getString("message");
                                } catch (JSONException ex){

                                }

                            }
                            finishListener.onFinish(false, message);
                        }
                    }
                }
        ){
            // Volley calls this each time the request is sent, so the current preferences are read
            // on every attempt, including the retry.
            @Override
            public Map<String, String> getHeaders() {
                try {
                    // email and passw are read with null defaults, so missing keys pass null on to
                    // NetworkHelper.buildHeaders.
                    String email = preferences.getString("email", null);
                    String pass = preferences.getString("passw", null);
                    String tokenDB = ConfigUtil.getToken(preferences);
                    return NetworkHelper.buildHeaders(context, email, pass, tokenDB);

                } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                    // If building the headers throws one of these exceptions, an empty map is
                    // returned and the request goes out without these headers instead of failing.
                    return new HashMap<>();
                }
            }
        };

        // Zero initial timeout, one retry, no backoff growth
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add to service queue
        queue.add(jsonObjectRequest);
    }
}
