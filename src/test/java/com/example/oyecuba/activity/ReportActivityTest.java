/*
 * Robolectric tests of the sales report screen. Data comes from either a real sale (sellOne drives
 * RechargeActivity and then HistoryActivity) or a JSON report stored through helper().saveReport.
 * Each test then starts ReportActivity and reads it back through rows, which flattens each list
 * row into its texts joined by "|". The search and report-mail flows run once over "internet" and
 * once over "nauta", with mail() answering the nauta request in between.
 */
package com.example.oyecuba.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;
import com.example.oyecuba.model.Recharge;
import com.example.oyecuba.model.Report;
import com.example.oyecuba.model.Stat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportActivityTest extends AppTest {

    private void searchesThisWeek(String method) throws Exception {
        registered(method);
        sellOne();
        ReportActivity report = start(ReportActivity.class, new Intent());
        click(report.findViewById(R.id.bt_search));
        mail();
        // Five rows: the totals heading and row, the "Mis revendedores" heading and two resellers.
        idleUntil(() -> rows(report).size() == 5);
        List<String> rows = rows(report);
        assertEquals("Totales", rows.get(0));
        // The reseller's sales of today (stubs/server/data.json) count; those of earlier weeks don't.
        assertTrue(rows.get(1), rows.get(1).endsWith("|3 ventas|$26.25"));
        assertEquals(Arrays.asList("Mis revendedores", "Juan Pérez|1 ventas|$10.50", "Revendedor Centro|2 ventas|$15.75"), rows.subList(2, 5));
        // A finished search hides the search panel.
        assertEquals(View.GONE, report.findViewById(R.id.search).getVisibility());
        // The search result is also saved, and the stored report keeps the total of 3.
        assertEquals(3, helper().getLastReport().getTotalSales());
    }

    @Test
    public void searchesThisWeekOverInternet() throws Exception {
        searchesThisWeek("internet");
    }

    @Test
    public void searchesThisWeekOverNauta() throws Exception {
        searchesThisWeek("nauta");
    }

    private void asksForResellerReport(String method) throws Exception {
        registered(method);
        // A stored week with one reseller, so the screen opens on it without a search.
        helper().saveReport(new JSONObject("{startDate:'2025-06-02',endDate:'2025-06-08',total_sales:0,cost_amount:'0.00',"
                + "resellers:[{ResellerId:101,Name:'Revendedor Centro',stats:{total_sales:0,cost_amount:'0.00'}}]}"));
        ReportActivity report = start(ReportActivity.class, new Intent());
        RecyclerView list = report.findViewById(R.id.recycler_view);
        // Four children: the totals heading, the totals row, the resellers heading and the one
        // reseller, which is child 3.
        idleUntil(() -> list.getChildCount() == 4);
        list.getChildAt(3).performLongClick();
        idle();
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        mail();
        // awaitDialog waits for a dialog titled "Correcto" before its message is read.
        assertEquals("El reporte se enviará al correo " + EMAIL + ".", text(awaitDialog(R.id.dialog_title, "Correcto"), R.id.dialog_message));
        StandInServer.Mail mail = StandInServer.lastMail();
        assertEquals(EMAIL, mail.getTo());
        assertEquals("Reporte de ventas (XLS): Revendedor Centro, 2025-06-02 - 2025-06-08", mail.getSubject());
        assertTrue(mail.getText(), mail.getText().endsWith("Total: 0 ventas, $0.00\n"));
    }

    @Test
    public void asksForResellerReportOverInternet() throws Exception {
        asksForResellerReport("internet");
    }

    @Test
    public void asksForResellerReportOverNauta() throws Exception {
        asksForResellerReport("nauta");
    }

    /** At most seven days, start not after end; a refused range sends nothing. */
    @Test
    public void dateRangeRules() throws Exception {
        registered("internet");
        ReportActivity report = start(ReportActivity.class, new Intent());
        // Month 5 is June, because DatePickerDialog counts months from 0.
        pick(report, R.id.start_date, 2025, 5, 2);
        pick(report, R.id.end_date, 2025, 5, 9);
        assertEquals("Mon, 02 Jun", text(report, R.id.start_date));
        assertEquals("Mon, 09 Jun", text(report, R.id.end_date));
        click(report.findViewById(R.id.bt_search));
        // The range is refused even though the two dates are seven days apart.
        assertEquals("Solo se puede consultar en un rango máximo de 7 días", text(latestDialog(), R.id.message));

        // Start 10 Jun now falls after end 9 Jun.
        pick(report, R.id.start_date, 2025, 5, 10);
        click(report.findViewById(R.id.bt_search));
        assertEquals("La fecha de inicio debe ser menor o igual a la fecha fin.", text(latestDialog(), R.id.message));
        // Neither refused search stored a report.
        assertEquals(0, helper().getReportDao().countOf());
    }

    /** saveReport keeps the report and its stats, getLastReport gives the newest, the screen opens on it. */
    @Test
    public void storesReportsAndOpensOnTheLast() throws Exception {
        signedIn(null, null);
        // cost_amount is a string here and a number in the next report, and Juan has no stats.
        int first = helper().saveReport(new JSONObject("{startDate:'2025-06-02',endDate:'2025-06-08',total_sales:1,cost_amount:'5.50',resellers:[{ResellerId:1,Name:'Juan'}]}"));
        // The pause keeps the two saves apart in time, so the second one is clearly the newest.
        Thread.sleep(5);
        int last = helper().saveReport(new JSONObject("{startDate:'2025-06-09',endDate:'2025-06-15',total_sales:3,cost_amount:12.75,"
                + "resellers:[{ResellerId:1,Name:'Juan',stats:{total_sales:3,cost_amount:'12.75'}},{ResellerId:101,Name:'Centro'}]}"));
        Report report = helper().getLastReport();
        assertEquals(last, report.getId());
        assertEquals(3, report.getTotalSales());
        assertEquals(12.75, report.getCostAmount(), 0);
        List<Stat> stats = helper().getStatDao().queryForEq("reportId", last);
        assertEquals(2, stats.size());
        assertEquals("Juan 3 12.75", stats.get(0).getName() + " " + stats.get(0).getTotalSales() + " " + stats.get(0).getCostAmount());
        // A reseller with no stats is stored with 0 sales and 0.0 cost.
        assertEquals("101 Centro 0 0.0", stats.get(1).getResellerId() + " " + stats.get(1).getName() + " " + stats.get(1).getTotalSales() + " " + stats.get(1).getCostAmount());
        // The first report's stat is still stored at this point.
        assertEquals(1, helper().getStatDao().queryForEq("reportId", first).size());

        ReportActivity screen = start(ReportActivity.class, new Intent());
        // The screen opens on the last report without any search.
        idleUntil(() -> rows(screen).size() == 5);
        assertEquals(Arrays.asList("Totales", "Mon, 09 Jun - Sun, 15 Jun|3 ventas|$12.75", "Mis revendedores",
                "Juan|3 ventas|$12.75", "Centro|0 ventas|$0.00"), rows(screen));
        assertEquals("Mon, 09 Jun - Sun, 15 Jun", texts(screen.findViewById(R.id.dates)));

        screen.onBackPressed();
        // After back, only the last report and its two stats remain.
        assertEquals(1, helper().getReportDao().countOf());
        assertEquals(last, helper().getLastReport().getId());
        assertEquals(2, helper().getStatDao().countOf());
    }

    /** One Cubacel 500 recharge sent from the recharge screen and settled from the history, over the stored method. */
    private void sellOne() throws Exception {
        RechargeActivity send = start(RechargeActivity.class, new Intent());
        // createRecharges puts the row on the screen directly, skipping the add form.
        send.createRecharges(Collections.singletonList(new Recharge("Ana", "53512345", "created", new Date(), 500, 12, 1)));
        send.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        mail();
        idleUntil(() -> send.getRecharges().isEmpty());
        HistoryActivity history = start(HistoryActivity.class, new Intent());
        history.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        mail();
        // The sale counts only once the server's record reads "success".
        idleUntil(() -> StandInServer.recharges(EMAIL).get(0).getStatus().equals("success"));
    }

    /** Over nauta: the mailed request answered. */
    private void mail() {
        // An unset method reads as "", so nothing is answered in that case.
        if (prefs.getString("method", "").equals("nauta")) {
            answerMail();
        }
    }

    private void pick(ReportActivity report, int field, int year, int month, int day) {
        click(report.findViewById(field));
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // updateDate takes a zero-based month. The positive button then commits the date to the
        // field.
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Each row of the list, its texts joined by "|". */
    private static List<String> rows(ReportActivity report) {
        RecyclerView list = report.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        // Each position is scrolled into view and the looper idled so its holder gets bound. A
        // missing holder gives "", and a null adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            rows.add(holder == null ? "" : texts(holder.itemView));
        }
        return rows;
    }

    private static String texts(View view) {
        // Depth first: a TextView, including its subclasses, yields its own text, and a group
        // joins its children's non-empty texts with "|". Any other view yields "".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        return String.join("|", out);
    }
}
