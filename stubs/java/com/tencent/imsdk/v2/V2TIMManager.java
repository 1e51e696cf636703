package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK (not served in the form the code calls): keeps this process's
 * IM login state. It starts logged out (3); the TUIKit stand-in's login sets it to logged in (1)
 * and its logout/unInit set it back to 3.
 */
public class V2TIMManager {

    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private int loginStatus = V2TIM_STATUS_LOGOUT;
    private String loginUser;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getLoginStatus() {
        return loginStatus;
    }

    /**
     * The user id of the logged-in account, or null when logged out.
     */
    public synchronized String getLoginUser() {
        return loginStatus == V2TIM_STATUS_LOGINED ? loginUser : null;
    }

    /**
     * Called by the TUIKit stand-in when it logs in or out (not part of the real SDK's API).
     */
    public synchronized void updateLoginState(int status, String userId) {
        loginStatus = status;
        loginUser = status == V2TIM_STATUS_LOGOUT ? null : userId;
    }
}
