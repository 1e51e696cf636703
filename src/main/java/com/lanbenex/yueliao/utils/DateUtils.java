/*
 * Formats epoch-millisecond timestamps as display strings and tests whether two timestamps fall on
 * the same calendar day. Each method builds its own SimpleDateFormat or Calendar in the default
 * time zone, so no state is shared between calls. isSameData turns decimal millisecond strings
 * into Calendars through a formatted text form, then leaves the comparison to isSameDay.
 */
package com.lanbenex.yueliao.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Returns epoch milliseconds as a decimal string, the form isSameData takes as input.
     */
    public static String getCurrentTime() {
        long time = System.currentTimeMillis();
        return String.valueOf(time);
    }

    public static String getHMS(long time){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(cal.getTime());
    }

    public static String timeStampToDate(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        return sdf.format(new Date(time));
    }

    public static String getDate(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date(time));
    }

    public static boolean isSameData(String time1, String time2) {
        try {
            Calendar calDateA = Calendar.getInstance();
            Calendar calDateB = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            // A non-numeric or null string throws NumberFormatException here, which the catch
            // below turns into false.
            Long longdate1 = new Long(time1);
            Long longdate2 = new Long(time2);
            // Formatting and then re-parsing drops the milliseconds, which does not affect the day
            // comparison.
            time1 = sdf.format(longdate1);
            time2 = sdf2.format(longdate2);
            Date date1 = sdf.parse(time1);
            Date date2 = sdf2.parse(time2);
            calDateA.setTime(date1);
            calDateB.setTime(date2);
            return isSameDay(calDateA, calDateB);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否同一天 */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Two times match only if era, year and day of year all agree, so 23:59 and 00:01 on the
        // next day give false; either argument being null also gives false.
        return cal1 != null && cal2 != null && cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

}
