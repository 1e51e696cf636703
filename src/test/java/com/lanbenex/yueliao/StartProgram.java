package com.lanbenex.yueliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import com.lanbenex.yueliao.activity.LoginActivity;
import com.lanbenex.yueliao.common.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README): the backend stand-in on this machine, the manifest's launcher started
 * as a phone starts it, the splash's 2 s, then the texts of the screen it leads to. Not a test: the
 * normal test run leaves it out. With -Dstart.phone=NUMBER the stand-in first registers that phone
 * (password 123456) and the app logs in on its own LoginActivity, so the start leads to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        String phone = System.getProperty("start.phone", "");
        if (!phone.isEmpty()) {
            logIn(phone);
        }
        Activity splash = StartTest.launch();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = splash;
        if (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(cls, next).setup().get();
            end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        System.out.println("==== " + screen.getClass().getSimpleName() + " ====");
        for (String text : AppTest.visibleTexts(screen)) {
            System.out.println(text);
        }
    }

    private static void logIn(String phone) {
        AppTest.newUser(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)), "1", "302");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        AppTest.click(login.findViewById(R.id.tvLogin));
        AppTest.waitFor("users/login", () -> AccountManager.getInstance().isLogin());
        System.out.println("logged in as " + phone + " on LoginActivity");
    }
}
