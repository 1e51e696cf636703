/*
 * Checks that a start with a logged-in user passes the splash into MainActivity and shows its
 * bottom tabs. The wait on the 我的 label covers the tabs being built after the activity starts, and
 * 广场 is then expected among the visible texts.
 */
package com.lanbenex.yueliao.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.StartTestSupport;
import com.lanbenex.yueliao.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggedInStartTest extends AppTest {

    @Test
    public void loggedInStartEndsOnMainActivityWithItsTabs() throws Exception {
        loginAs(newUser("13800000001", "小明", "1", "302"));
        Activity splash = StartTestSupport.launchAndWaitSplash();
        MainActivity main = next(splash, MainActivity.class);
        waitFor("tabs", () -> visibleTexts(main).contains("我的"));
        System.out.println("MAIN TEXTS " + visibleTexts(main));
        assertTrue(visibleTexts(main).contains("广场"));
    }
}
