package com.lanbenex.yueliao.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA signing of Alipay order strings: SHA1withRSA (RSA) or SHA256withRSA (RSA2) over a
 * Base64 PKCS#8 private key; the signature comes back Base64 encoded, or null on any failure.
 */
public class SignUtils {

    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    private static final String SIGN_SHA256RSA_ALGORITHMS = "SHA256WithRSA";
    private static final String DEFAULT_CHARSET = "UTF-8";

    public static String sign(String content, String privateKey, boolean rsa2) {
        if (content == null || privateKey == null) {
            return null;
        }
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? SIGN_SHA256RSA_ALGORITHMS : SIGN_ALGORITHMS);
            signature.initSign(key);
            signature.update(content.getBytes(Charset.forName(DEFAULT_CHARSET)));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
