/*
 * Verifies that UnlockActivity, holding a stored PIN of 1234, rejects a different entry by
 * clearing the field, showing the invalid-PIN error and starting no other screen.
 */
package com.example.oyecuba.activity;

import android.content.Intent;
import android.widget.EditText;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UnlockActivityTest extends AppTest {

    @Test
    public void wrongPinClearsTheFieldAndShowsError() throws Exception {
        signedIn("1234", null);
        UnlockActivity activity = start(UnlockActivity.class, new Intent());
        EditText pin = activity.findViewById(R.id.pin);
        pin.setText("4321");
        click(activity.findViewById(R.id.next));
        assertEquals("", pin.getText().toString());
        assertEquals(activity.getString(R.string.error_invalid_pin), pin.getError().toString());
        assertNull(nextStarted());
    }
}
