/*
 * Home screen that shows the stored balance and name and opens six feature screens; the balance
 * can be refreshed by swipe or by button. initOptions pairs each view id in IDS with the activity
 * at the same index in ACTIONS. Opening recharge with expired rates first offers a rates update,
 * which uses HTTP or the email process depending on the stored method and then opens
 * RechargeActivity. Extras received at launch trigger a click on the matching option and are
 * forwarded once by addExtra. History is started for a result, so a RESULT_OK return redraws the
 * balance.
 */
package com.example.oyecuba.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.oyecuba.R;
import com.example.oyecuba.async.EmailRequestProcess;
import com.example.oyecuba.configuration.DefaultConfig;
import com.example.oyecuba.databinding.ActivityMainBinding;
import com.example.oyecuba.network.ResponseErrorListener;
import com.example.oyecuba.network.UpdateBalance;
import com.example.oyecuba.request.GetBalanceRequest;
import com.example.oyecuba.request.RatesResellerRequest;
import com.example.oyecuba.response.GetBalanceResponse;
import com.example.oyecuba.response.RatesResellerResponse;
import com.example.oyecuba.util.ColorUtil;
import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.NetworkHelper;
import com.example.oyecuba.util.ViewUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class MainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used only when starting HistoryActivity. onActivityResult matches on it to redraw the
     * balance.
     */
    private static final int UPDATE_BALANCE_REQUEST = 1234;
    /**
     * Parallel to ACTIONS: IDS[i] opens ACTIONS[i], so both arrays must keep the same order and
     * length.
     */
    private static final int[] IDS = new int[]{
            R.id.go_to_recharge,
            R.id.go_to_resellers,
            R.id.go_to_users,
            R.id.go_to_history,
            R.id.go_to_report,
            R.id.go_to_settings
    };

    private static final Class[] ACTIONS = new Class[]{
            RechargeActivity.class,
            ResellerActivity.class,
            UserActivity.class,
            HistoryActivity.class,
            ReportActivity.class,
            SettingsActivity.class
    };

    private ActivityMainBinding binding;
    /**
     * Launch extras kept for addExtra. The flags below record whether each extra was present and
     * are cleared after forwarding, so only the first screen opened receives the extras.
     */
    private String extraText;
    private int rechargeId;
    private boolean hasExtraText = false;
    private boolean hasExtraId = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setHandler(new MainHandler());
        binding.swipeRefresh.setOnRefreshListener(this);
        ViewUtil.hideActionBar(this);

        // initOptions must run before the callOnClick calls below, because those calls fire the
        // listeners it attaches.
        updateBalanceView();
        initOptions();

        // EXTRA_TEXT takes precedence over rechargeId when both are present. callOnClick runs the
        // same listener as a tap, including the rates-expiry check for recharge.
        if (getIntent().hasExtra(Intent.EXTRA_TEXT)) {
            hasExtraText = true;
            extraText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            binding.goToRecharge.callOnClick();
        } else if (getIntent().hasExtra("rechargeId")) {
            hasExtraId = true;
            rechargeId = getIntent().getIntExtra("rechargeId", -1);
            binding.goToHistory.callOnClick();
        }
    }

    /**
     * Adds only the extras whose flag is still set.
     */
    private void addExtra(Intent intent) {
        if (hasExtraText) {
            intent.putExtra(Intent.EXTRA_TEXT, extraText);
        }
        if (hasExtraId) {
            intent.putExtra("rechargeId", rechargeId);
        }
    }

    private void initOptions() {
        for (int i = 0; i < IDS.length; i++) {
            View view = findViewById(IDS[i]);
            // Captured per iteration, so each listener keeps its own target class.
            final Class action = ACTIONS[i];
            // View.setElevation exists only from Lollipop on, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setElevation(ColorUtil.convertDpToPixel(10f, this));
            }

            view.setOnClickListener(view1 -> {
                // Only the recharge option checks rate expiry. When the rates have expired nothing
                // opens yet, and the launch extras stay pending until updateRates succeeds and
                // calls showRechargeActivity.
                if (action.getName().equals(RechargeActivity.class.getName()) && isExpiredRates()) {
                    updateRatesProcess();
                } else {
                    Intent intent = new Intent(MainActivity.this, action);
                    addExtra(intent);

                    if (action.getName().equals(HistoryActivity.class.getName())) {
                        startActivityForResult(intent, UPDATE_BALANCE_REQUEST);
                    } else {
                        startActivity(intent);
                    }
                    // Clearing both flags after the first navigation makes the launch extras go to
                    // one screen only.
                    hasExtraText = false;
                    hasExtraId = false;
                }
            });
        }
    }

    /**
     * When the user is about to enter the RechargeActivity and the rates are expired ask to him
     */
    private void updateRatesProcess() {
        // Asks before a rates update. Close and cancel only dismiss the dialog, leaving the user
        // on the home screen; accept dismisses it and starts updateRates.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_before_update);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageView close = dialog.findViewById(R.id.bt_close);
        close.setOnClickListener(view -> dialog.dismiss());
        Button cancel = dialog.findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(view -> dialog.dismiss());
        Button accept = dialog.findViewById(R.id.bt_accept);
        accept.setOnClickListener(view -> {
            dialog.dismiss();
            updateRates();
        });

        dialog.show();
        // The full-width, wrap-height layout copied above is applied only after show.
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void updateBalance() {
        // The method saved at login picks the transport, and "internet" is the default when none
        // is stored.
        String method = preferences.getString("method", "internet");
        if (method.equals("internet")) {
            RequestQueue queue = NetworkHelper.getRequestQueue(this);

            AlertDialog indeterminateDialog = ViewUtil.getIndeterminateDialog(this, "Actualizando balance");
            indeterminateDialog.show();
            indeterminateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // UpdateBalance reports through this callback. The progress dialog is dismissed on
            // both outcomes.
            new UpdateBalance(this, queue, preferences, (success, message) -> {
                if (success) {
                    updateBalanceView();
                    ViewUtil.showAlertDialog(this,
                            "Correcto", getString(R.string.balance_success), null);
                } else {
                    ViewUtil.showErrorDialog(this, message);
                }
                indeterminateDialog.dismiss();
            }).execute();
        } else {
            try {
                GetBalanceRequest request = new GetBalanceRequest(this);
                GetBalanceResponse response = new GetBalanceResponse(this, () -> {
                    updateBalanceView();
                    ViewUtil.showAlertDialog(this,
                            "Correcto", getString(R.string.balance_success), null);
                });
                // The email path shows no dialog here; the process gets a waiting message instead.
                // Construction errors below are only printed, so the user sees nothing.
                EmailRequestProcess process = new EmailRequestProcess(this, request, response, null, null);
                process.setWaitingMessage("En espera para comprobar correo de respuesta.");
                process.execute();
            } catch (InvalidKeyException | PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateBalanceView() {
        // Defaults "0" and "Usuario" are shown until a balance or name has been stored.
        String balance = preferences.getString("balance", "0");
        ViewUtil.updateBalance(this, binding.balance, balance);

        String name = preferences.getString("name", "Usuario");
        ViewUtil.updateWelcome(binding.welcome, name);
    }

    private void updateRates() {
        String method = preferences.getString("method", "internet");
        if (method.equals("internet")) {
            RequestQueue queue = NetworkHelper.getRequestQueue(this);

            AlertDialog indeterminateDialog = ViewUtil.getIndeterminateDialog(this, "Actualizando montos");

            indeterminateDialog.show();
            indeterminateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Headers are built at send time from the stored email, password and token. If
            // building them throws, an empty map is sent.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, "https://api.example/rates", null,
                    response -> {
                        // The dialog closes before parsing. A storage error then shows an error
                        // dialog and RechargeActivity is not opened.
                        indeterminateDialog.dismiss();
                        try {
                            getHelper().updateRates(response, preferences);
                        } catch (JSONException | SQLException e) {
                            ViewUtil.showErrorDialog(this, "Ha ocurrido un error intente nuevamente");
                            return;
                        }

                        showRechargeActivity();
                    }, new ResponseErrorListener(this, indeterminateDialog)) {
                @Override
                public Map<String, String> getHeaders() {
                    try {
                        String email = preferences.getString("email", null);
                        String password = preferences.getString("passw", null);
                        String token = ConfigUtil.getToken(preferences);
                        return NetworkHelper.buildHeaders(MainActivity.this, email, password, token);
                    } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                        return new HashMap<>();
                    }
                }
            };
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonArrayRequest);
        } else {
            try {
                RatesResellerRequest request = new RatesResellerRequest(this);
                // On success the response runs showRechargeActivity, the same continuation as the
                // HTTP path.
                RatesResellerResponse response = new RatesResellerResponse(this, getHelper(), this::showRechargeActivity);
                EmailRequestProcess process = new EmailRequestProcess(this, request, response, null, null);
                process.setWaitingMessage("En espera para comprobar correo de respuesta.");
                process.execute();
            } catch (InvalidKeyException | PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    private void showRechargeActivity() {
        Intent intent = new Intent(MainActivity.this, RechargeActivity.class);
        addExtra(intent);
        startActivity(intent);
        // Clears hasExtraText so the shared text is not sent to a later screen.
        hasExtraText = false;
    }

    /**
     * Compares the age of the last rates update, in milliseconds, with
     * DefaultConfig.RATES_EXPIRATION_TIME. With no last_updated stored the default is the current
     * time, so diff is about 0 and the rates count as fresh. A stored time 5000 ms old counts as
     * expired only if 5000 exceeds the limit.
     */
    private boolean isExpiredRates() {
        long lastUpdate = preferences.getLong("last_updated", new Date().getTime());
        Date now = new Date();
        long diff = now.getTime() - lastUpdate;
        return diff > DefaultConfig.RATES_EXPIRATION_TIME;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from HistoryActivity redraws the balance.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UPDATE_BALANCE_REQUEST) {
                updateBalanceView();
            }
        }
    }

    @Override
    public void onRefresh() {
        updateBalance();
        // The swipe spinner stops at once. Any progress display comes from updateBalance's own
        // dialog or waiting message.
        binding.swipeRefresh.setRefreshing(false);
    }

    public class MainHandler {
        public void updateBalance() {
            MainActivity.this.updateBalance();
        }
    }
}
