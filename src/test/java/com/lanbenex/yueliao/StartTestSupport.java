package com.lanbenex.yueliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

/** Starts the launcher and lets the splash's 2 s pass. */
public class StartTestSupport {
    public static Activity launchAndWaitSplash() throws Exception {
        Activity splash = StartTest.launch();
        AppTest.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }
}
