package com.example.oyecuba;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.oyecuba.activity.LoginActivity;
import com.example.oyecuba.database.DatabaseHelper;
import com.example.oyecuba.util.ConfigUtil;
import com.google.firebase.provider.FirebaseInitProvider;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host as the app meets it: Firebase's init provider started, a fresh database helper, and
 * ways to wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String RATES = "[{RatesId:10,ServiceId:1,ReceiveAmount:250,ProductDescription:'Cubacel 250 CUP'},"
            + "{RatesId:11,ServiceId:1,ReceiveAmount:500,ProductDescription:'Cubacel 500 CUP'},"
            + "{RatesId:20,ServiceId:2,ReceiveAmount:300,ProductDescription:'Nauta\\r\\n300 CUP'}]";

    /** The stand-in server's first account and nauta mailbox (stubs/server/data.json). */
    protected static final String EMAIL = "agente@example.com";
    protected static final String PASSWORD = "clave123";
    protected static final String NAUTA = "juan@nauta.cu";
    protected static final String NAUTA_PASSWORD = "nauta123";

    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.example.oyecuba.firebaseinitprovider");
        prefs = ConfigUtil.getPreferences(app);
        // The loading dots animate for as long as they show: were each frame to come at once, the
        // looper would never go idle while they show. Frames come as idle moves the clock.
        ShadowChoreographer.setPaused(true);
        StandInServer.start();
        StandInServer.reset();
    }

    @After
    public void tearDownHost() {
        OpenHelperManager.setHelper(null);
    }

    /** An account stored as a finished login leaves it; with rates when given. */
    protected void signedIn(String pin, String rates) throws Exception {
        prefs.edit().putString("email", EMAIL).putString("passw", PASSWORD).commit();
        if (pin != null) {
            prefs.edit().putString("pin", pin).commit();
        }
        if (rates != null) {
            helper().updateRates(new JSONArray(rates), prefs);
        }
    }

    /** Registers through the login screen over internet, then keeps the given method. */
    protected void registered(String method) {
        registered(EMAIL, PASSWORD);
        if (method.equals("nauta")) {
            useNauta();
        }
    }

    /** Registers that account through the login screen over internet. */
    protected void registered(String email, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.username)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        click(login.findViewById(R.id.sign_in));
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        nextStarted();
    }

    /** Stores the nauta method with its mailbox, as a nauta login leaves them. */
    protected void useNauta() {
        prefs.edit().putString("method", "nauta").putString("nauta_email", NAUTA).putString("nauta_passw", NAUTA_PASSWORD).commit();
    }

    /**
     * Waits for the mailed request to go out and be answered, then lets the app's 26-second
     * countdown run out on the virtual clock, so it reads the answer. The toast is then cleared
     * for the next request.
     */
    protected static void answerMail() {
        idleUntil(() -> "Correo enviado correctamente.".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.awaitMail();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(27));
        ShadowToast.reset();
    }

    protected DatabaseHelper helper() {
        return OpenHelperManager.getHelper(app, DatabaseHelper.class);
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** Starts the activity that the app asked for last, checking its class. */
    protected <T extends Activity> T startNext(Class<T> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper over the next ten frames. */
    protected static void idle() {
        idleFor(ShadowChoreographer.getFrameDelay().multipliedBy(10));
    }

    /** Runs the main looper frame by frame for that long. */
    protected static void idleFor(Duration time) {
        for (Duration run = Duration.ZERO; run.compareTo(time) < 0; run = run.plus(ShadowChoreographer.getFrameDelay())) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /** Runs the main looper while background threads (network, AsyncTask) do their work. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a shown dialog whose view of that id reads that text (any text when null). */
    protected static Dialog awaitDialog(int id, String text) {
        idleUntil(() -> {
            Dialog d = latestDialog();
            TextView t = d == null || !d.isShowing() ? null : d.findViewById(id);
            return t != null && (text == null || text.contentEquals(t.getText()));
        });
        return latestDialog();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }
}
