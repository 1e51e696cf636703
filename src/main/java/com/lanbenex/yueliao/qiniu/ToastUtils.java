package com.lanbenex.yueliao.qiniu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts that may be requested from any thread; they are shown on the main looper.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShortToast(Context context, String msg) {
        showShortToast(context, msg, 0);
    }

    /**
     * @param delayMillis wait this long before showing the toast
     */
    public static void showShortToast(Context context, final String msg, int delayMillis) {
        if (context == null || msg == null) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
            }
        }, Math.max(0, delayMillis));
    }
}
