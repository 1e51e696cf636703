/*
 * Stand-in for the lljjcoder city picker fork (not served in the form the code calls): string
 * values in one private SharedPreferences file, FILE_NAME. The app's own utils.SharedPrefsUtil
 * must use the same file, since both read the value stored under "loginImBean".
 */
package com.lljjcoder.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    public static final String FILE_NAME = "shared_prefs_util";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void removeValue(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
