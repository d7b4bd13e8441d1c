package com.example.oyecuba.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.oyecuba.util.ConfigUtil;

/**
 * Start of the app: without a stored account it opens the login, with a PIN the unlock screen,
 * otherwise the main screen. Text shared to the app goes on with it.
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class next;
        if (!ConfigUtil.isEmailRegister(this)) {
            next = LoginActivity.class;
        } else if (ConfigUtil.isPinRegister(this)) {
            next = UnlockActivity.class;
        } else {
            next = MainActivity.class;
        }
        Intent intent = new Intent(this, next);
        if (getIntent().hasExtra(Intent.EXTRA_TEXT)) {
            intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
        }
        startActivity(intent);
        finish();
    }
}
