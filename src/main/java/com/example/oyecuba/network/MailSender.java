package com.example.oyecuba.network;

import com.example.oyecuba.configuration.DefaultConfig;
import com.example.oyecuba.exception.EmailNotSupportedException;
import com.example.oyecuba.util.EmailUtil;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

/**
 * Servicio para enviar correos electrónicos
 *
 */
public class MailSender {
    private String host;

    private String user;

    private String password;

    private Transport transport;

    private Message message;

    private Session session;


    /**
     * Prepara el mensaje de correo electrónico
     *
     * @param user Correo electrónico
     * @param password Contraseña
     * @param subject Asunto
     * @param content Cuerpo
     * @throws EmailNotSupportedException El correo ingresado no es soportado
     * @throws MessagingException Ocurrió un error al crear el mensaje
     * @throws UnsupportedEncodingException Codificación no soportada
     */
    public MailSender(String user, String password, String subject, String content) throws EmailNotSupportedException,
            MessagingException, UnsupportedEncodingException {
        this.user = user;
        this.password = password;
        Properties props;

        // Get smtp server
        String server = EmailUtil.extractServerFromEmail(user);
        // An empty result means the provider is unsupported, and no session is built.
        this.host = EmailUtil.getSmtpServer(server);
        // Check smtp provider
        if (this.host.isEmpty())
            throw new EmailNotSupportedException("El correo electrónico no es soportado");

        props = EmailUtil.getSmtpProperties(server);

        // Disable system proxies
        System.setProperty("java.net.useSystemProxies", "false");

        // Add session
        this.session = Session.getInstance(props);
        // Debug mode prints the SMTP exchange to standard output.
        this.session.setDebug(true);

        // Add message
        this.message = new MimeMessage(this.session);
        InternetAddress from = new InternetAddress(user);
        // Always sends to the first entry of SERVER_EMAIL, so the array must not be empty.
        InternetAddress to = new InternetAddress(DefaultConfig.SERVER_EMAIL[0]);
        message.setFrom(from);
        message.setRecipient(Message.RecipientType.TO, to);
        // UTF-8 Q-encoding keeps non-ASCII characters such as "ó" intact in the header.
        message.setSubject(MimeUtility.encodeText(subject, "UTF-8", "Q"));
        message.setContent(content , "text/plain");
    }



    /**
     * Connect to smtp server
     *
     * @throws MessagingException
     */
    public void connect() throws MessagingException {
        // Must be called before send, which uses the transport opened here and closes it.
        this.transport = this.session.getTransport("smtp");
        this.transport.connect(this.host, this.user, this.password);
    }

    /**
     * Send message
     *
     * @throws MessagingException
     */
    public void send() throws MessagingException {
        // Recipients come from the message, which holds only the single TO address set in the
        // constructor.
        try {
            this.transport.sendMessage(this.message, this.message.getAllRecipients());
        } finally {
            this.transport.close();
        }
    }

}
