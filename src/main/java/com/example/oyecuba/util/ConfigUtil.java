/*
 * Wraps the app's private shared-preferences file. getPreferences opens it, and the other methods
 * read or write single keys, either from AppConstant or literal ones such as "balance", "name",
 * "token" and "token_changed". Every write uses apply, so the change is visible in memory at once
 * and reaches disk asynchronously.
 */
package com.example.oyecuba.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.oyecuba.configuration.DefaultConfig;

public class ConfigUtil {

    /**
     * Both the email and the password must be stored; if either is missing, the user is not
     * registered. An empty string counts as stored.
     */
    public static boolean isEmailRegister(Context context){
        SharedPreferences props = getPreferences(context);
        String email = props.getString(AppConstant.KEY_EMAIL, null);
        String passw = props.getString(AppConstant.KEY_PASSW, null);
        if(email != null && passw != null)
            return true;
        else return false;
    }

    public static boolean isPinRegister(Context context){
        SharedPreferences props = getPreferences(context);
        String pin = props.getString(AppConstant.KEY_PIN, null);
        // Any stored string, even an empty one, counts as a registered PIN.
        return pin != null;
    }

    public static SharedPreferences getPreferences(Context context){
        return context.getSharedPreferences(AppConstant.KEY_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getMethod(SharedPreferences props){
        // If no method was ever chosen, the internet method is assumed.
        return props.getString(AppConstant.KEY_METHOD, AppConstant.KEY_METHOD_INTERNET);
    }

    public static String getEmail(SharedPreferences props){
        return props.getString(AppConstant.KEY_EMAIL, null);
    }

    public static String getPassw(SharedPreferences props){
        return props.getString(AppConstant.KEY_PASSW, null);
    }

    public static String getNautaEmail(SharedPreferences props){
        return props.getString(AppConstant.KEY_NAUTA_EMAIL, null);
    }

    public static String getNautaPassw(SharedPreferences props){
        return props.getString(AppConstant.KEY_NAUTA_PASSW, null);
    }

    public static void removeProperty(SharedPreferences props, String key){
        SharedPreferences.Editor editor = props.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void setProperty(SharedPreferences props, String key, boolean value){
        SharedPreferences.Editor editor = props.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setProperty(SharedPreferences props, String key, String value){
        SharedPreferences.Editor editor = props.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setProperty(SharedPreferences props, String key, int value){
        SharedPreferences.Editor editor = props.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * "balance" and "name" are literal keys that do not appear in AppConstant.
     */
    public static void updateBalance(SharedPreferences props, String balance){
        SharedPreferences.Editor editor = props.edit();
        editor.putString("balance", balance);
        editor.apply();
    }

    public static void updateName(SharedPreferences props, String name){
        SharedPreferences.Editor editor = props.edit();
        editor.putString("name", name);
        editor.apply();
    }
    //FCM
    public static void refreshToken(SharedPreferences props, String token){
        SharedPreferences.Editor editor = props.edit();
        editor.putString("token", token);
        editor.putBoolean("token_changed", true);
        editor.apply();
    }

    public static String getToken(SharedPreferences props){
        // token_changed defaults to true, so a stored token is returned unless the flag was cleared
        boolean token_changed = props.getBoolean("token_changed", true);
        if(token_changed)
            return props.getString("token", null);
        return null;
    }
    public static String getDefaultMount(SharedPreferences props) {
        // Falls back to DefaultConfig.DEFAULT_MOUNT when no default was saved.
        return props.getString(AppConstant.KEY_DEFAULT_MOUNT, DefaultConfig.DEFAULT_MOUNT);
    }
}
