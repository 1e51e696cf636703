package com.tencent.liteav.trtcvideocalldemo.ui;

import android.content.Context;

import com.tencent.liteav.login.CallScreen;
import com.tencent.liteav.login.UserModel;

import java.util.List;

/**
 * Stand-in for the Tencent TRTC video call screen (not served in the form the code calls; the call
 * service is not available here): the shared CallScreen titled for video calls.
 */
public class TRTCVideoCallActivity extends CallScreen {

    public TRTCVideoCallActivity() {
        super("视频通话", 2);
    }

    public static void startCallSomeone(Context context, List<UserModel> models) {
        start(context, TRTCVideoCallActivity.class, models);
    }
}
