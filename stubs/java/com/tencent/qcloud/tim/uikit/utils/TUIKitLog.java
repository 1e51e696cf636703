package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): logging to logcat.
 */
public class TUIKitLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
