package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.TUIKit;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): shows a real Toast with the
 * application context (TUIKit.getAppContext()), on the main thread: at once when called there,
 * otherwise posted to the main looper.
 */
public class ToastUtil {

    private static final String TAG = "ToastUtil";

    public static void toastShortMessage(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void toastLongMessage(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(final String message, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Context context = TUIKit.getAppContext();
                if (context == null) {
                    Log.w(TAG, "no application context, toast dropped: " + message);
                    return;
                }
                Toast.makeText(context, message, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
