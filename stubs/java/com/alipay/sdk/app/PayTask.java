package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Alipay SDK (not served in the form the code calls): a BILLING STAND-IN THAT
 * ANSWERS UNPAID. No payment is ever taken; payV2 returns resultStatus 6001 (not paid).
 * Only test code can switch it to "paid" (the package-private field {@link #paid}; nothing in the
 * app sets it). Then it plays Alipay's servers: it reads out_trade_no, notify_url and the amount
 * from the order string, POSTs out_trade_no + trade_status=TRADE_SUCCESS to notify_url, and
 * returns resultStatus 9000.
 */
public class PayTask {

    private static final String TAG = "PayTask";

    /** Set only by tests (same package). False: every payment answers 6001 (not paid). */
    static volatile boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes the order string (k=v pairs joined by '&'; values may be URL-encoded or "quoted";
     * out_trade_no, total_amount and notify_url may also sit in a biz_content JSON object) and
     * returns a map with resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("memo", "billing stand-in: the order was not paid");
            result.put("result", "");
            return result;
        }

        Map<String, String> order = parseOrder(orderInfo);
        String tradeNo = order.get("out_trade_no");
        String notifyUrl = order.get("notify_url");
        String amount = order.get("total_amount");
        if (amount == null) {
            amount = order.get("total_fee");
        }
        if (tradeNo == null || tradeNo.length() == 0) {
            result.put("resultStatus", "4000");
            result.put("memo", "order has no out_trade_no");
            result.put("result", "");
            return result;
        }
        String alipayTradeNo = UUID.randomUUID().toString().replace("-", "");
        if (notifyUrl != null && notifyUrl.length() > 0) {
            notify(notifyUrl, tradeNo, alipayTradeNo, amount);
        }

        String resultJson;
        try {
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("out_trade_no", tradeNo);
            response.put("trade_no", alipayTradeNo);
            if (amount != null) {
                response.put("total_amount", amount);
            }
            JSONObject root = new JSONObject();
            root.put("alipay_trade_app_pay_response", response);
            resultJson = root.toString();
        } catch (Exception e) {
            resultJson = "";
        }
        result.put("resultStatus", "9000");
        result.put("result", resultJson);
        result.put("memo", "");
        return result;
    }

    /** The server-to-server payment notice: a form POST to notify_url. */
    private static void notify(String notifyUrl, String tradeNo, String alipayTradeNo, String amount) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            body.append("out_trade_no=").append(URLEncoder.encode(tradeNo, "UTF-8"));
            body.append("&trade_no=").append(URLEncoder.encode(alipayTradeNo, "UTF-8"));
            body.append("&trade_status=TRADE_SUCCESS");
            if (amount != null) {
                body.append("&total_amount=").append(URLEncoder.encode(amount, "UTF-8"));
            }
            byte[] bytes = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String reply = in == null ? "" : readAll(in);
            Log.i(TAG, "notify " + notifyUrl + " -> " + code + " " + reply);
        } catch (IOException e) {
            Log.w(TAG, "notify " + notifyUrl + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Splits the order string on '&' outside double quotes. Quoted values are taken as they are;
     * unquoted ones are URL-decoded. Keys found in biz_content fill in what the top level lacks.
     */
    static Map<String, String> parseOrder(String orderInfo) {
        Map<String, String> map = new HashMap<>();
        if (orderInfo == null) {
            return map;
        }
        List<String> pairs = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < orderInfo.length(); i++) {
            char c = orderInfo.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            }
            if (c == '&' && !quoted) {
                pairs.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        pairs.add(cur.toString());
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = decode(pair.substring(0, eq));
            String value = pair.substring(eq + 1);
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            } else {
                value = decode(value);
            }
            map.put(key, value);
        }
        String biz = map.get("biz_content");
        if (biz != null && biz.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(biz);
                String[] keys = {"out_trade_no", "total_amount", "notify_url"};
                for (String k : keys) {
                    if (!map.containsKey(k) && json.has(k)) {
                        map.put(k, json.optString(k));
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "biz_content is not JSON", e);
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
