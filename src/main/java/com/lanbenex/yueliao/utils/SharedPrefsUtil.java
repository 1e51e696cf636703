/*
 * Each of the three methods passes its arguments unchanged to the method of the same name on the
 * library class. No key is prefixed and no default is altered here.
 */
package com.lanbenex.yueliao.utils;

import android.content.Context;

/**
 * String preferences; shares its SharedPreferences file with com.lljjcoder.utils.SharedPrefsUtil
 * by delegating to it.
 */
public class SharedPrefsUtil {

    public static String getValue(Context context, String key, String defValue) {
        return com.lljjcoder.utils.SharedPrefsUtil.getValue(context, key, defValue);
    }

    public static void putValue(Context context, String key, String value) {
        com.lljjcoder.utils.SharedPrefsUtil.putValue(context, key, value);
    }

    public static void removeValue(Context context, String key) {
        com.lljjcoder.utils.SharedPrefsUtil.removeValue(context, key);
    }
}
