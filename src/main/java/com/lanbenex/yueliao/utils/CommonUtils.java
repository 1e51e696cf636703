package com.lanbenex.yueliao.utils;

import android.text.TextUtils;

/**
 * Number parsing, time stamps, great-circle distance and the "time since" text used for the
 * online state (exactly "刚刚" means online).
 */
public class CommonUtils {

    /** Mean earth radius in metres. */
    private static final double EARTH_RADIUS = 6371008.8;

    /** Someone whose last activity is at most this many seconds old counts as online. */
    private static final long ONLINE_SECONDS = 5 * 60;

    /** Parses an int; null, empty or malformed text gives 0 ("12.7" gives 12). */
    public static int stringToInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String v = value.trim();
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** Parses a long; null, empty or malformed text gives 0. */
    public static long stringToLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String v = value.trim();
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** Parses a double; null, empty or malformed text gives 0. */
    public static double stringToDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            double d = Double.parseDouble(value.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Current time in epoch seconds. */
    public static long getSecondTimestampTwo() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Great-circle (haversine) distance in metres between two latitude/longitude points given in
     * degrees.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = Math.toRadians(lat2 - lat1);
        double dLambda = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(Math.max(0, 1 - a)));
        return EARTH_RADIUS * c;
    }

    /**
     * Relative time between two epoch-second stamps (millisecond stamps are accepted too).
     * Returns "刚刚" within {@link #ONLINE_SECONDS}, then "x分钟前", "x小时前", "x天前", "x个月前",
     * "x年前". An unknown stamp (0 or less) gives "".
     */
    public static String getDistanceTime(long now, long then) {
        if (then <= 0) {
            return "";
        }
        now = toSeconds(now);
        then = toSeconds(then);
        long diff = now - then;
        if (diff <= ONLINE_SECONDS) {
            return "刚刚";
        }
        long minutes = diff / 60;
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        long days = hours / 24;
        if (days < 30) {
            return days + "天前";
        }
        long months = days / 30;
        if (months < 12) {
            return months + "个月前";
        }
        return (days / 365) + "年前";
    }

    private static long toSeconds(long stamp) {
        // Anything past the year 2286 in seconds is taken as milliseconds.
        return stamp > 9999999999L ? stamp / 1000 : stamp;
    }
}
