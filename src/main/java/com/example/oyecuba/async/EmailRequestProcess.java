/*
 * Decides whether to send a new request email or read the reply to one sent earlier. execute reads
 * a boolean preference under the response's pending key; when it is true and checkPending is on, a
 * dialog offers a new request or reading the pending reply, otherwise a SendEmailAsyncTask starts
 * at once. Choosing a new request clears the flag and calls execute again, which then takes the
 * send branch; choosing pending starts a ReadEmailAsyncTask. Credentials and the waiting message
 * are passed to the tasks only when non-null, and setCheckPending and setWaitingMessage take
 * effect only if called before execute.
 */
package com.example.oyecuba.async;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.oyecuba.R;
import com.example.oyecuba.request.Request;
import com.example.oyecuba.response.Response;
import com.example.oyecuba.util.ConfigUtil;

public class EmailRequestProcess {
    private Context context;
    private Request request;
    private Response response;
    /**
     * Optional overrides; when email is null the tasks use the credentials stored in preferences.
     */
    private String email, passw;
    private String waitingMessage;

    /**
     * True by default; false skips the pending dialog and always sends.
     */
    private boolean checkPending = true;

    public EmailRequestProcess(Context context, Request request, Response response, String email, String passw) {
        this.context = context;
        this.request = request;
        this.response = response;
        this.email = email;
        this.passw = passw;
    }

    public void execute() {
        SharedPreferences preferences = ConfigUtil.getPreferences(context);
        // A missing key reads as false, so a first request goes straight to sending.
        if (preferences.getBoolean(response.getPendingKey(), false) && checkPending) {
            showPendingDialog(preferences);
        } else {
            executeSendTask();
        }
    }

    public void setCheckPending(boolean checkPending) {
        this.checkPending = checkPending;
    }

    private void showPendingDialog(final SharedPreferences preferences) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_before_update);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Current window attributes are copied and resized here, but applied only after show().
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.update_title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(R.string.update_message);

        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button negative = dialog.findViewById(R.id.bt_cancel);
        negative.setText(R.string.new_txt);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first makes the nested execute() take the send branch instead
                // of reopening this dialog.
                ConfigUtil.setProperty(preferences, response.getPendingKey(), false);
                execute();
                dialog.dismiss();
            }
        });

        Button positive = dialog.findViewById(R.id.bt_accept);
        positive.setText(R.string.pending);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pending reply without sending anything new.
                executeReadTask();
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void executeSendTask() {
        SendEmailAsyncTask sendEmailAsyncTask = new SendEmailAsyncTask(context, request, response);
        // The password is forwarded only together with a non-null email; otherwise the task keeps
        // the stored pair read in its constructor.
        if (email != null) {
            sendEmailAsyncTask.setEmail(email);
            sendEmailAsyncTask.setPassw(passw);
        }
        // When unset, the task keeps its own null waiting message.
        if (waitingMessage != null) {
            sendEmailAsyncTask.setWaitingMessage(waitingMessage);
        }
        sendEmailAsyncTask.execute();
    }

    private void executeReadTask() {
        ReadEmailAsyncTask readEmailAsyncTask = new ReadEmailAsyncTask(context, response);
        if (email != null) {
            readEmailAsyncTask.setEmail(email);
            readEmailAsyncTask.setPassw(passw);
        }
        readEmailAsyncTask.execute();
    }

    public void setWaitingMessage(String waitingMessage) {
        this.waitingMessage = waitingMessage;
    }
}
