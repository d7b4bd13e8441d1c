/*
 * Drives LoginActivity's sign-in against StandInServer and checks what a successful registration
 * leaves behind: PinActivity started next, the account's email, method, salt, balance and name in
 * preferences, and five rates in the database. The nauta variants fill a mailbox and wait out the
 * mail round trip with answerMail, while the failure tests check that a refusal or invalid fields
 * start nothing and store no account.
 */
package com.example.oyecuba.activity;

import android.content.Intent;
import android.widget.EditText;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;

import org.junit.Test;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private LoginActivity fill(String email, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.username)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        return login;
    }

    private void assertRegistered(String method) throws Exception {
        assertEquals(PinActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(EMAIL, prefs.getString("email", null));
        assertEquals(method, prefs.getString("method", null));
        // The salt must equal the one StandInServer holds for the account.
        assertEquals(StandInServer.salt(EMAIL), prefs.getString("salt", null));
        // The balance is stored as a string, so it is parsed before comparing within 0.001.
        assertEquals(100.0, Double.parseDouble(prefs.getString("balance", null)), 0.001);
        assertEquals("Juan Pérez", prefs.getString("name", null));
        assertEquals(5, helper().getAllRates().size());
    }

    @Test
    public void registersOverInternet() throws Exception {
        LoginActivity login = fill(EMAIL, PASSWORD);
        click(login.findViewById(R.id.sign_in));
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertRegistered("internet");
    }

    /** Registers over the nauta method, mailing through that mailbox. */
    private void registersThrough(String mailbox, String password) throws Exception {
        LoginActivity login = fill(EMAIL, PASSWORD);
        // Choosing nauta makes sign-in mail the request through the given mailbox, so answerMail
        // must run before the next activity is awaited.
        click(login.findViewById(R.id.nauta));
        ((EditText) login.findViewById(R.id.nauta_username)).setText(mailbox);
        ((EditText) login.findViewById(R.id.nauta_password)).setText(password);
        click(login.findViewById(R.id.sign_in));
        answerMail();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertRegistered("nauta");
        assertEquals(mailbox, prefs.getString("nauta_email", null));
    }

    @Test
    public void registersOverNauta() throws Exception {
        registersThrough(NAUTA, NAUTA_PASSWORD);
    }

    /** A gmail mailbox sends over SSL, signing in to the mail server (stubs/server/data.json). */
    @Test
    public void registersOverNautaThroughAGmailMailbox() throws Exception {
        registersThrough("pedro.cuba@gmail.com", "gmail789");
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        LoginActivity login = fill(EMAIL, "otra");
        click(login.findViewById(R.id.sign_in));
        // Any text is accepted while waiting; the message is then compared to the server's
        // refusal.
        assertEquals("No autorizado: usuario o contraseña incorrectos", text(awaitDialog(R.id.message, null), R.id.message));
        assertNull(nextStarted());
        // A refused login stores no email.
        assertNull(prefs.getString("email", null));
    }

    @Test
    public void emptyAndMalformedFieldsGetErrors() {
        LoginActivity login = fill("no-es-correo", "");
        click(login.findViewById(R.id.sign_in));
        assertEquals(login.getString(R.string.error_invalid_email), ((EditText) login.findViewById(R.id.username)).getError().toString());
        assertEquals(login.getString(R.string.error_field_required), ((EditText) login.findViewById(R.id.password)).getError().toString());
        // After switching to nauta, an empty mailbox field gets its own required-field error.
        click(login.findViewById(R.id.nauta));
        click(login.findViewById(R.id.sign_in));
        assertEquals(login.getString(R.string.error_field_required), ((EditText) login.findViewById(R.id.nauta_username)).getError().toString());
        assertNull(nextStarted());
    }
}
