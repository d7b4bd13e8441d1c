/*
 * Reads messages from an IMAP inbox whose server is derived from the user's address, selects them
 * by subject and extracts either their plain text or their first application attachment. Calls
 * must run in order: connect, then fetchMessages, then getBody or getFileFromMessage by index,
 * then disconnect. connect fills the shared messages array, fetchMessages marks every match
 * deleted, and disconnect expunges them when it closes the folder. getStringFromGzip decodes an
 * attachment stream that is gzip-compressed.
 */
package com.example.oyecuba.network;

import com.example.oyecuba.util.EmailUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.mail.BodyPart;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.AndTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

public class MailReader {

    private String user;

    private String pass;

    private Store store;

    private Folder inbox;

    private Message[] messages;

    /**
     * Only builds the session and store from the IMAP properties; no network traffic happens until
     * connect.
     */
    public MailReader(String user, String pass) throws NoSuchProviderException {
        this.user = user;
        this.pass = pass;
        Properties properties;

        String server = EmailUtil.extractServerFromEmail(user);

        properties = EmailUtil.getImapProperties(server);
        Session session = Session.getInstance(properties);
        this.store = session.getStore(EmailUtil.IMAP_PROTOCOL);
    }



    /**
     * Line breaks are removed from the subject before searching. The folder is opened read-write
     * because fetchMessages later sets the DELETED flag on the matches.
     */
    public void connect(String subject) throws MessagingException {
        // fix subject (clean)
        subject = subject.replaceAll("\n", "")
                .replaceAll("\r", "");
        // Connect
        store.connect(this.user, this.pass);

        // Open inbox
        this.inbox = this.store.getFolder("INBOX");
        this.inbox.open(Folder.READ_WRITE);

        // SubjectTerm matches subjects that contain the text, ignoring case; the AndTerm only
        // wraps this single term.
        SearchTerm st = new SubjectTerm(subject);

        SearchTerm[] exps = {st};
        AndTerm at = new AndTerm(exps);

        this.messages = this.inbox.search(at);
    }

    public void fetchMessages() throws MessagingException {
        // Load content
        FetchProfile fp = new FetchProfile();
        fp.add(FetchProfile.Item.ENVELOPE);
        fp.add(FetchProfile.Item.CONTENT_INFO);
        // Loads the envelope and content info for all matches in one batch instead of one round
        // trip per message.
        this.inbox.fetch(this.messages, fp);

        // Add delete action
        addFlags();
    }

    private void addFlags() throws MessagingException {
        for (Message message: this.messages){
            message.setFlag(Flags.Flag.DELETED, true);
        }
    }

    /**
     * index must lie within getMessages(), otherwise the array access throws. The result is null
     * when the message is neither text/plain nor multipart, or when it holds no plain text.
     */
    public String getBody(int index) throws MessagingException, IOException {
        return getTextFromMessage(this.messages[index]);
    }

    /**
     * Closing with true expunges the messages flagged in fetchMessages, so after this call they
     * are gone from the server inbox.
     */
    public void disconnect() throws MessagingException {
        // Close connection
        this.inbox.close(true);
        this.store.close();
    }

    public Message[] getMessages(){
        return this.messages;
    }



    private String getTextFromMessage(Message message) throws MessagingException, IOException {
        String result = null;
        if (message.isMimeType("text/plain")) {
            result = message.getContent().toString();
        } else if (message.isMimeType("multipart/*")) {
            MimeMultipart mimeMultipart = (MimeMultipart) message.getContent();
            result = getTextFromMimeMultipart(mimeMultipart);
        }

        return result;
    }

    /**
     * Takes the first text/plain part at each level, prefixes it with a newline and stops there;
     * nested multiparts met before it are searched recursively and appended. Example: a multipart
     * holding text/plain and then text/html returns a newline followed by the plain body.
     */
    private String getTextFromMimeMultipart(
            MimeMultipart mimeMultipart) throws MessagingException, IOException {
        StringBuilder result = new StringBuilder();
        int count = mimeMultipart.getCount();
        for (int i = 0; i < count; i++) {
            BodyPart bodyPart = mimeMultipart.getBodyPart(i);
            if (bodyPart.isMimeType("text/plain")) {
                result.append("\n").append(bodyPart.getContent().toString());
                break;
            } else if (bodyPart.getContent() instanceof MimeMultipart){
                result.append(getTextFromMimeMultipart((MimeMultipart) bodyPart.getContent()));
            }
        }
        String res = result.toString().trim();
        // A blank result becomes null, but a non-blank one is returned untrimmed, so it keeps its
        // leading newline.
        return res.isEmpty() ? null : result.toString();
    }

    public InputStream getFileFromMessage(int index) throws IOException, MessagingException {
        return getFileFromMessage(this.messages[index]);
    }


    private InputStream getFileFromMessage(Message message) throws MessagingException, IOException {
        InputStream is = null;
        if (message.isMimeType("application/*")) {
            is = message.getInputStream();
        } else if (message.isMimeType("multipart/*")) {
            MimeMultipart mimeMultipart = (MimeMultipart) message.getContent();
            is = getFileFromMimeMultipart(mimeMultipart);
        }

        return is;
    }

    private InputStream getFileFromMimeMultipart(
            MimeMultipart mimeMultipart) throws MessagingException, IOException {
        InputStream res = null;
        int count = mimeMultipart.getCount();
        for (int i = 0; i < count; i++) {
            BodyPart bodyPart = mimeMultipart.getBodyPart(i);
            if (bodyPart.isMimeType("application/*")) {
                res = bodyPart.getInputStream();
                break;
            } else if (bodyPart.getContent() instanceof MimeMultipart){
                res = getFileFromMimeMultipart((MimeMultipart) bodyPart.getContent());
                if (res != null) break;
            }
        }
        return res;
    }

    /**
     * Decodes the whole text at once with the platform default charset. The stream passed in is
     * closed, also when reading fails.
     */
    public String getStringFromGzip(InputStream is) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Both streams close in reverse order, the GZIP wrapper first and then the stream passed
        // in.
        try (InputStream source = is; InputStream in = new GZIPInputStream(source)) {
            byte[] buffer = new byte[4096];
            int len;
            while((len = in.read(buffer)) != -1){
                bytes.write(buffer, 0, len);
            }
        }
        return bytes.toString();
    }
}
