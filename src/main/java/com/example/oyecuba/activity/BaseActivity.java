package com.example.oyecuba.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.oyecuba.database.DatabaseHelper;
import com.example.oyecuba.util.ConfigUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Base of the screens that share the app's preferences and database helper.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected SharedPreferences preferences;
    private DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = ConfigUtil.getPreferences(this);
    }

    /**
     * Acquired on first use and released in onDestroy, so OpenHelperManager's calls stay paired.
     */
    public DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
}
