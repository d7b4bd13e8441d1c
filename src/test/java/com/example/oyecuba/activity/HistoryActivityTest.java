/*
 * Drives HistoryActivity under Robolectric: recharges reach the database either by registering and
 * sending through RechargeActivity to StandInServer or by writing Recharge records directly, then
 * the list is loaded, laid out and read back as number plus status text. Updating, cancelling and
 * resending go through the menu or the selection actions, some also over the nauta mail path, and
 * each ends by awaiting a result dialog or an intent. The search and resume dialogs are driven
 * through their date pickers and multi-choice lists, and the filter test relies on choices
 * carrying over from one search to the next.
 */
package com.example.oyecuba.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;
import com.example.oyecuba.adapter.HistoryAdapter;
import com.example.oyecuba.model.Recharge;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HistoryActivityTest extends AppTest {

    /** Balance 12.00: covers one top-up of rate 12 (10.50), not two. */
    private static final String SHOP = "tienda@example.com";
    private static final String SHOP_PASSWORD = "tienda456";

    /** Registers through the login screen as that account, then adds the numbers in RechargeActivity and sends them. */
    private void sent(String email, String password, String numbers) {
        registered(email, password);
        RechargeActivity recharge = start(RechargeActivity.class, new Intent());
        click(recharge.findViewById(R.id.fab));
        // The fab opens the add dialog as a DialogFragment; taking the first fragment assumes it
        // is the only one attached.
        Dialog add = ((DialogFragment) recharge.getSupportFragmentManager().getFragments().get(0)).getDialog();
        ((TextView) add.findViewById(R.id.numbers)).setText(numbers);
        click(add.findViewById(R.id.bt_save));
        // Sending goes over the internet, because callers switch to nauta only after this returns,
        // so the mail path is exercised only by the later update or cancel.
        shadowOf(recharge).clickMenuItem(R.id.action_send);
        // Returns only once the success message shows, so both recharges are on the server before
        // the history opens.
        awaitDialog(R.string.send_success);
    }

    private void awaitDialog(int message) {
        awaitDialog(R.id.dialog_message, app.getString(message));
    }

    private static HistoryAdapter adapter(HistoryActivity history) {
        return (HistoryAdapter) ((RecyclerView) history.findViewById(R.id.recycler_view)).getAdapter();
    }

    /** Lays the list out on a screen tall enough for all its rows. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Measuring and laying out by hand at exactly 1080 by 4000 pixels makes the RecyclerView
        // bind a child for each row that fits that height, which shown and row then walk.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Waits for the list to load, then lays it out. */
    private static RecyclerView loaded(HistoryActivity history) {
        // While loading, the adapter holds a single null entry (listsNewestFirstAndFilters sees a
        // count of 1 with a null first item), so the wait ends once the list is empty or its first
        // entry is a real recharge.
        idleUntil(() -> adapter(history).getItemCount() == 0 || adapter(history).getRecharges().get(0) != null);
        return laidOut(history.findViewById(R.id.recycler_view));
    }

    /** The rows the user sees, in order: number and status. */
    private static List<String> shown(HistoryActivity history) {
        RecyclerView list = loaded(history);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, in on-screen order, so rows below 4000 pixels would not
        // appear.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.number)).getText() + " " + ((TextView) row.findViewById(R.id.status)).getText());
        }
        return rows;
    }

    private static View row(HistoryActivity history, String number) {
        RecyclerView list = loaded(history);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.number)).getText().toString().equals(number)) {
                // Returns the row's parent view, which the tests click and long-click; a number
                // with no row fails the test instead of returning null.
                return list.getChildAt(i).findViewById(R.id.parent);
            }
        }
        throw new AssertionError("no row " + number);
    }

    private static void clickAction(HistoryActivity history, int id) {
        // The action view is looked up through the window's decor view, and click idles the looper
        // afterwards.
        click(history.getWindow().getDecorView().findViewById(id));
    }

    private void updates(boolean byMail) {
        // SHOP's 12.00 balance pays for the first top-up but not the second, which is why the
        // update later shows one success, one failure and a balance of 1.50.
        sent(SHOP, SHOP_PASSWORD, "52000001\n52000002");
        if (byMail) {
            // Switching to nauta after sending makes only the status update go by mail.
            useNauta();
        }
        HistoryActivity history = start(HistoryActivity.class, new Intent());
        // Passing the rows through toMap orders them by number, so the check holds whatever order
        // the list shows them in.
        assertEquals(Arrays.asList("52000001 Enviada", "52000002 Enviada"), new ArrayList<>(toMap(shown(history)).values()));
        shadowOf(history).clickMenuItem(R.id.action_update);
        if (byMail) {
            // By mail the reply is read only after answerMail runs the app's countdown, so the
            // update dialog cannot appear before it.
            answerMail();
        }
        awaitDialog(R.string.update_success);
        // 12.00 minus the 10.50 of the one successful top-up leaves $1.50.
        assertEquals("$1.50", text(history, R.id.balance));
        assertEquals(Arrays.asList("52000001 Satisfactoria", "52000002 Fallida"), new ArrayList<>(toMap(shown(history)).values()));

        click(row(history, "52000001"));
        Dialog sheet = latestDialog();
        // The details sheet of the successful row shows the confirmation id the server recorded
        // for SHOP's first recharge.
        assertEquals(String.valueOf(StandInServer.recharges(SHOP).get(0).getConfirmationId()), text(sheet, R.id.confirmation_id));
        // Dismissing the sheet first lets latestDialog return the second row's sheet next.
        sheet.dismiss();
        click(row(history, "52000002"));
        assertEquals("Fallida", text(latestDialog(), R.id.status));
        assertEquals("Saldo insuficiente para realizar la recarga", text(latestDialog(), R.id.message));
    }

    private static TreeMap<String, String> toMap(List<String> rows) {
        TreeMap<String, String> out = new TreeMap<>();
        for (String row : rows) {
            // Keys each row on the text before its first space, the number; a repeated number
            // would keep only its last row.
            out.put(row.split(" ")[0], row);
        }
        return out;
    }

    @Test
    public void updatesStatusesAndBalanceOverInternet() {
        updates(false);
    }

    @Test
    public void updatesStatusesAndBalanceOverNauta() {
        updates(true);
    }

    private void cancels(boolean byMail) {
        sent(EMAIL, PASSWORD, "52000001\n52000002");
        if (byMail) {
            useNauta();
        }
        HistoryActivity history = start(HistoryActivity.class, new Intent());
        // A long click selects that row, and the idle lets the selection actions show before one
        // is clicked.
        row(history, "52000001").performLongClick();
        idle();
        clickAction(history, R.id.action_cancel);
        if (byMail) {
            answerMail();
        }
        awaitDialog(R.string.cancel_success);
        // Only the selected row turns Cancelada, the other stays Enviada, and the selection is
        // emptied afterwards.
        assertEquals(Arrays.asList("52000001 Cancelada", "52000002 Enviada"), new ArrayList<>(toMap(shown(history)).values()));
        assertEquals(0, adapter(history).getSelectedItemCount());
    }

    @Test
    public void cancelsSelectedOverInternet() {
        cancels(false);
    }

    @Test
    public void cancelsSelectedOverNauta() {
        cancels(true);
    }

    @Test
    public void resendsSelectedAsNewRecharges() throws Exception {
        registered("internet");
        // Dates of 1000 and 2000 ms make Beto's row the newer one.
        Recharge first = new Recharge("Ana", "52000001", "failed", new Date(1000), 500, 12, 1);
        Recharge second = new Recharge("Beto", "52000002", "success", new Date(2000), 500, 12, 1);
        helper().getRechargeDao().create(first);
        helper().getRechargeDao().create(second);
        HistoryActivity history = start(HistoryActivity.class, new Intent());
        row(history, "52000001").performLongClick();
        idle();
        // While selecting, a tap selects instead of opening the details.
        click(row(history, "52000002"));
        clickAction(history, R.id.action_resend);
        Intent resend = shadowOf(history).getNextStartedActivity();
        // The ids come out Beto's first, though Ana's row was selected first.
        assertArrayEquals(new int[]{second.getId(), first.getId()}, resend.getIntArrayExtra("ids"));

        // Starting RechargeActivity with that intent makes new copies: the count rises to 4 and
        // each copy is stored as created, while the originals keep their statuses.
        RechargeActivity recharge = start(RechargeActivity.class, resend);
        RecyclerView list = laidOut(recharge.findViewById(R.id.recycler_view));
        assertEquals(2, list.getChildCount());
        // The copies are listed Ana then Beto, the reverse of the ids extra.
        assertEquals("Ana", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Beto", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals(4, helper().getRechargeDao().countOf());
        for (Recharge clone : recharge.getRecharges()) {
            assertEquals("created", helper().getRechargeDao().queryForId(clone.getId()).getStatus());
        }

        shadowOf(recharge).clickMenuItem(R.id.action_send);
        awaitDialog(R.string.send_success);
        assertEquals(2, StandInServer.recharges(EMAIL).size());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        // Feeding RESULT_OK back to the history makes it show the sent copies beside the
        // originals.
        shadowOf(history).receiveResult(resend, Activity.RESULT_OK, null);
        List<String> rows = shown(history);
        // Sorted because the test does not pin down how copies and originals interleave in the
        // list.
        rows.sort(null);
        assertEquals(Arrays.asList("52000001 Enviada", "52000001 Fallida", "52000002 Enviada", "52000002 Satisfactoria"), rows);
    }

    @Test
    public void resendsAtMostTwenty() throws Exception {
        // An account is stored without going through login; 21 failed recharges are one past the
        // limit.
        signedIn(null, RATES);
        for (int i = 1; i <= 21; i++) {
            helper().getRechargeDao().create(new Recharge("", String.valueOf(52000000 + i), "failed", new Date(i * 1000L), 500, 11, 1));
        }
        HistoryActivity history = start(HistoryActivity.class, new Intent());
        // The long click selects the first row and each later tap adds one, 21 selected in all.
        row(history, "52000001").performLongClick();
        for (int i = 2; i <= 21; i++) {
            click(row(history, String.valueOf(52000000 + i)));
        }
        clickAction(history, R.id.action_resend);
        assertEquals("Solo se permiten 20 recargas a la vez", text(latestDialog(), R.id.message));
        // Over the limit only the message shows and no RechargeActivity is started.
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    private void saved(String name, String number, String status, int day, int hour, int mount) throws Exception {
        Calendar date = Calendar.getInstance();
        // clear zeroes minutes, seconds and milliseconds, so each record sits exactly on its hour
        // in the default time zone.
        date.clear();
        date.set(2024, Calendar.MARCH, day, hour, 0);
        // Only the 300 amount gets 20 and 2 as the other two values; 250 and 500 both get 10 and
        // 1.
        helper().getRechargeDao().create(new Recharge(name, number, status, date.getTime(), mount, mount == 300 ? 20 : 10, mount == 300 ? 2 : 1));
    }

    /** A history of 10 to 15 March 2024, with one row still "created". */
    private HistoryActivity history() throws Exception {
        signedIn(null, RATES);
        // Newest first, the listed order is Eva (15th), Gil, Fabio, the unnamed 55000009, Beto,
        // Ana; Dora's created row is not listed.
        saved("Ana", "52000001", "success", 10, 10, 250);
        saved("Beto", "52000055", "failed", 12, 23, 500);
        saved("", "55000009", "sent", 13, 8, 500);
        saved("Dora", "52000004", "created", 13, 9, 500);
        saved("Eva", "eva@nauta.com.cu", "canceled", 15, 1, 300);
        saved("Fabio", "52000006", "pending", 14, 12, 250);
        saved("Gil", "52000007", "success", 14, 13, 250);
        return start(HistoryActivity.class, new Intent());
    }

    private static void pickDate(View field, int day) {
        // The picker is taken as the latest dialog; only the day changes, March 2024 being fixed.
        click(field);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        picker.updateDate(2024, Calendar.MARCH, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void toggle(View field, int... items) {
        click(field);
        AlertDialog choice = (AlertDialog) latestDialog();
        for (int item : items) {
            // Each item click flips that entry, so naming an entry already chosen unchecks it.
            choice.getListView().performItemClick(null, item, item);
        }
        click(choice.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the filter dialog, changes what is given (0 or null: untouched) and searches. */
    private static List<String> filter(HistoryActivity history, String name, int from, int to, int[] mounts, int[] states) {
        shadowOf(history).clickMenuItem(R.id.action_search);
        idle();
        Dialog dialog = ((DialogFragment) history.getSupportFragmentManager().getFragments().get(0)).getDialog();
        ((TextView) dialog.findViewById(R.id.name)).setText(name);
        if (from > 0) pickDate(dialog.findViewById(R.id.start_date), from);
        if (to > 0) pickDate(dialog.findViewById(R.id.end_date), to);
        if (mounts != null) toggle(dialog.findViewById(R.id.mount), mounts);
        if (states != null) toggle(dialog.findViewById(R.id.status), states);
        click(dialog.findViewById(R.id.bt_search));
        return shown(history);
    }

    @Test
    public void listsNewestFirstAndFilters() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // Holding AsyncTask work in a list keeps the load from running, so the adapter's
        // placeholder can be seen.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        HistoryActivity history = history();
        assertEquals(1, adapter(history).getItemCount());
        assertNull(adapter(history).getRecharges().get(0));
        // Later tasks run at once; the held load is then run by hand.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        held.get(0).run();
        assertEquals(Arrays.asList("eva@nauta.com.cu Cancelada", "52000007 Satisfactoria", "52000006 Pendiente",
                "55000009 Enviada", "52000055 Fallida", "52000001 Satisfactoria"), shown(history));

        // The name field matches names or numbers; with a state, both must hold.
        assertEquals(Arrays.asList("55000009 Enviada", "52000055 Fallida"), filter(history, "55", 0, 0, null, null));
        // Among rows whose name or number contains an a, state item 2 keeps only Satisfactoria,
        // leaving Ana; Gil is Satisfactoria too but neither his name nor his number has an a.
        assertEquals(Arrays.asList("52000001 Satisfactoria"), filter(history, "a", 0, 0, null, new int[]{2}));
        // Both whole days count; amounts and states are toggled in their pickers.
        assertEquals(Arrays.asList("52000007 Satisfactoria", "52000006 Pendiente", "55000009 Enviada", "52000055 Fallida"),
                filter(history, "", 12, 14, null, new int[]{2}));
        // Toggling item 2 again in the previous search turned the state filter off, which is why
        // all four rows from 12 to 14 showed, Beto at 23:00 on the 12th included; here amount item
        // 1 keeps the two rows saved with 500 in that range.
        assertEquals(Arrays.asList("55000009 Enviada", "52000055 Fallida"), filter(history, "", 0, 0, new int[]{1}, null));
        // The 500 choice stays on and state item 3 keeps Fallida, leaving Beto.
        assertEquals(Arrays.asList("52000055 Fallida"), filter(history, "", 0, 0, null, new int[]{3}));
        // Eva's own row would match her name, so the empty result shows that the dates, amount and
        // state chosen earlier still apply.
        assertEquals(Arrays.asList(), filter(history, "Eva", 0, 0, null, null));
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_element).getVisibility());

        shadowOf(history).clickMenuItem(R.id.action_search);
        idle();
        // Clearing drops every filter and shows the six listed rows again.
        click(((DialogFragment) history.getSupportFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.bt_clear));
        assertEquals(6, shown(history).size());
    }

    @Test
    public void resumeCountsEachStateInTheRange() throws Exception {
        // Running AsyncTask work immediately lets background loading finish inside each call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HistoryActivity history = history();
        shadowOf(history).clickMenuItem(R.id.action_resume);
        idle();
        Dialog dialog = ((DialogFragment) history.getSupportFragmentManager().getFragments().get(0)).getDialog();
        pickDate(dialog.findViewById(R.id.start_date), 12);
        pickDate(dialog.findViewById(R.id.end_date), 14);
        // One digit is read from each count, in this order, to form the string checked below.
        int[] counts = {R.id.count_success, R.id.count_failed, R.id.count_sent, R.id.count_processing, R.id.count_scheduled, R.id.count_canceled, R.id.count_pending};
        StringBuilder shown = new StringBuilder();
        for (int count : counts) {
            shown.append(text(dialog, count));
        }
        assertEquals("12/03/2024 - 14/03/2024", text(dialog, R.id.start_date) + " - " + text(dialog, R.id.end_date));
        // From the 12th to the 14th: Gil success, Beto failed, the unnamed row sent and Fabio
        // pending give 1,1,1,0,0,0,1; Dora's created row counts nowhere and Eva's cancel on the
        // 15th falls outside.
        assertEquals("1110001", shown.toString());
    }
}
