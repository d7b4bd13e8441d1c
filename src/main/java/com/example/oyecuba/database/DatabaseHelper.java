/*
 * Stores the app's recharges, rates, prices, users, resellers, reports and per-reseller stats in a
 * local SQLite database through ORMLite. Each entity has its own DAO, which is created on first
 * use and then kept. JSON arrays from the server are parsed into entity lists before any stored
 * row is touched. Rates and prices are then replaced whole, and their refresh time is written to
 * SharedPreferences. Users and resellers are merged by id. Recharges are updated in place from
 * polled status lists or single notifications. Read helpers give pending ids, status counts over a
 * date range, the latest report and recent numbers.
 */
package com.example.oyecuba.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.oyecuba.fragment.Resume;
import com.example.oyecuba.model.Price;
import com.example.oyecuba.model.Rate;
import com.example.oyecuba.model.Recharge;
import com.example.oyecuba.model.Report;
import com.example.oyecuba.model.Reseller;
import com.example.oyecuba.model.Stat;
import com.example.oyecuba.model.User;
import com.example.oyecuba.util.ConfigUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "OyeCuba.db";

    /**
     * Raising this number makes the open helper call onUpgrade on devices that hold an older
     * database.
     */
    private static final int DATABASE_VERSION = 8;

    /**
     * One DAO per entity, null until its getter first asks ORMLite for it. Each later call reuses
     * the same instance.
     */
    private Dao<Recharge, Integer> rechargeDao;
    private Dao<Rate, Integer> rateDao;
    private Dao<User, Integer> userDao;
    private Dao<Reseller, Integer> resellerDao;
    private Dao<Price, Integer> priceDao;
    private Dao<Stat, Integer> statDao;
    private Dao<Report, Integer> reportDao;

    /**
     * Kept so onUpgrade can reach the app's SharedPreferences.
     */
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Recharge.class);
            TableUtils.createTable(connectionSource, Rate.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, Reseller.class);
            TableUtils.createTable(connectionSource, Price.class);
            TableUtils.createTable(connectionSource, Stat.class);
            TableUtils.createTable(connectionSource, Report.class);
        } catch (SQLException e) {
            // A failure is only logged. The helper still opens, and later queries on a missing
            // table will throw.
            Log.e(DatabaseHelper.class.getName(), "Unable to create datbases", e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Every table except recharge and rate is created only if absent, so this is safe to
            // run from any older version.
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, Reseller.class);
            TableUtils.createTableIfNotExists(connectionSource, Price.class);
            TableUtils.createTableIfNotExists(connectionSource, Stat.class);
            TableUtils.createTableIfNotExists(connectionSource, Report.class);
            SharedPreferences preferences = ConfigUtil.getPreferences(context);
            // Removing last_updated drops the time that updateRates records. Any check on it then
            // sees no earlier rates refresh.
            ConfigUtil.removeProperty(preferences,"last_updated");

            // This runs last, so the table creations and the preference removal above have already
            // taken effect if this statement throws. Any exception is caught and printed, so
            // onUpgrade never fails the open.
            getRateDao().executeRaw("ALTER TABLE `recharge` ADD COLUMN serviceId INTEGER;");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This and the other DAO getters cache their DAO in a field. Only rate and price DAOs are
     * private, so those two tables change only through this class.
     */
    public Dao<Recharge, Integer> getRechargeDao() throws SQLException {
        if (rechargeDao == null) {
            rechargeDao = getDao(Recharge.class);
        }

        return rechargeDao;
    }

    private Dao<Rate, Integer> getRateDao() throws SQLException {
        if (rateDao == null) {
            rateDao = getDao(Rate.class);
        }

        return rateDao;
    }

    public Dao<User, Integer> getUserDao() throws SQLException {
        if (userDao == null) {
            userDao = getDao(User.class);
        }
        return userDao;
    }

    public Dao<Reseller, Integer> getResellerDao() throws SQLException {
        if (resellerDao == null) {
            resellerDao = getDao(Reseller.class);
        }
        return resellerDao;
    }


    private Dao<Price, Integer> getPriceDao() throws SQLException {
        if (priceDao == null) {
            priceDao = getDao(Price.class);
        }
        return priceDao;
    }

    public Dao<Report, Integer> getReportDao() throws SQLException {
        if (reportDao == null) {
            reportDao = getDao(Report.class);
        }
        return reportDao;
    }

    public Dao<Stat, Integer> getStatDao() throws SQLException {
        if (statDao == null) {
            statDao = getDao(Stat.class);
        }
        return statDao;
    }


    /**
     * Returns the recharges whose id is in ids, lowest id first. getIdsToUpdateArray produces an
     * Object[] that fits this parameter.
     */
    public List<Recharge> getRechargesForIds(Object[] ids) throws SQLException {
        QueryBuilder<Recharge, Integer> queryBuilder = getRechargeDao().queryBuilder();
        queryBuilder.where().in("id", ids);
        queryBuilder.orderBy("id", true);
        return getRechargeDao().query(queryBuilder.prepare());
    }

    /**
     * All old rates are deleted before the new list is inserted, so rates from an earlier sync
     * never remain next to new ones. The timestamp is written after the insert.
     */
    private void updateRates(List<Rate> rates, SharedPreferences preferences) throws SQLException {
        removeAllRates();
        getRateDao().create(rates);
        SharedPreferences.Editor editor = preferences.edit();
        // The time is stored as epoch milliseconds, the same unit as the expiration constants in
        // DefaultConfig.
        editor.putLong("last_updated", (new Date()).getTime());
        editor.apply();
    }

    private void updatePrices(List<Price> prices, SharedPreferences preferences) throws SQLException {
        removeAllPrices();
        getPriceDao().create(prices);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_updated_prices", (new Date()).getTime());
        editor.apply();
    }

    private void removeAllRates() throws SQLException {
        DeleteBuilder<Rate, Integer> deleteBuilder = getRateDao().deleteBuilder();
        deleteBuilder.delete();
    }

    private void removeAllPrices() throws SQLException {
        DeleteBuilder<Price, Integer> deleteBuilder = getPriceDao().deleteBuilder();
        deleteBuilder.delete();
    }

    public List<Rate> getAllRates() throws SQLException {
        QueryBuilder<Rate, Integer> queryBuilder = getRateDao().queryBuilder();
        queryBuilder.orderBy("serviceId", true).orderBy("receiveAmount", true);
        return queryBuilder.query();
    }

    public List<Price> getAllPrices() throws SQLException {
        QueryBuilder<Price, Integer> queryBuilder = getPriceDao().queryBuilder();
        queryBuilder.orderBy("id", true);
        return queryBuilder.query();
    }

    /**
     * Only entries whose ServiceId is 1 or 2 are kept. For example, a three-entry array with
     * ServiceIds 1, 3 and 2 stores two rates. Parsing finishes before the table is cleared, so a
     * JSONException leaves the stored rates untouched.
     */
    public void updateRates(JSONArray rates, SharedPreferences prefs) throws JSONException, SQLException {
        List<Rate> ratelist = new ArrayList<>();
        JSONObject rate;
        for (int i = 0; i < rates.length(); i++) {
            rate = rates.getJSONObject(i);
            int serviceId = rate.getInt("ServiceId");
            if (serviceId == 1 || serviceId == 2) {
                ratelist.add(
                        new Rate(
                                rate.getInt("RatesId"),
                                rate.getInt("ServiceId"),
                                rate.getInt("ReceiveAmount"),
                                rate.getString("ProductDescription")
                        )
                );
            }
        }

        updateRates(ratelist, prefs);
    }

    /**
     * Each element needs an integer id and two objects, placeholders and percents, each holding
     * cubacel and nauta strings. A missing key throws JSONException before any delete happens.
     */
    public void updatePrices(JSONArray prices, SharedPreferences prefs) throws JSONException, SQLException {
        List<Price> priceslist = new ArrayList<>();
        JSONObject price, percents, placeholders;
        for (int i = 0; i < prices.length(); i++) {
            price = prices.getJSONObject(i);
            int id = price.getInt("id");
            placeholders = price.getJSONObject("placeholders");
            percents = price.getJSONObject("percents");

            priceslist.add(
                    new Price(
                            id,
                            placeholders.getString("cubacel"),
                            placeholders.getString("nauta"),
                            percents.getString("cubacel"),
                            percents.getString("nauta")
                    )
            );
        }

        updatePrices(priceslist, prefs);
    }


    /**
     * This merges by id. Stored users that are absent from the array are deleted, and the rest are
     * inserted or overwritten. Example: stored ids 1, 2 and 3 with incoming ids 2 and 4 leave 2
     * updated, 4 added, and 1 and 3 removed.
     */
    public void updateUsers(JSONArray users) throws JSONException, SQLException {
        List<User> userList = new ArrayList<>();
        List<Integer> userIds = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            User u = new User(user);
            userIds.add(u.getId());
            userList.add(u);
        }

        // Deletion runs only after every element has parsed, so a bad element leaves the table as
        // it was.
        removeUsers(userIds);
        for (User u : userList) {
            getUserDao().createOrUpdate(u);
        }
    }

    /**
     * Works the same way as updateUsers, applied to resellers.
     */
    public void updateResellers(JSONArray resellers) throws JSONException, SQLException {
        List<Reseller> resellerList = new ArrayList<>();
        List<Integer> resellerIds = new ArrayList<>();
        for (int i = 0; i < resellers.length(); i++) {
            JSONObject reseller = resellers.getJSONObject(i);
            Reseller r = new Reseller(reseller);
            resellerIds.add(r.getId());
            resellerList.add(r);
        }

        removeResellers(resellerIds);

        for (Reseller r : resellerList) {
            getResellerDao().createOrUpdate(r);
        }
    }


    private void removeUsers(List<Integer> userIds) throws SQLException {
        DeleteBuilder<User, Integer> deleteBuilder = getUserDao().deleteBuilder();
        deleteBuilder.where().notIn("id", userIds);
        deleteBuilder.delete();
    }

    private void removeResellers(List<Integer> resellerIds) throws SQLException {
        DeleteBuilder<Reseller, Integer> deleteBuilder = getResellerDao().deleteBuilder();
        deleteBuilder.where().notIn("id", resellerIds);
        deleteBuilder.delete();
    }

    /**
     * Each element's rechargeId names a local recharge. Ids with no local row are skipped. A
     * missing statusCode is stored as 0. On success, responseCode from the nested success object
     * replaces the statusCode set just before. On failure, the Spanish message depends on the
     * code: 401 gives a fixed credentials text, 402 gives the server's APICode and text, 503 gives
     * a fixed saturation text, and any other code gives failed.error or a generic text. Any other
     * status changes only status and responseCode.
     */
    public void updateRecharges(JSONArray recharges) throws JSONException, SQLException {
        for (int i = 0; i < recharges.length(); i++) {

            JSONObject json = recharges.getJSONObject(i);
            int id = json.getInt("rechargeId");
            Recharge recharge = getRechargeDao().queryForId(id);
            if (recharge != null) {
                String status = json.getString("status");
                int statusCode = json.has("statusCode") ? json.getInt("statusCode") : 0;

                recharge.setStatus(status);
                recharge.setResponseCode(statusCode);

                if (status.equals("success")) {
                    JSONObject success = json.getJSONObject("success");
                    recharge.setRechargeId(success.getInt("rechargeId"));
                    recharge.setMessageId(success.getInt("messageId"));
                    recharge.setConfirmationId(success.getLong("confirmationId"));
                    recharge.setResponseCode(success.getInt("responseCode"));
                } else if (status.equals("failed")) {
                    JSONObject failed = json.getJSONObject("failed");
                    if (statusCode == 401) {
                        recharge.setApiCodeTextSp("No autorizado, usuario o contraseña incorrectos");
                    } else if (statusCode == 402) {
                        recharge.setApiCode(failed.getInt("APICode"));
                        recharge.setApiCodeTextSp(failed.getString("APICodeTextSP"));
                    } else if (statusCode == 503) {
                        recharge.setApiCodeTextSp("Esta Recarga no sera procesada por Seguridad debido a Saturacion de nuestro Sistema. Por favor intenta en 5 minutos nuevamente. Gracias por tu paciencia");
                    } else {
                        if (failed.has("error")) {
                            recharge.setApiCodeTextSp(failed.getString("error"));
                        } else {
                            recharge.setApiCodeTextSp("Error en el servidor, contacte con el administrador");
                        }
                    }
                }
                getRechargeDao().update(recharge);
            }
        }
    }

    /**
     * Copies the pending ids into an Object[] so they can be passed to getRechargesForIds.
     */
    public Object[] getIdsToUpdateArray() throws SQLException {
        List<Integer> ids = getIdsToUpdate();
        Object[] array = new Object[ids.size()];
        int cont = 0;
        for (Integer id : ids) {
            array[cont] = id;
            cont++;
        }
        return array;
    }

    public List<Integer> getIdsToUpdate() throws SQLException {
        QueryBuilder<Recharge, Integer> queryBuilder = getRechargeDao().queryBuilder();

        // These four statuses count as not yet settled. Success, failed, canceled and created
        // recharges are left out. Only the id column is fetched, so the other fields of each
        // result are empty.
        queryBuilder.selectColumns("id").where().in("status", "sent", "processing", "scheduled", "pending");

        List<Recharge> recharges = queryBuilder.query();

        List<Integer> ids = new ArrayList<>();
        for (Recharge r : recharges) {
            ids.add(r.getId());
        }
        return ids;
    }

    /**
     * sqlite_sequence holds the last value used by a table declared AUTOINCREMENT. A row is
     * inserted if the recharge table has none yet, and updated otherwise. With seq 100, the next
     * generated recharge id becomes 101 unless a higher id already exists.
     */
    public void setAutoIncrement(long seq) throws SQLException {
        String tname = getRechargeDao().getTableName();
        String sql = "SELECT * FROM sqlite_sequence WHERE name = '" + tname + "'";
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();

        if (count == 0) {
            getWritableDatabase().execSQL(
                    "INSERT INTO sqlite_sequence (name,seq) VALUES ('" + tname + "'," + seq + ")"
            );
        } else {
            getWritableDatabase().execSQL(
                    "UPDATE sqlite_sequence SET seq = " + seq + " WHERE name = '" + tname + "'"
            );
        }
    }

    /**
     * Deletes rows but keeps the schema. If one table fails, the tables before it are already
     * cleared and the ones after it are not.
     */
    public void clearAllTables() {
        try {
            TableUtils.clearTable(getConnectionSource(), Rate.class);
            TableUtils.clearTable(getConnectionSource(), Recharge.class);
            TableUtils.clearTable(getConnectionSource(), User.class);
            TableUtils.clearTable(getConnectionSource(), Reseller.class);
            TableUtils.clearTable(getConnectionSource(), Price.class);
            TableUtils.clearTable(getConnectionSource(), Report.class);
            TableUtils.clearTable(getConnectionSource(), Stat.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs one count query per status, seven in total. Recharges in any other status, such as
     * created, appear in no field.
     */
    public Resume getResume(Date from, Date to) throws SQLException {
        long success, failed, sent, processing, scheduled, canceled, pending;

        success = countState(from, to, "success");
        failed = countState(from, to, "failed");
        sent = countState(from, to, "sent");
        processing = countState(from, to, "processing");
        scheduled = countState(from, to, "scheduled");
        canceled = countState(from, to, "canceled");
        pending = countState(from, to, "pending");

        return new Resume(success, failed, sent, processing, scheduled, canceled, pending);
    }

    private long countState(Date from, Date to, String state) throws SQLException {
        QueryBuilder<Recharge, Integer> queryBuilder = getRechargeDao().queryBuilder();
        // SQL BETWEEN includes both ends, so recharges dated exactly at from or to are counted.
        queryBuilder.where().eq("status", state).and().between("date", from, to);
        return queryBuilder.countOf();
    }

    /**
     * Does the same work as updateRecharges for a single notification. Here the values are flat in
     * the JSON and arrive as strings, which are parsed with Integer.parseInt or Long.parseLong. A
     * non-numeric value throws NumberFormatException. Returns the updated recharge, or null when
     * the id has no local row.
     */
    public Recharge updateFromNotification(JSONObject json) throws SQLException, JSONException {
        int id = Integer.parseInt(json.getString("rechargeId"));
        Recharge recharge = getRechargeDao().queryForId(id);
        if (recharge != null) {
            String status = json.getString("status");
            int statusCode = json.has("statusCode") ? Integer.parseInt(json.getString("statusCode")) : 0;

            recharge.setStatus(status);
            recharge.setResponseCode(statusCode);

            if (status.equals("success")) {
                // The id stored here is the same rechargeId used to look up the local row, not a
                // separate server value as in updateRecharges.
                recharge.setRechargeId(Integer.parseInt(json.getString("rechargeId")));
                recharge.setMessageId(Integer.parseInt(json.getString("messageId")));
                recharge.setConfirmationId(Long.parseLong(json.getString("confirmationId")));
                recharge.setResponseCode(Integer.parseInt(json.getString("responseCode")));
            } else if (status.equals("failed")) {
                if (statusCode == 401) {
                    recharge.setApiCodeTextSp("No autorizado, usuario o contraseña incorrectos");
                } else if (statusCode == 402) {
                    recharge.setApiCode(Integer.parseInt(json.getString("APICode")));
                    recharge.setApiCodeTextSp(json.getString("APICodeTextSP"));
                } else if (statusCode == 503) {
                    recharge.setApiCodeTextSp("Esta Recarga no sera procesada por Seguridad debido a Saturacion de nuestro Sistema. Por favor intenta en 5 minutos nuevamente. Gracias por tu paciencia");
                } else {
                    if (json.has("error")) {
                        recharge.setApiCodeTextSp(json.getString("error"));
                    } else {
                        recharge.setApiCodeTextSp("Error en el servidor, contacte con el administrador");
                    }

                }
            }
            getRechargeDao().update(recharge);
        }
        return recharge;
    }

    /**
     * The report is stored before its stats so that rep.getId(), read after create, can be written
     * into each stat's reportId. The JSON must contain a resellers array. If it is missing, the
     * report row is already saved when the exception is thrown.
     */
    public int saveReport(JSONObject report) throws JSONException, SQLException {
        Report rep = new Report(report);
        getReportDao().create(rep);
        JSONArray stats = report.getJSONArray("resellers");
        List<Stat> statList = new ArrayList<>();
        for (int i = 0; i < stats.length(); i++) {
            Stat stat = new Stat(stats.getJSONObject(i));
            stat.setReportId(rep.getId());
            statList.add(stat);
        }
        getStatDao().create(statList);
        return rep.getId();
    }

    /**
     * Keeps only the last report, the one the report screen opens on, and its stats.
     */
    public void removeOldReports() {
        try {
            // An empty table returns here, because no report exists to keep.
            Report last = getLastReport();
            if (last == null) {
                return;
            }
            DeleteBuilder<Report, Integer> reports = getReportDao().deleteBuilder();
            // Stats are matched by reportId to the kept report, so stats of deleted reports go
            // too.
            reports.where().ne("id", new SelectArg(last.getId()));
            reports.delete();
            DeleteBuilder<Stat, Integer> stats = getStatDao().deleteBuilder();
            stats.where().ne("reportId", new SelectArg(last.getId()));
            stats.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders by date with the newest first and takes the first row. Returns null when no report is
     * stored.
     */
    public Report getLastReport() throws SQLException {
        QueryBuilder<Report, Integer> queryBuilder = getReportDao().queryBuilder();
        queryBuilder.orderBy("date", false);
        return getReportDao().queryForFirst(queryBuilder.prepare());
    }

    public List<Recharge> getRecentRecharges(String[] phones, Date d) throws SQLException {

        QueryBuilder<Recharge, Integer>  queryBuilder= getRechargeDao().queryBuilder();
        // Returns one Recharge per distinct number, with only number filled in. A row qualifies
        // when its date is on or after d, its number is in phones, its serviceId is 1 and its
        // status is anything other than created.
        queryBuilder.selectColumns("number").distinct().where().ge("date",d).and().in("number", phones).and().eq("serviceId",1).and().not().eq("status", "created");
        return queryBuilder.query();
    }
}
