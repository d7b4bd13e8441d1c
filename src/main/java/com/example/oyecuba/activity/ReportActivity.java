/*
 * Shows statistics for a date range that are stored in the local database, and lets the user
 * request a report file for one reseller. On start it loads the most recent stored report. A
 * search fetches stats for the chosen range, over HTTP with Volley or through an email-based
 * request process depending on the configured method. The result is saved through the ORMLite
 * DatabaseHelper and read back by LoadReportAsyncTask into the RecyclerView. Long-pressing a
 * reseller row offers PDF or Excel output, sent over the same two transports. The startDate and
 * endDate fields are shared by the picker, the range check, both requests and a loaded report.
 */
package com.example.oyecuba.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.oyecuba.R;
import com.example.oyecuba.adapter.ArrayAdapterWithIcon;
import com.example.oyecuba.adapter.ReportAdapter;
import com.example.oyecuba.async.EmailRequestProcess;
import com.example.oyecuba.database.DatabaseHelper;
import com.example.oyecuba.databinding.ActivityReportBinding;
import com.example.oyecuba.model.Report;
import com.example.oyecuba.model.Stat;
import com.example.oyecuba.network.ResponseErrorListener;
import com.example.oyecuba.request.ReportRequest;
import com.example.oyecuba.request.StatsRequest;
import com.example.oyecuba.response.ReportResponse;
import com.example.oyecuba.response.StatsResponse;
import com.example.oyecuba.util.ColorUtil;
import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.NetworkHelper;
import com.example.oyecuba.util.StringUtil;
import com.example.oyecuba.util.ViewUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends AppCompatActivity implements ReportAdapter.OnStatLongClickListener {

    private ActivityReportBinding binding;
    private ReportAdapter adapter;
    /**
     * Range used by every search and report request; the picker sets startDate to 00:00:00 and
     * endDate to 23:59:59, and a loaded report replaces both with its own range.
     */
    private Date startDate, endDate;
    private SharedPreferences preferences;
    /**
     * Four-digit year, month and day joined by hyphens, the form sent both in the JSON body and in
     * the stats query string.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        binding = DataBindingUtil.setContentView(this, R.layout.activity_report);

        binding.setHandler(new ReportHandler());

        // Must be read before any request, since generateReport and searchReport take the method,
        // email, password and token from these preferences.
        preferences = ConfigUtil.getPreferences(this);

        setupActionBar();

        // Runs before loadLastReport so that a stored report, once loaded, overwrites the default
        // range.
        setupDates();

        setupRecyclerView();

        loadLastReport();
    }

    /**
     * A database error is treated like having no report, which leaves the default range and an
     * empty list.
     */
    private void loadLastReport() {
        Report report = null;
        try {
            report = getHelper().getLastReport();
        } catch (SQLException ignored) {
        }

        if (report != null)
            loadReport(report.getId());
    }

    private void setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReportAdapter();
        // Long-pressing a stat row in the adapter calls back into OnStatLongClick below.
        adapter.setOnStatLongClickListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    private void setupActionBar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        // The up arrow is handled by onOptionsItemSelected, which routes it through onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setTitle("Reportes");
    }

    private void setupDates() {
        // setElevation exists only from API 21, so older devices skip the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.dates.setElevation(ColorUtil.convertDpToPixel(3, this));
            binding.search.setElevation(ColorUtil.convertDpToPixel(3, this));
        }

        // The default range runs from the Sunday to the Saturday returned by
        // StringUtil.getDayOfWeek.
        startDate = StringUtil.getDayOfWeek(Calendar.SUNDAY, true);
        endDate = StringUtil.getDayOfWeek(Calendar.SATURDAY, false);

        binding.setStartDate(startDate);
        binding.setEndDate(endDate);
        // The search flag starts true and is cleared once a report with items loads;
        // ReportHandler.changeSearch toggles it.
        binding.setSearch(true);
    }

    /**
     * One picker edits either end of the range, chosen by the id of the EditText passed in; a view
     * with any other id changes neither date. The dialog opens on that field's current date, or on
     * today if it is null.
     */
    private void showDialogDatePicker(final EditText view) {
        DatePickerDialog.OnDateSetListener dateSetListener = (view1, year, monthOfYear, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            if (view.getId() == R.id.start_date) {
                // The start is pinned to the beginning of its day and the end to its last second,
                // so picking the same day for both gives a range just under 24 hours rather than
                // zero.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startDate = calendar.getTime();

                binding.setStartDate(startDate);
            } else if (view.getId() == R.id.end_date) {
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);

                endDate = calendar.getTime();

                binding.setEndDate(endDate);
            }
        };

        Calendar calendar = Calendar.getInstance();

        if (view.getId() == R.id.start_date)
            if (startDate != null)
                calendar.setTime(startDate);

        if (view.getId() == R.id.end_date)
            if (endDate != null)
                calendar.setTime(endDate);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

        // getButton returns the buttons only once the dialog has been shown, which is why the pink
        // tint is applied after show().
        int color = getResources().getColor(R.color.pink);

        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        datePickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color);
        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
    }

    /**
     * Reads a report and its stats off the main thread and builds the adapter's mixed list: a
     * "Totales" header string, the Report, then a "Mis revendedores" header and every Stat whose
     * reportId matches. The report field is written in doInBackground and read in onPostExecute,
     * which AsyncTask runs afterwards on the main thread.
     */
    class LoadReportAsyncTask extends AsyncTask<Void, Void, List<Object>> {

        private int reportId;
        private Report report;

        LoadReportAsyncTask(int reportId) {
            this.reportId = reportId;
        }

        @Override
        protected List<Object> doInBackground(Void... voids) {
            List<Object> items = new ArrayList<>();

            try {
                report = getHelper().getReportDao().queryForId(reportId);
                // An unknown id yields an empty list rather than null.
                if (report != null) {
                    items.add("Totales");
                    items.add(report);

                    List<Stat> stats = getHelper().getStatDao().queryForEq("reportId", reportId);

                    if (stats != null) {
                        items.add("Mis revendedores");
                        items.addAll(stats);
                    }
                }

                return items;
            } catch (SQLException e) {
                // A database error yields null, which is still handed to the adapter.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Object> items) {
            adapter.setItems(items);

            // Only a non-empty result collapses the search panel and takes over the range, so the
            // dates on screen match the stats shown and later PDF or Excel requests use that
            // report's range.
            if (items != null && items.size() > 0) {
                binding.setSearch(false);

                if (report != null) {
                    startDate = report.getStartDate();
                    endDate = report.getEndDate();

                    binding.setStartDate(startDate);
                    binding.setEndDate(endDate);

                    binding.setReport(report);
                }
            }
        }
    }

    /**
     * Requests a report file for one reseller's stats over the current range, in the format passed
     * by OnStatLongClick ("pdf" or "xls"). The configured method picks the transport: "internet"
     * posts JSON with Volley, and any other value hands a ReportRequest to EmailRequestProcess. In
     * both cases success shows a confirmation message built with the stored email.
     */
    private void generateReport(Stat stat, String format) {
        String method = ConfigUtil.getMethod(preferences);

        String email = preferences.getString("email", null);

        if (method.equals("internet")) {

            RequestQueue queue = NetworkHelper.getRequestQueue(this);
            final AlertDialog alertDialog = ViewUtil.getIndeterminateDialog(this, "Generando reporte");
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            JSONObject body = new JSONObject();
            try {
                body.put("startDate", formatter.format(startDate));
                body.put("endDate", formatter.format(endDate));
                body.put("resellerId", stat.getResellerId());
                body.put("resellerName", stat.getName());
                body.put("email", email);
                body.put("format", format);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://reports.example/report", body, response -> {
                alertDialog.dismiss();
                ViewUtil.showAlertDialog(ReportActivity.this, "Correcto", getString(R.string.report_success, email), null);

            }, new ResponseErrorListener(this, alertDialog)) {
                @Override
                public Map<String, String> getHeaders() {
                    // Headers are rebuilt from the stored email, password and token each time
                    // Volley asks for them. If building them fails, the request goes out with no
                    // custom headers.
                    try {
                        String email = preferences.getString("email", null);
                        String password = preferences.getString("passw", null);
                        String token = ConfigUtil.getToken(preferences);
                        return NetworkHelper.buildHeaders(ReportActivity.this, email, password, token);
                    } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                        return new HashMap<>();
                    }
                }
            };
            // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjectRequest);
        } else {
            try {
                ReportRequest reportRequest = new ReportRequest(
                        this,
                        formatter.format(startDate),
                        formatter.format(endDate),
                        stat.getResellerId(),
                        stat.getName(),
                        email,
                        format
                );

                ReportResponse response = new ReportResponse(this, () -> ViewUtil.showAlertDialog(ReportActivity.this, "Correcto", getString(R.string.report_success, email), null));

                EmailRequestProcess process = new EmailRequestProcess(this, reportRequest, response, null, null);
                process.setWaitingMessage("En espera para comprobar correo de respuesta.");
                process.execute();
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches stats for startDate to endDate, stores them as a new report and shows it through
     * loadReport; it is called only from ReportHandler.search after the range check. The internet
     * branch sends the dates as query parameters of a bodiless POST and saves the JSON reply with
     * DatabaseHelper.saveReport, then loads the id that call returns. The email branch lets
     * StatsResponse store the result and loads the id it holds on success.
     */
    private void searchReport() {
        String method = ConfigUtil.getMethod(preferences);
        if (method.equals("internet")) {
            RequestQueue queue = NetworkHelper.getRequestQueue(this);
            final AlertDialog alertDialog = ViewUtil.getIndeterminateDialog(this, "Obteniendo reporte");
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            String url = "https://reports.example/stats" + "?startDate=" + formatter.format(startDate) + "&endDate=" + formatter.format(endDate);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, response -> {
                alertDialog.dismiss();

                try {
                    int reportId = getHelper().saveReport(response);
                    loadReport(reportId);
                } catch (JSONException | SQLException e) {
                    ViewUtil.showErrorDialog(this, "Ha ocurrido un error intente nuevamente");
                }
            }, new ResponseErrorListener(this, alertDialog)) {
                @Override
                public Map<String, String> getHeaders() {
                    try {
                        String email = preferences.getString("email", null);
                        String password = preferences.getString("passw", null);
                        String token = ConfigUtil.getToken(preferences);
                        return NetworkHelper.buildHeaders(ReportActivity.this, email, password, token);
                    } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
                        return new HashMap<>();
                    }
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(jsonObjectRequest);
        } else {
            try {
                StatsRequest statsRequest = new StatsRequest(this, formatter.format(startDate), formatter.format(endDate));
                StatsResponse response = new StatsResponse(this, getHelper(), null);
                response.setOnSuccess(() -> loadReport(response.getReportId()));

                EmailRequestProcess process = new EmailRequestProcess(this, statsRequest, response, null, null);
                process.setWaitingMessage("En espera para comprobar correo de respuesta.");
                process.execute();

            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the up arrow included, acts as back, so old reports are pruned on that
        // path too.
        onBackPressed();
        return true;
    }

    /**
     * Each call starts a new task; the list updates on the main thread when the read finishes.
     */
    private void loadReport(int reportId) {
        new LoadReportAsyncTask(reportId).execute();
    }

    @Override
    public void OnStatLongClick(final Stat stat) {
        String items[] = {"Generar reporte en PDF", "Generar reporte en Excel"};
        Integer[] icons = new Integer[]{
                R.drawable.icons8_pdf_100,
                R.drawable.icons8_xls_100
        };
        Integer[] colors = new Integer[]{
                R.color.danger,
                R.color.success
        };
        ArrayAdapterWithIcon adapter = new ArrayAdapterWithIcon(this, items, icons, colors);
        new AlertDialog.Builder(this)
                .setTitle("Seleccione")
                .setAdapter(adapter, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            generateReport(stat, "pdf");
                            break;
                        case 1:
                            generateReport(stat, "xls");
                            break;
                    }
                }).show();
    }

    /**
     * Methods called from the data-binding layout.
     */
    public class ReportHandler {
        public void changeSearch() {
            binding.setSearch(!binding.getSearch());
        }

        public void pickDate(View view) {
            showDialogDatePicker((EditText) view);
        }

        /**
         * Rejects a range whose end comes before its start or that spans more than 7 days, which
         * is 604,800,000 ms, a product that still fits in an int. With the picker's times, Monday
         * 00:00:00 to the next Sunday 23:59:59 gives about 604,799,000 ms and is accepted, while
         * Monday to the next Monday exceeds the limit.
         */
        public void search() {
            long difference = endDate.getTime() - startDate.getTime();

            if (difference < 0)
                ViewUtil.showErrorDialog(ReportActivity.this, "La fecha de inicio debe ser menor o igual a la fecha fin.");
            else if (difference > 7 * 24 * 3600 * 1000)
                ViewUtil.showErrorDialog(ReportActivity.this, "Solo se puede consultar en un rango máximo de 7 días");
            else
                searchReport();
        }
    }

    /**
     * Opened lazily by getHelper and released in onDestroy, then reset to null so that getHelper
     * would reopen it rather than reuse a released helper.
     */
    private DatabaseHelper databaseHelper;

    public DatabaseHelper getHelper() {
        if (databaseHelper == null)
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);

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

    @Override
    public void onBackPressed() {
        // Asks the helper to remove old reports before leaving; this runs for both the back button
        // and the up arrow.
        getHelper().removeOldReports();
        super.onBackPressed();
    }
}
