/*
 * MD5 as lower-case hex, used for the WeChat pay app-sign.
 */
package com.lanbenex.yueliao.utils;

import java.security.MessageDigest;

public class MD5 {
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : md) {
                // b & 0xff maps the signed byte to 0–255, so %02x always gives two digits: byte -1
                // gives ff and 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields null instead of a hex string, so callers must check the result.
            return null;
        }
    }
}
