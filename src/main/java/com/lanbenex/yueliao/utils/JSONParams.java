package com.lanbenex.yueliao.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered request parameters. toString() gives them as a URL query "k1=v1&k2=v2" in insertion
 * order (keys and values URL-encoded as UTF-8); the same text is the input of request signing.
 */
public class JSONParams {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    /** Adds or replaces a parameter; a null value is kept as an empty string. */
    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        params.put(key, value == null ? "" : value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
