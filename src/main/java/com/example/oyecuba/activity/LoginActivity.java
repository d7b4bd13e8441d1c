/*
 * Collects the account credentials and, for the "nauta" method, a second email and password,
 * checks them, and then registers either by an HTTPS POST on the Volley queue or through an
 * EmailRequestProcess. The layout reaches this code only through LoginHandler. The settings and
 * currentMethod fields, fixed in onCreate, decide which fields are checked, which transport runs
 * and what is saved. On success saveCredentials stores the values and showNextActivity either
 * returns RESULT_OK (settings mode) or opens PinActivity. A missing push token is fetched in the
 * background at start.
 */
package com.example.oyecuba.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.oyecuba.R;
import com.example.oyecuba.async.EmailRequestProcess;
import com.example.oyecuba.databinding.ActivityLoginBinding;
import com.example.oyecuba.network.ResponseErrorListener;
import com.example.oyecuba.request.RegisterRequest;
import com.example.oyecuba.response.RegisterResponse;
import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.NetworkHelper;
import com.example.oyecuba.util.StringUtil;
import com.example.oyecuba.util.ValidatorUtil;
import com.example.oyecuba.util.ViewUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private ActivityLoginBinding binding;
    /**
     * True when the screen was opened with the is_settings extra. The account email and password
     * then come from preferences instead of the form, the method is fixed to "nauta", and
     * LoginHandler ignores method switches.
     */
    private boolean settings;
    /**
     * Set to "internet" or "nauta" in onCreate or through LoginHandler. attemptLogin treats any
     * value other than "internet" as the email-based path.
     */
    private String currentMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        binding.setHandler(new LoginHandler());

        // setSettings and setCurrentMethod write into the binding, so they must run after
        // setContentView has assigned it.
        setSettings(getIntent().getBooleanExtra("is_settings", false));
        if (settings) {
            setCurrentMethod("nauta");
        } else {
            setCurrentMethod("internet");
        }

        ViewUtil.hideActionBar(this);
        initComponents();

        // A token is fetched only when none is stored. refreshToken saves it later, on task
        // completion, so a first login can start before it is stored.
        String token = preferences.getString("token", null);
        if (token == null) {
            refreshToken();
        }
    }

    private void initComponents() {
        ViewUtil.setElevation(binding.topContainer, 10.0f);
    }

    private void refreshToken() {
        // The listener runs when the task completes. A failed task is dropped silently, and the
        // fetch is only tried again the next time onCreate finds no token.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            String token = task.getResult().getToken();
            ConfigUtil.refreshToken(preferences, token);
        });
    }

    /**
     * Both branches run asynchronously. The credentials are saved only from the success callback
     * of the chosen path, never directly here.
     */
    private void attemptLogin() {
        String username;
        String password;
        // In settings mode the account credentials come from an earlier login, with "" as the
        // fallback. isValidFields does not check them in this mode.
        if (settings) {
            username = preferences.getString("email", "");
            password = preferences.getString("passw", "");
        } else {
            username = binding.username.getText().toString();
            password = binding.password.getText().toString();
        }
        // The nauta fields are read in both modes, but they are checked and saved only when
        // currentMethod is "nauta".
        String nautaUsername = binding.nautaUsername.getText().toString();
        String nautaPassword = binding.nautaPassword.getText().toString();

        if (!isValidFields(username, password, nautaUsername, nautaPassword)) {
            return;
        }

        if (currentMethod.equals("internet")) {
            RequestQueue queue = NetworkHelper.getRequestQueue(this);

            // The progress dialog must be closed on every exit: by the JSON error branch below, by
            // the response handler, or by ResponseErrorListener, which is given the dialog for the
            // failure case.
            AlertDialog indeterminateDialog = ViewUtil.getIndeterminateDialog(this, "Autenticando");
            indeterminateDialog.show();
            indeterminateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // The body carries only the device id. The username and password go into the headers
            // built by getHeaders.
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("phoneId", StringUtil.getDeviceId(this));
            } catch (JSONException e) {
                ViewUtil.showErrorDialog(this, "Ha ocurrido un error intente nuevamente");
                indeterminateDialog.dismiss();
                return;
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/register", jsonBody,
                    response -> {
                        try {
                            JSONObject data = response.getJSONObject("data");
                            JSONArray rates = data.getJSONArray("rates");
                            String salt = data.getString("salt");
                            // Falls back to 1 when the reply has no autoIncrement key, e.g. data
                            // containing only rates and salt stores 1.
                            long autoIncrement = 1;
                            if (data.has("autoIncrement")) {
                                autoIncrement = data.getLong("autoIncrement");
                            }

                            // balance and its Balance and FullName keys are each optional. A
                            // missing key leaves the stored value unchanged.
                            if (data.has("balance")) {
                                JSONObject balance = data.getJSONObject("balance");
                                if (balance.has("Balance")) {
                                    ConfigUtil.updateBalance(preferences, balance.getString("Balance"));
                                }
                                if (balance.has("FullName")) {
                                    ConfigUtil.updateName(preferences, balance.getString("FullName"));
                                }
                            }
                            // These writes come before saveCredentials. A JSONException or
                            // SQLException from them leaves no saved credentials and keeps the
                            // user on this form, although a balance or name written just above
                            // stays stored.
                            getHelper().setAutoIncrement(autoIncrement);
                            getHelper().updateRates(rates, preferences);
                            ConfigUtil.setProperty(preferences, "salt", salt);
                            saveCredentials(username, password, nautaUsername, nautaPassword);
                        } catch (JSONException | SQLException e) {
                            indeterminateDialog.dismiss();
                            ViewUtil.showErrorDialog(this, "Ha ocurrido un error intente nuevamente");
                            return;
                        }

                        indeterminateDialog.dismiss();
                        showNextActivity();
                    }, new ResponseErrorListener(this, indeterminateDialog)) {
                // Volley calls this when it sends the request. It uses the username and password
                // captured by this call and the token stored at that moment. If building the
                // headers throws, an empty map is sent.
                @Override
                public Map<String, String> getHeaders() {
                    try {
                        String token = ConfigUtil.getToken(preferences);
                        return NetworkHelper.buildHeaders(LoginActivity.this, username, password, token);
                    } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                        return new HashMap<>();
                    }
                }
            };
            // The retry policy gets an initial timeout of 0 together with Volley's default retry
            // count and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonObjectRequest);
        } else {
            try {
                // Only the stack trace is printed if building the request throws. The user then
                // sees no dialog and stays on the form.
                RegisterRequest request = new RegisterRequest(this, username, password);
                // This callback does the same save-then-continue step as the HTTP success path.
                RegisterResponse response = new RegisterResponse(this, getHelper(), () -> {
                    saveCredentials(username, password, nautaUsername, nautaPassword);
                    showNextActivity();
                });
                EmailRequestProcess process = new EmailRequestProcess(this, request, response, nautaUsername, nautaPassword);
                process.setWaitingMessage("En espera para comprobar correo de respuesta.");
                process.execute();
            } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In settings mode RESULT_OK goes back to the activity that started this one. Otherwise
     * PinActivity follows, carrying any shared EXTRA_TEXT, which it forwards on to MainActivity.
     */
    private void showNextActivity() {
        if (settings) {
            setResult(Activity.RESULT_OK);
        } else {
            Intent intent = new Intent(this, PinActivity.class);
            if (getIntent().hasExtra(Intent.EXTRA_TEXT)) {
                intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
            }
            startActivity(intent);
        }
        // finish runs in both branches, so the login form is not left on the back stack.
        finish();
    }

    /**
     * Writes the email, passw and method keys that MainActivity reads. The nauta keys are written
     * only for that method, so a later "internet" login keeps any earlier nauta values. apply
     * writes asynchronously.
     */
    private void saveCredentials(String username, String password, String nautaUsername, String nautaPassword) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("email", username);
        editor.putString("passw", password);
        editor.putString("method", currentMethod);
        if (currentMethod.equals("nauta")) {
            editor.putString("nauta_email", nautaUsername);
            editor.putString("nauta_passw", nautaPassword);
        }
        editor.apply();
    }

    /**
     * The fields are checked in order, and the last failing check takes focus. For example, with
     * username and password both empty, both show errors and focus lands on username. Returns true
     * only when no check failed.
     */
    private boolean isValidFields(String username, String password, String nautaUsername, String nautaPassword) {
        boolean cancel = false;
        View focusView = null;

        if (currentMethod.equals("nauta")) {
            if (TextUtils.isEmpty(nautaPassword)) {
                binding.nautaPassword.setError(getString(R.string.error_field_required));
                focusView = binding.nautaPassword;
                cancel = true;
            }

            if (TextUtils.isEmpty(nautaUsername)) {
                binding.nautaUsername.setError(getString(R.string.error_field_required));
                focusView = binding.nautaUsername;
                cancel = true;
            } else if (!ValidatorUtil.isEmailValid(nautaUsername)) {
                binding.nautaUsername.setError(getString(R.string.error_invalid_email));
                focusView = binding.nautaUsername;
                cancel = true;
            }
        }

        if (!settings) {
            if (TextUtils.isEmpty(password)) {
                binding.password.setError(getString(R.string.error_field_required));
                focusView = binding.password;
                cancel = true;
            }

            // An empty or malformed username does not set cancel. It still skips the return true
            // below and reaches the focus-and-fail path, so the login is blocked.
            if (TextUtils.isEmpty(username)) {
                binding.username.setError(getString(R.string.error_field_required));
                focusView = binding.username;
            } else if (!ValidatorUtil.isEmailValid(username)) {
                binding.username.setError(getString(R.string.error_invalid_email));
                focusView = binding.username;
            } else if (!cancel) {
                return true;
            }
        } else {
            // In settings mode only the nauta checks above apply, since the account credentials
            // come from preferences.
            if (!cancel) {
                return true;
            }
        }

        // focusView is non-null here, because every path that reaches this line went through a
        // failing check that assigned it.
        focusView.requestFocus();
        return false;
    }

    /**
     * Keeps the field, the binding variable and the button backgrounds in step. It is called from
     * onCreate and from LoginHandler.
     */
    public void setCurrentMethod(String currentMethod) {
        this.currentMethod = currentMethod;
        binding.setCurrentMethod(currentMethod);
        changeButtonColor();
    }

    /**
     * For "internet" or "nauta", exactly one button gets the highlighted drawable. Any other value
     * leaves both buttons transparent.
     */
    private void changeButtonColor() {
        binding.internet.setBackgroundResource(currentMethod.equals("internet") ? R.drawable.btn_nauta_internet : R.color.transparent);
        binding.nauta.setBackgroundResource(!currentMethod.equals("nauta") ? R.color.transparent : R.drawable.btn_nauta_internet);
    }

    public void setSettings(boolean settings) {
        this.settings = settings;
        binding.setSettings(settings);
    }

    /**
     * Set on the binding in onCreate as the target for layout events. Method switches are ignored
     * in settings mode, so the method stays "nauta" there.
     */
    public class LoginHandler {
        public void setCurrentMethod(String currentMethod) {
            if (!settings) {
                LoginActivity.this.setCurrentMethod(currentMethod);
            }
        }

        public void attemptLogin() {
            LoginActivity.this.attemptLogin();
        }
    }
}
