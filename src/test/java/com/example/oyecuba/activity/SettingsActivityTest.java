/*
 * Checks SettingsActivity through what it leaves behind: SharedPreferences keys, the local
 * database and the activities it starts. The tests cover PIN change, the pre-recharge mode switch,
 * the default Cubacel amount, signing out, and moving between the internet and nauta methods.
 * Several tests then open RechargeActivity or LoginActivity to confirm that the stored setting
 * takes effect there.
 */
package com.example.oyecuba.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends AppTest {

    @Test
    public void changesThePin() throws Exception {
        signedIn("1234", RATES);
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        click(settings.findViewById(R.id.change_pin));
        PinActivity pin = startNext(PinActivity.class);
        // The PIN screen asks for the new PIN twice, so the same value is entered and confirmed.
        for (int i = 0; i < 2; i++) {
            ((EditText) pin.findViewById(R.id.pin)).setText("5678");
            click(pin.findViewById(R.id.next));
        }
        assertEquals("5678", prefs.getString("pin", null));
        // After the change PinActivity finishes itself without starting any other screen.
        assertTrue(pin.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void preRechargeModeShowsOnRecharge() throws Exception {
        signedIn(null, RATES);
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        click(settings.findViewById(R.id.mode));
        assertTrue(prefs.getBoolean("mode", false));
        RechargeActivity recharge = start(RechargeActivity.class, new Intent());
        assertEquals("Activado", text(recharge, R.id.mode));
    }

    @Test
    public void chosenDefaultAmountIsPreselected() throws Exception {
        signedIn(null, RATES);
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        assertEquals("Cubacel 500 CUP", text(settings, R.id.default_mount_value));
        click(settings.findViewById(R.id.default_mount));
        AlertDialog choice = (AlertDialog) latestDialog();
        choice.getListView().performItemClick(null, 0, 0);
        idle();
        // The first entry is stored as "1_250" under default_mount_1, and RechargeActivity reads
        // it back to preselect 250 CUP.
        assertEquals("1_250", prefs.getString("default_mount_1", null));

        RechargeActivity recharge = start(RechargeActivity.class, new Intent());
        click(recharge.findViewById(R.id.fab));
        // The only fragment after the fab press is the add dialog.
        DialogFragment add = (DialogFragment) recharge.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Cubacel 250 CUP", ((TextView) add.getDialog().findViewById(R.id.mount)).getText().toString());
    }

    @Test
    public void closingTheSessionClearsDataAndOpensLogin() throws Exception {
        signedIn("1234", RATES);
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        click(settings.findViewById(R.id.close_session));
        Dialog confirm = latestDialog();
        click(confirm.findViewById(R.id.bt_accept));
        // Signing out removes the email and PIN keys, empties the rates table and opens
        // LoginActivity.
        assertFalse(prefs.contains("email"));
        assertFalse(prefs.contains("pin"));
        assertTrue(helper().getAllRates().isEmpty());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void switchesToNautaAndBackToInternet() {
        registered("internet");
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        assertEquals("Internet", text(settings, R.id.method_value));
        click(settings.findViewById(R.id.method));
        // The started intent is launched by hand, and its result is fed back through
        // receiveResult, because Robolectric does not route results between activities.
        Intent request = nextStarted();
        LoginActivity login = start(LoginActivity.class, request);
        assertEquals(android.view.View.GONE, login.findViewById(R.id.username_container).getVisibility());
        ((EditText) login.findViewById(R.id.nauta_username)).setText(NAUTA);
        ((EditText) login.findViewById(R.id.nauta_password)).setText(NAUTA_PASSWORD);
        click(login.findViewById(R.id.sign_in));
        // Signing in over nauta completes only after the mailed request is answered.
        answerMail();
        idleUntil(login::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("nauta", prefs.getString("method", null));
        shadowOf(settings).receiveResult(request, android.app.Activity.RESULT_OK, null);
        assertEquals("Nauta: " + NAUTA, text(settings, R.id.method_value));

        // Switching back to internet takes effect on the click, with no login screen.
        click(settings.findViewById(R.id.method));
        assertEquals("internet", prefs.getString("method", null));
        assertEquals("Internet", text(settings, R.id.method_value));
    }
}
