/*
 * Turns text into Base64-encoded AES ciphertext and back. The key is built straight from the bytes
 * of a string, so the key string must encode to 16, 24 or 32 bytes. decrypt undoes encrypt only
 * when both get the same key string.
 */
package com.example.oyecuba.cypher;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Cypher {

    public static String decrypt(String encrypted, String keyString) {

        byte[] raw = null;

        try {
            SecretKeySpec key = new SecretKeySpec(keyString.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            raw = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure, such as bad Base64, a wrong key length or bad padding, reaches the
            // caller as an IllegalArgumentException that wraps the cause.
            throw new IllegalArgumentException(e);
        }


        return new String(raw);
    }

    public static String encrypt(String message, String keyString) {
        byte[] raw = null;

        try {
            SecretKeySpec key = new SecretKeySpec(keyString.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            raw = cipher.doFinal(message.getBytes());
        } catch (Exception e) {
            System.out.println(e.toString());
        }


        return Base64.encodeToString(raw, Base64.DEFAULT);
    }

}
