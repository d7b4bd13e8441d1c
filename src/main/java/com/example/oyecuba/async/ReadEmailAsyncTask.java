/*
 * Reads the reply to a request from a mailbox and hands its body to a Response. On the background
 * thread it connects a MailReader filtered by the response's subject, takes the message at the
 * highest index, fetches it, passes its body to response.update, and removes the pending flag. On
 * the UI thread a progress dialog is shown before the work, advanced by each publishProgress call,
 * and dismissed afterwards, followed by response.onSuccess or an error dialog. Credentials come
 * from preferences in the constructor unless the setters replace them before execute.
 */
package com.example.oyecuba.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.example.oyecuba.network.MailReader;
import com.example.oyecuba.response.Response;
import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.ErrorUtil;
import com.example.oyecuba.util.StringUtil;
import com.example.oyecuba.util.ViewUtil;

import javax.mail.Message;

public class ReadEmailAsyncTask extends AsyncTask<String, String, Boolean> {

    private Context context;
    private Response response;

    private AlertDialog progressDialog;
    /**
     * Empty by default; set to the no-reply text or to a converted exception message, and shown
     * only when the result is false.
     */
    private String message = "";
    private SharedPreferences preferences;

    private String email, passw;

    ReadEmailAsyncTask(Context context, Response response) {
        this.context = context;
        this.response = response;
        this.preferences = ConfigUtil.getPreferences(context);
        // Stored credentials act as defaults; setEmail and setPassw override them.
        this.email = preferences.getString("nauta_email", null);
        this.passw = preferences.getString("nauta_passw", null);
    }

    void setEmail(String email) {
        this.email = email;
    }

    void setPassw(String passw) {
        this.passw = passw;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Each update adds values[0] to the current progress instead of setting it; e.g. the reply
        // path's 7, 20, 80 give 7, 27, 107, with secondary progress 20 ahead.
        int progress = ViewUtil.getProgress(progressDialog) + Integer.parseInt(values[0]);
        ViewUtil.setProgress(progressDialog, progress);
        ViewUtil.setSecondaryProgress(progressDialog, progress + 20);
        ViewUtil.setMessage(progressDialog, values[1]);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ViewUtil.getProgressDialog(context, "Comprobando",
                "Por favor espere mientras se revisa su bandeja");
        progressDialog.show();
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        boolean success = false;
        try {
            MailReader mailReader = new MailReader(email, passw);
            publishProgress("7", "Estableciendo conexión con correo...");
            mailReader.connect(response.getSubject());
            int messageCount = mailReader.getMessages().length;
            if (messageCount > 0) {
                // The last index is used both for the size shown and for getBody below.
                Message lastMessage = mailReader.getMessages()[messageCount - 1];
                publishProgress("20", "Procesando mensaje " + StringUtil.bytesToUnits(lastMessage.getSize()) + "...");
                mailReader.fetchMessages();
                String body = mailReader.getBody(messageCount - 1);
                response.update(body);
                // The flag is removed only after update succeeds, so a failure leaves it set and
                // reading can be offered again.
                ConfigUtil.removeProperty(preferences, response.getPendingKey());
                success = true;
            } else {
                // No messages yet is not an exception but still returns false, so this text
                // appears in the error dialog and the flag stays set.
                message = "Aún no hay respuesta. Actualice en un rato más.";
            }
            publishProgress("80", "Desconectando..., por favor espere.");
            mailReader.disconnect();
        } catch (Exception e) {
            message = ErrorUtil.convertErrorMessage(e);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the UI thread; the dialog is closed before either outcome is shown.
        progressDialog.dismiss();
        if (result) {
            response.onSuccess();
        } else {
            ViewUtil.showErrorDialog(context, message);
        }
    }
}
