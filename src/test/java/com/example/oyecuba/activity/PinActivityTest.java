/*
 * Robolectric tests of the PIN setup screen. type fills the pin field and presses next. Each test
 * checks what prefs holds under "pin", and which activity starts next, after a matching entry, a
 * mismatched confirmation or a cancel.
 */
package com.example.oyecuba.activity;

import android.content.Intent;
import android.widget.EditText;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PinActivityTest extends AppTest {

    /**
     * Each entry calls this twice: the first press takes the PIN and the second confirms it.
     */
    private void type(PinActivity activity, String pin) {
        ((EditText) activity.findViewById(R.id.pin)).setText(pin);
        click(activity.findViewById(R.id.next));
    }

    @Test
    public void pinTypedTwiceIsStoredAndMainOpensWithTheSharedText() throws Exception {
        signedIn(null, null);
        // The EXTRA_TEXT given here must reach MainActivity unchanged, as checked below.
        PinActivity activity = start(PinActivity.class, new Intent().putExtra(Intent.EXTRA_TEXT, "53458967"));
        type(activity, "4321");
        // After the first entry the title switches to the confirmation prompt.
        assertEquals(activity.getString(R.string.pin_confirm), text(activity, R.id.title));
        type(activity, "4321");
        assertEquals("4321", prefs.getString("pin", null));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("53458967", main.getStringExtra(Intent.EXTRA_TEXT));
        // Once MainActivity has been started, the PIN screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mismatchShowsErrorAndStoresNothing() throws Exception {
        signedIn(null, null);
        PinActivity activity = start(PinActivity.class, new Intent());
        type(activity, "4321");
        type(activity, "1111");
        assertEquals(activity.getString(R.string.pin_mismatch), ((EditText) activity.findViewById(R.id.pin)).getError().toString());
        assertNull(prefs.getString("pin", null));
    }

    @Test
    public void cancelGoesOnWithoutPin() throws Exception {
        signedIn(null, null);
        PinActivity activity = start(PinActivity.class, new Intent());
        click(activity.findViewById(R.id.cancel));
        // Cancel still opens MainActivity, only with no PIN stored.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(prefs.getString("pin", null));
    }
}
