package com.tencent.qcloud.tim.uikit.config;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): general settings; holds the
 * user signature of the current IM login.
 */
public class GeneralConfig {

    private String userSig;

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
