package com.lanbenex.yueliao.utils;

import android.content.Context;

/**
 * Screen size helper.
 */
public class WindowManagerHelper {

    /** Screen width in px. */
    public static int getScreenWidth(Context context) {
        return DensityUtil.getWidth(context);
    }
}
