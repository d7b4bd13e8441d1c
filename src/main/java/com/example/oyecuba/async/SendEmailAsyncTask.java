/*
 * Sends a request's subject and body by email and then, when a Response is given, waits and reads
 * the reply. doInBackground connects a MailSender with the credentials, sends, and sets the
 * response's pending flag to true. On success onPostExecute shows a toast and, if a response
 * exists, a 26-second countdown dialog, after which a ReadEmailAsyncTask runs with the same
 * credentials; the request's onSend callback then runs whether or not a response exists. On
 * failure the converted exception message is shown in an error dialog.
 */
package com.example.oyecuba.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import androidx.appcompat.app.AlertDialog;

import com.example.oyecuba.network.MailSender;
import com.example.oyecuba.request.Request;
import com.example.oyecuba.response.Response;
import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.ErrorUtil;
import com.example.oyecuba.util.ViewUtil;

public class SendEmailAsyncTask extends AsyncTask<String, String, Boolean> {

    private Context context;
    private Request request;
    private Response response;
    private SharedPreferences preferences;

    private AlertDialog progressDialog;
    /**
     * Set only when sending throws; read only on the failure branch.
     */
    private String message;
    /**
     * Text for the countdown dialog; null unless set before execute.
     */
    private String waitingMessage;

    private String email, passw;

    public SendEmailAsyncTask(Context context, Request request, Response response) {
        this.context = context;
        this.request = request;
        this.response = response;
        this.preferences = ConfigUtil.getPreferences(context);
        // Defaults from preferences, replaced by setEmail and setPassw when the caller supplies
        // credentials.
        this.email = preferences.getString("nauta_email", null);
        this.passw = preferences.getString("nauta_passw", null);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassw(String passw) {
        this.passw = passw;
    }

    public void setWaitingMessage(String waitingMessage) {
        this.waitingMessage = waitingMessage;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ViewUtil.getProgressDialog(context, "Enviando petición",
                "Por favor espere mientras se envia la petición");
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            // Progress steps add up: 3, 7, 20 and 100 give 3, 10, 30 and 130 in the dialog.
            publishProgress("3", "Preparando información...");
            MailSender mailSender = new MailSender(email, passw, request.getSubject(), request.getBody());
            publishProgress("7", "Estableciendo conexión con correo...");
            mailSender.connect();
            publishProgress("20", "Enviando..., por favor espere.");
            mailSender.send();
            publishProgress("100", "Información enviada con éxito.");
            // With no response there is no pending flag and no follow-up read.
            if (response != null) {
                // Marked pending only after send() returns, so a failed send never leaves the flag
                // set; ReadEmailAsyncTask removes it once a reply is handled.
                ConfigUtil.setProperty(preferences, response.getPendingKey(), true);
            }
            return true;
        } catch (Exception e) {
            message = ErrorUtil.convertErrorMessage(e);
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Same accumulation as the reader: the value is added to the current progress, and
        // secondary progress is kept 20 ahead.
        int progress = ViewUtil.getProgress(progressDialog) + Integer.parseInt(values[0]);
        ViewUtil.setProgress(progressDialog, progress);
        ViewUtil.setSecondaryProgress(progressDialog, progress + 20);
        ViewUtil.setMessage(progressDialog, values[1]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        progressDialog.dismiss();
        if (result) {
            ViewUtil.showToast(context, "Correo enviado correctamente.");
            if (response != null) {
                // The 26 given to the dialog matches the 26-second timer below, which adds 1 to
                // the bar on each one-second tick.
                final AlertDialog countdownDialog = ViewUtil.getCountDownDialog(context, waitingMessage, 26);
                countdownDialog.show();
                new CountDownTimer(26 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        ViewUtil.incrementProgressBy(countdownDialog, 1);
                    }

                    @Override
                    public void onFinish() {
                        countdownDialog.dismiss();
                        // A new reader uses the same explicit credentials; with email null it
                        // falls back to the stored ones.
                        ReadEmailAsyncTask readEmailAsyncTask = new ReadEmailAsyncTask(context, response);
                        if (email != null) {
                            readEmailAsyncTask.setEmail(email);
                            readEmailAsyncTask.setPassw(passw);
                        }
                        readEmailAsyncTask.execute();
                    }
                }.start();
            }
            // Runs right after the countdown starts, without waiting for the reply to be read.
            if (request.getOnSend() != null) {
                request.getOnSend().execute();
            }
        } else {
            ViewUtil.showErrorDialog(context, message);
        }
    }
}
