/*
 * Shows the users stored in a local ORMLite database in a list and lets the operator add, edit,
 * delete, block or activate users and send password-recovery mails. Every action reads the stored
 * "method" preference: for "internet" it sends a Volley HTTP request with signed headers, and for
 * any other value it runs an EmailRequestProcess whose response object receives the database
 * helper. After an HTTP success the alert's callback runs updateUsers, which fetches the full
 * list, writes it into the database and then calls loadUsers. The email path's callbacks call
 * loadUsers directly. Row positions from the list's long-press menu index the adapter's current
 * list through getUsers, so the adapter is the one shared view of the data.
 */
package com.example.oyecuba.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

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
import com.example.oyecuba.adapter.UserAdapter;
import com.example.oyecuba.async.EmailRequestProcess;
import com.example.oyecuba.database.DatabaseHelper;
import com.example.oyecuba.fragment.AddUserFragment;
import com.example.oyecuba.model.User;
import com.example.oyecuba.network.ResponseErrorListener;
import com.example.oyecuba.request.AddUserRequest;
import com.example.oyecuba.request.DeleteUserRequest;
import com.example.oyecuba.request.GetUsersRequest;
import com.example.oyecuba.request.RecoveryPasswordRequest;
import com.example.oyecuba.request.UpdateUserRequest;
import com.example.oyecuba.response.AddUserResponse;
import com.example.oyecuba.response.DeleteUserResponse;
import com.example.oyecuba.response.GetUsersResponse;
import com.example.oyecuba.response.RecoveryPasswordResponse;
import com.example.oyecuba.response.UpdateUserResponse;
import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.NetworkHelper;
import com.example.oyecuba.util.ViewUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the database helper for its lifetime, acquiring it lazily and releasing it in onDestroy;
 * the add/edit dialog and the list adapter are kept in fields so the network callbacks can reach
 * them.
 */
public class UserActivity extends AppCompatActivity {

  /**
   * Settings store read on every action: "method" picks the transport, and "email", "passw" and
   * the token feed the request headers; "balance" is shown in the toolbar area.
   */
  private SharedPreferences preferences;
  /**
   * Holds the list being displayed; getUsers returns its list, so every position handed to the
   * action methods indexes into it.
   */
  private UserAdapter adapter;
  /**
   * Latest dialog opened by showUserDialog; addUser and edtUser dismiss it, so they rely on
   * showUserDialog having run first in this activity instance.
   */
  private AddUserFragment fragment;
  private RecyclerView recyclerView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user);
    preferences = ConfigUtil.getPreferences(this);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    final ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
    actionBar.setTitle("Usuarios");
    ViewUtil.balanceElevation(this, findViewById(R.id.go_to_balance));
    // Falls back to "0" when no balance has been saved yet.
    String balance = preferences.getString("balance", "0");
    ViewUtil.updateBalance(this, findViewById(R.id.balance), balance);
    // Passes -1, which is not a row index, to mark the add case; the long-press menu passes a real
    // row position instead.
    findViewById(R.id.fab).setOnClickListener(v -> showUserDialog(-1));
    recyclerView = findViewById(R.id.recycler_view);
    setUpRecyclerView();
    // Only the local database is read at start; the server list is fetched by updateUsers, from
    // the refresh menu item or after a successful action.
    loadUsers();
  }

  /**
   * Created on first use by getHelper and released in onDestroy.
   */
  private DatabaseHelper databaseHelper = null;

  /**
   * Reads every stored user off the main thread and swaps the result into the adapter; a new
   * instance is needed for each load because an AsyncTask can execute only once.
   */
  private class LoadAsyncTask extends AsyncTask<Void, Void, List<User>> {

    LoadAsyncTask() {
      // Runs on the thread that creates the task, so the adapter is emptied before execute queues
      // the background work.
      adapter.clear();
    }

    @Override
    protected void onPreExecute() {
      // A single null entry acts as a loading placeholder
      List<User> lst = new ArrayList<>();
      lst.add(null);
      adapter.setUsers(lst);
    }

    @Override
    protected List<User> doInBackground(Void... voids) {
      try {
        QueryBuilder<User, Integer> builder = getHelper().getUserDao().queryBuilder();
        // Sorts ascending on the "name" column, so the list order does not depend on the order of
        // insertion.
        builder.orderBy("name", true);
        return builder.query();
      } catch (SQLException e) {
        // A query failure yields null, which onPostExecute passes on to the adapter unchanged.
        return null;
      }
    }

    @Override
    protected void onPostExecute(List<User> users) {
      super.onPostExecute(users);
      // Runs on the main thread and replaces the one-entry placeholder list set in onPreExecute.
      adapter.setUsers(users);
    }
  }

  private void showConfirmRemoveUser(int position) {
    // The user object is taken now, so the confirmed removal acts on this user even if the list is
    // reloaded while the dialog is open.
    final User user = getUsers().get(position);
    ViewUtil.showConfirmDialog(this, "Atención", "Está seguro que desea eliminar el usuario <b>" + user.getName() + "</b> con correo <b>" + user.getEmail() + "</b>?", null,
        dialog -> {
          removeUser(user);
          dialog.dismiss();
        });
  }

  /**
   * Like showConfirmRemoveUser: the user is fixed when the dialog opens and recoveryPassword runs
   * only after the operator confirms.
   */
  private void showConfirmRecoveryPassword(int position) {
    final User user = getUsers().get(position);
    ViewUtil.showConfirmDialog(this, "Atención", "Está seguro que desea recuperar la contraseña del usuario <b>" + user.getName() + "</b> con correo <b>" + user.getEmail() +
            "</b>. Se le enviará un correo con una nueva contraseña quedando inválida la anterior. Desea continuar?",
        null, dialog -> {
          recoveryPassword(user);
          dialog.dismiss();
        });
  }

  /**
   * Builds a body with name, email and "userrol" and sends it over the configured transport; both
   * paths dismiss the add/edit dialog, so it must have been opened through showUserDialog.
   */
  public void addUser(String name, String email, String rol) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("name", name);
      obj.put("email", email);
      obj.put("userrol", rol);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Any method value other than "internet" selects the email-based process.
    if (ConfigUtil.getMethod(preferences).equals("internet")) {
      RequestQueue queue = NetworkHelper.getRequestQueue(this);
      // The progress dialog is dismissed by the success listener and is also given to
      // ResponseErrorListener, so each outcome of the request has access to it.
      final AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, "Agregando usuario");
      dialog.show();
      // The window exists only once the dialog is shown, which is why its background is set after
      // show().
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, "https://server.example/userreseller", obj, response -> {
        dialog.dismiss();
        // Closes the progress dialog and then the form; the alert's callback runs updateUsers, so
        // the list is refreshed from the server only after the operator acknowledges.
        fragment.dismiss();
        ViewUtil.showAlertDialog(this, "Correcto", getString(R.string.add_user_success), this::updateUsers);
      }, new ResponseErrorListener(this, dialog)) {
        @Override
        public Map<String, String> getHeaders() {
          try {
            String email = preferences.getString("email", null);
            String passw = preferences.getString("passw", null);
            String token = ConfigUtil.getToken(preferences);
            return NetworkHelper.buildHeaders(UserActivity.this, email, passw, token);
          } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
            return new HashMap<>();
          }
        }
      };
      // An initial timeout of 0 ms with Volley's URL-connection stack means waiting without a time
      // limit, so timeout-driven retries do not trigger; the default retry count and backoff
      // multiplier are kept.
      req.setRetryPolicy(new DefaultRetryPolicy(0,
              DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      queue.add(req);
    } else {
      try {
        // In this path the form closes before the request is sent, and the process shows its own
        // waiting message instead of the progress dialog.
        fragment.dismiss();
        AddUserRequest addUserRequest = new AddUserRequest(UserActivity.this, obj);
        // The response object gets the database helper; its callback reloads only the local list
        // with loadUsers, with no server fetch.
        AddUserResponse addUserResponse = new AddUserResponse(UserActivity.this, getHelper(), () -> ViewUtil.showAlertDialog(this, "Correcto",
            getString(R.string.add_user_success), this::loadUsers));
        EmailRequestProcess process = new EmailRequestProcess(this, addUserRequest, addUserResponse, null, null);
        process.setWaitingMessage("En espera para comprobar correo de respuesta.");
        // Every modifying action sets this to false, while updateUsers leaves the process at its
        // default.
        process.setCheckPending(false);
        process.execute();
      } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Looks the user up by adapter position before sending; the password is added to the body only
   * when it is neither null nor empty, so a blank field sends no password key.
   */
  public void edtUser(int position, String name, String email, String passw, String rol) {
    final User user = getUsers().get(position);
    JSONObject obj = new JSONObject();
    try {
      obj.put("name", name);
      obj.put("email", email);
      obj.put("userrol", rol);
      if (!TextUtils.isEmpty(passw)) {
        obj.put("password", passw);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (ConfigUtil.getMethod(preferences).equals("internet")) {
      RequestQueue queue = NetworkHelper.getRequestQueue(this);
      final AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, "Editando usuario");
      dialog.show();
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      // The target user is selected by id in the path, for example ".../userreseller/42" for id
      // 42, while the body carries the new values.
      String url = "https://server.example/userreseller/" + user.getId();
      JsonObjectRequest req = new JsonObjectRequest(Request.Method.PUT, url, obj, response -> {
        dialog.dismiss();
        fragment.dismiss();
        ViewUtil.showAlertDialog(this, "Correcto", getString(R.string.edt_user_success), this::updateUsers);
      }, new ResponseErrorListener(this, dialog)) {
        @Override
        public Map<String, String> getHeaders() {
          try {
            String email = preferences.getString("email", null);
            String passw = preferences.getString("passw", null);
            String token = ConfigUtil.getToken(preferences);
            return NetworkHelper.buildHeaders(UserActivity.this, email, passw, token);
          } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
            return new HashMap<>();
          }
        }
      };
      req.setRetryPolicy(new DefaultRetryPolicy(0,
              DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      queue.add(req);
    } else {
      try {
        fragment.dismiss();
        // The email path receives the id separately from the body, mirroring the URL used by the
        // HTTP path.
        UpdateUserRequest updateUserRequest = new UpdateUserRequest(UserActivity.this, user.getId(), obj);
        UpdateUserResponse updateUserResponse = new UpdateUserResponse(UserActivity.this, getHelper(), () -> ViewUtil
            .showAlertDialog(this, "Correcto", getString(R.string.edt_user_success), this::loadUsers));
        EmailRequestProcess process = new EmailRequestProcess(this, updateUserRequest, updateUserResponse, null, null);
        process.setWaitingMessage("En espera para comprobar correo de respuesta.");
        process.setCheckPending(false);
        process.execute();
      } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Sends only the user's email; the new password itself is mailed to that user, so nothing is
   * stored locally here.
   */
  private void recoveryPassword(final User user) {
    if (ConfigUtil.getMethod(preferences).equals("internet")) {
      RequestQueue queue = NetworkHelper.getRequestQueue(this);
      final AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, "Recuperando contraseña");
      dialog.show();
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      JSONObject obj = new JSONObject();
      try {
        obj.put("email", user.getEmail());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      String url = "https://server.example/userreseller/recovery";
      // On success no form needs closing, only the progress dialog, before the alert that leads
      // into updateUsers.
      JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, obj, response -> {
        dialog.dismiss();
        ViewUtil.showAlertDialog(UserActivity.this, "Correcto",
            "La contraseña ha sido recuperada satisfactoriamente, se ha enviado un correo al usuario <b>" + user.getEmail() + "</b> con la nueva contraseña.",
            this::updateUsers);
      }, new ResponseErrorListener(this, dialog)) {
        @Override
        public Map<String, String> getHeaders() {
          try {
            String email = preferences.getString("email", null);
            String passw = preferences.getString("passw", null);
            String token = ConfigUtil.getToken(preferences);
            return NetworkHelper.buildHeaders(UserActivity.this, email, passw, token);
          } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
            return new HashMap<>();
          }
        }
      };
      req.setRetryPolicy(new DefaultRetryPolicy(0,
              DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      queue.add(req);
    } else {
      try {
        RecoveryPasswordRequest recoveryPasswordRequest = new RecoveryPasswordRequest(UserActivity.this, user.getEmail());
        RecoveryPasswordResponse recoveryPasswordResponse = new RecoveryPasswordResponse(UserActivity.this, getHelper(), () -> ViewUtil
            .showAlertDialog(UserActivity.this, "Correcto", "La contraseña ha sido recuperada satisfactoriamente, se ha enviado un correo al usuario <b>" + user.getEmail() +
                "</b> con la nueva contraseña.", this::loadUsers));
        EmailRequestProcess process = new EmailRequestProcess(this, recoveryPasswordRequest, recoveryPasswordResponse, null, null);
        process.setWaitingMessage("En espera para comprobar correo de respuesta.");
        process.setCheckPending(false);
        process.execute();
      } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Sends only an "active" field holding the opposite state: a user with active 1 gets "0"
   * (block), and a user with any other value gets "1" (activate).
   */
  private void activateOrBlockUser(final int position) {
    final User user = getUsers().get(position);
    JSONObject obj = new JSONObject();
    try {
      obj.put("active", user.getActive() == 1 ? "0" : "1");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (ConfigUtil.getMethod(preferences).equals("internet")) {
      RequestQueue queue = NetworkHelper.getRequestQueue(this);
      // The progress text follows the same test, for example "Bloqueando usuario" when active is
      // 1.
      final AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, (user.getActive() == 1 ? "Bloqueando" : "Activando") + " usuario");
      dialog.show();
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      String url = "https://server.example/userreseller/" + user.getId();
      JsonObjectRequest req = new JsonObjectRequest(Request.Method.PUT, url, obj, response -> {
        dialog.dismiss();
        // The captured user object is not changed by the request, so getActive() still shows the
        // old state: a user that was 1 gets the blocked message.
        ViewUtil.showAlertDialog(this, "Correcto",
            user.getActive() == 1 ? getString(R.string.blocked_user_success) : getString(R.string.active_user_success), this::updateUsers);
      }, new ResponseErrorListener(this, dialog)) {
        @Override
        public Map<String, String> getHeaders() {
          try {
            String email = preferences.getString("email", null);
            String passw = preferences.getString("passw", null);
            String token = ConfigUtil.getToken(preferences);
            return NetworkHelper.buildHeaders(UserActivity.this, email, passw, token);
          } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
            return new HashMap<>();
          }
        }
      };
      req.setRetryPolicy(new DefaultRetryPolicy(0,
              DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      queue.add(req);
    } else {
      try {
        // Reuses the update request with a body holding only the active flag, so this path sends
        // no name, email or role.
        UpdateUserRequest updateUserRequest = new UpdateUserRequest(UserActivity.this, user.getId(), obj);
        UpdateUserResponse updateUserResponse = new UpdateUserResponse(UserActivity.this, getHelper(), () -> ViewUtil
            .showAlertDialog(this, "Correcto", user.getActive() == 1 ? getString(R.string.blocked_user_success) : getString(R.string.active_user_success),
                this::loadUsers));
        EmailRequestProcess process = new EmailRequestProcess(this, updateUserRequest, updateUserResponse, null, null);
        process.setWaitingMessage("En espera para comprobar correo de respuesta.");
        process.setCheckPending(false);
        process.execute();
      } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Deletes by id in the URL with no request body; the user object was fixed when the confirmation
   * dialog opened.
   */
  private void removeUser(final User user) {
    if (ConfigUtil.getMethod(preferences).equals("internet")) {
      RequestQueue queue = NetworkHelper.getRequestQueue(this);
      final AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, "Eliminando usuario");
      dialog.show();
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      String url = "https://server.example/userreseller/" + user.getId();
      JsonObjectRequest req = new JsonObjectRequest(Request.Method.DELETE, url, null, response -> {
        dialog.dismiss();
        ViewUtil.showAlertDialog(this, "Correcto", getString(R.string.delete_user_success), this::updateUsers);
      }, new ResponseErrorListener(this, dialog)) {
        @Override
        public Map<String, String> getHeaders() {
          try {
            String email = preferences.getString("email", null);
            String passw = preferences.getString("passw", null);
            String token = ConfigUtil.getToken(preferences);
            return NetworkHelper.buildHeaders(UserActivity.this, email, passw, token);
          } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
            return new HashMap<>();
          }
        }
      };
      req.setRetryPolicy(new DefaultRetryPolicy(0,
              DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      queue.add(req);
    } else {
      try {
        DeleteUserRequest deleteUserRequest = new DeleteUserRequest(UserActivity.this, user.getId());
        // As in the other email actions, the response object gets the helper and the callback only
        // reloads the local list.
        DeleteUserResponse deleteUserResponse = new DeleteUserResponse(UserActivity.this, getHelper(), () -> ViewUtil
            .showAlertDialog(this, "Correcto", getString(R.string.delete_user_success), this::loadUsers));
        EmailRequestProcess process = new EmailRequestProcess(this, deleteUserRequest, deleteUserResponse, null, null);
        process.setWaitingMessage("En espera para comprobar correo de respuesta.");
        process.setCheckPending(false);
        process.execute();
      } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Creates a new dialog each time and overwrites the field, so later addUser or edtUser calls
   * dismiss the most recently opened one; the row position travels in the arguments under
   * "position".
   */
  private void showUserDialog(int position) {
    fragment = new AddUserFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("position", position);
    fragment.setArguments(bundle);
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    fragment.show(ft, null);
  }

  private void setUpRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new UserAdapter(this);
    final View emptyElement = findViewById(R.id.empty_element);
    // Every kind of change notification calls change(), so the empty view and the list swap
    // whenever the adapter reports any insert, remove, move or update.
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

      // Uses the current item count: with 0 users the empty element shows and the list hides; with
      // 1 or more it is the other way round.
      private void change() {
        emptyElement.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
      }
    });
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    adapter.setOnClickListener(new UserAdapter.OnClickListener() {
      @Override
      public void onLongClick(final User user, final int position) {
        // Label and colour follow the same active == 1 test used by activateOrBlockUser, so the
        // menu names the action that will actually run.
        final String strActiveBlocked = user.getActive() == 1 ? "Bloquear usuario" : "Activar usuario";
        final int colorActiveBlocked = user.getActive() == 1 ? R.color.danger : R.color.success;
        // These three arrays are parallel, and the switch below relies on the same order: edit,
        // remove, toggle, recovery.
        String[] strings = new String[]{"Editar usuario", "Eliminar usuario", strActiveBlocked, "Enviar correo de recuperación de contraseña"};
        Integer[] icons = new Integer[]{R.drawable.icons8_edit_file_100, R.drawable.icons8_trash_100, R.drawable.icons8_denied_100, R.drawable.icons8_paper_plane_100};
        Integer[] color = new Integer[]{R.color.warning, R.color.danger, colorActiveBlocked, R.color.primary};
        // This local adapter feeds only the menu dialog and shadows the activity's list adapter
        // within this method.
        ArrayAdapterWithIcon adapter = new ArrayAdapterWithIcon(UserActivity.this, strings, icons, color);
        new AlertDialog.Builder(UserActivity.this)
            .setTitle("Seleccione")
            .setAdapter(adapter, (dialog, which) -> {
              // which is the menu entry chosen; position is the user's row, and that is what
              // the handlers use.
              switch (which) {
                case 0:
                  showUserDialog(position);
                  break;
                case 1:
                  showConfirmRemoveUser(position);
                  break;
                case 2:
                  activateOrBlockUser(position);
                  break;
                case 3:
                  showConfirmRecoveryPassword(position);
                  break;
              }
            }).show();
      }

      @Override
      public void onClick(User user, int position) {

      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The inflated menu supplies the refresh item checked in onOptionsItemSelected.
    getMenuInflater().inflate(R.menu.user, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every other item, including the home/up arrow set in onCreate, closes the activity.
    if (item.getItemId() == R.id.action_update) {
      updateUsers();
    } else {
      finish();
    }
    return true;
  }

  /**
   * Replaces the local user table with the server's list and then redraws from the database; over
   * email the response object does the storing and calls loadUsers when done.
   */
  public void updateUsers() {
    if (ConfigUtil.getMethod(preferences).equals("internet")) {
      RequestQueue queue = NetworkHelper.getRequestQueue(this);
      final AlertDialog dialog = ViewUtil.getIndeterminateDialog(this, "Actualizando usuarios");
      dialog.show();
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET, "https://server.example/userreseller", null, response -> {
        // The progress dialog closes before parsing, so a storage failure shows the error dialog
        // on its own.
        dialog.dismiss();
        try {
          // The list is reloaded only after a successful write; on a JSON or SQL error the
          // previous local data stays on screen.
          getHelper().updateUsers(response);
          loadUsers();
        } catch (JSONException | SQLException e) {
          ViewUtil.showErrorDialog(UserActivity.this, "Ha ocurrido un error intente nuevamente");
        }

      }, new ResponseErrorListener(this, dialog)) {
        @Override
        public java.util.Map<String, String> getHeaders() {
          try {
            String email = preferences.getString("email", null);
            String passw = preferences.getString("passw", null);
            String token = ConfigUtil.getToken(preferences);
            return NetworkHelper.buildHeaders(UserActivity.this, email, passw, token);
          } catch (NoSuchAlgorithmException | InvalidKeyException | PackageManager.NameNotFoundException e) {
            return new HashMap<>();
          }
        }
      };
      req.setRetryPolicy(new DefaultRetryPolicy(0,
              DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      queue.add(req);
    } else {
      try {
        GetUsersRequest getUsersRequest = new GetUsersRequest(UserActivity.this);
        GetUsersResponse getUsersResponse = new GetUsersResponse(UserActivity.this, getHelper(), this::loadUsers);
        // Unlike the modifying actions, this process keeps its default pending check since
        // setCheckPending is not called.
        EmailRequestProcess process = new EmailRequestProcess(this, getUsersRequest, getUsersResponse, null, null);
        process.setWaitingMessage("En espera para comprobar correo de respuesta.");
        process.execute();
      } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | InvalidKeyException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Each call builds a new task, which empties the adapter and shows the placeholder until the
   * query finishes.
   */
  public void loadUsers() {
    new LoadAsyncTask().execute();
  }

  /**
   * Acquires the helper once and caches it; the first call can come from LoadAsyncTask's
   * background thread during start-up.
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
    // Releases only when getHelper acquired a helper, keeping one release per acquisition, and
    // clears the field so a later call would acquire again.
    if (databaseHelper != null) {
      OpenHelperManager.releaseHelper();
      databaseHelper = null;
    }
  }

  /**
   * Returns the adapter's current list; during a load it holds the single null placeholder, so
   * positions are valid only against what is displayed.
   */
  public List<User> getUsers() {
    return adapter.getUsers();
  }

}
