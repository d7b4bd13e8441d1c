/*
 * Receives Firebase Cloud Messaging callbacks. A new token is written to shared preferences
 * through ConfigUtil. A data message is handled only when an account email and password are
 * stored: it is wrapped as JSON and handed to the database helper, which returns a Recharge. Only
 * a recharge whose status is "success" or "failed" raises a system notification, and tapping it
 * opens MainActivity with the recharge id. The database helper is opened lazily on the first
 * message and released in onDestroy, and both use the databaseHelper field.
 */
package com.example.oyecuba.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.example.oyecuba.R;
import com.example.oyecuba.activity.MainActivity;
import com.example.oyecuba.database.DatabaseHelper;
import com.example.oyecuba.model.Recharge;
import com.example.oyecuba.util.ConfigUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagingService extends FirebaseMessagingService {
    /**
     * The same id is used to build the notification and to register the channel on Android O and
     * later; the two must match, or the notification is not shown on those versions.
     */
    private  static final String CHANNEL_ID = "oye_cuba_channel";
    /**
     * Extra key under which the recharge id reaches MainActivity.
     */
    public static final String RECHARGE_ID = "rechargeId";
    private DatabaseHelper databaseHelper;

    @Override
    public void onNewToken(String token) {
        // ConfigUtil.refreshToken also sets token_changed, and that flag is what makes
        // ConfigUtil.getToken return the stored token.
        SharedPreferences props = ConfigUtil.getPreferences(this);
        ConfigUtil.refreshToken(props, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with an empty data payload are ignored, and so are devices without stored
        // credentials.
        if (remoteMessage.getData().size() > 0 && ConfigUtil.isEmailRegister(this)) {
            JSONObject data = new JSONObject(remoteMessage.getData());
            try {
                Recharge recharge = getHelper().updateFromNotification(data);
                // A null result from the helper raises no notification.
                if (recharge != null) {
                    String status = recharge.getStatus();
                    // Any other status raises no notification.
                    if (status.equals("success") || status.equals("failed")) {
                        sendNotification(recharge);
                    }
                }
            } catch (SQLException | JSONException e) {
                // Failures are only logged, and the message is dropped.
                e.printStackTrace();
            }
        }
    }

    private void sendNotification(Recharge recharge) {
        // The defaults describe a phone number; service id 2 switches to the feminine Spanish
        // wording used for an account.
        String title, message, text = "El número ", recharged="recargado";
        if(recharge.getServiceId() == 2) {
            text = "La cuenta ";
            recharged="recargada";
        }
        // onMessageReceived passes only "success" or "failed", so the else branch is the failure
        // text.
        if(recharge.getStatus().equals("success")){
            message = text + recharge.getNumber() + " ha sido " + recharged +" satisfactoriamente";
            title = "Recarga satisfactoria";
        } else {
            message = text + recharge.getNumber() + " no se ha podido recargar";
            title = "Recarga fallida";
        }
        Intent intent = new Intent(this, MainActivity.class);
        // The recharge id is both the PendingIntent request code and the notification id.
        // Different recharges get distinct intents and notifications, while a later update for the
        // same recharge replaces the earlier notification.
        intent.putExtra(RECHARGE_ID, recharge.getId());
        // CLEAR_TOP reuses a running MainActivity by removing the activities above it instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, recharge.getId(), intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. Creating a channel that already exists does nothing
        // new, so registering it on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(recharge.getId(), notificationBuilder.build());
    }

    /**
     * OpenHelperManager counts its references, so each getHelper here must be paired with the
     * releaseHelper in onDestroy.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null)
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        return databaseHelper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released only if it was acquired, which keeps OpenHelperManager's count
        // balanced when no message ever arrived.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
}
