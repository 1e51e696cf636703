/*
 * Parses the map returned by an Alipay authorization into six string fields. The constructor does
 * it in two passes: resultStatus, result and memo come straight from the map's keys, then the
 * result text is split on "&" and its "key=value" pairs fill resultCode, authCode and
 * alipayOpenId. Only resultStatus and resultCode have getters; toString prints all six.
 */
package com.lanbenex.yueliao.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay auth result: reads resultStatus/result/memo from the map the Alipay SDK returns and
 * pulls result_code, auth_code and alipay_open_id out of the "k=v&k=v" result string.
 */
public class AuthResult {

    /**
     * Each field stays null when its key is missing, including every field when rawResult is null,
     * and the three parsed fields when result is null or empty.
     */
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param rawResult      map returned by AuthTask.authV2
     * @param removeBrackets strip the surrounding double quotes from each value in result
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        // Keys other than the three listed are ignored.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For example, result "result_code=200&auth_code=\"abc\"" with removeBrackets true gives
        // resultCode "200" and authCode "abc"; if a key appears twice, the later pair wins.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Skips pairs with no "=" or an empty key ("=x"); the value keeps any further "="
            // because only the first one splits.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            } else if (key.equals("alipay_open_id")) {
                alipayOpenId = value;
            }
        }
    }

    /**
     * Each end is checked on its own, so "\"x" gives "x" and a lone "\"" gives "".
     */
    private static String removeBrackets(String value) {
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // Fields that were never set print as "null" inside the braces.
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}; resultCode={" + resultCode + "}; alipayOpenId={"
                + alipayOpenId + "}";
    }
}
