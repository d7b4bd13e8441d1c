/*
 * Shows the resellers stored in the local database and lets the user add, delete, activate or
 * block them and record payments against them. Each change goes one of two ways, picked by the
 * configured method: a Volley HTTP request that carries headers built from the stored credentials,
 * or, for any other method, an EmailRequestProcess built from a matching request and response
 * pair. A success on the network path calls updateResellers, which fetches the whole list from the
 * server, writes it to the database and reloads the screen. A success on the other path reloads
 * from the database directly through LoadAsyncTask. Adding a reseller first checks whether the
 * stored sale prices have expired and fetches them if so. The activity opens one DatabaseHelper
 * lazily, releases it in onDestroy, and keeps the open dialog fragments so that the add and
 * payment calls can dismiss them.
 */
package com.example.oyecuba.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.oyecuba.R;
import com.example.oyecuba.adapter.ArrayAdapterWithIcon;
import com.example.oyecuba.adapter.ResellerAdapter;
import com.example.oyecuba.async.EmailRequestProcess;
import com.example.oyecuba.configuration.DefaultConfig;
import com.example.oyecuba.database.DatabaseHelper;
import com.example.oyecuba.fragment.AddResellerFragment;
import com.example.oyecuba.fragment.PaymentFragment;
import com.example.oyecuba.model.Reseller;
import com.example.oyecuba.network.ResponseErrorListener;
import com.example.oyecuba.request.AddPaymentRequest;
import com.example.oyecuba.request.AddResellerRequest;
import com.example.oyecuba.request.DeleteResellerRequest;
import com.example.oyecuba.request.GetPricesRequest;
import com.example.oyecuba.request.GetResellersRequest;
import com.example.oyecuba.request.UpdateResellerRequest;
import com.example.oyecuba.response.AddPaymentResponse;
import com.example.oyecuba.response.AddResellerResponse;
import com.example.oyecuba.response.DeleteResellerResponse;
import com.example.oyecuba.response.GetPricesResponse;
import com.example.oyecuba.response.GetResellersResponse;
import com.example.oyecuba.response.UpdateResellerResponse;
import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.NetworkHelper;
import com.example.oyecuba.util.ViewUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResellerActivity extends AppCompatActivity {

    /**
     * Opened lazily by getHelper and released in onDestroy. All database access in this class goes
     * through getHelper, so at most one acquisition is ever held and needs releasing.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Holds the sending method, the login credentials, the balance and the time prices were last
     * fetched. The request code reads these values again each time rather than caching them in
     * fields.
     */
    private SharedPreferences preferences;
    /**
     * Created in setUpRecyclerView. getResellers reads this adapter's list, so every position
     * passed between methods here is an index into the adapter's current list.
     */
    private ResellerAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Replaced on each showResellerDialog call. addReseller dismisses it on both paths, so
     * showResellerDialog must have run before addReseller, or this field is still null.
     */
    private AddResellerFragment fragment;
    /**
     * Follows the same pattern for the payment form: showPaymentDialog sets it and addPayment
     * dismisses it, so showPaymentDialog must come first.
     */
    private PaymentFragment paymentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reseller);

        preferences = ConfigUtil.getPreferences(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The action bar is available here only because setSupportActionBar has just been given
        // the layout's toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setTitle("Revendedores");

        View view = findViewById(R.id.go_to_balance);
        ViewUtil.balanceElevation(this, view);

        // If no balance has been stored yet, the string "0" is shown.
        String balance = preferences.getString("balance", "0");
        TextView balanceView = findViewById(R.id.balance);
        ViewUtil.updateBalance(this, balanceView, balance);

        FloatingActionButton addReseller = findViewById(R.id.fab);
        addReseller.setOnClickListener(v -> {
            // If prices have expired or were never fetched, they are fetched first. On success,
            // both the network callback in updatePrices and the GetPricesResponse callback open
            // the add form themselves, so the form only opens after new prices have been handled.
            if (isExpiredPrices())
                updatePrices();
            else
                showResellerDialog();
        });

        recyclerView = findViewById(R.id.recycler_view);
        // setUpRecyclerView must run before loadResellers, because the constructor of
        // LoadAsyncTask already uses the adapter.
        setUpRecyclerView();
        loadResellers();
    }

    private void updatePrices() {
        // Reads the "method" key directly and defaults to "internet", so when no method is stored
        // the network path is taken. The other senders here use ConfigUtil.getMethod instead.
        if (preferences.getString("method", "internet").equals("internet")) {
            RequestQueue requestQueue = NetworkHelper.getRequestQueue(this);

            AlertDialog dialog = ViewUtil.getIndeterminateDialog(this,
                    "Obteniendo precios de venta");
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            JsonArrayRequest request = new JsonArrayRequest(
                    Request.Method.GET,
                    "https://server.example/reseller/prices",
                    null,
                    response -> {
                        dialog.dismiss();

                        try {
                            // Hands the raw JSON array and the preferences to the database helper.
                            // On a JSON or SQL error the user sees an error dialog and the early
                            // return keeps the add form closed.
                            getHelper().updatePrices(response, preferences);
                        } catch (JSONException | SQLException e) {
                            ViewUtil.showErrorDialog(this, "Ha ocurrido un error intente nuevamente");
                            return;
                        }
                        showResellerDialog();
                    },
                    new ResponseErrorListener(this, dialog)) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers;

                    try {
                        String email = preferences.getString("email", null);
                        String password = preferences.getString("passw", null);
                        String token = ConfigUtil.getToken(preferences);

                        headers = NetworkHelper.buildHeaders(ResellerActivity.this, email, password, token);
                    } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {

                        headers = new HashMap<>();
                    }

                    return headers;
                }
            };

            // The first argument is the initial timeout in milliseconds, here 0; the retry count
            // and backoff multiplier are Volley's defaults. Every network request in this activity
            // uses this same policy.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(retryPolicy);

            requestQueue.add(request);
        } else {
            showConfirmPricesDialog();
        }
    }

    /**
     * On the non-network path the prices request is sent only after the user accepts this dialog.
     * The close icon and the cancel button both just dismiss it and send nothing.
     */
    private void showConfirmPricesDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_before_update);
        dialog.setCancelable(true);
        // The parameters are copied from the dialog window and widened to full screen width. They
        // are applied only after show(), below.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView title = dialog.findViewById(R.id.dialog_title);
        TextView message = dialog.findViewById(R.id.dialog_message);

        title.setText(R.string.update_prices);
        message.setText(R.string.update_prices_message);

        ImageView close = dialog.findViewById(R.id.bt_close);
        close.setOnClickListener(view -> dialog.dismiss());

        Button cancelBtn = dialog.findViewById(R.id.bt_cancel);
        cancelBtn.setOnClickListener(view -> dialog.dismiss());

        Button acceptButton = dialog.findViewById(R.id.bt_accept);
        acceptButton.setOnClickListener(view -> {
            dialog.dismiss();

            try {
                GetPricesRequest pricesRequest = new GetPricesRequest(this);
                // showResellerDialog is passed as the completion callback, so the add form opens
                // once the mailed prices response has been handled.
                GetPricesResponse pricesResponse = new GetPricesResponse(this,
                        getHelper(),
                        this::showResellerDialog);

                EmailRequestProcess emailRequestProcess = new EmailRequestProcess(this, pricesRequest, pricesResponse,
                        null, null);
                emailRequestProcess.setWaitingMessage("En espera para comprobar correo de respuesta.");
                emailRequestProcess.execute();
            } catch (InvalidKeyException | PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void setUpRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ResellerAdapter(this);

        View empty = findViewById(R.id.empty_element);
        // Keeps exactly one of the empty view and the list visible. Every notification kind is
        // routed to change(), so whichever way the adapter reports an update, visibility follows
        // the new item count.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                change();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                change();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                change();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                change();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                change();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                change();
            }

            private void change() {
                // Worked case: while loading, the placeholder list holds one null, so the count is
                // 1 and the list shows. If the query then returns no rows, the count is 0, so the
                // empty view shows and the list is hidden.
                empty.setVisibility((adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility((adapter.getItemCount() == 0) ? View.GONE : View.VISIBLE);
            }
        });

        recyclerView.setAdapter(adapter);
        // Tells RecyclerView that the adapter's contents do not change the size of the view
        // itself.
        recyclerView.setHasFixedSize(true);

        adapter.setOnClickListener(new ResellerAdapter.OnClickListener() {
            @Override
            public void onClick(Reseller reseller, int position) {

            }

            @Override
            public void onLongClick(Reseller reseller, int position) {

                // Worked case: a reseller with active == 1 is offered "Bloquear revendedor" in the
                // danger colour. Any other value offers "Activar revendedor" in the success
                // colour.
                String strActiveBlocked = reseller.getActive() == 1 ? "Bloquear revendedor" : "Activar revendedor";
                int iconColorActive = reseller.getActive() == 1 ? R.color.danger : R.color.success;

                String[] items = {"Eliminar revendedor", strActiveBlocked, "Ingresar pago"};
                // The icons stay fixed per row; only the colour of the second option depends on
                // the reseller's state.
                Integer[] icons = {R.drawable.icons8_trash_100, R.drawable.icons8_denied_100, R.drawable.icons8_refund_100};
                Integer[] iconsColor = {R.color.danger, iconColorActive, R.color.warning};

                final ArrayAdapterWithIcon iconsAdapter = new ArrayAdapterWithIcon(ResellerActivity.this, items, icons, iconsColor);
                new AlertDialog.Builder(ResellerActivity.this)
                        .setTitle("Seleccione")
                        .setAdapter(iconsAdapter, (dialog, which) -> {
                            // The index follows the order of items: 0 deletes, 1 toggles the
                            // state, 2 opens the payment form. The long-clicked position is
                            // reused, so it must still point to the same reseller when the choice
                            // is made.
                            switch (which) {
                                case 0:
                                    showConfirmRemoveReseller(position);
                                    break;
                                case 1:
                                    activateOrBlockReseller(position);
                                    break;
                                case 2:
                                    showPaymentDialog(position);
                            }
                        })
                        .show();
            }
        });
    }

    private void loadResellers() {
        // A new task is created on every call, because an AsyncTask instance can be executed only
        // once.
        LoadAsyncTask loadAsyncTask = new LoadAsyncTask();
        loadAsyncTask.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reseller, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the update action refreshes. Every other item, including the home-as-up arrow,
        // finishes the activity.
        if (id == R.id.action_update) {
            updateResellers();
            return true;
        }

        finish();
        return true;
    }

    private void updateResellers() {
        // The network path replaces the stored resellers with the server's list and then reloads
        // the screen. The other path mails a request whose response calls loadResellers when it
        // has been handled.
        String method = ConfigUtil.getMethod(preferences);

        if (method.equals("internet")) {
            RequestQueue queue = NetworkHelper.getRequestQueue(this);

            AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, "Actualizando revendedores");
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            final JsonArrayRequest request = new JsonArrayRequest(
                    Request.Method.GET,
                    "https://server.example/reseller",
                    null,
                    response -> {
                        dialog.dismiss();

                        try {
                            // The reload runs only if the database update did not throw; on
                            // failure the current list stays on screen and an error dialog is
                            // shown.
                            getHelper().updateResellers(response);
                            loadResellers();
                        } catch (JSONException | SQLException e) {
                            ViewUtil.showErrorDialog(this, "Ha ocurrido un error intente nuevamente");
                        }
                    },
                    new ResponseErrorListener(this, dialog)
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers;
                    try {
                        String email = preferences.getString("email", null);
                        String password = preferences.getString("passw", null);
                        String token = ConfigUtil.getToken(preferences);

                        headers = NetworkHelper.buildHeaders(ResellerActivity.this, email, password, token);
                    } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                        headers = new HashMap<>();
                    }

                    return headers;
                }
            };

            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(retryPolicy);

            queue.add(request);
        } else {
            try {
                GetResellersRequest request = new GetResellersRequest(this);
                GetResellersResponse response = new GetResellersResponse(this, getHelper(), this::loadResellers);

                EmailRequestProcess emailRequestProcess = new EmailRequestProcess(this, request, response, null, null);
                emailRequestProcess.setWaitingMessage("En espera para comprobar correo de respuesta.");
                emailRequestProcess.execute();
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();
            }
        }
    }

    private void showResellerDialog() {
        // A new fragment replaces the field each time and is shown without a tag through a fresh
        // transaction.
        fragment = new AddResellerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        fragment.show(transaction, null);
    }

    private void showPaymentDialog(int position) {
        paymentFragment = new PaymentFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Bundle arguments = new Bundle();
        // The form receives only the list position, not the reseller or its id.
        arguments.putInt("position", position);
        paymentFragment.setArguments(arguments);

        paymentFragment.show(transaction, null);
    }

    private void showConfirmRemoveReseller(int position) {
        // The position is resolved when the confirmation opens. The captured Reseller object then
        // supplies the name and the id, even if the list changes before the user confirms.
        Reseller reseller = getResellers().get(position);

        ViewUtil.showConfirmDialog(this, "Atención",
                String.format("Está seguro que desea eliminar el revendedor <b>%s</b>?", reseller.getName()),
                null, dialog -> {
                    removeReseller(reseller);
                    dialog.dismiss();
                });
    }

    private void removeReseller(Reseller reseller) {
        String method = ConfigUtil.getMethod(preferences);

        if (method.equals("internet")) {
            RequestQueue queue = NetworkHelper.getRequestQueue(this);

            AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, "Eliminando revendedor");
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // The reseller id forms the last path segment, and the DELETE carries no body.
            String url = "https://server.example/reseller/" + reseller.getId();
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.DELETE,
                    url,
                    null,
                    response -> {
                        dialog.dismiss();

                        // After deletion, updateResellers is handed to the alert so that the list
                        // is fetched again from the server.
                        ViewUtil.showAlertDialog(this, "Correcto", getString(R.string.delete_reseller_success),
                                this::updateResellers);
                    },
                    new ResponseErrorListener(this, dialog)
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers;
                    try {
                        String email = preferences.getString("email", null);
                        String password = preferences.getString("passw", null);
                        String token = ConfigUtil.getToken(preferences);

                        headers = NetworkHelper.buildHeaders(ResellerActivity.this, email, password, token);
                    } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                        headers = new HashMap<>();
                    }

                    return headers;
                }
            };

            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(retryPolicy);

            queue.add(request);
        } else {
            try {
                DeleteResellerRequest request = new DeleteResellerRequest(this, reseller.getId());
                // On this path the completion only reloads the list from the local database; it
                // does not fetch from the server.
                DeleteResellerResponse response = new DeleteResellerResponse(this, getHelper(), () ->
                    ViewUtil.showAlertDialog(this, "Correcto", getString(R.string.delete_reseller_success),
                            this::loadResellers));

                EmailRequestProcess emailRequestProcess = new EmailRequestProcess(this, request, response,
                        null, null);
                emailRequestProcess.setWaitingMessage("En espera para comprobar correo de respuesta.");
                // Deleting, toggling, adding a payment and adding a reseller all call
                // setCheckPending(false). The two fetches for prices and resellers leave the flag
                // at its default.
                emailRequestProcess.setCheckPending(false);
                emailRequestProcess.execute();
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();
            }
        }
    }

    private void activateOrBlockReseller(int position) {
        Reseller reseller = getResellers().get(position);
        JSONObject object = new JSONObject();

        try {
            // The new state is sent as a string and is the inverse of the current one. active == 1
            // sends "0", which blocks; any other value sends "1", which activates. The same object
            // is used on both paths.
            object.put("active", reseller.getActive() == 1 ? "0" : "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String method = ConfigUtil.getMethod(preferences);

        if (method.equals("internet")) {
            RequestQueue queue = NetworkHelper.getRequestQueue(this);

            // Worked case: an active reseller shows "Bloqueando revendedor", and any other shows
            // "Activando revendedor".
            AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, (reseller.getActive() == 1 ? "Bloqueando" :
                    "Activando") + " revendedor");
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            String url = "https://server.example/reseller/" + reseller.getId();
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.PUT,
                    url,
                    object,
                    response -> {
                        dialog.dismiss();

                        // Nothing in this method changes the captured reseller, so this still
                        // reads the state from before the toggle. A reseller that was active (1)
                        // gets the blocked message; otherwise it gets the activated message.
                        int message = reseller.getActive() == 1 ? R.string.blocked_reseller_success :
                                R.string.active_reseller_success;

                        ViewUtil.showAlertDialog(this, "Correcto", getString(message),
                                this::updateResellers);
                    },
                    new ResponseErrorListener(this, dialog)
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers;
                    try {
                        String email = preferences.getString("email", null);
                        String password = preferences.getString("passw", null);
                        String token = ConfigUtil.getToken(preferences);

                        headers = NetworkHelper.buildHeaders(ResellerActivity.this, email, password, token);
                    } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                        headers = new HashMap<>();
                    }

                    return headers;
                }
            };

            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(retryPolicy);

            queue.add(request);
        } else {
            try {
                UpdateResellerRequest request = new UpdateResellerRequest(this, reseller.getId(), object);
                UpdateResellerResponse response = new UpdateResellerResponse(this, getHelper(), () -> {
                    // Reads the same pre-toggle state as the network callback, so both paths show
                    // the same message for the same reseller.
                    int message = reseller.getActive() == 1 ? R.string.blocked_reseller_success :
                            R.string.active_reseller_success;

                    ViewUtil.showAlertDialog(this, "Correcto", getString(message),
                            this::loadResellers);
                });

                EmailRequestProcess emailRequestProcess = new EmailRequestProcess(this, request, response,
                        null, null);
                emailRequestProcess.setWaitingMessage("En espera para comprobar correo de respuesta.");
                emailRequestProcess.setCheckPending(false);
                emailRequestProcess.execute();
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A stored value of -1 means prices were never fetched, so they count as expired. The test is
     * strict: a gap of exactly PRICES_EXPIRATION_TIME still counts as fresh; one millisecond later
     * the prices expire.
     */
    private boolean isExpiredPrices() {
        long lastDate = preferences.getLong("last_updated_prices", -1);

        if (lastDate == -1)
            return true;

        // The current wall-clock time in epoch milliseconds. If the device clock has been set back
        // before lastDate, the difference is negative and the prices count as fresh.
        long now = new Date().getTime();

        // Prices are considered stale after one hour
        return (now - lastDate) > DefaultConfig.PRICES_EXPIRATION_TIME;
    }

    public void addPayment(int resellerId, int billingTypeId, double amount, String description) {
        // Both paths send the same body. The amount is stored as a JSON number and the description
        // under "notes".
        JSONObject object = new JSONObject();

        try {
            // These are the keys the payment endpoint and AddPaymentRequest receive.
            object.put("receiveresellerid", resellerId);
            object.put("billingtypeid", billingTypeId);
            object.put("amount", amount);
            object.put("notes", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String method = ConfigUtil.getMethod(preferences);

        if (method.equals("internet")) {
            RequestQueue queue = NetworkHelper.getRequestQueue(this);

            AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, "Ingresando pago");
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            String url = "https://server.example/paymentreseller";
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    object,
                    response -> {
                        dialog.dismiss();
                        // On the network path the payment form closes only on success. If the
                        // request fails, the shown code leaves the form open.
                        paymentFragment.dismiss();

                        ViewUtil.showAlertDialog(this, "Correcto", getString(R.string.add_payment_success),
                                this::updateResellers);
                    },
                    new ResponseErrorListener(this, dialog)
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers;
                    try {
                        String email = preferences.getString("email", null);
                        String password = preferences.getString("passw", null);
                        String token = ConfigUtil.getToken(preferences);

                        headers = NetworkHelper.buildHeaders(ResellerActivity.this, email, password, token);
                    } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                        headers = new HashMap<>();
                    }

                    return headers;
                }
            };

            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(retryPolicy);

            queue.add(request);
        } else {
            try {
                // Unlike the network path, the form is closed before the request is even built. It
                // stays closed whether or not the mailed exchange later succeeds.
                paymentFragment.dismiss();

                AddPaymentRequest request = new AddPaymentRequest(this, object);
                AddPaymentResponse response = new AddPaymentResponse(this, getHelper(), () ->
                        ViewUtil.showAlertDialog(this, "Correcto", getString(R.string.add_payment_success),
                                this::loadResellers));

                EmailRequestProcess emailRequestProcess = new EmailRequestProcess(this, request, response,
                        null, null);
                emailRequestProcess.setWaitingMessage("En espera para comprobar correo de respuesta.");
                emailRequestProcess.setCheckPending(false);
                emailRequestProcess.execute();
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();
            }
        }
    }

    public void showConfirmPayment(int position, int billingTypeId, double amount, String description) {
        // The position is resolved against the current adapter list, and the captured reseller's
        // id is what addPayment finally sends.
        Reseller reseller = getResellers().get(position);

        // The amount is formatted with two decimals in the default locale: 12.5 becomes "$12.50",
        // or "$12,50" in locales that use a decimal comma. The message carries <b> tags, so it is
        // meant for a display that renders HTML.
        ViewUtil.showConfirmDialog(this, "Atención",
                "Está seguro que desea ingresar un " + getBillingLabel(billingTypeId) + " de <b>"
                        + String.format(Locale.getDefault(), "$%.2f", amount) + "</b> al revendedor <b>"
                        + reseller.getName() + "</b> con <b>Id: " + reseller.getId() + "</b>?",
                null, dialog -> {
                    addPayment(reseller.getId(), billingTypeId, amount, description);
                    dialog.dismiss();
                });
    }

    public void addReseller(String resellerName, String userName, String email, String priceCubacel, String priceNauta) {
        // Worked case: the body comes out as
        // {"user":{"name":userName,"email":email},"resellerData":{"name":resellerName},"cubacel":1.5,"nauta":2.0}
        // for price strings "1.5" and "2".
        JSONObject object = new JSONObject();
        JSONObject user = new JSONObject();
        JSONObject resellerData = new JSONObject();

        try {
            user.put("name", userName);
            user.put("email", email);

            resellerData.put("name", resellerName);

            object.put("user", user);
            object.put("resellerData", resellerData);
            // Both prices must parse as doubles. A non-numeric string throws NumberFormatException
            // and a null one NullPointerException; the JSONException catch handles neither, so
            // nothing is sent.
            object.put("cubacel", Double.valueOf(priceCubacel));
            object.put("nauta", Double.valueOf(priceNauta));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String method = ConfigUtil.getMethod(preferences);

        if (method.equals("internet")) {
            RequestQueue queue = NetworkHelper.getRequestQueue(this);

            AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, "Agregando revendedor");
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            String url = "https://server.example/reseller";
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    object,
                    response -> {
                        dialog.dismiss();
                        // The add form closes only when the server accepts the request, so after a
                        // failure the entered data stays in the form.
                        fragment.dismiss();

                        ViewUtil.showAlertDialog(this, "Correcto", getString(R.string.add_reseller_success),
                                this::updateResellers);
                    },
                    new ResponseErrorListener(this, dialog)
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers;
                    try {
                        String email = preferences.getString("email", null);
                        String password = preferences.getString("passw", null);
                        String token = ConfigUtil.getToken(preferences);

                        headers = NetworkHelper.buildHeaders(ResellerActivity.this, email, password, token);
                    } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                        headers = new HashMap<>();
                    }

                    return headers;
                }
            };

            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(retryPolicy);

            queue.add(request);
        } else {
            try {
                // The form closes before the mailed request is built, whatever the later outcome.
                fragment.dismiss();

                AddResellerRequest request = new AddResellerRequest(this, object);
                AddResellerResponse response = new AddResellerResponse(this, getHelper(), () ->
                        ViewUtil.showAlertDialog(this, "Correcto", getString(R.string.add_reseller_success),
                                this::loadResellers));

                EmailRequestProcess emailRequestProcess = new EmailRequestProcess(this, request, response,
                        null, null);
                emailRequestProcess.setWaitingMessage("En espera para comprobar correo de respuesta.");
                emailRequestProcess.setCheckPending(false);
                emailRequestProcess.execute();
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();
            }
        }
    }

    public DatabaseHelper getHelper() {
        // ORMLite's OpenHelperManager counts acquisitions, so exactly one getHelper is taken here
        // and paired with the single releaseHelper in onDestroy. doInBackground also reaches this
        // method from a worker thread.
        if (databaseHelper == null)
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);

        return databaseHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (databaseHelper != null) {
            // The helper is released only if it was acquired, and the field is cleared afterwards
            // so it cannot be released a second time.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    public List<Reseller> getResellers() {
        // Returns the adapter's list as it currently stands. While LoadAsyncTask runs, that is the
        // placeholder list, whose only element is null.
        return adapter.getResellers();
    }

    public String getBillingLabel(int billingId) {
        // Billing type 1 is labelled as a payment and every other id as a debit. The label carries
        // its own bold tags for the confirmation message.
        return billingId == 1 ? "<b>pago</b>" : "<b>débito</b>";
    }

    /**
     * Each load runs in three phases on their own threads: the constructor clears the adapter on
     * the caller's thread, onPreExecute puts in a placeholder, and onPostExecute swaps in the rows
     * that doInBackground queried.
     */
    private class LoadAsyncTask extends AsyncTask<Void, Void, List<Reseller>> {

        LoadAsyncTask() {
            // Runs in loadResellers, on the thread that creates the task, before execute is
            // called.
            adapter.clear();
        }

        @Override
        protected void onPreExecute() {
            List<Reseller> resellers = new ArrayList<>();
            // The single null item keeps the count at 1, so the empty view stays hidden while the
            // query runs. How the null row is drawn is up to ResellerAdapter.
            resellers.add(null);

            adapter.setResellers(resellers);
        }

        @Override
        protected List<Reseller> doInBackground(Void... voids) {
            try {
                QueryBuilder<Reseller, Integer> queryBuilder = getHelper().getResellerDao().queryBuilder();
                // Rows are returned in ascending order of the "name" column.
                queryBuilder.orderBy("name", true);

                return queryBuilder.query();
            } catch (SQLException e) {
                // On an SQLException the result is null rather than an empty list, and
                // onPostExecute passes that null to the adapter unchanged.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Reseller> resellers) {
            super.onPostExecute(resellers);

            // Replaces the placeholder list, which in turn fires the observer that chooses between
            // the list and the empty view.
            adapter.setResellers(resellers);
        }
    }
}
