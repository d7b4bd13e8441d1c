package com.example.oyecuba.activity;

import android.content.Intent;
import android.widget.EditText;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;

import org.junit.Test;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        assertEquals(StandInServer.salt(EMAIL), prefs.getString("salt", null));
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

    @Test
    public void registersOverNauta() throws Exception {
        LoginActivity login = fill(EMAIL, PASSWORD);
        click(login.findViewById(R.id.nauta));
        ((EditText) login.findViewById(R.id.nauta_username)).setText(NAUTA);
        ((EditText) login.findViewById(R.id.nauta_password)).setText(NAUTA_PASSWORD);
        click(login.findViewById(R.id.sign_in));
        answerMail();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertRegistered("nauta");
        assertEquals(NAUTA, prefs.getString("nauta_email", null));
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        LoginActivity login = fill(EMAIL, "otra");
        click(login.findViewById(R.id.sign_in));
        idleUntil(() -> latestDialog() != null && latestDialog().findViewById(R.id.message) != null);
        assertFalse(text(latestDialog(), R.id.message).isEmpty());
        assertNull(nextStarted());
        assertNull(prefs.getString("email", null));
    }

    @Test
    public void emptyAndMalformedFieldsGetErrors() {
        LoginActivity login = fill("no-es-correo", "");
        click(login.findViewById(R.id.sign_in));
        assertEquals(login.getString(R.string.error_invalid_email), ((EditText) login.findViewById(R.id.username)).getError().toString());
        assertEquals(login.getString(R.string.error_field_required), ((EditText) login.findViewById(R.id.password)).getError().toString());
        click(login.findViewById(R.id.nauta));
        click(login.findViewById(R.id.sign_in));
        assertEquals(login.getString(R.string.error_field_required), ((EditText) login.findViewById(R.id.nauta_username)).getError().toString());
        assertNull(nextStarted());
    }
}
