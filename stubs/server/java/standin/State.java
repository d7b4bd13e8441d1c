/*
 * Stand-in for the app's server, used by tests and the start: the server's state (accounts,
 * rates, price plans, resellers and their sales, users, recharges) and every operation the app
 * asks for, shared by the HTTPS endpoints and the e-mail responder. Each answer is computed from
 * this state; recovered passwords and reports are mailed.
 */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInServer.Recharge;
import standin.StandInServer.Reseller;
import standin.StandInServer.User;

final class State {

    /** A refused request: HTTP status and the Spanish message the app shows. */
    static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Sends a plain-text mail from the server (password recovery, report). */
    interface Mailer {
        void send(String to, String subject, String text);
    }

    static final class Account {
        int id;
        String email, password, fullName, salt, gcmToken;
        long balance; // cents
        final Map<Integer, Recharge> recharges = new LinkedHashMap<>();
        final List<Reseller> resellers = new ArrayList<>();
        final List<User> users = new ArrayList<>();
    }

    static final class Rate {
        int id, serviceId, receiveAmount;
        String description;
        long cost; // cents
    }

    static final int INSUFFICIENT_BALANCE_CODE = 402;
    private static final long DAY = 24L * 3600 * 1000;
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";

    private final Path dataFile;
    /** When the stand-in started: the data file's sales are dated back from it. */
    private final long started = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private Mailer mailer;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<Integer, Rate> rates = new LinkedHashMap<>();
    private JSONArray prices = new JSONArray();
    private final List<String[]> mailboxes = new ArrayList<>();
    private int nextResellerId, nextUserId, nextProviderId, nextMessageId;
    private long nextConfirmation;
    private StandInServer.Mail lastMail;

    State(Path dataFile) {
        this.dataFile = dataFile;
        reset();
    }

    synchronized void setMailer(Mailer mailer) {
        this.mailer = mailer;
    }

    /** Back to the data file. */
    synchronized void reset() {
        JSONObject data;
        try {
            data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the stand-in data file " + dataFile, e);
        }
        accounts.clear();
        rates.clear();
        mailboxes.clear();
        lastMail = null;
        nextResellerId = nextUserId = 1;
        nextProviderId = 700001;
        nextMessageId = 900001;
        nextConfirmation = 5300000001L;
        JSONArray list = data.optJSONArray("rates");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            Rate r = new Rate();
            r.id = o.optInt("RatesId");
            r.serviceId = o.optInt("ServiceId");
            r.receiveAmount = o.optInt("ReceiveAmount");
            r.description = o.optString("ProductDescription");
            r.cost = cents(o.opt("cost"));
            rates.put(r.id, r);
        }
        prices = data.optJSONArray("prices") != null ? data.optJSONArray("prices") : new JSONArray();
        list = data.optJSONArray("accounts");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            Account a = new Account();
            a.id = o.optInt("id", i + 1);
            a.email = o.optString("email");
            a.password = o.optString("password");
            a.fullName = o.optString("fullName");
            a.balance = cents(o.opt("balance"));
            a.salt = o.has("salt") ? o.optString("salt") : null;
            nextResellerId = Math.max(nextResellerId, a.id + 1);
            JSONArray rs = o.optJSONArray("resellers");
            for (int j = 0; rs != null && j < rs.length(); j++) {
                JSONObject ro = rs.optJSONObject(j);
                Reseller r = new Reseller();
                r.id = ro.optInt("id");
                r.name = ro.optString("name");
                r.balance = cents(ro.opt("balance"));
                r.active = ro.optInt("active", 1);
                r.percentCubacel = ro.optDouble("cubacel", 0);
                r.percentNauta = ro.optDouble("nauta", 0);
                r.userName = ro.optString("userName");
                r.email = ro.optString("email");
                JSONArray sales = ro.optJSONArray("sales");
                for (int k = 0; sales != null && k < sales.length(); k++) {
                    Recharge sale = new Recharge();
                    sale.rateId = sales.optJSONObject(k).optInt("rateId");
                    sale.status = "success";
                    sale.createdAt = started - sales.optJSONObject(k).optInt("daysAgo") * DAY;
                    r.sales.add(sale);
                }
                a.resellers.add(r);
                nextResellerId = Math.max(nextResellerId, r.id + 1);
            }
            JSONArray us = o.optJSONArray("users");
            for (int j = 0; us != null && j < us.length(); j++) {
                JSONObject uo = us.optJSONObject(j);
                User u = new User();
                u.id = uo.optInt("id");
                u.name = uo.optString("name");
                u.email = uo.optString("email");
                u.userRol = uo.optInt("userRol", 3);
                u.active = uo.optInt("active", 1);
                u.password = uo.optString("password", newSecret(10));
                a.users.add(u);
                nextUserId = Math.max(nextUserId, u.id + 1);
            }
            accounts.add(a);
        }
        list = data.optJSONArray("mailboxes");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            mailboxes.add(new String[]{o.optString("email"), o.optString("password")});
        }
    }

    // ---- look-ups used by the responder and the tests ----

    synchronized List<String[]> mailboxes() {
        return new ArrayList<>(mailboxes);
    }

    synchronized Account account(String email) {
        for (Account a : accounts) {
            if (a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    /** Accounts that were given a salt at register: the keys of their mails. */
    synchronized List<Account> accountsWithSalt() {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts) {
            if (a.salt != null) {
                out.add(a);
            }
        }
        return out;
    }

    synchronized StandInServer.Mail lastMail() {
        return lastMail;
    }

    // ---- authentication ----

    /** The account whose password signs user + time as hash; 401 otherwise. */
    synchronized Account authenticate(String user, String hash, String time) throws Refusal {
        Account a = user == null ? null : account(user.trim());
        // The app signs the e-mail exactly as it was typed, so the hash is checked against that.
        if (a == null || hash == null || time == null
                || !Crypto.hash(user, a.password, time).equalsIgnoreCase(hash.trim())) {
            throw new Refusal(401, "No autorizado: usuario o contraseña incorrectos");
        }
        return a;
    }

    // ---- account, rates, balance ----

    synchronized JSONObject register(Account a) throws JSONException {
        if (a.salt == null) {
            a.salt = newSecret(16);
        }
        int highest = 0;
        for (Integer id : a.recharges.keySet()) {
            highest = Math.max(highest, id);
        }
        JSONObject data = new JSONObject();
        data.put("rates", rates());
        data.put("salt", a.salt);
        data.put("autoIncrement", highest + 1000);
        data.put("balance", balance(a));
        return data;
    }

    synchronized JSONArray rates() throws JSONException {
        JSONArray out = new JSONArray();
        for (Rate r : rates.values()) {
            JSONObject o = new JSONObject();
            o.put("RatesId", r.id);
            o.put("ServiceId", r.serviceId);
            o.put("ReceiveAmount", r.receiveAmount);
            o.put("ProductDescription", r.description);
            out.put(o);
        }
        return out;
    }

    synchronized JSONObject balance(Account a) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("Balance", money(a.balance));
        o.put("FullName", a.fullName);
        return o;
    }

    // ---- recharges ----

    /** Body: {"pre-recharge": bool, "recharges": [{"rechargeData": "<json text>"}]}. */
    synchronized JSONObject recharge(Account a, JSONObject body) throws Refusal, JSONException {
        JSONArray list = body == null ? null : body.optJSONArray("recharges");
        if (list == null || list.length() == 0) {
            throw new Refusal(400, "No se recibieron recargas");
        }
        boolean scheduled = body.optBoolean("pre-recharge", false);
        List<Recharge> accepted = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            Object raw = item == null ? null : item.opt("rechargeData");
            JSONObject rd;
            try {
                rd = raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(String.valueOf(raw));
            } catch (JSONException e) {
                throw new Refusal(400, "Datos de recarga inválidos");
            }
            int id = rd.optInt("id", 0);
            Rate rate = rates.get(rd.optInt("ratesid", -1));
            String type = rd.optString("type");
            if (id <= 0) {
                throw new Refusal(400, "Recarga sin identificador");
            }
            if (rate == null) {
                throw new Refusal(400, "Monto desconocido en la recarga " + id);
            }
            Recharge r = new Recharge();
            r.id = id;
            r.rateId = rate.id;
            r.type = type;
            if ("cubacel".equals(type) && rate.serviceId == 1) {
                r.number = rd.optString("phonenumber");
                if (!r.number.matches("53\\d{8}")) {
                    throw new Refusal(400, "Número de teléfono inválido en la recarga " + id);
                }
            } else if ("nauta".equals(type) && rate.serviceId == 2) {
                r.number = rd.optString("nautaaccount");
                String lower = r.number.toLowerCase(Locale.ROOT);
                if (!(lower.matches("[a-z0-9._%+-]+@nauta\\.(com|co)\\.cu"))) {
                    throw new Refusal(400, "Cuenta Nauta inválida en la recarga " + id);
                }
            } else {
                throw new Refusal(400, "El servicio no corresponde al monto en la recarga " + id);
            }
            r.status = scheduled ? "scheduled" : "pending";
            r.statusCode = 202;
            r.createdAt = System.currentTimeMillis();
            accepted.add(r);
        }
        JSONArray out = new JSONArray();
        for (Recharge r : accepted) {
            // A resent recharge (same app id) keeps what was recorded the first time.
            if (!a.recharges.containsKey(r.id)) {
                a.recharges.put(r.id, r);
            }
            Recharge held = a.recharges.get(r.id);
            out.put(new JSONObject().put("rechargeId", held.id).put("status", held.status));
        }
        JSONObject o = new JSONObject();
        o.put("message", "Recargas recibidas: " + accepted.size());
        o.put("recharges", out);
        return o;
    }

    /** Settles each unsettled recharge asked for, while the balance covers its cost. */
    synchronized JSONArray update(Account a, List<Integer> ids) throws JSONException {
        return unsettled(a, ids, r -> {
            Rate rate = rates.get(r.rateId);
            long cost = rate == null ? 0 : rate.cost;
            r.settledAt = System.currentTimeMillis();
            if (rate != null && a.balance >= cost) {
                a.balance -= cost;
                r.status = "success";
                r.statusCode = 200;
                r.providerId = nextProviderId++;
                r.messageId = nextMessageId++;
                r.confirmationId = nextConfirmation++;
            } else {
                r.status = "failed";
                r.statusCode = 402;
                r.apiCode = INSUFFICIENT_BALANCE_CODE;
                r.apiText = "Saldo insuficiente para realizar la recarga";
            }
        });
    }

    /** Cancels the ones not settled yet; the others are reported as they are. */
    synchronized JSONArray cancel(Account a, List<Integer> ids) throws JSONException {
        return unsettled(a, ids, r -> {
            r.status = "canceled";
            r.statusCode = 200;
            r.settledAt = System.currentTimeMillis();
        });
    }

    /** Applies the change to each recharge asked for that is still pending or scheduled; reports each known one. */
    private static JSONArray unsettled(Account a, List<Integer> ids, Consumer<Recharge> change) throws JSONException {
        JSONArray out = new JSONArray();
        for (Integer id : ids) {
            Recharge r = a.recharges.get(id);
            if (r == null) {
                continue;
            }
            if (r.status.equals("pending") || r.status.equals("scheduled")) {
                change.accept(r);
            }
            out.put(item(r));
        }
        return out;
    }

    private static JSONObject item(Recharge r) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("rechargeId", r.id);
        o.put("status", r.status);
        o.put("statusCode", r.statusCode);
        if (r.status.equals("success")) {
            JSONObject s = new JSONObject();
            s.put("rechargeId", r.providerId);
            s.put("messageId", r.messageId);
            s.put("confirmationId", r.confirmationId);
            s.put("responseCode", 200);
            o.put("success", s);
        } else if (r.status.equals("failed")) {
            JSONObject f = new JSONObject();
            f.put("APICode", r.apiCode);
            f.put("APICodeTextSP", r.apiText);
            o.put("failed", f);
        }
        return o;
    }

    // ---- resellers ----

    synchronized JSONArray resellers(Account a) throws JSONException {
        JSONArray out = new JSONArray();
        for (Reseller r : a.resellers) {
            out.put(resellerJson(r));
        }
        return out;
    }

    private static JSONObject resellerJson(Reseller r) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("ResellerId", r.id);
        o.put("Name", r.name);
        o.put("Balance", r.balance / 100.0);
        o.put("Active", r.active);
        o.put("PercentCubacel", r.percentCubacel);
        o.put("PercentNauta", r.percentNauta);
        o.put("UserName", r.userName);
        o.put("Email", r.email);
        return o;
    }

    /** Body: {"user": {"name", "email"}, "resellerData": {"name"}, "cubacel": %, "nauta": %}. */
    synchronized JSONObject addReseller(Account a, JSONObject body) throws Refusal, JSONException {
        JSONObject user = body == null ? null : body.optJSONObject("user");
        JSONObject data = body == null ? null : body.optJSONObject("resellerData");
        String userName = user == null ? "" : user.optString("name").trim();
        String email = user == null ? "" : user.optString("email").trim();
        String name = data == null ? "" : data.optString("name").trim();
        if (userName.isEmpty() || email.isEmpty() || name.isEmpty()) {
            throw new Refusal(400, "Faltan datos del revendedor");
        }
        if (!validEmail(email)) {
            throw new Refusal(400, "El correo electrónico no es válido");
        }
        double cubacel = percent(body.opt("cubacel"));
        double nauta = percent(body.opt("nauta"));
        if (emailTaken(email, null)) {
            throw new Refusal(409, "El correo electrónico ya está registrado");
        }
        for (Reseller r : a.resellers) {
            if (r.name.equalsIgnoreCase(name)) {
                throw new Refusal(409, "Ya existe un revendedor con ese nombre");
            }
            if (r.userName.equalsIgnoreCase(userName)) {
                throw new Refusal(409, "El nombre de usuario ya está en uso");
            }
        }
        for (User u : a.users) {
            if (u.name.equalsIgnoreCase(userName)) {
                throw new Refusal(409, "El nombre de usuario ya está en uso");
            }
        }
        Reseller r = new Reseller();
        r.id = nextResellerId++;
        r.name = name;
        r.balance = 0;
        r.active = 1;
        r.percentCubacel = cubacel;
        r.percentNauta = nauta;
        r.userName = userName;
        r.email = email;
        a.resellers.add(r);
        return new JSONObject().put("message", "Revendedor agregado").put("reseller", resellerJson(r));
    }

    /** Body: {"active": "0"|"1"}; "name", "cubacel" and "nauta" may change too. */
    synchronized JSONObject updateReseller(Account a, int id, JSONObject body) throws Refusal, JSONException {
        Reseller r = reseller(a, id);
        if (body == null || !(body.has("active") || body.has("name") || body.has("cubacel") || body.has("nauta"))) {
            throw new Refusal(400, "No hay datos que actualizar");
        }
        Integer active = null;
        if (body.has("active")) {
            active = flag(body.opt("active"));
        }
        String name = body.has("name") ? body.optString("name").trim() : r.name;
        if (name.isEmpty()) {
            throw new Refusal(400, "El nombre del revendedor es obligatorio");
        }
        for (Reseller other : a.resellers) {
            if (other != r && other.name.equalsIgnoreCase(name)) {
                throw new Refusal(409, "Ya existe un revendedor con ese nombre");
            }
        }
        double cubacel = body.has("cubacel") ? percent(body.opt("cubacel")) : r.percentCubacel;
        double nauta = body.has("nauta") ? percent(body.opt("nauta")) : r.percentNauta;
        if (active != null) {
            r.active = active;
        }
        r.name = name;
        r.percentCubacel = cubacel;
        r.percentNauta = nauta;
        return new JSONObject().put("message", "Revendedor actualizado").put("reseller", resellerJson(r));
    }

    synchronized JSONObject deleteReseller(Account a, int id) throws Refusal, JSONException {
        a.resellers.remove(reseller(a, id));
        return new JSONObject().put("message", "Revendedor eliminado");
    }

    synchronized JSONArray prices() throws JSONException {
        return new JSONArray(prices.toString());
    }

    /** Body: {"receiveresellerid", "billingtypeid" (1 payment, else debit), "amount", "notes"}. */
    synchronized JSONObject addPayment(Account a, JSONObject body) throws Refusal, JSONException {
        if (body == null) {
            throw new Refusal(400, "Faltan datos del pago");
        }
        Reseller r = reseller(a, toInt(body.opt("receiveresellerid")));
        int billing = toInt(body.opt("billingtypeid"));
        long amount;
        try {
            amount = cents(body.opt("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0) {
            throw new Refusal(400, "El monto debe ser mayor que cero");
        }
        if (billing == 1) {
            r.balance += amount;
        } else if (billing == 4) {
            r.balance -= amount;
        } else {
            throw new Refusal(400, "Tipo de pago desconocido");
        }
        return new JSONObject().put("message", billing == 1 ? "Pago registrado" : "Débito registrado")
                .put("reseller", resellerJson(r));
    }

    private Reseller reseller(Account a, int id) throws Refusal {
        for (Reseller r : a.resellers) {
            if (r.id == id) {
                return r;
            }
        }
        throw new Refusal(404, "Revendedor no encontrado");
    }

    // ---- users ----

    synchronized JSONArray users(Account a) throws JSONException {
        JSONArray out = new JSONArray();
        for (User u : a.users) {
            JSONObject o = new JSONObject();
            o.put("UserId", u.id);
            o.put("Name", u.name);
            o.put("Email", u.email);
            o.put("UserRol", u.userRol);
            o.put("Active", u.active);
            out.put(o);
        }
        return out;
    }

    /** Body: {"name", "email", "userrol"}; the password is made by the server. */
    synchronized JSONObject addUser(Account a, JSONObject body) throws Refusal, JSONException {
        String name = body == null ? "" : body.optString("name").trim();
        String email = body == null ? "" : body.optString("email").trim();
        if (name.isEmpty() || email.isEmpty()) {
            throw new Refusal(400, "El nombre y el correo electrónico son obligatorios");
        }
        if (!validEmail(email)) {
            throw new Refusal(400, "El correo electrónico no es válido");
        }
        int rol = role(body.opt("userrol"));
        if (emailTaken(email, null)) {
            throw new Refusal(409, "El correo electrónico ya está registrado");
        }
        User u = new User();
        u.id = nextUserId++;
        u.name = name;
        u.email = email;
        u.userRol = rol;
        u.active = 1;
        u.password = newSecret(10);
        a.users.add(u);
        return new JSONObject().put("message", "Usuario agregado").put("userId", u.id);
    }

    /** Body: {"name", "email", "userrol", "password"?} or {"active": "0"|"1"}. */
    synchronized JSONObject updateUser(Account a, int id, JSONObject body) throws Refusal, JSONException {
        User u = user(a, id);
        if (body == null || body.length() == 0) {
            throw new Refusal(400, "No hay datos que actualizar");
        }
        String name = body.has("name") ? body.optString("name").trim() : u.name;
        String email = body.has("email") ? body.optString("email").trim() : u.email;
        if (name.isEmpty() || email.isEmpty()) {
            throw new Refusal(400, "El nombre y el correo electrónico son obligatorios");
        }
        if (!validEmail(email)) {
            throw new Refusal(400, "El correo electrónico no es válido");
        }
        int rol = body.has("userrol") ? role(body.opt("userrol")) : u.userRol;
        int active = body.has("active") ? flag(body.opt("active")) : u.active;
        String password = body.has("password") ? body.optString("password") : u.password;
        if (password.isEmpty()) {
            throw new Refusal(400, "La contraseña no puede estar vacía");
        }
        if (emailTaken(email, u)) {
            throw new Refusal(409, "El correo electrónico ya está registrado");
        }
        u.name = name;
        u.email = email;
        u.userRol = rol;
        u.active = active;
        u.password = password;
        return new JSONObject().put("message", "Usuario actualizado");
    }

    synchronized JSONObject deleteUser(Account a, int id) throws Refusal, JSONException {
        a.users.remove(user(a, id));
        return new JSONObject().put("message", "Usuario eliminado");
    }

    /** Body: {"email"}: a new password for that user, mailed to the user's address. */
    synchronized JSONObject recoverPassword(Account a, JSONObject body) throws Refusal, JSONException {
        String email = body == null ? "" : body.optString("email").trim();
        User found = null;
        for (User u : a.users) {
            if (u.email.equalsIgnoreCase(email)) {
                found = u;
            }
        }
        if (found == null) {
            throw new Refusal(404, "Usuario no encontrado");
        }
        found.password = newSecret(10);
        String subject = "Recuperación de contraseña";
        String text = "Hola " + found.name + ",\n\nSu nueva contraseña es: " + found.password
                + "\n\nLa contraseña anterior ya no es válida.\n";
        mail(found.email, subject, text);
        return new JSONObject().put("message", "Se ha enviado una nueva contraseña a " + found.email);
    }

    private User user(Account a, int id) throws Refusal {
        for (User u : a.users) {
            if (u.id == id) {
                return u;
            }
        }
        throw new Refusal(404, "Usuario no encontrado");
    }

    // ---- reports ----

    /**
     * Successful recharges recorded between the two days (inclusive), per seller: the account's own
     * recharges under the account itself, then each reseller's sales; the totals add them up.
     */
    synchronized JSONObject stats(Account a, String startDate, String endDate) throws Refusal, JSONException {
        long from = day(startDate);
        long to = end(from, endDate);
        long[] own = sold(succeeded(a.recharges.values(), from, to));
        long count = own[0], cost = own[1];
        JSONArray sellers = new JSONArray();
        sellers.put(stat(a.id, a.fullName, own));
        for (Reseller r : a.resellers) {
            long[] sold = sold(succeeded(r.sales, from, to));
            sellers.put(stat(r.id, r.name, sold));
            count += sold[0];
            cost += sold[1];
        }
        JSONObject o = new JSONObject();
        o.put("startDate", startDate);
        o.put("endDate", endDate);
        o.put("total_sales", count);
        o.put("cost_amount", money(cost));
        o.put("resellers", sellers);
        return o;
    }

    /** Where the range ends: the day after its last day; refused before its start. */
    private static long end(long from, String endDate) throws Refusal {
        long to = day(endDate) + DAY;
        if (to <= from) {
            throw new Refusal(400, "La fecha de inicio debe ser menor o igual a la fecha fin");
        }
        return to;
    }

    /** The recharges that succeeded in [from, to). */
    private static List<Recharge> succeeded(Iterable<Recharge> recharges, long from, long to) {
        List<Recharge> out = new ArrayList<>();
        for (Recharge r : recharges) {
            if (r.status.equals("success") && r.createdAt >= from && r.createdAt < to) {
                out.add(r);
            }
        }
        return out;
    }

    /** How many sales, and what they cost in cents. */
    private long[] sold(List<Recharge> sales) {
        long cost = 0;
        for (Recharge r : sales) {
            Rate rate = rates.get(r.rateId);
            cost += rate == null ? 0 : rate.cost;
        }
        return new long[]{sales.size(), cost};
    }

    private static JSONObject stat(int id, String name, long[] sold) throws JSONException {
        JSONObject s = new JSONObject();
        s.put("total_sales", sold[0]);
        s.put("cost_amount", money(sold[1]));
        return new JSONObject().put("ResellerId", id).put("Name", name).put("stats", s);
    }

    /**
     * Body: {"startDate", "endDate", "resellerId", "resellerName", "email", "format"}. Mails that
     * seller's sales in the range to the address, as plain text under the asked format's name.
     */
    synchronized JSONObject report(Account a, JSONObject body) throws Refusal, JSONException {
        if (body == null) {
            throw new Refusal(400, "Faltan datos del reporte");
        }
        String startDate = body.optString("startDate"), endDate = body.optString("endDate");
        long from = day(startDate);
        long to = end(from, endDate);
        String format = body.optString("format");
        if (!format.equals("pdf") && !format.equals("xls")) {
            throw new Refusal(400, "Formato de reporte desconocido");
        }
        int id = toInt(body.opt("resellerId"));
        String name = a.fullName;
        Iterable<Recharge> sales = a.recharges.values();
        if (id != a.id) {
            Reseller r = reseller(a, id);
            name = r.name;
            sales = r.sales;
        }
        String email = body.optString("email", a.email);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        String title = "Reporte de ventas (" + format.toUpperCase(Locale.ROOT) + "): " + name + ", "
                + startDate + " - " + endDate;
        StringBuilder text = new StringBuilder(title).append("\n\n");
        List<Recharge> sold = succeeded(sales, from, to);
        for (Recharge r : sold) {
            Rate rate = rates.get(r.rateId);
            text.append(date.format(new Date(r.createdAt))).append("  ")
                    .append(rate == null ? "Tarifa " + r.rateId : rate.description.split("\r?\n")[0])
                    .append("  $").append(money(rate == null ? 0 : rate.cost)).append("\n");
        }
        long[] total = sold(sold);
        text.append("\nTotal: ").append(total[0]).append(" ventas, $").append(money(total[1])).append("\n");
        mail(email, title, text.toString());
        return new JSONObject().put("message", "El reporte en " + format.toUpperCase(Locale.ROOT)
                + " será enviado a " + email);
    }

    /** Sends a mail from the server and keeps it as the last one. */
    private void mail(String to, String subject, String text) {
        lastMail = new StandInServer.Mail(to, subject, text);
        if (mailer != null) {
            mailer.send(to, subject, text);
        }
    }

    // ---- helpers ----

    private boolean emailTaken(String email, User except) {
        for (Account a : accounts) {
            if (a.email.equalsIgnoreCase(email)) {
                return true;
            }
            for (User u : a.users) {
                if (u != except && u.email.equalsIgnoreCase(email)) {
                    return true;
                }
            }
            for (Reseller r : a.resellers) {
                if (r.email.equalsIgnoreCase(email)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean validEmail(String email) {
        return email.matches("(?i)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z0-9]{1,6}");
    }

    private static double percent(Object value) throws Refusal {
        double d;
        try {
            d = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            d = Double.NaN;
        }
        if (!(d > 0 && d <= 100)) {
            throw new Refusal(400, "El porcentaje debe ser mayor que 0 y como máximo 100");
        }
        return d;
    }

    private static int role(Object value) throws Refusal {
        int rol;
        try {
            rol = toInt(value);
        } catch (Refusal e) {
            rol = 0;
        }
        if (rol != 2 && rol != 3) {
            throw new Refusal(400, "Rol de usuario desconocido");
        }
        return rol;
    }

    private static int flag(Object value) throws Refusal {
        String s = String.valueOf(value).trim();
        if (s.equals("1") || s.equals("true")) {
            return 1;
        }
        if (s.equals("0") || s.equals("false")) {
            return 0;
        }
        throw new Refusal(400, "Valor de activo inválido");
    }

    static int toInt(Object value) throws Refusal {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, "Identificador inválido");
        }
    }

    private static long day(String text) throws Refusal {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setLenient(false);
        try {
            Date d = f.parse(text == null ? "" : text);
            return d.getTime();
        } catch (ParseException e) {
            throw new Refusal(400, "Fecha inválida: " + text);
        }
    }

    private static long cents(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return 0;
        }
        return new BigDecimal(String.valueOf(value).trim()).setScale(2, RoundingMode.HALF_UP)
                .movePointRight(2).longValueExact();
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private String newSecret(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }

    static List<Integer> ids(Object value) throws Refusal {
        List<Integer> out = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) {
                out.add(toInt(a.opt(i)));
            }
        } else if (value != null && value != JSONObject.NULL) {
            for (String s : String.valueOf(value).split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(toInt(s));
                }
            }
        }
        return out;
    }
}
