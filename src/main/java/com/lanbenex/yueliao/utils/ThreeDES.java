/*
 * Request signature agreed with the server: sign = Base64(3DES(MD5(params + time))) with the
 * shared 24-byte key, where params is the "k=v&k=v" text of the business fields (no time, no sign).
 */
package com.lanbenex.yueliao.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ThreeDES {
    public static final String KEY = "Yl3dGk8wQ2vR7nT5pZ0sB4hM";

    public static String desSign(String params, String time) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((params + time).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
            return Base64.encodeToString(cipher.doFinal(digest), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
