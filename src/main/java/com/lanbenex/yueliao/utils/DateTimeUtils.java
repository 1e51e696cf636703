package com.lanbenex.yueliao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting helper.
 */
public class DateTimeUtils {

    /**
     * Formats an epoch time in milliseconds with a SimpleDateFormat pattern, e.g.
     * formatDate(t, "yyyy_MM_dd_HH_mm_ss").
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
