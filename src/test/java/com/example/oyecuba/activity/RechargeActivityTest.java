/*
 * Robolectric tests of the recharge list screen, driving it as a user would. add and fill open and
 * submit the add/edit form, swipe drags a row to reveal its actions, and send fires the send menu
 * item. Results are read back through stored (rows in the local recharge table), received (what
 * StandInServer holds for EMAIL) and the screen's own list and dialogs. Tests that need the
 * server's rates start with registered(method), and the rest use signedIn with AppTest.RATES,
 * which is why the amount indices differ. The nested Contacts provider answers the contact lookup
 * in the picking test.
 */
package com.example.oyecuba.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;
import com.example.oyecuba.model.Recharge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeActivityTest extends AppTest {

    /** Places in the amount list: the server's rates (registered) and AppTest.RATES (signed in). */
    private static final int SERVER_NAUTA_250 = 3, NAUTA_300 = 2, CUBACEL_250 = 0;

    /** Opens the add dialog, picks the amount (or keeps the default when -1), types and saves. */
    private Dialog add(RechargeActivity screen, int mount, String name, int field, String text) {
        // The floating button opens the add form as a DialogFragment, which shown then finds.
        click(screen.findViewById(R.id.fab));
        return fill(shown(screen), mount, name, field, text);
    }

    /**
     * Serves both the add and the edit form. The dialog is returned whether or not the save
     * succeeds, so callers can read field errors from it.
     */
    private static Dialog fill(Dialog dialog, int mount, String name, int field, String text) {
        if (mount >= 0) {
            // Clicking the amount field opens a list dialog, and performItemClick selects the
            // entry at index mount. idle lets the resulting updates run before the text fields are
            // filled.
            click(dialog.findViewById(R.id.mount));
            ((AlertDialog) latestDialog()).getListView().performItemClick(null, mount, 0);
            idle();
        }
        ((TextView) dialog.findViewById(R.id.name)).setText(name);
        ((TextView) dialog.findViewById(field)).setText(text);
        click(dialog.findViewById(R.id.bt_save));
        return dialog;
    }

    private static Dialog shown(RechargeActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // Takes the newest fragment as the open form and casts it to DialogFragment. Returns null
        // when no fragment is attached, which the limit test relies on.
        return fragments.isEmpty() ? null : ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog();
    }

    private static String error(Dialog dialog, int field) {
        CharSequence error = ((TextView) dialog.findViewById(field)).getError();
        // null means the field shows no error.
        return error == null ? null : error.toString();
    }

    private static View button(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the label, ignoring case. get(0)
        // throws when nothing matches.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void send(RechargeActivity screen) {
        // The menu handler is called directly with a RoboMenuItem, with no action bar tap
        // involved.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        idle();
    }

    /** Drags the row sideways across the list, as a finger does. */
    private static View swipe(RechargeActivity screen, int position) {
        // The touch helper holds a swipe back while the list's item animations run, posting itself
        // again at once, so frames could not come: they end first.
        idleFor(Duration.ofSeconds(1));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Every touch goes through the vertical middle of the row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Ten moves 10 ms apart, each 40 px further right: x runs 50, 90 … 410, so the drag covers
        // 400 px in about 110 ms.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 410, y, 0));
        // Two seconds let the swipe settle. The row is then looked up again because the view at
        // that position may have been rebound.
        idleFor(Duration.ofSeconds(2));
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static View row(RechargeActivity screen, int position) {
        // Returns null if the position is not laid out.
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(position);
    }

    private List<String> stored() throws Exception {
        List<String> rows = new ArrayList<>();
        for (Recharge r : helper().getRechargeDao().queryForAll()) {
            // Each row is formatted as "id name number mount rateId status", the form the
            // assertions compare against.
            rows.add(r.getId() + " " + r.getName() + " " + r.getNumber() + " " + r.getMount() + " " + r.getRateId() + " " + r.getStatus());
        }
        return rows;
    }

    private static List<String> received() {
        List<String> rows = new ArrayList<>();
        for (StandInServer.Recharge r : StandInServer.recharges(EMAIL)) {
            // Each server record for EMAIL is formatted as "id number rateId".
            rows.add(r.getId() + " " + r.getNumber() + " " + r.getRateId());
        }
        return rows;
    }

    private RechargeActivity withCubacelAndNauta(String method) {
        registered(method);
        RechargeActivity screen = start(RechargeActivity.class, new Intent());
        // -1 keeps the default amount. The two lines give one row per number, and the nauta
        // account adds the third row.
        add(screen, -1, "Ana", R.id.numbers, "53458967\n58103698");
        add(screen, SERVER_NAUTA_250, "", R.id.nauta, "pepe@nauta.com.cu");
        assertEquals(3, screen.getRecharges().size());
        return screen;
    }

    private void assertSent(RechargeActivity screen) throws Exception {
        // Cubacel numbers reach the server with "53" in front (5353458967), while the local rows
        // keep the 8 digits. The local rows end up with the server's ids 1001–1003 and status
        // "sent".
        assertEquals(List.of("1001 5353458967 12", "1002 5358103698 12", "1003 pepe@nauta.com.cu 21"), received());
        assertEquals(List.of("1001 Ana 53458967 500 12 sent", "1002 Ana 58103698 500 12 sent", "1003  pepe@nauta.com.cu 250 21 sent"), stored());
        assertTrue(screen.getRecharges().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_element).getVisibility());
    }

    @Test
    public void sendsOverInternet() throws Exception {
        RechargeActivity screen = withCubacelAndNauta("internet");
        send(screen);
        // Over internet the list empties once sending completes, so the wait ends there.
        idleUntil(() -> screen.getRecharges().isEmpty());
        assertSent(screen);
        assertEquals("Correcto", text(latestDialog(), R.id.dialog_title));
    }

    @Test
    public void sendsOverNauta() throws Exception {
        RechargeActivity screen = withCubacelAndNauta("nauta");
        send(screen);
        // Over nauta, completion shows first as a toast. StandInServer.awaitMail then blocks
        // before the results are checked.
        idleUntil(() -> "Correo enviado correctamente.".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.awaitMail();
        assertSent(screen);
    }

    @Test
    public void editsAndRemovesRows() throws Exception {
        signedIn(null, RATES);
        RechargeActivity screen = start(RechargeActivity.class, new Intent());
        add(screen, -1, "Ana", R.id.numbers, "53458967\n58103698");
        // Rows follow the order in which the lines were typed.
        assertEquals("58103698", ((TextView) row(screen, 1).findViewById(R.id.number)).getText().toString());

        View row = swipe(screen, 0);
        // A swiped row hides its parent view, which exposes the row's action buttons.
        assertEquals(View.GONE, row.findViewById(R.id.parent).getVisibility());
        click(row.findViewById(R.id.bt_cancel));
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.parent).getVisibility());

        click(swipe(screen, 0).findViewById(R.id.bt_edit));
        Dialog edit = shown(screen);
        // Editing shows a single number field, filled in from the row.
        assertEquals("Editar recarga", text(edit, R.id.dialog_title));
        assertEquals("53458967", text(edit, R.id.number));
        // "5345-896" fails validation, and the stored rows stay at amount 500 with the default
        // rate 11.
        fill(edit, -1, "Bea", R.id.number, "5345-896");
        assertEquals("El número no es válido", error(edit, R.id.number));
        assertEquals(List.of("1 Ana 53458967 500 11 created", "2 Ana 58103698 500 11 created"), stored());
        // Picking CUBACEL_250 changes the amount to 250 and the rate to 10. The row then shows
        // "250 CUP".
        fill(edit, CUBACEL_250, "Bea", R.id.number, "55555555");
        assertEquals(List.of("1 Bea 55555555 250 10 created", "2 Ana 58103698 500 11 created"), stored());
        assertEquals("250 CUP", ((TextView) row(screen, 0).findViewById(R.id.mount)).getText().toString());

        swipe(screen, 0);
        // Back while a row is swiped closes the swipe and keeps the activity open.
        screen.onBackPressed();
        idle();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.parent).getVisibility());
        click(swipe(screen, 0).findViewById(R.id.bt_remove));
        assertEquals(1, screen.getRecharges().size());

        // A long press opens the same edit form for the one remaining row.
        row(screen, 0).findViewById(R.id.parent).performLongClick();
        idle();
        Dialog longPressed = shown(screen);
        assertEquals("58103698", text(longPressed, R.id.number));
        // A nauta amount swaps the number for an account. The row keeps id 2 and takes mount 300,
        // rate 20 and service 2, and getNumber now returns the account.
        fill(longPressed, NAUTA_300, "Ana", R.id.nauta, "ana@nauta.co.cu");
        Recharge left = screen.getRecharges().get(0);
        assertEquals("2 ana@nauta.co.cu 300 20 2", left.getId() + " " + left.getNumber() + " " + left.getMount() + " " + left.getRateId() + " " + left.getServiceId());
    }

    @Test
    public void databaseErrorsAreShownAndKeepTheForm() throws Exception {
        signedIn(null, RATES);
        RechargeActivity screen = start(RechargeActivity.class, new Intent());
        String failed = "Ha ocurrido un error guardando los datos, por favor intente en un rato más.";
        // Dropping the table makes the next save fail. The error dialog appears while the form
        // stays open.
        helper().getWritableDatabase().execSQL("DROP TABLE recharge");
        Dialog form = add(screen, -1, "Ana", R.id.numbers, "53458967");
        assertEquals(failed, text(latestDialog(), R.id.message));
        assertTrue(form.isShowing());
        form.dismiss();
        // With the rate table gone the form still opens, and the same error message appears a
        // second time.
        helper().getWritableDatabase().execSQL("DROP TABLE rate");
        click(screen.findViewById(R.id.fab));
        assertTrue(shown(screen).isShowing());
        // Collects every dialog with a message view shown during the test, so exactly two are
        // expected, one per dropped table.
        assertEquals(List.of(failed, failed), ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.message) != null)
                .map(d -> text(d, R.id.message)).collect(Collectors.toList()));
    }

    /** Answers the contacts query as the phone's contacts provider does. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? "+53 5-345 8967" : "Pepe";
            }
            cursor.addRow(values);
            return uri.getLastPathSegment().equals("7") ? cursor : null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void takesNumbersFromAFileAndAContact() throws Exception {
        signedIn(null, RATES);
        // Both permissions are granted up front so that the file and contact buttons act without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        // Registers Contacts under ContactsContract.AUTHORITY, so queries on contacts URIs reach
        // it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        File file = new File(Environment.getExternalStorageDirectory(), "numeros.txt");
        // Two valid numbers come first (one ending in \r\n, one padded with spaces). They are
        // followed by a 7-digit line, one starting with 6, one with a letter and a 9-digit line.
        Files.write(file.toPath(), "53458967\r\n 58103698 \n5345896\n63458967\n5345896a\n534589671\n".getBytes());
        RechargeActivity screen = start(RechargeActivity.class, new Intent());
        click(screen.findViewById(R.id.fab));
        Dialog dialog = shown(screen);

        click(button(dialog, "Archivo"));
        ListView files = ((android.app.AlertDialog) latestDialog()).getListView();
        assertEquals("numeros.txt", files.getAdapter().getItem(0));
        files.performItemClick(null, 0, 0);
        idle();
        // The file text lands in the field as it is, except that \r\n became \n. Filtering happens
        // only on save.
        assertEquals("53458967\n 58103698 \n5345896\n63458967\n5345896a\n534589671\n", text(dialog, R.id.numbers));

        click(button(dialog, "Contacto"));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        assertEquals("Pepe", text(dialog, R.id.name));
        click(dialog.findViewById(R.id.bt_save));
        // From the file only 53458967 and 58103698 survive, trimmed. The contact's "+53 5-345
        // 8967" becomes 53458967 and is kept even though it repeats a number.
        assertEquals(List.of("1 Pepe 53458967 500 11 created", "2 Pepe 58103698 500 11 created", "3 Pepe 53458967 500 11 created"), stored());
    }

    @Test
    public void explainsARefusedPermissionBeforeAskingAgain() throws Exception {
        signedIn(null, RATES);
        // With the rationale flag set, the screen explains the permission before asking for
        // READ_CONTACTS.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        RechargeActivity screen = start(RechargeActivity.class, new Intent());
        click(screen.findViewById(R.id.fab));
        click(button(shown(screen), "Contacto"));
        TextView explanation = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(screen.getString(R.string.permission_contacts), explanation.getText().toString());
        // The snackbar action is what issues the permission request.
        click(screen.findViewById(com.google.android.material.R.id.snackbar_action));
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void rejectsWhatTheFieldsDoNotAllowAndKeepsTwentyRows() throws Exception {
        signedIn(null, RATES);
        RechargeActivity screen = start(RechargeActivity.class, new Intent());
        Dialog dialog = add(screen, -1, "", R.id.numbers, "");
        assertEquals("No hay ningún número válido de 8 dígitos", error(dialog, R.id.numbers));
        // Every line here fails: 7 digits, a leading 6, a letter and 9 digits.
        fill(dialog, -1, "", R.id.numbers, "5345896\n63458967\n5345896a\n534589671");
        assertEquals("No hay ningún número válido de 8 dígitos", error(dialog, R.id.numbers));
        // A nauta amount switches the form from the numbers field to the nauta field.
        fill(dialog, NAUTA_300, "", R.id.nauta, "");
        assertEquals("Este campo es obligatorio", error(dialog, R.id.nauta));
        assertTrue(dialog.findViewById(R.id.nauta).isShown());
        assertFalse(dialog.findViewById(R.id.numbers).isShown());
        for (String account : new String[]{"pepe", "pepe@gmail.com", "pepe@nauta.cu"}) {
            fill(dialog, -1, "", R.id.nauta, account);
            assertEquals(account, "La cuenta nauta no es válida", error(dialog, R.id.nauta));
        }
        assertTrue(dialog.isShowing());
        assertTrue(stored().isEmpty());

        StringBuilder nineteen = new StringBuilder();
        // i from 10 to 28 gives 19 numbers, 53000010 … 53000028, each of 8 digits.
        for (int i = 10; i < 29; i++) {
            nineteen.append("530000").append(i).append('\n');
        }
        // Picking a Cubacel amount brings the numbers field back.
        fill(dialog, CUBACEL_250, "", R.id.numbers, nineteen.toString());
        assertEquals(19, screen.getRecharges().size());

        row(screen, 0).findViewById(R.id.parent).performLongClick();
        idle();
        // The edit form has no numbers field, and 63458967 is refused there as well.
        Dialog edit = fill(shown(screen), -1, "", R.id.number, "63458967");
        assertFalse(edit.findViewById(R.id.numbers).isShown());
        assertEquals("El número no es válido", error(edit, R.id.number));
        click(edit.findViewById(R.id.bt_close));

        dialog = add(screen, -1, "", R.id.numbers, "53458967\n58103698");
        // 19 rows plus 2 would make 21, which is over the limit of 20, so neither number is added.
        assertEquals("Solo se permiten 20 recargas a la vez", error(dialog, R.id.numbers));
        fill(dialog, -1, "", R.id.numbers, "53458967");
        // One more number makes exactly 20, and the counter text switches to the maximum.
        assertEquals(20, screen.getRecharges().size());
        assertEquals("Máximo 20 recargas", text(screen, R.id.text_count));

        click(screen.findViewById(R.id.fab));
        assertEquals("Solo se permiten 20 recargas a la vez", text(latestDialog(), R.id.message));
        // At the limit the button shows the message instead of opening a form.
        assertNull(shown(screen));
    }

    @Test
    public void sendsOnlyWhenConnectedAndAsksAboutRecentNumbers() throws Exception {
        registered("internet");
        long minute = 60 * 1000L;
        long now = System.currentTimeMillis();
        // Prior history: one recharge "sent" 10 minutes ago, one "success" 40 minutes ago and one
        // "created" 5 minutes ago.
        helper().getRechargeDao().create(new Recharge("", "53458967", "sent", new Date(now - 10 * minute), 500, 12, 1));
        helper().getRechargeDao().create(new Recharge("", "58103698", "success", new Date(now - 40 * minute), 500, 12, 1));
        helper().getRechargeDao().create(new Recharge("", "55555555", "created", new Date(now - 5 * minute), 500, 12, 1));
        RechargeActivity screen = start(RechargeActivity.class, new Intent());
        add(screen, -1, "", R.id.numbers, "53458967\n58103698\n55555555");

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A disconnected mobile network with no Wi-Fi leaves the device offline.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        // The original mobile info is kept so it can be restored for the second attempt.
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        send(screen);
        assertEquals("Verifique que tiene conexión.", text(latestDialog(), R.id.message));

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        send(screen);
        Dialog confirm = latestDialog();
        // Only 53458967 is listed. The 40-minute-old recharge falls outside the 30 minutes, and
        // the 5-minute-old "created" row is not counted.
        assertEquals("Los siguientes números se han intentado recargar en menos de 30 minutos:\n- 53458967\nDesea continuar?",
                text(confirm, R.id.dialog_message));
        // Nothing goes out until the user accepts.
        assertTrue(received().isEmpty());
        click(confirm.findViewById(R.id.bt_accept));
        idleUntil(() -> screen.getRecharges().isEmpty());
        // After accepting, all three numbers reach the server, the recent one included.
        assertEquals(3, received().size());
    }
}
