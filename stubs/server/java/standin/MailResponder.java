/*
 * Stand-in for the app's server, used by tests and the start: the e-mail channel. It reads each
 * request mail sent to server@mail.example (GreenMail), decrypts it as the app encrypted it, does
 * the same work as the matching HTTPS endpoint and mails the answer back to the sender under the
 * subject the app's response/*Response class searches for.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.activation.DataSource;
import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MailDateFormat;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.json.JSONException;
import org.json.JSONObject;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.user.UserManager;
import com.icegreen.greenmail.util.GreenMail;

final class MailResponder {

    static final String SERVER = "server@mail.example";
    /** Key of the Register request (request/RegisterRequest). */
    static final String REGISTER_KEY = "YOUR_16_BYTE_KEY";
    /** Key of the Register answer (response/RegisterResponse). */
    static final String REGISTER_ANSWER_KEY = "SHARED_SALT_HERE";

    /** Request subject -> subject of its answer (null: the app expects none). */
    private static final Map<String, String> ANSWERS = new HashMap<>();

    static {
        String[][] pairs = {
                {"Register", "Register"}, {"GetBalance", "GetBalance"}, {"RatesReseller", "RatesReseller"},
                {"GetPrices", "GetPrices"}, {"GetResellers", "GetResellers"}, {"AddReseller", "GetResellers"},
                {"UpdateReseller", "GetResellers"}, {"DeleteReseller", "GetResellers"},
                {"AddPayment", "GetResellers"}, {"GetUsers", "GetUsers"}, {"AddUser", "GetUsers"},
                {"UpdateUser", "GetUsers"}, {"DeleteUser", "GetUsers"}, {"RecoveryPassword", "GetUsers"},
                {"UpdateRecharges", "UpdateRecharges"}, {"CancelRecharges", "CancelRecharges"},
                {"Stats", "Stats"}, {"Report", "Report"}, {"TopUpRecharge", null}};
        for (String[] p : pairs) {
            ANSWERS.put(p[0], p[1]);
        }
    }

    private final GreenMail mail;
    private final State state;
    private final Session session = Session.getInstance(new Properties());

    MailResponder(GreenMail mail, State state) {
        this.mail = mail;
        this.state = state;
    }

    /** Answers every mail now in the server's inbox, then removes them from it. */
    void processInbox() throws Exception {
        MailFolder inbox = mail.getManagers().getImapHostManager().getInbox(mailbox(SERVER, null));
        List<StoredMessage> messages = inbox.getMessages();
        if (messages.isEmpty()) {
            return;
        }
        for (StoredMessage m : messages) {
            try {
                answer(m.getMimeMessage());
            } catch (Exception | Error e) {
                System.err.println("[standin] mail not answered: " + e);
            }
            inbox.setFlags(new Flags(Flags.Flag.DELETED), true, m.getUid(), null, false);
        }
        inbox.expunge();
    }

    private void answer(MimeMessage request) throws MessagingException, IOException, JSONException {
        Address[] from = request.getFrom();
        if (from == null || from.length == 0) {
            return;
        }
        String sender = ((InternetAddress) from[0]).getAddress();
        String subject = request.getSubject();
        String name = null, key = null;
        State.Account keyOwner = null;
        if ("Register".equals(Crypto.decrypt(subject, REGISTER_KEY))) {
            name = "Register";
            key = REGISTER_KEY;
        } else {
            for (State.Account a : state.accountsWithSalt()) {
                String plain = Crypto.decrypt(subject, a.salt);
                if (plain != null && ANSWERS.containsKey(plain)) {
                    name = plain;
                    key = a.salt;
                    keyOwner = a;
                    break;
                }
            }
        }
        if (name == null) {
            System.err.println("[standin] no known key opens the mail from " + sender);
            return;
        }
        JSONObject reply = new JSONObject();
        try {
            String json = Crypto.decrypt(text(request), key);
            if (json == null) {
                throw new State.Refusal(400, "Petición inválida");
            }
            JSONObject body = new JSONObject(json);
            Object time = body.opt("time");
            State.Account a = state.authenticate(body.has("username") ? body.optString("username") : null,
                    body.has("hash") ? body.optString("hash") : null,
                    time instanceof Number ? String.valueOf(((Number) time).longValue())
                            : time == null ? null : String.valueOf(time));
            if (keyOwner != null && keyOwner != a) {
                throw new State.Refusal(401, "No autorizado: usuario o contraseña incorrectos");
            }
            JSONObject data = body.optJSONObject("data");
            reply.put("type", "success");
            reply.put("data", work(name, a, data == null ? new JSONObject() : data));
        } catch (State.Refusal r) {
            reply.put("type", "error");
            reply.put("data", new JSONObject().put("message", r.getMessage()));
        } catch (JSONException e) {
            reply.put("type", "error");
            reply.put("data", new JSONObject().put("message", "Petición inválida"));
        }
        String answerName = ANSWERS.get(name);
        if (answerName == null) {
            if (!"success".equals(reply.optString("type"))) {
                System.err.println("[standin] " + name + " from " + sender + " refused: " + reply);
            }
            return;
        }
        String answerKey = name.equals("Register") ? REGISTER_ANSWER_KEY : key;
        deliver(sender, Crypto.encrypt(answerName, answerKey).replaceAll("[\r\n]", ""),
                Crypto.encrypt(reply.toString(), answerKey));
    }

    /** The same work as the matching HTTPS endpoint; the data object the app's response reads. */
    private JSONObject work(String name, State.Account a, JSONObject data) throws State.Refusal, JSONException {
        JSONObject out = new JSONObject();
        switch (name) {
            case "Register":
                return state.register(a);
            case "GetBalance":
                return state.balance(a);
            case "RatesReseller":
                return out.put("rates", state.rates());
            case "GetPrices":
                return out.put("prices", state.prices());
            case "AddReseller":
                state.addReseller(a, data);
                break;
            case "UpdateReseller":
                state.updateReseller(a, State.toInt(data.opt("resellerId")), data.optJSONObject("resellerData"));
                break;
            case "DeleteReseller":
                state.deleteReseller(a, State.toInt(data.opt("resellerId")));
                break;
            case "AddPayment":
                state.addPayment(a, data);
                break;
            case "AddUser":
                state.addUser(a, data.optJSONObject("userData"));
                break;
            case "UpdateUser":
                state.updateUser(a, State.toInt(data.opt("userId")), data.optJSONObject("userData"));
                break;
            case "DeleteUser":
                state.deleteUser(a, State.toInt(data.opt("userId")));
                break;
            case "RecoveryPassword":
                state.recoverPassword(a, data);
                break;
            case "UpdateRecharges":
                out.put("recharges", state.update(a, State.ids(data.opt("rechargeIds"))));
                return out.put("balance", state.balance(a));
            case "CancelRecharges":
                return out.put("recharges", state.cancel(a, State.ids(data.opt("rechargeIds"))));
            case "Stats":
                return out.put("stats", state.stats(a, data.optString("startDate"), data.optString("endDate")));
            case "Report":
                return state.report(a, data);
            case "TopUpRecharge":
                return state.recharge(a, data);
            default:
                break;
        }
        if (ANSWERS.get(name).equals("GetUsers")) {
            return out.put("users", state.users(a));
        }
        return out.put("resellers", state.resellers(a));
    }

    /**
     * Puts a plain-text mail from the server straight into the recipient's GreenMail inbox. The
     * message is parsed from its raw text: android-mail's content handlers (used by setText and
     * getContent) do not pass the desktop JVM's verifier with android-activation.
     */
    void deliver(String to, String subject, String text) {
        try {
            boolean ascii = StandardCharsets.US_ASCII.newEncoder().canEncode(text);
            StringBuilder raw = new StringBuilder();
            raw.append("From: ").append(SERVER).append("\r\n");
            raw.append("To: ").append(new InternetAddress(to).toString()).append("\r\n");
            raw.append("Subject: ").append(MimeUtility.fold(9, MimeUtility.encodeText(subject, "UTF-8", null)))
                    .append("\r\n");
            raw.append("Date: ").append(new MailDateFormat().format(new Date())).append("\r\n");
            raw.append("Message-ID: <").append(UUID.randomUUID()).append("@mail.example>\r\n");
            raw.append("MIME-Version: 1.0\r\n");
            raw.append("Content-Type: text/plain; charset=").append(ascii ? "us-ascii" : "UTF-8").append("\r\n");
            raw.append("Content-Transfer-Encoding: ").append(ascii ? "7bit" : "base64").append("\r\n\r\n");
            raw.append(ascii ? text.replaceAll("\r?\n", "\r\n")
                    : Base64.getMimeEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "\r\n");
            MimeMessage msg = new MimeMessage(session,
                    new ByteArrayInputStream(raw.toString().getBytes(StandardCharsets.US_ASCII)));
            mailbox(to, null).deliver(msg);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot deliver mail to " + to, e);
        }
    }

    /** The GreenMail user of that address (login = address), made if missing. */
    GreenMailUser mailbox(String email, String password) throws Exception {
        UserManager users = mail.getUserManager();
        GreenMailUser user = users.getUserByEmail(email);
        if (user == null) {
            user = users.createUser(email, email, password == null ? email : password);
        } else if (password != null) {
            user.setPassword(password);
        }
        return user;
    }

    /** Mailboxes back to the given ones (plus the server's), all of them empty. */
    void resetMailboxes(List<String[]> boxes) throws Exception {
        mail.purgeEmailFromAllMailboxes();
        Set<String> keep = new HashSet<>();
        keep.add(SERVER);
        for (String[] b : boxes) {
            keep.add(b[0].toLowerCase(Locale.ROOT));
        }
        UserManager users = mail.getUserManager();
        for (GreenMailUser u : new ArrayList<>(users.listUser())) {
            if (!keep.contains(String.valueOf(u.getEmail()).toLowerCase(Locale.ROOT))) {
                users.deleteUser(u);
            }
        }
        mailbox(SERVER, "standin");
        for (String[] b : boxes) {
            mailbox(b[0], b[1]);
        }
    }

    /** The text/plain content, read without android-mail's content handlers (see deliver). */
    private static String text(Part part) throws MessagingException, IOException {
        if (part.isMimeType("multipart/*")) {
            MimeMultipart mp = new MimeMultipart(new PartSource(part));
            for (int i = 0; i < mp.getCount(); i++) {
                String t = text(mp.getBodyPart(i));
                if (t != null) {
                    return t;
                }
            }
            return null;
        }
        if (!part.isMimeType("text/plain")) {
            return null;
        }
        String charset = new ContentType(part.getContentType()).getParameter("charset");
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        try (InputStream in = part.getInputStream()) {
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
        }
        return new String(buf.toByteArray(), charset == null ? "UTF-8" : MimeUtility.javaCharset(charset));
    }

    /** A part's decoded bytes as a DataSource, for MimeMultipart. */
    private static final class PartSource implements DataSource {
        private final Part part;

        PartSource(Part part) {
            this.part = part;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            try {
                return part.getInputStream();
            } catch (MessagingException e) {
                throw new IOException(e);
            }
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            throw new IOException("read only");
        }

        @Override
        public String getContentType() {
            try {
                return part.getContentType();
            } catch (MessagingException e) {
                return "application/octet-stream";
            }
        }

        @Override
        public String getName() {
            return "part";
        }
    }
}
