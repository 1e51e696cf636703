package com.lanbenex.yueliao.utils;

import android.util.Log;

/**
 * Thin logging helper over android.util.Log.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag == null ? "LogUtil" : tag, String.valueOf(msg));
    }
}
