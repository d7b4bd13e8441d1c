/*
 * Converts byte arrays to lowercase hex strings and boxes int arrays into Object arrays.
 */
package com.example.oyecuba.util;

public class DatatypeConverter {

    private static final char[] hexArray = "0123456789abcdef".toCharArray();
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes 255 ("ff")
            // instead of a negative index.
            int v = bytes[j] & 0xFF;
            // The high nibble comes first, so 0x3c gives '3' and then 'c'.
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static Object[] toObject(int[] array) {
        int rLength = array.length;
        Object[] result = new Object[rLength];
        for (int i = 0; i < rLength; i++) {
            // Each int is autoboxed to an Integer.
            result[i] = array[i];
        }
        return result;
    }
}
