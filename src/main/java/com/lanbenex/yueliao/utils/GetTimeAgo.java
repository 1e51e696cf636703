/*
 * Converts the stamp to milliseconds when needed, subtracts it from the current clock, and returns
 * the text of the first range the difference falls below, from under a minute up to years.
 */
package com.lanbenex.yueliao.utils;

/**
 * "x分钟前"-style text for a past time stamp given in epoch seconds or milliseconds.
 */
public class GetTimeAgo {

    private static final long SECOND_MILLIS = 1000;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    public static String getTimeAgo(long time) {
        if (time <= 0) {
            return "";
        }
        // Values below 10^12 are read as seconds: 1700000000 becomes 1700000000000 ms.
        if (time < 1000000000000L) {
            // epoch seconds
            time *= 1000;
        }
        long now = System.currentTimeMillis();
        long diff = now - time;
        // A future time gives a negative difference and also lands here.
        if (diff < MINUTE_MILLIS) {
            return "刚刚";
        } else if (diff < HOUR_MILLIS) {
            return diff / MINUTE_MILLIS + "分钟前";
        } else if (diff < DAY_MILLIS) {
            return diff / HOUR_MILLIS + "小时前";
        } else if (diff < 2 * DAY_MILLIS) {
            return "昨天";
        } else if (diff < 30 * DAY_MILLIS) {
            return diff / DAY_MILLIS + "天前";
        } else if (diff < 365 * DAY_MILLIS) {
            // Months are counted as 30 days, so 95 days gives 3个月前.
            return diff / (30 * DAY_MILLIS) + "个月前";
        }
        return diff / (365 * DAY_MILLIS) + "年前";
    }
}
