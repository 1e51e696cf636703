/*
 * The app's preferences: PrefCommUtils' store plus the named values the screens keep.
 */
package com.lanbenex.yueliao.utils;

import com.lanbenex.yueliao.common.PrefCommUtils;

public class PrefUtils extends PrefCommUtils {

    /** The users/areas data object (provs, citys, base_city); "" until loaded. */
    public static String getArea() {
        String area = getString("area");
        return area == null ? "" : area;
    }

    public static void saveArea(String area) {
        putValue("area", area);
    }

    public static boolean getDownLoadStatu() {
        return getBoolean("downLoadStatu");
    }

    public static void saveDownLoadStatu(boolean statu) {
        putValue("downLoadStatu", statu);
    }

    /** The profile option lists (PersonInfo JSON) from the server's global config. */
    public static String getPersonMsg() {
        return getString("personMsg");
    }

    public static void savePersonMsg(String personMsg) {
        putValue("personMsg", personMsg);
    }

    /** The IM user signature from message/sign. */
    public static void saveSign(String sign) {
        putValue("sign", sign);
    }
}
