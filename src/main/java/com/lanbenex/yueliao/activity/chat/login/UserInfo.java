/*
 * A lazily created singleton wraps a private SharedPreferences file holding an IM token and an
 * auto-login flag. Each getter reads the file directly, giving "" or false when nothing has been
 * saved, and each setter writes one key.
 */
package com.lanbenex.yueliao.activity.chat.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbenex.yueliao.base.MyApplication;

/**
 * IM login state (token, auto-login flag) kept in the "im_user_info" SharedPreferences file.
 */
public class UserInfo {

    private static final String PREFS = "im_user_info";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_AUTO_LOGIN = "auto_login";

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile UserInfo instance;

    private final SharedPreferences prefs;

    private UserInfo(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static UserInfo getInstance() {
        if (instance == null) {
            synchronized (UserInfo.class) {
                if (instance == null) {
                    instance = new UserInfo(MyApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        // apply() writes to disk in the background, but getToken sees the new value right away.
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public boolean isAutoLogin() {
        return prefs.getBoolean(KEY_AUTO_LOGIN, false);
    }

    public void setAutoLogin(boolean autoLogin) {
        prefs.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }
}
