/*
 * Drives MessagingService and DatabaseHelper.updateFromNotification with Firebase data messages
 * under Robolectric. It then checks the recharge table, the token stored through ConfigUtil, the
 * token StandInServer received, and the posted notifications. A message is built as a string map
 * and handed to a freshly set up service, and pending work is idled so its effects are in place
 * before assertions. Notifications are looked up by recharge id, and tapping one must lead through
 * MainActivity to HistoryActivity's details sheet for that recharge. Status messages change the
 * table only once an account is signed in, and only final statuses notify.
 */
package com.example.oyecuba.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;
import com.example.oyecuba.activity.HistoryActivity;
import com.example.oyecuba.activity.LoginActivity;
import com.example.oyecuba.activity.MainActivity;
import com.example.oyecuba.model.Recharge;
import com.example.oyecuba.util.ConfigUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MessagingServiceTest extends AppTest {

    /**
     * Saves a recharge already marked sent for the given number and service id. Service 2 is used
     * below with an e-mail address, and service 1 with phone numbers.
     */
    private Recharge stored(String number, int serviceId) throws Exception {
        Recharge recharge = new Recharge("Ana", number, Recharge.STATUS_SENT, new Date(), 250, 10, serviceId);
        helper().getRechargeDao().create(recharge);
        return recharge;
    }

    /**
     * Fetches a fresh copy by id, so assertions see the stored row and not the object passed to
     * create.
     */
    private Recharge reread(Recharge recharge) throws Exception {
        return helper().getRechargeDao().queryForId(recharge.getId());
    }

    /**
     * Turns alternating key and value arguments into the String map of a data message. Every value
     * goes through toString, so numbers arrive as text. An odd argument count throws
     * ArrayIndexOutOfBoundsException when it reaches the last key.
     */
    private static Map<String, String> data(Object... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i].toString(), pairs[i + 1].toString());
        }
        return map;
    }

    private static void receive(Map<String, String> data) {
        Robolectric.setupService(MessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        // Lets the work queued by the message finish before the caller asserts on the table or on
        // notifications.
        idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String extra(Notification notification, String key) {
        // Throws NullPointerException if the notification has no such extra.
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void newTokenGoesWithTheRequests() {
        // onNewToken must persist the token. registered("internet") then sends a request that must
        // carry the stored token, and StandInServer keeps that token for EMAIL.
        Robolectric.setupService(MessagingService.class).onNewToken("token-1");
        assertEquals("token-1", ConfigUtil.getToken(prefs));
        registered("internet");
        assertEquals("token-1", StandInServer.gcmToken(EMAIL));
    }

    /** Taps the recharge's notification and waits for MainActivity to open its details in History. */
    private Dialog opened(Recharge recharge) throws Exception {
        // Remembers the current dialog, so the wait below ends only on a newly shown bottom sheet
        // and not on one left from an earlier tap.
        Dialog before = latestDialog();
        // Notifications are keyed by recharge id, so this fires the content intent of that
        // recharge's own notification.
        notifications().getNotification(recharge.getId()).contentIntent.send();
        // The tap opens MainActivity, which must in turn start HistoryActivity before the details
        // sheet can appear.
        startNext(MainActivity.class);
        startNext(HistoryActivity.class);
        idleUntil(() -> latestDialog() != before && latestDialog() instanceof BottomSheetDialog);
        return latestDialog();
    }

    @Test
    public void eachNotificationTapOpensItsOwnRechargeInHistory() throws Exception {
        // Signs in first, because without an account status messages are ignored (see
        // onlyFinishedRechargesOfAnAccountNotify).
        signedIn(null, RATES);
        Recharge done = stored("5351234567", 1);
        Recharge failed = stored("5359876543", 1);
        // The numbers go in as Integer and Long and are turned into text by data. 5300000001 needs
        // a long literal because it is above the int maximum of 2147483647.
        receive(data("rechargeId", done.getId(), "status", "success", "statusCode", 200,
                "messageId", 900001, "confirmationId", 5300000001L, "responseCode", 200));
        receive(data("rechargeId", failed.getId(), "status", "failed", "statusCode", 500, "error", "Número no válido"));
        assertEquals("success", reread(done).getStatus());

        // Two finished recharges give two notifications, one per recharge id, so the second did
        // not replace the first.
        assertEquals(2, notifications().size());
        Notification first = notifications().getNotification(done.getId());
        assertEquals("Recarga satisfactoria", extra(first, Notification.EXTRA_TITLE));
        assertEquals("El número 5351234567 ha sido recargado satisfactoriamente", extra(first, Notification.EXTRA_TEXT));

        // Opening the failed recharge before the successful one checks that each tap carries its
        // own recharge, not just the latest one posted.
        Dialog details = opened(failed);
        assertEquals("5359876543", text(details, R.id.number));
        assertEquals("Fallida", text(details, R.id.status));
        assertEquals("Número no válido", text(details, R.id.message));
        details = opened(done);
        assertEquals("5351234567", text(details, R.id.number));
        // The confirmation id shown comes from the success message's confirmationId field.
        assertEquals("5300000001", text(details, R.id.confirmation_id));
    }

    @Test
    public void loginTokenRequestFailsWithoutPlayServices() {
        start(LoginActivity.class, new Intent());
        // The test expects this instance-id task to complete without success here, and no token to
        // be stored afterwards.
        Task<?> same = FirebaseInstanceId.getInstance().getInstanceId();
        idleUntil(same::isComplete);
        assertFalse(same.isSuccessful());
        // Checks both the raw "token" preference and ConfigUtil's reader, so that a failed request
        // leaves no token under either.
        assertNull(prefs.getString("token", null));
        assertNull(ConfigUtil.getToken(prefs));
    }

    @Test
    public void notificationUpdateRules() throws Exception {
        // Each row holds a status code, an optional error text and the expected Spanish reason.
        // For example, 500 with an error keeps that error, while 500 without one gets the generic
        // server-error text.
        Object[][] failures = {
                {401, null, "No autorizado, usuario o contraseña incorrectos"},
                {402, null, "Saldo insuficiente"},
                {503, null, "Esta Recarga no sera procesada por Seguridad debido a Saturacion de nuestro Sistema. Por favor intenta en 5 minutos nuevamente. Gracias por tu paciencia"},
                {500, "Número no válido", "Número no válido"},
                {500, null, "Error en el servidor, contacte con el administrador"}};
        for (Object[] f : failures) {
            // Saves a fresh sent recharge for each row, so every case starts from the same state.
            Recharge failed = stored("5359876543", 1);
            // Every row sends APICode 12 and the text "Saldo insuficiente". Only the 402 row may
            // keep the code; every other row must store 0.
            Map<String, String> map = data("rechargeId", failed.getId(), "status", "failed", "statusCode", f[0],
                    "APICode", 12, "APICodeTextSP", "Saldo insuficiente");
            if (f[1] != null) {
                map.put("error", f[1].toString());
            }
            // Calls the helper directly, without the service and without this test signing in an
            // account.
            helper().updateFromNotification(new JSONObject(map));
            failed = reread(failed);
            assertEquals("failed", failed.getStatus());
            assertEquals(f[0], failed.getResponseCode());
            assertEquals(f[2], failed.getApiCodeTextSp());
            assertEquals(f[0].equals(402) ? 12 : 0, failed.getApiCode());
        }

        long count = helper().getRechargeDao().countOf();
        // An unknown recharge id yields null and must not insert a row.
        assertNull(helper().updateFromNotification(new JSONObject(data("rechargeId", 999, "status", "success"))));
        assertEquals(count, helper().getRechargeDao().countOf());
    }

    @Test
    public void onlyFinishedRechargesOfAnAccountNotify() throws Exception {
        Recharge nauta = stored("juan@nauta.cu", 2);
        // Before any sign-in, the message is dropped and the recharge stays sent.
        receive(data("rechargeId", nauta.getId(), "status", "failed", "statusCode", 500));
        assertEquals("sent", reread(nauta).getStatus());

        // After signing in, messages start to update the table.
        signedIn(null, null);
        // A non-final status updates the row but posts nothing, and an unknown id is ignored, so
        // no notification exists yet.
        receive(data("rechargeId", nauta.getId(), "status", "processing"));
        assertEquals("processing", reread(nauta).getStatus());
        receive(data("rechargeId", 999, "status", "success"));
        assertEquals(0, notifications().size());

        // Only this final failure notifies. The text speaks of "La cuenta" for this address-based
        // recharge, where the phone recharges above read "El número".
        receive(data("rechargeId", nauta.getId(), "status", "failed", "statusCode", 500));
        assertEquals("failed", reread(nauta).getStatus());
        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Recarga fallida", extra(posted.get(0), Notification.EXTRA_TITLE));
        assertEquals("La cuenta juan@nauta.cu no se ha podido recargar", extra(posted.get(0), Notification.EXTRA_TEXT));
    }
}
