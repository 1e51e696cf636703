package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls; the IM service is not
 * reachable): init keeps the application context and configs; login accepts any non-empty user id
 * and signature, stores the signature in the general config, marks V2TIMManager as logged in and
 * reports on the main thread; logout and unInit mark it logged out. Conversations and messages live
 * in memory in ConversationManagerKit.
 */
public class TUIKit {

    private static final String MODULE = "TUIKit";
    /** The IM SDK's "invalid parameters" error code. */
    private static final int ERR_INVALID_PARAMETERS = 6017;

    private static Context sAppContext;
    private static int sSdkAppId;

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        if (context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        sSdkAppId = sdkAppId;
        TUIKitConfigs.setConfigs(configs);
    }

    /**
     * The application context: the one given to init, else the running Application found through
     * ActivityThread (this also works under Robolectric). Null if neither is available.
     */
    public static Context getAppContext() {
        if (sAppContext != null) {
            return sAppContext;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (Throwable ignored) {
            // no running application
        }
        return null;
    }

    public static int getSdkAppId() {
        return sSdkAppId;
    }

    public static void login(final String userId, final String userSig, final IUIKitCallBack callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            postError(callback, ERR_INVALID_PARAMETERS,
                    TextUtils.isEmpty(userId) ? "userID is empty" : "userSig is empty");
            return;
        }
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(userSig);
        V2TIMManager.getInstance().updateLoginState(V2TIMManager.V2TIM_STATUS_LOGINING, userId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                V2TIMManager.getInstance().updateLoginState(V2TIMManager.V2TIM_STATUS_LOGINED, userId);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public static void logout(final IUIKitCallBack callback) {
        markLoggedOut();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public static void unInit() {
        markLoggedOut();
    }

    private static void markLoggedOut() {
        V2TIMManager.getInstance().updateLoginState(V2TIMManager.V2TIM_STATUS_LOGOUT, null);
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(null);
    }

    private static void postError(final IUIKitCallBack callback, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(MODULE, code, msg);
                }
            }
        });
    }
}
