/*
 * Lists the recharges stored in the local ORMLite database, newest first, and lets the user open
 * details, select rows, cancel or resend them, and refresh their states. Every reload runs through
 * LoadAsyncTask, which reads the public filter on a worker thread, queries the recharge DAO and
 * hands the result to the adapter. Server calls go either through Volley or through an email
 * exchange, chosen by the configured method stored in shared preferences. Successful server
 * replies are written to the database first, and only then is the list reloaded, so the screen
 * always shows the stored state. The database helper is acquired lazily and released in onDestroy.
 */
package com.example.oyecuba.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.oyecuba.R;
import com.example.oyecuba.adapter.HistoryAdapter;
import com.example.oyecuba.adapter.HistoryFilter;
import com.example.oyecuba.async.EmailRequestProcess;
import com.example.oyecuba.configuration.DefaultConfig;
import com.example.oyecuba.database.DatabaseHelper;
import com.example.oyecuba.fragment.FilterFragment;
import com.example.oyecuba.fragment.ResumeFragment;
import com.example.oyecuba.model.Recharge;
import com.example.oyecuba.network.ResponseErrorListener;
import com.example.oyecuba.network.UpdateBalance;
import com.example.oyecuba.request.CancelRechargesRequest;
import com.example.oyecuba.request.UpdateRechargesRequest;
import com.example.oyecuba.response.CancelRechargesResponse;
import com.example.oyecuba.response.UpdateRechargesResponse;
import com.example.oyecuba.util.ColorUtil;
import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.NetworkHelper;
import com.example.oyecuba.util.ViewUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends AppCompatActivity {

    /**
     * Request code for RechargeActivity when it is opened to resend recharges; onActivityResult
     * reloads the list only for this code combined with RESULT_OK.
     */
    public static final int REQUEST_RESEND_RECHARGES = 1234;

    private SharedPreferences preferences;
    private HistoryAdapter adapter;
    /**
     * Non-null only while a selection is active; it is cleared in onDestroyActionMode, so
     * enableActionMode can tell whether a mode must be started.
     */
    private ActionMode actionMode;
    private RecyclerView recyclerView;
    private ActionModeCallback actionModeCallback;
    /**
     * Formats the full date in the details sheet, for example a weekday, day, month name, year and
     * 24-hour time in the device locale; only showBottomSheetDetails uses it, on the main thread.
     */
    private SimpleDateFormat fullFormat = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm", Locale.getDefault());
    /**
     * True when the activity was opened with a recharge id extra; the first load then opens that
     * recharge's details, and the flag is cleared so later reloads do not reopen it.
     */
    private boolean hasExtraId;
    /**
     * Controls the bottom sheet that is part of the layout; it is separate from the dialog built
     * in showBottomSheetDetails.
     */
    private BottomSheetBehavior behavior;
    /**
     * Acquired lazily by getHelper and released in onDestroy; read it only through getHelper.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Holds the details dialog while it is shown and is reset to null when it is dismissed.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Read on the worker thread each time a load runs. Set it before calling loadHistory.
     */
    public HistoryFilter filter = new HistoryFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // The balance, email, password, token and delivery method read later all come from these
        // preferences.
        preferences = ConfigUtil.getPreferences(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setTitle("Historial");


        ViewUtil.balanceElevation(this, findViewById(R.id.go_to_balance));
        // Falls back to "0" when no balance has been stored yet.
        String balanceString = preferences.getString("balance", "0");
        ViewUtil.updateBalance(this, findViewById(R.id.balance), balanceString);
        behavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));


        // Only whether the extra exists is recorded here; the id itself is read again from the
        // intent once the query has returned.
        if (getIntent().hasExtra("rechargeId")) hasExtraId = true;
        recyclerView = findViewById(R.id.recycler_view);
        // The adapter must exist before loadHistory, because the task's constructor and
        // onPreExecute use it right away.
        setUpRecyclerView();
        loadHistory();
    }


    /**
     * Each call creates a new task, because an AsyncTask instance can run only once; the filter in
     * force at execution time decides which rows come back.
     */
    public void loadHistory() {
        new LoadAsyncTask().execute();
    }

    private void setUpRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter(this);
        View emptyView = findViewById(R.id.empty_element);
        // Every kind of data change funnels into change(), so the empty view and the list swap
        // visibility whenever the item count reaches or leaves zero.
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

            private void change(){
                // The two views are toggled as a pair, so exactly one of them is visible at a
                // time.
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        adapter.setOnClickListener(new HistoryAdapter.OnClickListener() {
            @Override
            public void onClick(Recharge recharge, int position) {
                // While any row is selected, a plain tap changes the selection instead of opening
                // details, the usual multi-select behaviour.
                if (adapter.getSelectedItemCount() > 0) {
                    enableActionMode(position);
                } else {
                    showBottomSheetDetails(recharge);
                }
            }

            @Override
            public void onLongClick(Recharge recharge, int position) {
                enableActionMode(position);
            }
        });
        // One callback instance is reused for every action mode this activity starts.
        actionModeCallback = new ActionModeCallback();
    }


    private void showSearchDialog() {
        FilterFragment filterFragment = new FilterFragment();
        filterFragment.show(getSupportFragmentManager().beginTransaction(), null);
    }

    private void showResumeDialog() {
        ResumeFragment resumeFragment = new ResumeFragment();
        resumeFragment.show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * Builds a fresh details sheet each time; collapsing the layout's own bottom sheet first keeps
     * the two sheets from being expanded together.
     */
    private void showBottomSheetDetails(Recharge recharge) {
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View sheetView = getLayoutInflater().inflate(R.layout.sheet_recharge_report, null);
        TextView iconRecharge = sheetView.findViewById(R.id.icon_recharge);
        TextView name = sheetView.findViewById(R.id.name);
        TextView number = sheetView.findViewById(R.id.number);
        TextView mount = sheetView.findViewById(R.id.mount);
        TextView date = sheetView.findViewById(R.id.date);
        TextView status = sheetView.findViewById(R.id.status);
        TextView message = sheetView.findViewById(R.id.message);
        View confirmationIdContainer = sheetView.findViewById(R.id.confirmation_id_container);
        TextView confirmationId = sheetView.findViewById(R.id.confirmation_id);


        if (!TextUtils.isEmpty(recharge.getName())) {
            // The badge shows the first letter of the name in upper case, for example "M" for
            // "maria"; an empty or null name falls back to "S" and the no-name text.
            iconRecharge.setText(String.valueOf(recharge.getName().charAt(0)).toUpperCase());
            name.setText(recharge.getName());
        } else {
            iconRecharge.setText("S");
            name.setText(getString(R.string.no_name));
        }
        // The badge colour is derived from the name by ColorUtil, and the name is passed even when
        // it is empty.
        ColorUtil.setColorToBackground(this, recharge.getName(), (GradientDrawable) iconRecharge.getBackground());
        number.setText(recharge.getNumber());
        mount.setText(getString(R.string.mount_text, recharge.getMount()));
        date.setText(fullFormat.format(recharge.getDate()));
        status.setText(HistoryAdapter.getStatus(recharge.getStatus()));
        status.setBackgroundResource(HistoryAdapter.getStatusBadge(recharge.getStatus()));
        // Status decides the extra row: success shows the confirmation id, scheduled shows the
        // promotion message, and any other status shows the API code text stored on the recharge.
        if (recharge.getStatus().equals("success")) {
            message.setVisibility(View.GONE);
            confirmationIdContainer.setVisibility(View.VISIBLE);
            confirmationId.setText(String.valueOf(recharge.getConfirmationId()));

        } else if (recharge.getStatus().equals("scheduled")) {
            message.setVisibility(View.VISIBLE);
            message.setText(getString(R.string.next_promo_message));
            confirmationIdContainer.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(recharge.getApiCodeTextSp());
            confirmationIdContainer.setVisibility(View.GONE);
        }
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(sheetView);
        // The translucent status bar flag is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        bottomSheetDialog.show();
        // Clearing the field on dismiss leaves it non-null only while a sheet is on screen.
        bottomSheetDialog.setOnDismissListener(dialog -> bottomSheetDialog = null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Update, search and resume each open their own flow; any other id, including the
        // home-as-up arrow enabled in onCreate, closes the activity.
        switch (item.getItemId()) {
            case R.id.action_update:
                updateRecharges();
                break;
            case R.id.action_search:
                showSearchDialog();
                break;
            case R.id.action_resume:
                showResumeDialog();
                break;
            default:
                finish();
        }
        return true;
    }

    /**
     * Turns the selected adapter positions into recharge ids and sends them as
     * {"rechargeIds":[...]}; for example, selecting positions 0 and 2 whose recharges have ids 41
     * and 37 sends [41,37].
     */
    private void cancelRecharges(ActionMode mode) {
        List<Integer> selectedItems = adapter.getSelectedItems();
        JSONArray rechargeIds = new JSONArray();
        for (int i = 0; i < selectedItems.size(); i++) {
            int position = selectedItems.get(i);
            Recharge recharge = adapter.getRecharges().get(position);
            rechargeIds.put(recharge.getId());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rechargeIds", rechargeIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With the internet method the cancel is a Volley PUT; with any other value it is sent as
        // an email and the reply is polled by EmailRequestProcess.
        if(ConfigUtil.getMethod(preferences).equals("internet")) {
            RequestQueue requestQueue = NetworkHelper.getRequestQueue(this);
            AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, "Cancelando recargas");
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, "https://rechargeserver.example/cancel", jsonObject,
                    response -> {
                        try {
                            dialog.dismiss();
                            // The reply's "recharges" array is written to the database before the
                            // reload, so the refreshed list shows the new states.
                            JSONArray recharges = response.getJSONArray("recharges");
                            getHelper().updateRecharges(recharges);
                            ViewUtil.showAlertDialog(this, "Correcto", getString(R.string.cancel_success), null);
                            new LoadAsyncTask().execute();
                        } catch (JSONException | SQLException e) {
                            dialog.dismiss();
                            ViewUtil.showErrorDialog(this, "Ha ocurrido un error intente nuevamente");
                        }
                        // The selection mode ends after a reply arrives, whether parsing succeeded
                        // or not; network errors go to ResponseErrorListener, which gets the
                        // progress dialog, and leave the selection in place.
                        mode.finish();
                    }, new ResponseErrorListener(this, dialog)) {
                @Override
                public Map<String, String> getHeaders() {
                    try {
                        String user = preferences.getString("email", null);
                        String passw = preferences.getString("passw", null);
                        String token = ConfigUtil.getToken(preferences);
                        return NetworkHelper.buildHeaders(HistoryActivity.this, user, passw, token);
                    } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                        return new HashMap<>();
                    }
                }
            };
            // A 0 ms initial timeout with Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        }
        else {
            try {
                CancelRechargesRequest cancelRechargesRequest = new CancelRechargesRequest(this, rechargeIds);
                // On the email path the success callback shows the alert, reloads and ends the
                // selection mode; without that callback the mode stays open.
                CancelRechargesResponse response = new CancelRechargesResponse(this, getHelper(), () -> {
                    ViewUtil.showAlertDialog(this, "Correcto", getString(R.string.cancel_success), null);
                    new LoadAsyncTask().execute();
                    mode.finish();
                });
                EmailRequestProcess requestProcess = new EmailRequestProcess(this, cancelRechargesRequest, response, null, null);
                requestProcess.setWaitingMessage("En espera para comprobar correo de respuesta.");
                requestProcess.execute();
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Asks the server for the current state of the recharges that the database helper reports as
     * still needing an update, over the configured channel.
     */
    private void updateRecharges() {
        if(ConfigUtil.getMethod(preferences).equals("internet")) {
            RequestQueue requestQueue = NetworkHelper.getRequestQueue(this);
            AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, "Actualizando estados");
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Starts empty so the request is still built when the id query throws; for ids 12 and
            // 15 the join gives "12,15", which is sent as the rechargeIds query parameter.
            String idsString = "";
            try {
                idsString = TextUtils.join(",", getHelper().getIdsToUpdateArray());
            } catch (SQLException ignored) {
            }
            String url = "https://rechargeserver.example/update?rechargeIds=" + idsString;

            JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                    response -> {
                        try {
                            // A failure here dismisses the dialog and returns early, so the
                            // balance refresh and the reload run only after the database write
                            // succeeds.
                            getHelper().updateRecharges(response);
                        } catch (JSONException | SQLException e) {
                            dialog.dismiss();
                            ViewUtil.showErrorDialog(this, "Ha ocurrido un error intente nuevamente");
                            return;
                        }
                        // The balance is refreshed after the states are stored; the callback
                        // dismisses the dialog, reports success and reloads whatever the result
                        // flag says.
                        new UpdateBalance(this, requestQueue, preferences, (success, message) -> {
                            dialog.dismiss();
                            afterUpdateSuccess();
                            new LoadAsyncTask().execute();
                        }).execute();
                    },
                    new ResponseErrorListener(this, dialog)) {
                @Override
                public Map<String, String> getHeaders() {
                    try {
                        String user = preferences.getString("email", null);
                        String passw = preferences.getString("passw", null);
                        String token = ConfigUtil.getToken(preferences);
                        return NetworkHelper.buildHeaders(HistoryActivity.this, user, passw, token);
                    } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                        return new HashMap<>();
                    }
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        }
        else {
            try {
                // The email path sends the ids as a list of integers instead of a joined string.
                List<Integer> integerIds = getHelper().getIdsToUpdate();
                UpdateRechargesRequest updateRechargesRequest = new UpdateRechargesRequest(this, integerIds);
                UpdateRechargesResponse response = new UpdateRechargesResponse(this, getHelper(), () -> {
                    afterUpdateSuccess();
                    new LoadAsyncTask().execute();
                });
                EmailRequestProcess requestProcess = new EmailRequestProcess(this, updateRechargesRequest, response, null, null);
                requestProcess.setWaitingMessage("En espera para comprobar correo de respuesta.");
                requestProcess.execute();
            } catch (SQLException | PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * RESULT_OK tells the caller that states may have changed; the balance is reread from
     * preferences so the header shows the value now stored there.
     */
    private void afterUpdateSuccess() {
        setResult(RESULT_OK);
        String balanceString = preferences.getString("balance", "0");
        ViewUtil.updateBalance(this, findViewById(R.id.balance), balanceString);
        ViewUtil.showAlertDialog(this, "Correcto", getString(R.string.update_success), null);
    }

    /**
     * OpenHelperManager hands out a shared, reference-counted helper; caching it here means this
     * activity acquires it at most once and releases it once in onDestroy.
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
        // Releases only if the helper was acquired, which keeps the reference count balanced;
        // nulling the field stops a later call from releasing it twice.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }

    }

    /**
     * The first selection starts the action mode; later calls only toggle the row.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    /**
     * Dropping to zero selected rows finishes the mode, which in turn clears the selections and
     * the actionMode field in the callback; otherwise the title shows the count, for example "3".
     */
    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Drives the contextual toolbar shown while rows are selected: resend and cancel act on the
     * current selection.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.report_selection, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed on invalidate.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_resend:
                    resendRecharges(mode);
                    return true;
                case R.id.action_cancel:
                    cancelRecharges(mode);
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.clearSelections();
            actionMode = null;
        }
    }

    /**
     * Resends at most DefaultConfig.MAX_RECHARGES recharges; within that limit their ids go to
     * RechargeActivity under the "ids" extra, and the mode ends at once.
     */
    private void resendRecharges(ActionMode mode) {
        List<Integer> selectedItems = adapter.getSelectedItems();
        // Equal to the limit is allowed; one more shows the limit error and keeps the selection.
        if (selectedItems.size() <= DefaultConfig.MAX_RECHARGES) {
            int[] rechargesIds = new int[selectedItems.size()];
            // Positions index into the adapter's current list, so they map to ids only while that
            // list matches the selection.
            for (int i = 0; i < selectedItems.size(); i++) {
                int position = selectedItems.get(i);
                Recharge recharge = adapter.getRecharges().get(position);
                rechargesIds[i] = recharge.getId();
            }
            Intent intent = new Intent(HistoryActivity.this, RechargeActivity.class);
            intent.putExtra("ids", rechargesIds);
            startActivityForResult(intent, REQUEST_RESEND_RECHARGES);
            adapter.resetCurrentIndex();
            mode.finish();
        } else {
            ViewUtil.showErrorDialog(this, getString(R.string.error_recharges_limit, DefaultConfig.MAX_RECHARGES));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful resend triggers a reload; other results and request codes leave the
        // list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_RESEND_RECHARGES) {
                loadHistory();
            }
        }
    }


    /**
     * Runs the filtered history query off the main thread and gives the rows to the adapter;
     * create it on the main thread, because its constructor and onPreExecute touch the adapter.
     */
    private class LoadAsyncTask extends AsyncTask<Void, Void, List<Recharge>> {

        LoadAsyncTask() {
            // Clearing in the constructor empties the list as soon as a reload is requested,
            // before the task is executed.
            adapter.clear();
        }

        @Override
        protected void onPreExecute() {
            // A one-element list holding null is given to the adapter while the query runs; the
            // real rows replace it in onPostExecute.
            List<Recharge> list = new ArrayList<>();
            list.add(null);
            adapter.setRecharges(list);
        }

        @Override
        protected List<Recharge> doInBackground(Void... voids) {
            try {
                QueryBuilder<Recharge, Integer> builder =
                        getHelper().getRechargeDao().queryBuilder();
                // Rows are sorted by date, descending, so the newest recharge comes first.
                builder.orderBy("date", false);

                Where<Recharge, Integer> where = builder.where();
                // Tracks whether a clause has been added yet, so each later clause knows whether
                // it must be joined with and(); the first clause must not start with one.
                boolean hasCondition = false;
                // The name text is matched as a substring of either the name or the number, for
                // example "53" matches any number that contains 53.
                if (filter.name != null) {
                    where.like("name", "%" + filter.name + "%").or().like("number", "%" + filter.name + "%");
                    hasCondition = true;
                }
                // Both dates give an inclusive between; only one date gives a ge or le bound;
                // neither adds no date clause.
                if (filter.startDate != null && filter.endDate != null) {
                    if (hasCondition) {
                        where.and().between("date", filter.startDate, filter.endDate);
                    } else {
                        where.between("date", filter.startDate, filter.endDate);
                    }
                    hasCondition = true;
                } else if (filter.startDate != null) {
                    if (hasCondition) {
                        where.and().ge("date", filter.startDate);
                    } else {
                        where.ge("date", filter.startDate);
                    }
                    hasCondition = true;
                } else if (filter.endDate != null) {
                    if (hasCondition) {
                        where.and().le("date", filter.endDate);
                    } else {
                        where.le("date", filter.endDate);
                    }
                    hasCondition = true;
                }
                // Null and empty lists are treated alike: no amount or status restriction is
                // applied.
                if (filter.mounts != null && filter.mounts.size() != 0) {
                    if (hasCondition) {
                        where.and().in("mount", filter.mounts);
                    } else {
                        where.in("mount", filter.mounts);
                    }
                    hasCondition = true;

                }
                if (filter.states != null && filter.states.size() != 0) {
                    if (hasCondition) {
                        where.and().in("status", filter.states);
                    } else {
                        where.in("status", filter.states);
                    }
                    hasCondition = true;
                }
                // Recharges still in "created" state are never listed
                if (hasCondition) {
                    where.and().not().eq("status", "created");
                } else {
                    where.not().eq("status", "created");
                }
                return builder.query();
            } catch (SQLException e) {
                // A query failure yields null, which onPostExecute passes to the adapter and which
                // also skips the recharge-id lookup.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Recharge> recharges) {
            super.onPostExecute(recharges);
            adapter.setRecharges(recharges);
            // Runs only on the first load after the activity was opened with an id; -1 is the
            // fallback when the extra cannot be read as an int.
            if (hasExtraId) {
                if (recharges != null) {
                    int rechargeId = getIntent().getIntExtra("rechargeId", -1);
                    for (Recharge recharge : recharges) {
                        // Opens the sheet for the row whose id matches; a filtered-out or missing
                        // id opens nothing.
                        if (recharge.getId() == rechargeId) showBottomSheetDetails(recharge);
                    }
                }
                hasExtraId = false;
            }
        }
    }
}
