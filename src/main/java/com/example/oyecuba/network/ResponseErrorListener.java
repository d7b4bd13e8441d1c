/*
 * Turns a failed Volley request into an error dialog, dismissing the supplied dialog first.
 */
package com.example.oyecuba.network;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.oyecuba.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ErrorListener personalizado que despliega un Dialog de error
 *
 */
public class ResponseErrorListener implements Response.ErrorListener {

    private Context context;

    private AlertDialog dialog;

    public ResponseErrorListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * Se ejecuta cuando ocurre un error con el request
     *
     * @param error Error de la respuesta
     */
    @Override
    public void onErrorResponse(VolleyError error){
        String message;

        NetworkResponse response = error.networkResponse;
        // No HTTP reply reached the client, so the connection message is shown.
        if (response == null) {
            message = "Ha ocurrido un error, compruebe que tiene conexión";
        } else {
            message = "Ha ocurrido un error en el servidor, intente más tarde";
            try{
                // The body is decoded with the default charset. If it is JSON with a message key,
                // e.g. {"message":"X"}, then X is shown; otherwise the generic server text stays.
                JSONObject object = new JSONObject(new String(response.data));
                message = object.getString("message");
            } catch (JSONException ex){

            }

        }

        // The dialog passed to the constructor is dismissed on every error, so it must not be
        // null.
        this.dialog.dismiss();

        ViewUtil.showErrorDialog(this.context, message);
    }
}
