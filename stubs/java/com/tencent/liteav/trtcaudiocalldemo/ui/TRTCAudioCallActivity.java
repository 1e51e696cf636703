package com.tencent.liteav.trtcaudiocalldemo.ui;

import android.content.Context;

import com.tencent.liteav.login.CallScreen;
import com.tencent.liteav.login.UserModel;

import java.util.List;

/**
 * Stand-in for the Tencent TRTC audio call screen (not served in the form the code calls; the call
 * service is not available here): the shared CallScreen titled for audio calls.
 */
public class TRTCAudioCallActivity extends CallScreen {

    public TRTCAudioCallActivity() {
        super("语音通话", 1);
    }

    public static void startCallSomeone(Context context, List<UserModel> models) {
        start(context, TRTCAudioCallActivity.class, models);
    }
}
