/*
 * Wraps one private SharedPreferences file with typed get and put helpers, where each getter
 * returns a fixed fallback when the key is missing.
 */
package com.lanbenex.yueliao.common;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lanbenex.yueliao.base.MyApplication;

import java.util.Map;

public class PrefCommUtils
{
    private static final String Preference_NAME = "eddue_pref";
    /**
     * Opened when the class loads, so the application instance must exist before any helper here
     * is first called.
     */
    protected static SharedPreferences mPref  = MyApplication.getInstance().getSharedPreferences(Preference_NAME, Activity.MODE_PRIVATE);


    /**
     * Writes are committed synchronously; values of any other type, including null and Double, are
     * dropped without error.
     */
    public static void putValue(String key, Object value)
    {
        if (value instanceof String)
        {
            mPref.edit().putString(key, (String) value).commit();
        } else if (value instanceof Float)
        {
            mPref.edit().putFloat(key, (Float) value).commit();
        } else if (value instanceof Boolean)
        {
            mPref.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer)
        {
            mPref.edit().putInt(key, (Integer) value).commit();
        } else if (value instanceof Long)
        {
            mPref.edit().putLong(key, (Long) value).commit();
        }
    }

    public static String getString(String key) {
        return mPref.getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return mPref.getBoolean(key, false);
    }

    public static int getInt(String key) {
        // Integer.MAX_VALUE marks a missing key, so callers can't tell it from a stored MAX_VALUE.
        return mPref.getInt(key, Integer.MAX_VALUE);
    }

    public static long getLong(String key){
        // The fallback is 0x7FFFFFFF, 2147483647, the int maximum, not Long.MAX_VALUE.
        return mPref.getLong(key, 0x7FFFFFFF);
    }

    public static float getFloat(String key){
        return mPref.getFloat(key, Float.MAX_VALUE);
    }

    public static boolean containKey(String key) {
        return mPref.contains(key);
    }

    public static void removeKey(String key) {
        // apply updates memory now and writes to disk later, unlike the commit used by putValue.
        mPref.edit().remove(key).apply();
    }

    public static void clear() {
        mPref.edit().clear().apply();
    }

    public static Map<String, ?> getAllKeyAndValue() {
        return mPref.getAll();
    }

}
