/*
 * Checks where LaunchActivity sends the user: to login with no stored account, to MainActivity
 * with an account and no PIN, and, for shared plain text under a PIN, through UnlockActivity and
 * MainActivity into RechargeActivity with the text already in its add dialog.
 */
package com.example.oyecuba.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LaunchActivityTest extends AppTest {

    @Test
    public void withoutAccountOpensLogin() {
        start(LaunchActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withAccountWithoutPinOpensMain() throws Exception {
        signedIn(null, null);
        start(LaunchActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sharedTextGoesThroughUnlockAndMainIntoTheRechargeDialog() throws Exception {
        // The stored PIN 1234 is what routes the launch through UnlockActivity first.
        signedIn("1234", RATES);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "53458967\n58103698");
        start(LaunchActivity.class, share);

        UnlockActivity unlock = startNext(UnlockActivity.class);
        ((TextView) unlock.findViewById(R.id.pin)).setText("1234");
        click(unlock.findViewById(R.id.next));
        startNext(MainActivity.class);

        RechargeActivity recharge = startNext(RechargeActivity.class);
        DialogFragment dialog = (DialogFragment) recharge.getSupportFragmentManager().getFragments().get(0);
        // The shared text arrives unchanged, line break included, in the numbers field.
        assertEquals("53458967\n58103698", ((TextView) dialog.getDialog().findViewById(R.id.numbers)).getText().toString());
    }
}
