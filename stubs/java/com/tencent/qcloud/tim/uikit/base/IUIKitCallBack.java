package com.tencent.qcloud.tim.uikit.base;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): the result callback of
 * TUIKit.login/logout.
 */
public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
