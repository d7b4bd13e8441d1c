/*
 * Builds JavaMail connection Properties for three mail domains. Each public entry point takes the
 * part of an address after '@', as extractServerFromEmail returns it, and looks up the host and
 * port through the private switch helpers. It then adds timeouts plus either a plain port or an
 * SSL socket factory for the domain. A domain must match a case label exactly, including letter
 * case, to get a host.
 */
package com.example.oyecuba.util;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailUtil {
    private static final String SMTP_SERVER_GMAIL       =  "smtp.gmail.com";
    private static final String IMAP_SERVER_GMAIL       =  "imap.gmail.com";
    private static final String SMTP_SERVER_NAUTA       =  "smtp.nauta.cu";
    private static final String IMAP_SERVER_NAUTA       =  "imap.nauta.cu";
    private static final String SMTP_SERVER_SLD         =  "smtp.sld.cu";
    private static final String IMAP_SERVER_SLD         =  "imap.sld.cu";
    private static final String SMTP_PORT_GMAIL         =  "465";
    private static final String IMAP_PORT_GMAIL         =  "993";
    private static final String SMTP_PORT_NAUTA         =  "25";
    private static final String IMAP_PORT_NAUTA         =  "143";
    private static final String SMTP_PORT_SLD           =  "25";
    private static final String IMAP_PORT_SLD           =  "143";

    public static final String IMAP_PROTOCOL            =  "imap";
    public static String getSmtpServer(String server){
        // Appending "" turns a null argument into "null", so the switch does not throw and simply
        // matches no case.
        String key = server + "";
        switch(key){
            case "gmail.com":
                return SMTP_SERVER_GMAIL;
            case "nauta.cu":
                return SMTP_SERVER_NAUTA;
            case "infomed.sld.cu":
                return SMTP_SERVER_SLD;
        }
        // An unrecognised domain gets a null host.
        return null;
    }

    private static String getSmtpPort(String server){
        String key = server + "";
        switch(key){
            case "gmail.com":
                return SMTP_PORT_GMAIL;
            case "nauta.cu":
            case "infomed.sld.cu":
            // Every domain other than gmail.com, including unknown ones, gets SMTP_PORT_NAUTA.
            default:
                return SMTP_PORT_NAUTA;
        }
    }

    private static String getImapPort(String server){
        String key = server + "";
        switch(key){
            case "gmail.com":
                return IMAP_PORT_GMAIL;
            case "nauta.cu":
            case "infomed.sld.cu":
            default:
                return IMAP_PORT_NAUTA;
        }
    }
    private static String getImapServer(String server){
        String key = server + "";
        switch(key){
            case "gmail.com":
                return IMAP_SERVER_GMAIL;
            case "nauta.cu":
                return IMAP_SERVER_NAUTA;
            case "infomed.sld.cu":
                return IMAP_SERVER_SLD;
        }
        return null;
    }

    public static Properties getImapProperties(String domain) {
        return getImapProperties(domain, getImapServer(domain), getImapPort(domain));
    }

    private static Properties getImapProperties(String domain, String server, String port) {
        Properties props = new Properties();
        props.put("mail.imap.host", server);
        // JavaMail reads these values in milliseconds: 60 s to connect and 120 s for each socket
        // read.
        props.put("mail.imap.connectiontimeout", "60000");
        props.put("mail.imap.timeout", "120000");

        String key = domain + "";
        // An unknown domain gets only the host and the timeouts, so no port or socket factory is
        // set and JavaMail's defaults apply.
        switch(key){
            case "infomed.sld.cu":
            case "nauta.cu":
                props.put("mail.imap.port", port);
                break;
            case "gmail.com":
                // The SSL socket factory with fallback disabled makes the connection fail instead
                // of retrying over a plain socket.
                props.put("mail.imap.socketFactory.fallback", "false");
                props.put("mail.imap.socketFactory.port", port);
                props.put("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                break;
        }

        return props;
    }

    public static Properties getSmtpProperties(String domain) {
        return getSmtpProperties(domain, getSmtpServer(domain), getSmtpPort(domain));
    }

    private static Properties getSmtpProperties(String domain, String server, String port) {
        Properties props = new Properties();
        props.put("mail.smtp.host", server);
        props.put("mail.smtp.connectiontimeout", "60000");
        props.put("mail.smtp.timeout", "120000");

        String key = domain + "";
        switch(key){
            case "infomed.sld.cu":
            case "nauta.cu":
                // The two domains connect on a plain port without SMTP authentication.
                props.put("mail.smtp.auth", false);
                props.put("mail.smtp.port", port);
                break;
            case "gmail.com":
                props.put("mail.smtp.auth", "true");
                props.put("mail.smtp.socketFactory.port", port);
                props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                break;
        }
        return props;
    }
    public static String extractServerFromEmail(String email) {
        return email.substring(email.indexOf("@") + 1, email.length());
    }

    public static boolean isEmailValid(String email) {
        // The match ignores case, and the last label must be 1 to 6 letters or digits. The ^ and $
        // anchors make find check the whole string.
        Pattern pattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z0-9]{1,6}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }
}
