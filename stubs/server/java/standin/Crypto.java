/*
 * Stand-in for the app's server, used by tests and the start: the request signature and the
 * AES text coding the app uses (util/StringUtil, util/NetworkHelper, cypher/Cypher).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {

    private Crypto() {
    }

    /** hex(HmacSHA256(key = hex(md5(password)), message = user + time)), as the app signs. */
    static String hash(String user, String password, String time) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            String key = hex(md5.digest(password.getBytes(StandardCharsets.UTF_8)));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal((user + time).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB/PKCS5Padding, then Base64 as android.util.Base64.DEFAULT writes it. */
    static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] raw = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(raw) + "\n";
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or null when the text is not Base64 or the key does not open it. */
    static String decrypt(String encoded, String key) {
        if (encoded == null || key == null || key.length() != 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] raw = Base64.getMimeDecoder().decode(encoded.replaceAll("\\s", ""));
            return new String(cipher.doFinal(raw), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
