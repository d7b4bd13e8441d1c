/*
 * Stand-in for the app's server, used by tests and the start. One per JVM: HTTPS on
 * 127.0.0.1:443 (api.example, server.example, rechargeserver.example, reports.example), GreenMail
 * SMTP 127.0.0.1:25 and IMAP 127.0.0.1:143 (smtp/imap.nauta.cu, smtp/imap.sld.cu), SMTPS :465 and
 * IMAPS :993 (smtp/imap.gmail.com), and a thread that answers the app's request mails to
 * server@mail.example. Its starting state is data.json beside the hosts file; its TLS key is
 * target/standin/keystore.p12, made by certs.sh.
 *
 * Paths: -Dstandin.data and -Dstandin.keystore override; otherwise data.json is looked up beside
 * -Djdk.net.hosts.file (then stubs/server/data.json) and keystore.p12 beside
 * -Djavax.net.ssl.trustStore (then target/standin/keystore.p12).
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.DynamicMBean;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class StandInServer {

    /** A recharge the server recorded, under the app's id. */
    public static final class Recharge {
        int id, rateId, statusCode, providerId, messageId, apiCode;
        String type, number, status, apiText;
        long createdAt, settledAt, confirmationId;

        Recharge copy() {
            Recharge c = new Recharge();
            c.id = id; c.rateId = rateId; c.statusCode = statusCode; c.providerId = providerId;
            c.messageId = messageId; c.apiCode = apiCode; c.type = type; c.number = number;
            c.status = status; c.apiText = apiText; c.createdAt = createdAt; c.settledAt = settledAt;
            c.confirmationId = confirmationId;
            return c;
        }

        /** The app's local id. */
        public int getId() { return id; }
        /** As sent: "53" + 8 digits, or the Nauta account. */
        public String getNumber() { return number; }
        public int getRateId() { return rateId; }
        /** pending, scheduled, success, failed or canceled. */
        public String getStatus() { return status; }
        /** Set on success. */
        public long getConfirmationId() { return confirmationId; }

        @Override
        public String toString() {
            return "Recharge{" + id + " " + type + " " + number + " rate " + rateId + " " + status + "}";
        }
    }

    public static final class Reseller {
        int id, active;
        String name, userName, email;
        long balance;
        double percentCubacel, percentNauta;
        /** Successful top-ups the reseller sold (data.json), counted in stats and reports. */
        final List<Recharge> sales = new ArrayList<>();

        Reseller copy() {
            Reseller c = new Reseller();
            c.id = id; c.active = active; c.name = name; c.userName = userName; c.email = email;
            c.balance = balance; c.percentCubacel = percentCubacel; c.percentNauta = percentNauta;
            return c;
        }

        public String getName() { return name; }
        public double getBalance() { return balance / 100.0; }
        /** 1 active, 0 blocked. */
        public int getActive() { return active; }
        public double getPercentCubacel() { return percentCubacel; }
        public double getPercentNauta() { return percentNauta; }
        /** The reseller's own user (its administrator). */
        public String getUserName() { return userName; }
        public String getEmail() { return email; }

        @Override
        public String toString() {
            return "Reseller{" + id + " " + name + " " + State.money(balance) + " active " + active + "}";
        }
    }

    public static final class User {
        int id, userRol, active;
        String name, email, password;

        User copy() {
            User c = new User();
            c.id = id; c.userRol = userRol; c.active = active; c.name = name; c.email = email;
            c.password = password;
            return c;
        }

        public int getId() { return id; }
        public String getName() { return name; }
        public String getEmail() { return email; }
        /** 2 administrator, 3 agent. */
        public int getUserRol() { return userRol; }
        /** 1 active, 0 blocked. */
        public int getActive() { return active; }
        public String getPassword() { return password; }

        @Override
        public String toString() {
            return "User{" + id + " " + name + " " + email + " rol " + userRol + " active " + active + "}";
        }
    }

    /** A mail the server sent (password recovery or report). */
    public static final class Mail {
        private final String to, subject, text;

        Mail(String to, String subject, String text) {
            this.to = to;
            this.subject = subject;
            this.text = text;
        }

        public String getTo() { return to; }
        public String getSubject() { return subject; }
        public String getText() { return text; }
    }

    private static final Object LOCK = new Object();
    private static final String MBEAN = "standin:type=StandInServer";
    private static State state;
    private static GreenMail greenMail;
    private static HttpsServer https;
    private static ExecutorService httpThreads;
    private static MailResponder responder;
    private static Thread responderThread;
    private static volatile boolean running;

    private StandInServer() {
    }

    /** Starts everything once; later calls do nothing. */
    public static void start() {
        synchronized (LOCK) {
            if (running) {
                return;
            }
            stopOtherCopy();
            try {
                state = new State(dataFile());
                System.setProperty("greenmail.tls.keystore.file", keystoreFile().getPath());
                System.setProperty("greenmail.tls.keystore.password", "standin");
                System.setProperty("greenmail.tls.key.password", "standin");
                greenMail = new GreenMail(new ServerSetup[]{
                        new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                        new ServerSetup(143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP),
                        new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS),
                        new ServerSetup(993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS)});
                greenMail.start();
                responder = new MailResponder(greenMail, state);
                responder.resetMailboxes(state.mailboxes());
                state.setMailer(responder::deliver);

                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", new HttpApi(state));
                httpThreads = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin-https");
                    t.setDaemon(true);
                    return t;
                });
                https.setExecutor(httpThreads);
                https.start();
            } catch (Exception e) {
                stopServers();
                throw new IllegalStateException("Stand-in server did not start: " + e, e);
            }
            running = true;
            responderThread = new Thread(StandInServer::respondLoop, "standin-mail-responder");
            responderThread.setDaemon(true);
            responderThread.start();
            registerStopHook();
        }
    }

    /** State back to the data file; every mailbox emptied, mailboxes back to the data file's. */
    public static void reset() {
        start();
        synchronized (LOCK) {
            state.reset();
            try {
                responder.resetMailboxes(state.mailboxes());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Returns once every request mail received so far has been answered and delivered. */
    public static void awaitMail() {
        synchronized (LOCK) {
            requireRunning();
            try {
                responder.processInbox();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The salt issued to the account at register (its mail key), or null before any register. */
    public static String salt(String accountEmail) {
        synchronized (requireRunning()) {
            return account(accountEmail).salt;
        }
    }

    /** The last GCM-Token header a signed request of the account carried, or null. */
    public static String gcmToken(String accountEmail) {
        synchronized (requireRunning()) {
            return account(accountEmail).gcmToken;
        }
    }

    /** The account's recorded recharges, in the order they arrived. */
    public static List<Recharge> recharges(String accountEmail) {
        synchronized (requireRunning()) {
            List<Recharge> out = new ArrayList<>();
            for (Recharge r : account(accountEmail).recharges.values()) {
                out.add(r.copy());
            }
            return Collections.unmodifiableList(out);
        }
    }

    public static List<Reseller> resellers(String accountEmail) {
        synchronized (requireRunning()) {
            List<Reseller> out = new ArrayList<>();
            for (Reseller r : account(accountEmail).resellers) {
                out.add(r.copy());
            }
            return Collections.unmodifiableList(out);
        }
    }

    public static List<User> users(String accountEmail) {
        synchronized (requireRunning()) {
            List<User> out = new ArrayList<>();
            for (User u : account(accountEmail).users) {
                out.add(u.copy());
            }
            return Collections.unmodifiableList(out);
        }
    }

    /** The last mail the server sent, or null. */
    public static Mail lastMail() {
        return requireRunning().lastMail();
    }

    // ---- internals ----

    private static State requireRunning() {
        State s = state;
        if (!running || s == null) {
            throw new IllegalStateException("StandInServer.start() was not called");
        }
        return s;
    }

    private static State.Account account(String email) {
        State.Account a = state.account(email);
        if (a == null) {
            throw new IllegalArgumentException("No account " + email);
        }
        return a;
    }

    private static void respondLoop() {
        while (running) {
            synchronized (LOCK) {
                if (!running) {
                    break;
                }
                try {
                    responder.processInbox();
                } catch (Exception | Error e) {
                    System.err.println("[standin] responder: " + e);
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private static void stopServers() {
        running = false;
        if (responderThread != null) {
            responderThread.interrupt();
            responderThread = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (httpThreads != null) {
            httpThreads.shutdownNow();
            httpThreads = null;
        }
        if (greenMail != null) {
            greenMail.stop();
            greenMail = null;
        }
    }

    private static SSLContext sslContext() throws Exception {
        File file = keystoreFile();
        if (!file.isFile()) {
            throw new IllegalStateException("No key store " + file + ": run stubs/server/certs.sh");
        }
        char[] password = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static Path dataFile() {
        String explicit = System.getProperty("standin.data");
        if (explicit != null) {
            return Paths.get(explicit);
        }
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            File beside = new File(new File(hosts).getAbsoluteFile().getParentFile(), "data.json");
            if (beside.isFile()) {
                return beside.toPath();
            }
        }
        return Paths.get("stubs", "server", "data.json");
    }

    private static File keystoreFile() {
        String explicit = System.getProperty("standin.keystore");
        if (explicit != null) {
            return new File(explicit);
        }
        String trust = System.getProperty("javax.net.ssl.trustStore");
        if (trust != null) {
            return new File(new File(trust).getAbsoluteFile().getParentFile(), "keystore.p12");
        }
        return new File("target/standin/keystore.p12");
    }

    /**
     * Another class loader in this JVM (e.g. another Robolectric sandbox) may hold the ports: it
     * left a JMX hook to stop it, which is used here before this copy starts.
     */
    private static void stopOtherCopy() {
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(MBEAN);
            if (mbs.isRegistered(name)) {
                mbs.invoke(name, "stop", new Object[0], new String[0]);
                mbs.unregisterMBean(name);
            }
        } catch (Exception e) {
            System.err.println("[standin] could not stop an earlier copy: " + e);
        }
    }

    private static void registerStopHook() {
        try {
            DynamicMBean hook = new DynamicMBean() {
                @Override
                public Object invoke(String action, Object[] params, String[] signature) {
                    if ("stop".equals(action)) {
                        synchronized (LOCK) {
                            stopServers();
                        }
                    }
                    return null;
                }

                @Override
                public MBeanInfo getMBeanInfo() {
                    MBeanOperationInfo stop = new MBeanOperationInfo("stop", "Stops this copy",
                            new MBeanParameterInfo[0], "void", MBeanOperationInfo.ACTION);
                    return new MBeanInfo(StandInServer.class.getName(), "Stand-in server", null, null,
                            new MBeanOperationInfo[]{stop}, null);
                }

                @Override
                public Object getAttribute(String attribute) {
                    return null;
                }

                @Override
                public void setAttribute(Attribute attribute) {
                }

                @Override
                public AttributeList getAttributes(String[] attributes) {
                    return new AttributeList();
                }

                @Override
                public AttributeList setAttributes(AttributeList attributes) {
                    return new AttributeList();
                }
            };
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName name = new ObjectName(MBEAN);
            if (mbs.isRegistered(name)) {
                mbs.unregisterMBean(name);
            }
            mbs.registerMBean(hook, name);
        } catch (Exception e) {
            System.err.println("[standin] no stop hook: " + e);
        }
    }
}
