package com.tencent.liteav.login;

import com.tencent.imsdk.v2.V2TIMManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Stand-in for the call service's end-of-call callback (not part of the TRTC calling UI's API):
 * when a call screen closes, the call service tells the app's backend who called whom, the call
 * type (1 voice, 2 video) and how long it was connected, as the callback address set in the
 * service's console does. The stand-in screens never connect, so the length is 0.
 */
public class CallRecord {

    /** The callback address configured for the call service: the app's backend. */
    static final String CALLBACK_URL = "http://api.app.example/api.php?c=trtc&m=callback";

    public static void callEnded(final List<UserModel> callees, final int type, final int seconds) {
        final String caller = V2TIMManager.getInstance().getLoginUser();
        if (caller == null || callees == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (UserModel callee : callees) {
                    post("caller=" + caller + "&callee=" + encode(callee.userId) + "&type=" + type + "&seconds=" + seconds);
                }
            }
        }).start();
    }

    private static void post(String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(CALLBACK_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // the callback is best effort, as the service's is
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
