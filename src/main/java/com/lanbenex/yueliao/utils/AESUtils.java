/*
 * AES for the response bodies of the app's server: the server encrypts every body with the shared
 * key (AES/CBC/PKCS5Padding, Base64 text), the app decrypts it before parsing.
 */
package com.lanbenex.yueliao.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /** The key and IV agreed with the server (16 bytes each). */
    public static final String KEY = "yl8Fq2Lm0Zr7Tb4N";
    public static final String IV = "Xc3Vh9Kp1Ws6Dj5E";

    public static String encrypt(String plain) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE);
        byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String encoded) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE);
        byte[] out = cipher.doFinal(Base64.decode(encoded.trim(), Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
