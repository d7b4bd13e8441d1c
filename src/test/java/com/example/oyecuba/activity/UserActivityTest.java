/*
 * Exercises UserActivity's user management over both transports: listing, adding, editing,
 * blocking and activating, password recovery, deletion, form checks and server refusals. onUsers()
 * copies StandInServer's users for the account into the local database, optionally with extra
 * users the server lacks, and opens the screen once every row shows. rows(), menu(), form() and
 * fill() then read and drive the list, its long-press menu and the dialog form. answered() joins
 * the mail step over nauta with waiting for the result dialog, so each action is followed by one
 * answered() call before the server's state is checked.
 */
package com.example.oyecuba.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserActivityTest extends AppTest {

    /**
     * Set by onUsers() or listsUsers(); every helper that reads the screen needs one of them to
     * have run first.
     */
    private UserActivity users;

    /** Registered by that method, with the server's users already stored, on the Users screen. */
    private void onUsers(String method, JSONObject... unknown) throws Exception {
        registered(method);
        JSONArray list = new JSONArray();
        // Each server user is written with the same keys as the extra JSON objects, so the local
        // table mirrors the server before the screen opens.
        for (StandInServer.User u : StandInServer.users(EMAIL)) {
            list.put(new JSONObject().put("UserId", u.getId()).put("Name", u.getName()).put("Email", u.getEmail())
                    .put("UserRol", u.getUserRol()).put("Active", u.getActive()));
        }
        for (JSONObject u : unknown) {
            list.put(u);
        }
        helper().updateUsers(list);
        users = start(UserActivity.class, new Intent());
        // Opening the screen is complete only when one row shows per stored user, extra users
        // included.
        idleUntil(() -> rows().size() == list.length());
    }

    /** A user stored on the phone that the server no longer has. */
    private static JSONObject gone() throws Exception {
        // Id 299 is absent from the server, so edits, deletes or recoveries aimed at this user are
        // refused.
        return new JSONObject("{UserId:299,Name:'Zoe Ruiz',Email:'zoe@example.com',UserRol:3,Active:1}");
    }

    /** The rows on screen, as "name email role state". */
    private List<String> rows() {
        RecyclerView view = users.findViewById(R.id.recycler_view);
        // A 2000-pixel height at 480 wide lays out every row, which the child loop needs in order
        // to see them all.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            if (row.findViewById(R.id.name) != null) {
                out.add(((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.email)).getText() + " "
                        + ((TextView) row.findViewById(R.id.role)).getText() + " " + ((TextView) row.findViewById(R.id.active)).getText());
            }
        }
        return out;
    }

    /**
     * Long-presses the row and picks the menu entry (0 edit, 1 delete, 2 block/activate, 3 recovery);
     * returns the entry's text as the menu draws it.
     */
    private String menu(int row, int entry) {
        // rows() lays out the list first, so the view holder for the position exists.
        rows();
        RecyclerView view = users.findViewById(R.id.recycler_view);
        // Unlike the reseller tests, the row is found by adapter position rather than by child
        // index.
        view.findViewHolderForAdapterPosition(row).itemView.performLongClick();
        idle();
        ListView list = ((AlertDialog) latestDialog()).getListView();
        String label = ((TextView) list.getAdapter().getView(entry, null, list).findViewById(R.id.text1)).getText().toString();
        list.performItemClick(null, entry, 0);
        idle();
        return label;
    }

    private Dialog form() {
        // The first fragment is taken as the form, so any earlier form must be dismissed before
        // another opens.
        return ((DialogFragment) users.getSupportFragmentManager().getFragments().get(0)).getDialog();
    }

    private void fill(String name, String email, int role) {
        Dialog form = form();
        ((TextView) form.findViewById(R.id.name)).setText(name);
        ((TextView) form.findViewById(R.id.email)).setText(email);
        // A negative role leaves the picker untouched and keeps whatever role the form already
        // shows.
        if (role >= 0) {
            click(form.findViewById(R.id.role));
            ((AlertDialog) latestDialog()).getListView().performItemClick(null, role, 0);
            idle();
        }
    }

    /** Waits for the answer's dialog with that title, returns its message and closes it. */
    private String answered(String method, String title) {
        if (method.equals("nauta")) {
            answerMail();
        }
        // A title of "Error" matches the error dialog by its message view; any other title is
        // matched by its text, and the message is read from that dialog's own view. Both kinds are
        // closed with bt_close.
        Dialog shown = title.equals("Error") ? awaitDialog(R.id.message, null) : awaitDialog(R.id.dialog_title, title);
        String message = text(shown, title.equals("Error") ? R.id.message : R.id.dialog_message);
        click(shown.findViewById(R.id.bt_close));
        return message;
    }

    private StandInServer.User server(String email) {
        for (StandInServer.User u : StandInServer.users(EMAIL)) {
            if (u.getEmail().equals(email)) {
                return u;
            }
        }
        // Returns null when no server user has that email, which is how deletion is checked.
        return null;
    }

    private void listsUsers(String method) throws Exception {
        registered(method);
        users = start(UserActivity.class, new Intent());
        assertEquals(View.VISIBLE, users.findViewById(R.id.empty_element).getVisibility());
        shadowOf(users).clickMenuItem(R.id.action_update);
        if (method.equals("nauta")) {
            answerMail();
        }
        idleUntil(() -> rows().size() == 2);
        assertEquals(View.GONE, users.findViewById(R.id.empty_element).getVisibility());
        // The role column shows labels, not numbers.
        assertEquals("[Ana López ana@example.com Administrador Activo, Luis Díaz luis@example.com Agente Activo]", rows().toString());
        // The update stored the same two users locally.
        assertEquals(2, helper().getUserDao().countOf());
    }

    @Test
    public void listsUsersOverInternet() throws Exception {
        listsUsers("internet");
    }

    @Test
    public void listsUsersOverNauta() throws Exception {
        listsUsers("nauta");
    }

    private void addsUser(String method) throws Exception {
        onUsers(method);
        click(users.findViewById(R.id.fab));
        // Picker entry 0 is shown as "Agente" and stored on the server as UserRol 3.
        fill("Rosa Pérez", "rosa@example.com", 0);
        click(form().findViewById(R.id.bt_save));
        assertEquals("El usuario se ha agregado correctamente.", answered(method, "Correcto"));
        idleUntil(() -> rows().toString().endsWith(", Rosa Pérez rosa@example.com Agente Activo]"));
        assertEquals(3, server("rosa@example.com").getUserRol());
    }

    @Test
    public void addsUserOverInternet() throws Exception {
        addsUser("internet");
    }

    @Test
    public void addsUserOverNauta() throws Exception {
        addsUser("nauta");
    }

    private void editsUser(String method) throws Exception {
        onUsers(method);
        menu(1, 0);
        Dialog form = form();
        // Entry 1 turns the user into an administrator; the password field appears only when
        // editing.
        fill("Luis Díaz Ruiz", "luis.diaz@example.com", 1);
        ((TextView) form.findViewById(R.id.password)).setText("nueva123");
        click(form.findViewById(R.id.bt_save));
        assertEquals("El usuario se ha editado correctamente.", answered(method, "Correcto"));
        idleUntil(() -> rows().toString().endsWith("Luis Díaz Ruiz luis.diaz@example.com Administrador Activo]"));
        assertEquals("nueva123", server("luis.diaz@example.com").getPassword());
    }

    @Test
    public void editsUserOverInternet() throws Exception {
        editsUser("internet");
    }

    @Test
    public void editsUserOverNauta() throws Exception {
        editsUser("nauta");
    }

    private void blocksAndActivatesUser(String method) throws Exception {
        onUsers(method);
        // Entry 2 offers blocking while the user is active and activation once blocked.
        assertEquals("Bloquear usuario", menu(0, 2));
        assertEquals("El usuario se ha bloqueado correctamente.", answered(method, "Correcto"));
        idleUntil(() -> rows().toString().startsWith("[Ana López ana@example.com Administrador Bloqueado"));
        assertEquals(0, server("ana@example.com").getActive());
        assertEquals("Activar usuario", menu(0, 2));
        assertEquals("El usuario se ha activado correctamente.", answered(method, "Correcto"));
        idleUntil(() -> rows().toString().startsWith("[Ana López ana@example.com Administrador Activo"));
        assertEquals(1, server("ana@example.com").getActive());
    }

    @Test
    public void blocksAndActivatesUserOverInternet() throws Exception {
        blocksAndActivatesUser("internet");
    }

    @Test
    public void blocksAndActivatesUserOverNauta() throws Exception {
        blocksAndActivatesUser("nauta");
    }

    private void recoversPassword(String method) throws Exception {
        onUsers(method);
        // Entry 3 sends recovery only after confirmation; the success message names the user's
        // email, which is also the recipient of the last mail.
        menu(1, 3);
        click(latestDialog().findViewById(R.id.bt_accept));
        assertTrue(answered(method, "Correcto").contains("luis@example.com"));
        assertEquals("luis@example.com", StandInServer.lastMail().getTo());
    }

    @Test
    public void recoversPasswordOverInternet() throws Exception {
        recoversPassword("internet");
    }

    @Test
    public void recoversPasswordOverNauta() throws Exception {
        recoversPassword("nauta");
    }

    private void deletesUser(String method) throws Exception {
        onUsers(method);
        menu(1, 1);
        click(latestDialog().findViewById(R.id.bt_accept));
        assertEquals("El usuario se ha eliminado correctamente.", answered(method, "Correcto"));
        // One row remains, and both the server and the local table dropped the user.
        idleUntil(() -> rows().size() == 1);
        assertNull(server("luis@example.com"));
        assertEquals(1, helper().getUserDao().countOf());
    }

    @Test
    public void deletesUserOverInternet() throws Exception {
        deletesUser("internet");
    }

    @Test
    public void deletesUserOverNauta() throws Exception {
        deletesUser("nauta");
    }

    @Test
    public void formRequiresNameValidEmailAndRole() throws Exception {
        onUsers("internet");
        click(users.findViewById(R.id.fab));
        Dialog form = form();
        assertEquals("Agregar usuario", text(form, R.id.dialog_title));
        // The password field is hidden when adding a user.
        assertEquals(View.GONE, form.findViewById(R.id.password_container).getVisibility());
        click(form.findViewById(R.id.bt_save));
        assertEquals("Este campo es obligatorio", ((TextView) form.findViewById(R.id.name)).getError().toString());
        assertEquals("Este campo es obligatorio", ((TextView) form.findViewById(R.id.email)).getError().toString());
        // The role field is flagged as well, even though it is filled from a picker rather than
        // typed.
        assertEquals("Este campo es obligatorio", ((TextView) form.findViewById(R.id.role)).getError().toString());
        assertTrue(form.findViewById(R.id.name).isFocused());
        click(form.findViewById(R.id.role));
        assertEquals("Seleccione el rol", text(latestDialog(), androidx.appcompat.R.id.alertTitle));
        latestDialog().dismiss();
        // An email with no dot after the at sign is rejected, the form stays open and nothing
        // reaches the server.
        fill("Rosa Pérez", "rosa@example", 1);
        click(form.findViewById(R.id.bt_save));
        assertEquals("El correo no es válido", ((TextView) form.findViewById(R.id.email)).getError().toString());
        assertTrue(form.isShowing());
        assertEquals(2, StandInServer.users(EMAIL).size());
    }

    @Test
    public void editStartsFromTheUserAndKeepsABlankPassword() throws Exception {
        onUsers("internet", new JSONObject("{UserId:300,Name:'Eva Gil',Email:'eva@example.com',UserRol:1,Active:1}"));
        // A role the picker does not list leaves the field to be chosen.
        menu(1, 0);
        // With no role set the field is empty, and saving flags it as required.
        assertEquals("", text(form(), R.id.role));
        click(form().findViewById(R.id.bt_save));
        assertEquals("Este campo es obligatorio", ((TextView) form().findViewById(R.id.role)).getError().toString());
        form().dismiss();
        idle();
        menu(0, 0);
        Dialog form = form();
        assertEquals("Editar usuario", text(form, R.id.dialog_title));
        // The form starts from the stored user, and UserRol 2 is labelled "Acceso Administrador"
        // here although the list shows "Administrador".
        assertEquals("Ana López ana@example.com Acceso Administrador", text(form, R.id.name) + " " + text(form, R.id.email) + " " + text(form, R.id.role));
        assertEquals(View.VISIBLE, form.findViewById(R.id.password_container).getVisibility());
        ((TextView) form.findViewById(R.id.name)).setText("Ana María López");
        click(form.findViewById(R.id.bt_save));
        // Back cancels the "Correcto" dialog; its follow-up asks for the list once.
        awaitDialog(R.id.dialog_title, "Correcto").onBackPressed();
        idle();
        // The follow-up's "Actualizando usuarios" dialog was shown exactly once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.dialog_title) != null
                && text(d, R.id.dialog_title).equals("Actualizando usuarios")).count());
        StandInServer.User ana = server("ana@example.com");
        // The name changed, the role stayed 2, and the blank password left the server's previous
        // password in place.
        assertEquals("Ana María López 2 ana12345", ana.getName() + " " + ana.getUserRol() + " " + ana.getPassword());
    }

    @Test
    public void refusalsOverInternetShowTheServersMessage() throws Exception {
        // Adding with an existing user's email is refused, but the form stays open with its input.
        onUsers("internet", gone());
        click(users.findViewById(R.id.fab));
        fill("Otra Ana", "ana@example.com", 0);
        click(form().findViewById(R.id.bt_save));
        assertEquals("El correo electrónico ya está registrado", answered("internet", "Error"));
        assertTrue(form().isShowing());
        form().dismiss();
        // Row 2 is the locally stored user the server lacks, so deleting it is refused and the
        // server keeps both users.
        menu(2, 1);
        click(latestDialog().findViewById(R.id.bt_accept));
        assertEquals("Usuario no encontrado", answered("internet", "Error"));
        assertEquals(2, StandInServer.users(EMAIL).size());
    }

    @Test
    public void refusalsOverNautaShowTheServersMessage() throws Exception {
        onUsers("nauta", gone());
        menu(1, 0);
        // Editing a user to take another user's email is refused, and the server keeps the
        // original email.
        fill("Luis Díaz", "ana@example.com", -1);
        click(form().findViewById(R.id.bt_save));
        assertEquals("El correo electrónico ya está registrado", answered("nauta", "Error"));
        assertEquals("luis@example.com", StandInServer.users(EMAIL).get(1).getEmail());
        // Recovery for the unknown user is refused, and no mail is sent.
        menu(2, 3);
        click(latestDialog().findViewById(R.id.bt_accept));
        assertEquals("Usuario no encontrado", answered("nauta", "Error"));
        assertNull(StandInServer.lastMail());
    }
}
