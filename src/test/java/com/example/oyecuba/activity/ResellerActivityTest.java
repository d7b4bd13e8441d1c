/*
 * Drives ResellerActivity end to end under Robolectric, once for each transport method ("internet"
 * and "nauta"). Each scenario checks both the rows on screen and what StandInServer and the local
 * database hold afterwards. Scenarios start through opened(), which registers the method, can seed
 * the reseller table and launches the activity. list(), waitForRows() and action() read and
 * operate the RecyclerView; fragment(), type() and error() work inside the add and payment dialog
 * forms. Over nauta a result dialog appears only after answered() runs, so calls follow the order
 * the app shows its dialogs: action, an optional confirmation, answered, then closeSuccess or
 * refusal.
 */
package com.example.oyecuba.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;
import com.example.oyecuba.fragment.AddResellerFragment;
import com.example.oyecuba.fragment.PaymentFragment;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResellerActivityTest extends AppTest {

    /** The stand-in account's reseller, as the list stores it. */
    private static final String RESELLERS = "[{ResellerId:101,Name:'Revendedor Centro',Balance:25,Active:1}]";
    /**
     * Holds one plan whose placeholders give the picker its two text lines and whose percents
     * prefill the custom cubacel and nauta fields. Once seeded, the picker lists only this plan
     * until prices are fetched again.
     */
    private static final String LOCAL_PRICES = "[{id:5,placeholders:{cubacel:'Plan Local: Cubacel 9%',nauta:'Nauta 11%'},"
            + "percents:{cubacel:'9',nauta:'11'}}]";

    /**
     * Registers the method, stores the reseller JSON locally when it is not null, and launches the
     * activity. Passing null leaves the table empty, so the screen opens on its empty view.
     */
    private ResellerActivity opened(String method, String resellers) throws Exception {
        registered(method);
        if (resellers != null) {
            helper().updateResellers(new JSONArray(resellers));
        }
        return start(ResellerActivity.class, new Intent());
    }

    /** Over nauta, waits for the mailed request to be answered. */
    private static void answered(String method) {
        // Over internet the answer comes back with no further step, so nothing is done.
        if (method.equals("nauta")) {
            answerMail();
        }
    }

    /** Waits for the "Correcto" dialog, checks its message and closes it. */
    private static void closeSuccess(String message) {
        // The success dialog is matched by its title text; asserting the message before closing
        // ties each action to its own confirmation.
        Dialog shown = awaitDialog(R.id.dialog_title, "Correcto");
        assertEquals(message, text(shown, R.id.dialog_message));
        click(shown.findViewById(R.id.bt_close));
    }

    /** Waits for the error dialog, closes it and returns its message. */
    private static String refusal() {
        // The error dialog is found by its message view alone, because its wording changes from
        // case to case.
        Dialog shown = awaitDialog(R.id.message, null);
        String message = text(shown, R.id.message);
        shown.dismiss();
        return message;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(ResellerActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Without an explicit measure and layout the RecyclerView may have no child views under
        // Robolectric. The exact 1080 by 1920 size is tall enough to lay out every row these tests
        // create.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Waits until the rows on screen read "name balance state" as given. */
    private static void waitForRows(ResellerActivity activity, String... expected) {
        // list() runs again on each poll, so the rows reflect the adapter's latest data. The match
        // is exact and ordered: a missing, extra or misordered row keeps it waiting.
        idleUntil(() -> {
            RecyclerView list = list(activity);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Children without a name view are skipped, so only reseller rows are counted.
                if (row.findViewById(R.id.name) != null) {
                    // For example, a balance of 25 reads as "$25.00", and Active 1 reads as
                    // "Activo".
                    rows.add(text(row, R.id.name) + " " + text(row, R.id.balance) + " " + text(row, R.id.active));
                }
            }
            return rows.equals(Arrays.asList(expected));
        });
    }

    /** Long-presses the row, picks the action at that index and returns the action's label. */
    private static String action(ResellerActivity activity, int row, int which) {
        // getChildAt counts laid-out children, which equals the adapter position only while every
        // row is on screen.
        list(activity).getChildAt(row).performLongClick();
        idle();
        ListView actions = ((AlertDialog) latestDialog()).getListView();
        // The label is read through the adapter before the click, because picking an entry
        // dismisses the dialog.
        String label = text(actions.getAdapter().getView(which, null, actions), R.id.text1);
        actions.performItemClick(null, which, 0);
        idle();
        return label;
    }

    private static <T extends Fragment> T fragment(ResellerActivity activity, Class<T> type) {
        // The fragment is attached asynchronously after the click, so this waits until one of the
        // requested type exists and then returns the first match.
        idleUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static void type(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    /**
     * Returns null when the field shows no error.
     */
    private static String error(Dialog dialog, int id) {
        CharSequence error = ((EditText) dialog.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Starts with no stored resellers, so the empty view is visible; the update menu action then
     * fetches the account's single reseller and hides the empty view.
     */
    private void listsResellers(String method) throws Exception {
        ResellerActivity activity = opened(method, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_element).getVisibility());
        // Through its shadow the activity receives the menu item as if it were picked from the
        // options menu.
        shadowOf(activity).clickMenuItem(R.id.action_update);
        answered(method);
        waitForRows(activity, "Revendedor Centro $25.00 Activo");
        assertEquals(View.GONE, activity.findViewById(R.id.empty_element).getVisibility());
    }

    @Test
    public void listsResellersOverInternet() throws Exception {
        listsResellers("internet");
    }

    @Test
    public void listsResellersOverNauta() throws Exception {
        listsResellers("nauta");
    }

    /** With no prices yet, the plans are fetched first; the reseller gets the chosen plan's percentages. */
    private void addsReseller(String method) throws Exception {
        ResellerActivity activity = opened(method, RESELLERS);
        click(activity.findViewById(R.id.fab));
        // Over nauta the fab first shows a dialog that must be accepted before the plan request is
        // sent. Over internet the request goes out straight away.
        if (method.equals("nauta")) {
            click(latestDialog().findViewById(R.id.bt_accept));
        }
        // This first answer returns the plans; the one after bt_save returns the result of the
        // add.
        answered(method);
        Dialog form = fragment(activity, AddResellerFragment.class).getDialog();
        type(form, R.id.name, "Revendedor Norte");
        type(form, R.id.admin, "Marta Ruiz");
        type(form, R.id.email, "marta@example.com");
        // Entry 1 in the picker is the server's second plan. The price field then shows that
        // plan's two placeholders joined by a newline.
        click(form.findViewById(R.id.price));
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 0);
        idle();
        assertEquals("Plan Mayorista: Cubacel 6%\nNauta 8%", ((EditText) form.findViewById(R.id.price)).getText().toString());
        click(form.findViewById(R.id.bt_save));
        answered(method);
        closeSuccess("El revendedor se ha agregado correctamente.");
        waitForRows(activity, "Revendedor Centro $25.00 Activo", "Revendedor Norte $0.00 Activo");
        // The new reseller comes after the seeded one, at index 1. Percentages are stored as
        // doubles, so the plan's 6 reads back as 6.0.
        StandInServer.Reseller added = StandInServer.resellers(EMAIL).get(1);
        assertEquals("Marta Ruiz marta@example.com 6.0 8.0", added.getUserName() + " " + added.getEmail() + " "
                + added.getPercentCubacel() + " " + added.getPercentNauta());
    }

    @Test
    public void addsResellerOverInternet() throws Exception {
        addsReseller("internet");
    }

    @Test
    public void addsResellerOverNauta() throws Exception {
        addsReseller("nauta");
    }

    private void blocksAndActivates(String method) throws Exception {
        ResellerActivity activity = opened(method, RESELLERS);
        // Entry 1 follows the row's state: it offers blocking while the reseller is active and
        // activation once it is blocked, as the second call shows.
        assertEquals("Bloquear revendedor", action(activity, 0, 1));
        answered(method);
        closeSuccess("El revendedor se ha bloqueado correctamente.");
        waitForRows(activity, "Revendedor Centro $25.00 Bloqueado");
        assertEquals(0, StandInServer.resellers(EMAIL).get(0).getActive());
        assertEquals("Activar revendedor", action(activity, 0, 1));
        answered(method);
        closeSuccess("El revendedor se ha activado correctamente.");
        waitForRows(activity, "Revendedor Centro $25.00 Activo");
        assertEquals(1, StandInServer.resellers(EMAIL).get(0).getActive());
    }

    @Test
    public void blocksAndActivatesOverInternet() throws Exception {
        blocksAndActivates("internet");
        // Every request went through the app's one queue, whose four network threads serve them all.
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void blocksAndActivatesOverNauta() throws Exception {
        blocksAndActivates("nauta");
    }

    private void deletesReseller(String method) throws Exception {
        ResellerActivity activity = opened(method, RESELLERS);
        // Entry 0 deletes only after the confirmation dialog's accept button is pressed.
        assertEquals("Eliminar revendedor", action(activity, 0, 0));
        click(latestDialog().findViewById(R.id.bt_accept));
        answered(method);
        closeSuccess("El revendedor se ha eliminado correctamente.");
        // Waits for the empty view rather than for rows, then checks that both the server and the
        // local table lost the reseller.
        idleUntil(() -> activity.findViewById(R.id.empty_element).getVisibility() == View.VISIBLE);
        assertTrue(StandInServer.resellers(EMAIL).isEmpty());
        assertTrue(helper().getResellerDao().queryForAll().isEmpty());
    }

    @Test
    public void deletesResellerOverInternet() throws Exception {
        deletesReseller("internet");
    }

    @Test
    public void deletesResellerOverNauta() throws Exception {
        deletesReseller("nauta");
    }

    private void addsPayment(String method) throws Exception {
        ResellerActivity activity = opened(method, RESELLERS);
        // The payment entry opens PaymentFragment locally, so no answer is awaited before the form
        // is filled.
        assertEquals("Ingresar pago", action(activity, 0, 2));
        Dialog form = fragment(activity, PaymentFragment.class).getDialog();
        type(form, R.id.mount, "10");
        type(form, R.id.note, "Efectivo");
        click(form.findViewById(R.id.bt_save));
        // The confirmation formats the amount 10 as $10.00 and names the reseller together with
        // its id.
        assertEquals("Está seguro que desea ingresar un pago de $10.00 al revendedor Revendedor Centro con Id: 101?",
                text(latestDialog(), R.id.dialog_message));
        click(latestDialog().findViewById(R.id.bt_accept));
        answered(method);
        closeSuccess("El pago se ha agregado correctamente.");
        // A payment of 10 on a balance of 25 leaves 35, both on screen and on the server.
        waitForRows(activity, "Revendedor Centro $35.00 Activo");
        assertEquals(35.0, StandInServer.resellers(EMAIL).get(0).getBalance(), 0.001);
    }

    @Test
    public void addsPaymentOverInternet() throws Exception {
        addsPayment("internet");
    }

    @Test
    public void addsPaymentOverNauta() throws Exception {
        addsPayment("nauta");
    }

    @Test
    public void addFormChecksItsFieldsAndCustomPercentages() throws Exception {
        ResellerActivity activity = opened("internet", RESELLERS);
        // The prices are seeded with prefs, so they count as fresh and the fab opens the form
        // without asking the server for plans.
        helper().updatePrices(new JSONArray(LOCAL_PRICES), prefs);
        click(activity.findViewById(R.id.fab));
        Dialog form = fragment(activity, AddResellerFragment.class).getDialog();
        String required = activity.getString(R.string.error_field_required);
        String less = activity.getString(R.string.error_less_mount);
        // Saving the empty form marks all four fields as required and focuses the first one, the
        // name.
        click(form.findViewById(R.id.bt_save));
        for (int field : new int[]{R.id.name, R.id.admin, R.id.email, R.id.price}) {
            assertEquals(required, error(form, field));
        }
        assertTrue(form.findViewById(R.id.name).isFocused());

        type(form, R.id.name, "Revendedor Sur");
        type(form, R.id.admin, "Raúl Vega");
        type(form, R.id.email, "raul@");
        // Choosing a custom rate swaps the plan field for two percentage fields, prefilled from
        // the single plan's percents 9 and 11.
        click(form.findViewById(R.id.rate_custom));
        assertEquals(View.VISIBLE, form.findViewById(R.id.custom_price_container).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.price_container).getVisibility());
        assertEquals("9 11", ((EditText) form.findViewById(R.id.cubacel)).getText() + " "
                + ((EditText) form.findViewById(R.id.nauta)).getText());
        // "abc" fails as a number, while "0" parses but is not above zero. Each field gets its own
        // error on the same save, alongside the incomplete email.
        type(form, R.id.cubacel, "abc");
        type(form, R.id.nauta, "0");
        click(form.findViewById(R.id.bt_save));
        assertEquals(activity.getString(R.string.error_invalid_email), error(form, R.id.email));
        assertEquals(activity.getString(R.string.error_invalid_mount), error(form, R.id.cubacel));
        assertEquals(less, error(form, R.id.nauta));
        type(form, R.id.cubacel, "");
        // An empty field is reported as required; a negative value gets the same "less" error as
        // zero.
        type(form, R.id.nauta, "-1");
        click(form.findViewById(R.id.bt_save));
        assertEquals(required, error(form, R.id.cubacel));
        assertEquals(less, error(form, R.id.nauta));
        // No failed save reached the server, which still holds only the seeded reseller.
        assertEquals(1, StandInServer.resellers(EMAIL).size());

        type(form, R.id.email, "raul@example.com");
        // A fractional value above zero such as 0.5 is accepted; the nauta value 9 is stored as
        // 9.0.
        type(form, R.id.cubacel, "0.5");
        type(form, R.id.nauta, "9");
        click(form.findViewById(R.id.bt_save));
        // Over internet no answer step is needed, and after success the form's fragment is
        // removed.
        closeSuccess("El revendedor se ha agregado correctamente.");
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        StandInServer.Reseller added = StandInServer.resellers(EMAIL).get(1);
        assertEquals("Revendedor Sur 0.5 9.0", added.getName() + " " + added.getPercentCubacel() + " " + added.getPercentNauta());
    }

    @Test
    public void pricesAreAskedForOnlyWhenOlderThanAnHour() throws Exception {
        ResellerActivity activity = opened("internet", null);
        helper().updatePrices(new JSONArray(LOCAL_PRICES), prefs);
        click(activity.findViewById(R.id.fab));
        AddResellerFragment form = fragment(activity, AddResellerFragment.class);
        click(form.getDialog().findViewById(R.id.price));
        ListView plans = ((AlertDialog) latestDialog()).getListView();
        // Only the seeded plan is listed, which proves the fab did not fetch prices.
        assertEquals(1, plans.getAdapter().getCount());
        View plan = plans.getAdapter().getView(0, null, plans);
        assertEquals("Plan Local: Cubacel 9% Nauta 11%", text(plan, R.id.text1) + " " + text(plan, R.id.text2));
        // The picker and the form are both closed so the second fab press opens a fresh form.
        latestDialog().dismiss();
        form.dismiss();
        idle();

        // 3600 * 1000 ms is one hour; taking away a further 60000 ms sets the stored time one hour
        // and one minute back, just past the limit.
        prefs.edit().putLong("last_updated_prices", System.currentTimeMillis() - 3600 * 1000 - 60000).commit();
        click(activity.findViewById(R.id.fab));
        // A form instance other than the closed one shows that the fetch ran and the form
        // reopened.
        idleUntil(() -> fragment(activity, AddResellerFragment.class) != form);
        // The server's two plans replaced the single seeded plan, and the timestamp was reset to
        // within the last minute.
        assertEquals(2, helper().getAllPrices().size());
        assertTrue(System.currentTimeMillis() - prefs.getLong("last_updated_prices", 0) < 60000);
    }

    @Test
    public void paymentFormChecksItsFieldsAndSendsDebits() throws Exception {
        ResellerActivity activity = opened("internet", RESELLERS);
        action(activity, 0, 2);
        Dialog form = fragment(activity, PaymentFragment.class).getDialog();
        String required = activity.getString(R.string.error_field_required);
        click(form.findViewById(R.id.bt_save));
        // Both empty fields are flagged, and focus goes to the amount field.
        assertEquals(required, error(form, R.id.mount));
        assertEquals(required, error(form, R.id.note));
        assertTrue(form.findViewById(R.id.mount).isFocused());
        type(form, R.id.note, "Ajuste");
        type(form, R.id.mount, "0");
        click(form.findViewById(R.id.bt_save));
        assertEquals(activity.getString(R.string.error_less_mount), error(form, R.id.mount));
        // A comma decimal separator is rejected as an invalid amount, unlike "0", which parses but
        // is too small.
        type(form, R.id.mount, "1,5");
        click(form.findViewById(R.id.bt_save));
        assertEquals(activity.getString(R.string.error_invalid_mount), error(form, R.id.mount));

        // Entry 1 in the billing type picker selects a debit, which changes the confirmation's
        // wording.
        click(form.findViewById(R.id.billing_type));
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 0);
        idle();
        assertEquals("Débito", ((EditText) form.findViewById(R.id.billing_type)).getText().toString());
        type(form, R.id.mount, "5");
        click(form.findViewById(R.id.bt_save));
        assertEquals("Está seguro que desea ingresar un débito de $5.00 al revendedor Revendedor Centro con Id: 101?",
                text(latestDialog(), R.id.dialog_message));
        click(latestDialog().findViewById(R.id.bt_accept));
        closeSuccess("El pago se ha agregado correctamente.");
        // A debit of 5 subtracts from the balance: 25 - 5 leaves 20.
        waitForRows(activity, "Revendedor Centro $20.00 Activo");
    }

    /** Taken e-mail or user name, and an unknown reseller: the server's message, by internet and by mail. */
    @Test
    public void refusalsShowTheServersMessage() throws Exception {
        // The replace puts a second reseller, id 999, before the closing bracket; it exists only
        // locally, so the server refuses requests about it.
        ResellerActivity activity = opened("nauta", RESELLERS.replace("]", ",{ResellerId:999,Name:'Zeta',Balance:0,Active:1}]"));
        helper().updatePrices(new JSONArray(LOCAL_PRICES), prefs);
        // Each case writes its method into prefs before pressing the fab, so one activity goes
        // through both transports; the email or user name given is already taken on the server.
        String[][] cases = {{"internet", "pedro@example.com", "El correo electrónico ya está registrado"},
                {"nauta", "otro@example.com", "El nombre de usuario ya está en uso"}};
        for (String[] c : cases) {
            prefs.edit().putString("method", c[0]).commit();
            click(activity.findViewById(R.id.fab));
            Dialog form = fragment(activity, AddResellerFragment.class).getDialog();
            type(form, R.id.name, "Revendedor Este");
            type(form, R.id.admin, "Pedro Gómez");
            type(form, R.id.email, c[1]);
            // The custom rate keeps the prefilled percentages, so no plan has to be picked.
            click(form.findViewById(R.id.rate_custom));
            click(form.findViewById(R.id.bt_save));
            answered(c[0]);
            assertEquals(c[2], refusal());
            // By internet the form stays open with what was typed; by mail it closed when sent.
            assertEquals(c[0].equals("internet"), form.isShowing());
            form.dismiss();
            idle();
        }
        // Entry 1 on row 1 asks to block reseller 999, and it goes over nauta because the last
        // case left that method in prefs.
        action(activity, 1, 1);
        answered("nauta");
        assertEquals("Revendedor no encontrado", refusal());
        // Neither refused add created a reseller on the server.
        assertEquals(1, StandInServer.resellers(EMAIL).size());
    }
}
