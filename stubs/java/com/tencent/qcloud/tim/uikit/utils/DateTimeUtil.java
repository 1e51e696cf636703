package com.tencent.qcloud.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): formats a picked date as
 * yyyy-MM-dd (day precision, ASCII digits).
 */
public class DateTimeUtil {

    public static String getTimeFormatTextShow(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
