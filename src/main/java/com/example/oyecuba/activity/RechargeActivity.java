/*
 * Collects a list of phone top-up entries (`Recharge`), shows them in a swipeable list and sends
 * them in one batch. The batch goes either as a JSON POST through Volley or through an email task,
 * chosen by the "method" preference. Entries are added or edited in an `AddRechargeFragment`
 * dialog that calls back into `createRecharges` and `updateRecharge`. When the activity is
 * launched with an "ids" extra, the list is seeded with copies of stored records. Before sending,
 * it warns about numbers already tried in the last 30 minutes. Both send paths end in
 * `onSentRecharges`, which marks each entry "sent" and empties the list; contact and file picking
 * run only after runtime permission checks.
 */
package com.example.oyecuba.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.oyecuba.R;
import com.example.oyecuba.adapter.AddRechargeAdapter;
import com.example.oyecuba.async.SendEmailAsyncTask;
import com.example.oyecuba.configuration.DefaultConfig;
import com.example.oyecuba.databinding.ActivityRechargeBinding;
import com.example.oyecuba.fragment.AddRechargeFragment;
import com.example.oyecuba.helper.SwipeItemTouchHelper;
import com.example.oyecuba.model.Recharge;
import com.example.oyecuba.network.ResponseErrorListener;
import com.example.oyecuba.request.TopUpRechargeRequest;
import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.DatatypeConverter;
import com.example.oyecuba.util.NetworkHelper;
import com.example.oyecuba.util.ViewUtil;
import com.google.android.material.snackbar.Snackbar;
import com.obsez.android.lib.filechooser.ChooserDialog;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * `recharges` is the single list behind `adapter`, and each change to it is followed by an adapter
 * notify. That keeps the observer's empty-view toggle and the row positions in step.
 */
public class RechargeActivity extends BaseActivity {

    /**
     * The two permission request codes let `onRequestPermissionsResult` tell which picker to
     * restart once access is granted.
     */
    private static final int REQUEST_READ_CONTACTS = 0;
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 1;
    /**
     * Matched in `onActivityResult` to recognise the result of the contact picker.
     */
    private static final int PICK_CONTACT_REQUEST = 35500;
    /**
     * `DISPLAY_NAME` and `NUMBER` serve both as the query projection and as the column names read
     * back from the cursor.
     */
    private static final String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
    private static final String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
    private ActivityRechargeBinding binding;
    private List<Recharge> recharges;
    private AddRechargeAdapter adapter;
    /**
     * Holds the most recently shown dialog; contact and file picker results are delivered to this
     * instance.
     */
    private AddRechargeFragment fragment;
    /**
     * Set when the activity is launched with shared text, and cleared by the first dialog that
     * consumes it so later dialogs open without it.
     */
    private boolean hasExtraText = false;
    /**
     * Makes `onSentRecharges` report `RESULT_OK` to the caller when the list was seeded from
     * stored ids.
     */
    private boolean hasIds = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recharge);
        // The handler must be set here, because the shared-text branch below reaches `addRecharge`
        // through `binding.getHandler()`.
        binding.setHandler(new RechargeHandler());
        // The same "mode" preference is sent later as the "pre-recharge" flag in `sendRecharges`.
        boolean mode = preferences.getBoolean("mode", false);

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);

        // Shows the limit that `RechargeHandler.addRecharge` enforces.
        binding.contentRecharge.textCount.setText(getString(R.string.recharges_limit, DefaultConfig.MAX_RECHARGES));
        binding.mode.setText(mode ? "Activado" : "Desactivado");
        if (mode) binding.mode.setTypeface(binding.mode.getTypeface(), Typeface.BOLD);
        ViewUtil.balanceElevation(this, binding.contentBalance.goToBalance);
        ViewUtil.setElevation(binding.modeContainer, 3f);

        String balanceText = preferences.getString("balance", "0");
        ViewUtil.updateBalance(this, binding.contentBalance.balance, balanceText);

        // Must run before the intent handling below, which uses the `recharges` list and the
        // `adapter` that this call creates.
        setUpRecyclerView();
        if (getIntent().hasExtra(Intent.EXTRA_TEXT)) {
            hasExtraText = true;
            binding.getHandler().addRecharge();
        }
        if (getIntent().hasExtra("ids")) {
            hasIds = true;
            int[] ids = getIntent().getIntArrayExtra("ids");
            try {
                // Loads the stored records for the given ids; only their clones are added to the
                // list and created as rows.
                List<Recharge> rechargeList = getHelper().getRechargesForIds(DatatypeConverter.toObject(ids));
                for (Recharge recharge : rechargeList) {
                    this.recharges.add(recharge.cloneRecharge());
                }
                // The list was created empty in `setUpRecyclerView`, so at this point it holds
                // only the clones. Creating it therefore inserts just those.
                getHelper().getRechargeDao().create(recharges);
                adapter.notifyDataSetChanged();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void setUpRecyclerView() {
        binding.contentRecharge.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recharges = new ArrayList<>();
        adapter = new AddRechargeAdapter(this, recharges);
        // Every kind of adapter change goes through `change()`, so the empty placeholder and the
        // list swap visibility however items are added, edited, moved or removed.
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
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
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

            void change() {
                // For example, removing the last entry leaves the list empty, which shows the
                // placeholder and hides the list.
                binding.contentRecharge.emptyElement.setVisibility(recharges.isEmpty() ? View.VISIBLE : View.GONE);
                binding.contentRecharge.recyclerView.setVisibility(recharges.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        binding.contentRecharge.recyclerView.setAdapter(adapter);
        binding.contentRecharge.recyclerView.setHasFixedSize(true);
        // A long press opens the edit dialog for that row's position.
        adapter.setOnItemLongClickListener((view, recharge, position) -> showRechargeDialog(position));
        adapter.setOnClickListener((view, recharge, position) -> {
            // Edit first clears the row's swiped state and redraws it, so the row closes before
            // the dialog opens.
            if (view.getId() == R.id.bt_edit) {
                recharge.setSwiped(false);
                adapter.notifyItemChanged(position);
                showRechargeDialog(position);
            } else if (view.getId() == R.id.bt_remove) {
                removeRecharge(position);
            }
        });
        // Swipe gestures are handled by `SwipeItemTouchHelper`, which works on the same adapter
        // that owns the rows.
        SwipeItemTouchHelper callback = new SwipeItemTouchHelper(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(binding.contentRecharge.recyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recharge, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the send action does work here; any other item, including the home/up arrow, closes
        // the activity.
        if (item.getItemId() == R.id.action_send) {
            if (NetworkHelper.isNetworkConnected(this)) {
                int size = recharges.size();
                String[] numbers = new String[size];
                // Collects every pending number for the recent-duplicate check.
                for(int i = 0; i < size; i++) {
                    numbers[i] = recharges.get(i).getNumber();
                }
                Calendar calendar = Calendar.getInstance();
                // The window runs from 30 minutes ago until now. For example, at 10:45 it looks
                // for attempts since 10:15.
                calendar.add(Calendar.MINUTE, -30);
                List<Recharge> rechargeList;
                try {
                    rechargeList = getHelper().getRecentRecharges(numbers, calendar.getTime());
                } catch (SQLException e) {
                    // A database failure is treated as no recent attempts, so sending goes ahead
                    // without a warning.
                    rechargeList = new ArrayList<>();
                }
                if (rechargeList.size() > 0) {
                    StringBuilder content = new StringBuilder("Los siguientes números se han intentado recargar en menos de 30 minutos:<br>");
                    for (Recharge recharge: rechargeList) {
                        content.append("- ").append(recharge.getNumber()).append("<br>");
                    }
                    content.append("Desea continuar?");

                    // Confirming sends the whole list, including the flagged numbers; dismissing
                    // the dialog sends nothing.
                    ViewUtil.showConfirmDialog(this, "Atención", content.toString(), null, dialog -> {
                        sendRecharges();
                        dialog.dismiss();
                    });

                } else {
                    sendRecharges();
                }
            } else {
                ViewUtil.showErrorDialog(this, "Verifique que tiene conexión.");
            }
        } else {
            finish();
        }
        return true;
    }

    /**
     * A position of -1 means a new entry (from `addRecharge`); any other value is the index of the
     * entry being edited. The fragment reads this from its "position" argument.
     */
    private void showRechargeDialog(int position) {
        fragment = new AddRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        if (hasExtraText) {
            bundle.putString(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
            // Cleared so that the shared text fills only the first dialog.
            hasExtraText = false;
        }
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment.show(fragmentTransaction, null);
    }

    /**
     * The rows are stored before they are added to the list, so a `SQLException` leaves both the
     * list and the adapter unchanged.
     */
    public void createRecharges(List<Recharge> recharges) throws SQLException {
        getHelper().getRechargeDao().create(recharges);
        this.recharges.addAll(recharges);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only stores the entry again and redraws the row at `position`; the list itself is not
     * changed here.
     */
    public void updateRecharge(Recharge recharge, int position) throws SQLException {
        getHelper().getRechargeDao().update(recharge);
        adapter.notifyItemChanged(position);
    }

    /**
     * Removes the entry from the in-memory list only; no DAO call is made.
     */
    private void removeRecharge(int position) {
        recharges.remove(position);
        adapter.notifyItemRemoved(position);
        // The rows below move up; rebinding them renews the positions their listeners hold.
        adapter.notifyItemRangeChanged(position, recharges.size() - position);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes any swiped rows; the activity finishes only when no row was
        // open.
        if (!clearSwipedItems()) {
            finish();
        }
    }

    /**
     * Returns true if at least one row was swiped open. `i` follows the loop so that each reset
     * row is redrawn at its own position.
     */
    private boolean clearSwipedItems() {
        boolean swiped = false;
        int i = 0;
        for (Recharge recharge: recharges) {
            if (recharge.isSwiped()) {
                recharge.setSwiped(false);
                adapter.notifyItemChanged(i);
                swiped = true;
            }
            i++;
        }
        return swiped;
    }

    /**
     * Empties only the in-memory list, not the stored rows.
     */
    private void clearList() {
        recharges.clear();
        adapter.notifyDataSetChanged();
    }

    private void sendRecharges() {
        // With an empty list nothing is sent and no message is shown.
        if (recharges.size() > 0) {
            // The default is "internet"; any other stored value takes the email path.
            String method = preferences.getString("method", "internet");
            boolean preRecharge = preferences.getBoolean("mode", false);
            if (method.equals("internet")) {
                RequestQueue requestQueue = NetworkHelper.getRequestQueue(this);
                AlertDialog progressDialog = ViewUtil.getIndeterminateDialog(this, "Enviando recargas");
                progressDialog.show();
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                JSONObject params = new JSONObject();
                try {
                    // Request body shape: {"pre-recharge": boolean, "recharges": array built from
                    // the current list}.
                    params.put("pre-recharge", preRecharge);
                    params.put("recharges", TopUpRechargeRequest.getRechargesArray(recharges));
                } catch (JSONException e) {
                    ViewUtil.showErrorDialog(this,"Ha ocurrido un error intente nuevamente");
                    progressDialog.dismiss();
                }
                // On success the progress dialog is closed before the shared completion runs;
                // errors go to `ResponseErrorListener`, which is given the same dialog.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/recharge", params,
                        response -> {
                            progressDialog.dismiss();
                            onSentRecharges();
                        },
                        new ResponseErrorListener(this, progressDialog)){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        String email = preferences.getString("email", null);
                        String password = preferences.getString("passw", null);
                        String token = ConfigUtil.getToken(preferences);
                        try {
                            return NetworkHelper.buildHeaders(RechargeActivity.this, email, password, token);
                        } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                            return super.getHeaders();
                        }
                    }
                };
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(jsonObjectRequest);
            } else {
                try {
                    // The email path builds its request from the same list, and its send callback
                    // leads to the same completion as the internet path.
                    TopUpRechargeRequest topUpRechargeRequest = new TopUpRechargeRequest(this, recharges);
                    topUpRechargeRequest.setOnSend( () -> onSentRecharges());
                    SendEmailAsyncTask send = new SendEmailAsyncTask(this, topUpRechargeRequest, null);
                    send.execute();
                } catch (InvalidKeyException | PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared completion for both send paths. It reports `RESULT_OK` only when the activity was
     * started with ids.
     */
    private void onSentRecharges() {
        if (hasIds) {
            setResult(RESULT_OK);
        }
        ViewUtil.showAlertDialog(this,"Correcto", getString(R.string.send_success), null);
        try {
            for (Recharge recharge: recharges) {
                // Each entry is marked and stored in turn. If an update throws, the remaining
                // entries are not stored and the list is not cleared.
                recharge.setStatus("sent");
                getHelper().getRechargeDao().update(recharge);
            }
            clearList();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list that the adapter shows, not a copy, so a caller that changes it must
     * also notify the adapter.
     */
    public List<Recharge> getRecharges() {
        return recharges;
    }

    /**
     * Click handler for the data-bound layout; it is also called directly from `onCreate`.
     */
    public class RechargeHandler {
        public RechargeHandler() {}

        public void addRecharge() {
            // For example, with a limit of 10, a list of 9 entries opens the add dialog and a list
            // of 10 shows the limit error.
            if (recharges.size() < DefaultConfig.MAX_RECHARGES) {
                showRechargeDialog(-1);
            } else {
                ViewUtil.showErrorDialog(RechargeActivity.this, getString(R.string.error_recharges_limit, DefaultConfig.MAX_RECHARGES));
            }
        }
    }

    /**
     * Without permission this returns right after asking; `onRequestPermissionsResult` calls it
     * again once access is granted.
     */
    public void pickContact () {
        if (!mayRequestPermissionContact()) {
            return;
        }
        // Picks from phone-number data rather than whole contacts, so the result row has the
        // `NUMBER` column.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    public void chooseFile() {
        if (!mayRequestPermissionStorage()) {
            return;
        }
        ChooserDialog dialog = new ChooserDialog(this);
        // The chosen file path is handed to the current dialog to fill its input fields.
        dialog.withChosenListener( (path, file) -> {
            fragment.fillEditTextList(path);
        })
                .build()
                .show();
    }

    /**
     * Returns true when the picker can open at once; on versions before M the permission is
     * granted at install. Otherwise it asks, through a rationale snackbar whose OK button sends
     * the request if the system suggests one, and returns false while the request is pending.
     */
    private boolean mayRequestPermissionContact () {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            Snackbar.make(findViewById(android.R.id.content), R.string.permission_contacts,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, v -> requestPermissions(new String [] { Manifest.permission.READ_CONTACTS }, REQUEST_READ_CONTACTS)).show();
        } else {
            requestPermissions(new String [] { Manifest.permission.READ_CONTACTS }, REQUEST_READ_CONTACTS);
        }

        return false;
    }

    /**
     * Same flow as the contacts check, for external storage read access with its own request code.
     */
    private boolean mayRequestPermissionStorage () {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Snackbar.make(findViewById(android.R.id.content), R.string.permission_external_storage,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, v -> requestPermissions(new String [] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_EXTERNAL_STORAGE)).show();
        } else {
            requestPermissions(new String [] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_EXTERNAL_STORAGE);
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_READ_CONTACTS) {
            // Reopens the picker only when the single requested permission was granted; a denial
            // does nothing.
            if (grantResults.length == 1 && grantResults [0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            }
        }
        if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
            if (grantResults.length == 1 && grantResults [0] == PackageManager.PERMISSION_GRANTED) {
                chooseFile();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_CONTACT_REQUEST) {
                Uri contactUri = data.getData();
                Cursor cursor = getContentResolver().query(contactUri, new String[]{DISPLAY_NAME, NUMBER}, null, null, null);
                // Reads only the first row of the result and passes its name and number to the
                // current dialog.
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                    String number = cursor.getString(cursor.getColumnIndex(NUMBER));
                    fragment.addPhoneToField(name, number);
                }
                // The cursor is closed whether or not a row was read.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
