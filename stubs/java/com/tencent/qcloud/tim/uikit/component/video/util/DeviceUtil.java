package com.tencent.qcloud.tim.uikit.component.video.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): a stable device id sent as
 * "imei". The raw id is Settings.Secure.ANDROID_ID, or a random UUID kept in SharedPreferences when
 * there is none; getIMEI gives its MD5 (32 lower-case hex digits), getIMEINOMD5 and getDeviceId the
 * raw id.
 */
public class DeviceUtil {

    private static final String PREFS = "tuikit_device";
    private static final String KEY_UUID = "device_uuid";
    /** ANDROID_ID value shared by many devices of an old Android release; not usable as an id. */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    public static String getIMEI(Context context) {
        String raw = getIMEINOMD5(context);
        return TextUtils.isEmpty(raw) ? raw : md5(raw);
    }

    public static String getIMEINOMD5(Context context) {
        return rawId(context);
    }

    public static String getDeviceId(Context context) {
        return rawId(context);
    }

    private static synchronized String rawId(Context context) {
        if (context == null) {
            return "";
        }
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
            // fall back to the stored id
        }
        if (!TextUtils.isEmpty(id) && !BROKEN_ANDROID_ID.equalsIgnoreCase(id)) {
            return id;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(stored)) {
            stored = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UUID, stored).commit();
        }
        return stored;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return s;
        }
    }
}
