/*
 * Edits the stored settings and reflects them in two labels. onCreate wires the controls, loads
 * the rates through the database helper inherited from BaseActivity, and then calls updateViews,
 * which reads preferences to fill the method and default-amount labels. Each change is written
 * straight to preferences with ConfigUtil.setProperty. Method and amount changes refresh the
 * labels right away, and a return from LoginActivity refreshes them through onActivityResult.
 * Closing the session clears preferences and every table, then restarts at the login screen in a
 * fresh task.
 */
package com.example.oyecuba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.example.oyecuba.R;
import com.example.oyecuba.model.Rate;
import com.example.oyecuba.util.AppConstant;
import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.StringUtil;
import com.example.oyecuba.util.ViewUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings: the sending method, the PIN, the pre-recharge mode, the default amount and closing
 * the session.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Only passed to startActivityForResult. onActivityResult never compares it.
     */
    private static final int NAUTA_METHOD_REQUEST = 1;

    private TextView methodView;
    private TextView defaultMountView;
    /**
     * Starts empty, so a failed query leaves an empty list instead of null, and the amount code
     * checks isEmpty before using it.
     */
    private List<Rate> rates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        methodView = findViewById(R.id.method_value);
        defaultMountView = findViewById(R.id.default_mount_value);
        SwitchCompat mode = findViewById(R.id.mode);
        mode.setChecked(preferences.getBoolean(AppConstant.KEY_MODE, false));
        // The toggle is saved on each change, and nothing else on this screen reads it back.
        mode.setOnCheckedChangeListener((button, checked) -> ConfigUtil.setProperty(preferences, AppConstant.KEY_MODE, checked));

        findViewById(R.id.method).setOnClickListener(view -> changeMethod());
        findViewById(R.id.change_pin).setOnClickListener(view -> {
            Intent intent = new Intent(this, PinActivity.class);
            intent.putExtra(AppConstant.KEY_IS_SETTINGS, true);
            startActivity(intent);
        });
        findViewById(R.id.default_mount).setOnClickListener(view -> pickDefaultMount());
        // closeSession runs only from the dialog's confirming action, which dismisses the dialog
        // first.
        findViewById(R.id.close_session).setOnClickListener(view -> ViewUtil.showConfirmDialog(this, "Atención",
                "Se borrarán los datos de la cuenta en este dispositivo. Desea continuar?", null, dialog -> {
                    dialog.dismiss();
                    closeSession();
                }));

        // A SQLException is only printed. rates then stays empty, so updateViews leaves the amount
        // label alone and pickDefaultMount does nothing.
        try {
            rates = getHelper().getAllRates();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        updateViews();
    }

    private void updateViews() {
        // Any stored method other than the nauta value is shown as "Internet".
        boolean nauta = ConfigUtil.getMethod(preferences).equals(AppConstant.KEY_METHOD_NAUTA);
        methodView.setText(nauta ? "Nauta: " + ConfigUtil.getNautaEmail(preferences) : "Internet");
        // With no rates there are no labels to index, so the default-amount label keeps whatever
        // text the layout gave it.
        if (!rates.isEmpty()) {
            int index = StringUtil.getDefaultMountIndex(rates, ConfigUtil.getDefaultMount(preferences));
            defaultMountView.setText(StringUtil.getMountLabels(rates)[index]);
        }
    }

    /**
     * The nauta method needs the nauta account, which LoginActivity asks for and checks with the
     * server; going back to internet needs nothing.
     */
    private void changeMethod() {
        // On this branch the screen does not store the nauta method itself. It only refreshes the
        // label when LoginActivity returns.
        if (ConfigUtil.getMethod(preferences).equals(AppConstant.KEY_METHOD_INTERNET)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(AppConstant.KEY_IS_SETTINGS, true);
            startActivityForResult(intent, NAUTA_METHOD_REQUEST);
        } else {
            ConfigUtil.setProperty(preferences, AppConstant.KEY_METHOD, AppConstant.KEY_METHOD_INTERNET);
            updateViews();
        }
    }

    private void pickDefaultMount() {
        if (rates.isEmpty()) {
            return;
        }
        // The current default is preselected in the choice list.
        int selected = StringUtil.getDefaultMountIndex(rates, ConfigUtil.getDefaultMount(preferences));
        new AlertDialog.Builder(this)
                .setTitle("Seleccione el monto")
                .setSingleChoiceItems(StringUtil.getMountLabels(rates), selected, (dialog, which) -> {
                    Rate rate = rates.get(which);
                    // Stored as the service id and receive amount joined by an underscore. For
                    // example, service 2 with amount 500 is saved as "2_500".
                    ConfigUtil.setProperty(preferences, AppConstant.KEY_DEFAULT_MOUNT,
                            rate.getServiceId() + "_" + rate.getReceiveAmount());
                    updateViews();
                    dialog.dismiss();
                }).show();
    }

    private void closeSession() {
        // Every key is removed, including the method, PIN and default amount, before the tables
        // are emptied.
        preferences.edit().clear().apply();
        getHelper().clearAllTables();
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every existing activity, so Back cannot return to
        // screens of the closed account.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for any request and any result, including a cancelled login, since updateViews
        // just rereads preferences.
        updateViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen. The only one set up here is the home arrow enabled in
        // onCreate.
        finish();
        return true;
    }
}
