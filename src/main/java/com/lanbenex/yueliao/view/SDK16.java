/*
 * Runs the runnable on the view's next animation frame, a call available from Android 4.1 (API
 * 16).
 */
package com.lanbenex.yueliao.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

class SDK16 {
    /**
     * 安卓４.１动画依赖API*/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
