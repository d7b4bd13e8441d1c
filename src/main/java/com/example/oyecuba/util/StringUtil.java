/*
 * Assorted string helpers: a persistent device id, byte-size formatting, the request signature
 * used by NetworkHelper, phone-number normalisation, labels and a default index for a list of Rate
 * items, and the start or end of a weekday.
 */
package com.example.oyecuba.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.example.oyecuba.model.Rate;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StringUtil {

    public static String getDeviceId(Context context) {
        // ANDROID_ID can be empty on some devices. In that case a random UUID is generated once
        // and saved under "android_id", and later calls return it until the app data is cleared.
        String uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(TextUtils.isEmpty(uid)){
            SharedPreferences props = ConfigUtil.getPreferences(context);
            uid = props.getString("android_id", null);
            if(TextUtils.isEmpty(uid)){
                uid = UUID.randomUUID().toString();
                ConfigUtil.setProperty(props, "android_id", uid);
            }
        }
        return uid;
    }

    public static String underscore(String text) {
        return text.replace("-", "_");
    }
    public static String bytesToUnits(double bytes){
        String size;
        double kb = 1024.00, mb = 1024.00*kb, gb = 1024.00*mb;
        // The thresholds are binary, with 1 KB = 1024 B. 1536 gives round(1.5) = "2KB", and 500
        // gives "500.0B" because String.valueOf formats a double.
        if(bytes < kb)
            size = String.valueOf(bytes) + "B";
        else if(bytes < mb)
            size = String.valueOf(Math.round(bytes/kb))+ "KB";
        else if(bytes < gb){
            // Dividing by kb twice converts to megabytes, so 3145728 gives "3MB".
            bytes = bytes / kb / kb;
            size =  String.valueOf(Math.round(bytes)) + "MB";
        }else {
            bytes = bytes / kb / kb / kb;
            size = String.valueOf(Math.round(bytes)) + "GB";
        }
        return size;
    }

    /**
     * The salt is MD5-digested, and the lowercase hex of that digest (32 characters) becomes the
     * HMAC-SHA256 key. The result is the MAC of the message as 64 lowercase hex characters.
     */
    public static String hmacSha256(String message, String salt) throws NoSuchAlgorithmException, InvalidKeyException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(salt.getBytes());
        String keySign =  DatatypeConverter.bytesToHex(md5.digest());
        Mac hmacSHA256 = Mac.getInstance("HmacSHA256");
        SecretKeySpec secretKey = new SecretKeySpec(keySign.getBytes(), "HmacSHA256");
        hmacSHA256.init(secretKey);
        return DatatypeConverter.bytesToHex(hmacSHA256.doFinal(message.getBytes()));
    }

    public static String transformPhoneNumber(String numero){
        StringBuilder sbNumber = new StringBuilder(numero);
        int strSize = sbNumber.length();
        // Deleting from the end keeps the indexes of the characters not yet visited valid.
        for (int j = strSize - 1; j != -1; j--) {
            if (!Character.isDigit(sbNumber.charAt(j))) {
                sbNumber.deleteCharAt(j);
            }
        }
        numero = sbNumber.toString();
        // Keeps only the last 8 digits, so "+53 5 123-4567" becomes "5351234567" and then
        // "51234567".
        if(numero.length()>8)
            //nacional
            return numero.substring(numero.length() - 8);
        return numero;
    }

    public static CharSequence[] getMountLabels(List<Rate> rates) {
        CharSequence labels[] = new CharSequence[rates.size()];
        for (int i = 0; i < rates.size(); i++) {
            Rate rate = rates.get(i);
            // Line breaks in a description become spaces, so each label fits on one line.
            labels[i] = rate.getProductDescription().replace("\r\n", " ");
        }
        return labels;
    }

    public static int getDefaultMountIndex(List<Rate> rates, String defaultMount) {
        // The value is expected as "serviceId_amount"; "1_50" returns the index of the first rate
        // with service 1 and receive amount 50. A value without exactly one underscore, or with no
        // matching rate, gives 0, and a part that is not a number throws NumberFormatException.
        String[] data = defaultMount.split("_");
        if(data.length == 2) {
            int serviceId = Integer.parseInt(data[0]);
            int mount = Integer.parseInt(data[1]);
            for (int i = 0; i < rates.size(); i++) {
                Rate rate = rates.get(i);
                if (rate.getServiceId() == serviceId && rate.getReceiveAmount() == mount ) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static Date getDayOfWeek(int dia, boolean start) {
        Calendar cal = Calendar.getInstance();
        // dia is a Calendar constant such as Calendar.MONDAY. The day is set within the current
        // week, and the first day of the week depends on the default locale.
        cal.set(Calendar.DAY_OF_WEEK, dia);
        if (start) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
        } else {
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
        }
        return cal.getTime();
    }
}
