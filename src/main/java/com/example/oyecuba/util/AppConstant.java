/*
 * Holds the shared-preferences file name and the key strings under which settings are stored, for
 * use with ConfigUtil. KEY_METHOD_INTERNET and KEY_METHOD_NAUTA are values stored under
 * KEY_METHOD, not keys.
 */
package com.example.oyecuba.util;

public class AppConstant {
    /**
     * This is the name of the preferences file passed to getSharedPreferences, not a key inside
     * it.
     */
    public static final String KEY_PREF_NAME                      = "oye_cuba_";
    public static final String KEY_EMAIL                          = "email";
    public static final String KEY_PASSW                          = "passw";
    /**
     * The value stored here is expected in the "serviceId_amount" form that
     * StringUtil.getDefaultMountIndex splits.
     */
    public static final String KEY_DEFAULT_MOUNT                  = "default_mount_1";
    public static final String KEY_LAST_UPDATED                   = "last_updated";
    public static final String KEY_LAST_UPDATED_PRICES            = "last_updated_prices";
    public static final String KEY_NAUTA_EMAIL                    = "nauta_email";
    public static final String KEY_NAUTA_PASSW                    = "nauta_passw";
    public static final String KEY_IS_SETTINGS                    = "is_settings";
    public static final String KEY_SALT                           = "salt";
    public static final String KEY_PIN                            = "pin";
    public static final String KEY_METHOD                         = "method";
    public static final String KEY_METHOD_INTERNET                = "internet";
    public static final String KEY_METHOD_NAUTA                   = "nauta";
    public static final String KEY_MODE                           = "mode";
    public static final String KEY_CLOSE_SESSION                  = "close_session";
}
