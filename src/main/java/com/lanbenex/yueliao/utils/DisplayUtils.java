/*
 * Converts dip to pixels and reads the screen width, each by passing straight through to
 * DensityUtil.
 */
package com.lanbenex.yueliao.utils;

import android.content.Context;

/**
 * dip conversion and screen width.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dip) {
        return DensityUtil.dp2px(context, dip);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getWidth(context);
    }

    /**
     * Returns the same DensityUtil.getWidth value as getScreenWidth.
     */
    public static int getWidthPixels(Context context) {
        return DensityUtil.getWidth(context);
    }
}
