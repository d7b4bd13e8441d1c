/*
 * Networking helpers: a lazily created process-wide Volley queue, a connectivity check over Wi-Fi
 * and mobile, and the set of request headers. buildHeaders stamps the current time, signs the user
 * plus that time with StringUtil.hmacSha256 keyed by the secret, and adds device and app-version
 * details along with an optional push token.
 */
package com.example.oyecuba.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;

public class NetworkHelper {

    /**
     * The queue is static, so it lives as long as the process; it is built from the application
     * context, so it holds no reference to an activity.
     */
    private static RequestQueue requestQueue;

    /**
     * The app's one request queue, so its dispatcher threads start once and are shared by every
     * screen.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // The method is synchronized, so two threads calling at once cannot each build a separate
        // queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // devices without a given radio return null for that network type
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Only the CONNECTED state counts; a network that is still connecting is treated as
        // offline.
        boolean wifi = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
        boolean isMobile = mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED;
        return wifi || isMobile;
    }

    public static HashMap<String, String> buildHeaders(Context context, String user, String secret,
                                                String token)
            throws NoSuchAlgorithmException, InvalidKeyException, PackageManager.NameNotFoundException {
        // This is milliseconds since the epoch. The same value feeds the hash and the
        // Http-X-Request-Time header, so the two always agree.
        long time = new Date().getTime();
        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String uid = StringUtil.getDeviceId(context);
        String versionName = pInfo.versionName;
        int versionCode = pInfo.versionCode;
        HashMap <String, String> headers = new HashMap<>();
        headers.put("Http-X-Hash", NetworkHelper.generateHash(user,secret,time));
        headers.put("Http-X-Request-Time", String.valueOf(time));
        headers.put("Http-X-User", user);
        headers.put("Http-X-Device-Id", uid);
        headers.put("Http-X-Sdk-Version", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("Http-X-Mark", Build.MANUFACTURER);
        headers.put("Http-X-Model", Build.MODEL);
        headers.put("App-Version-Name", versionName);
        headers.put("App-Version-Code", String.valueOf(versionCode));
        headers.put("Content-Type", "application/json");
        // The token header is added only for a non-null token, such as one returned by
        // ConfigUtil.getToken.
        if(token!=null)
            headers.put("GCM-Token", token);
        return  headers;
    }

    public static String generateHash(String user, String secret, long time)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // The signed text is the user followed by the time, so user "u1" at time 1234 signs
        // "u11234".
        String concat = user + time;
        return StringUtil.hmacSha256(concat, secret);
    }


}
