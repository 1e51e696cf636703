/*
 * Checks the logged-in hub: the recommendation dialog and its follow-all button, changing city on
 * the Mine tab, and logging out from Settings and from Mine. Each test seeds users and likes in
 * BackendServer.db. mineTab then logs in, passes the splash and opens Mine with the profile
 * loaded. Replies arrive asynchronously, so each step that needs one is held by waitFor until a
 * condition shows the reply has landed.
 */
package com.lanbenex.yueliao.account;

import static com.lanbenex.yueliao.account.AccountSupport.clickText;
import static com.lanbenex.yueliao.account.AccountSupport.pickCity;
import static com.lanbenex.yueliao.account.AccountSupport.started;
import static com.lanbenex.yueliao.account.AccountSupport.tap;
import static com.lanbenex.yueliao.account.AccountSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.StartTestSupport;
import com.lanbenex.yueliao.activity.LaunchActivity;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.SettingActivity;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.common.CityManager;
import com.lanbenex.yueliao.view.HomeRecommendDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The hub: recommended users (J40), and the Mine tab's city (J9) and log out (J10, from Settings and from Mine). */
@RunWith(RobolectricTestRunner.class)
public class HubTest extends AppTest {

    /** The logged-in start up to the Mine tab with the profile loaded. */
    private MainActivity mineTab(JSONObject user) throws Exception {
        // Logging in before the launch makes the splash end on MainActivity. The wait on code 302,
        // the value every user here is created with, holds the Mine tab back until the areas reply
        // has filled CityManager.
        loginAs(user);
        MainActivity main = next(StartTestSupport.launchAndWaitSplash(), MainActivity.class);
        waitFor("users/areas", () -> CityManager.getCity(302) != null);
        tap(main, R.id.navigation_mine);
        waitFor("center/info", () -> visibleTexts(main).contains(user.getString("nickname")));
        return main;
    }

    /**
     * Gives the first shown HomeRecommendDialog, or null before one appears, so it works as a
     * waitFor condition.
     */
    private static Dialog recommendDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof HomeRecommendDialog) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void followTheRecommendedUsersOfTheOtherSex() throws Exception {
        // Only a should be recommended: b is also of sex 2 but is already liked through the seeded
        // me>b entry, and 老王 has me's sex.
        JSONObject me = newUser("13500000001", "小明", "1", "302");
        me.put("hstate", "2");
        JSONObject a = newUser("13500000002", "阿花", "2", "302");
        JSONObject b = newUser("13500000003", "小美", "2", "302");
        newUser("13500000004", "老王", "1", "302");
        BackendServer.db.likes.add(me.getString("uid") + ">" + b.getString("uid"));
        MainActivity main = mineTab(me);
        waitFor("user/recommend", () -> recommendDialog() != null);
        Dialog dialog = recommendDialog();
        // Lets the dialog's list bind its rows before its item count is read.
        texts(main);
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.recommend_view)).getAdapter().getItemCount());
        dialog.findViewById(R.id.recommend_iv).performClick();
        clickText(dialog.getWindow().getDecorView(), "一键关注");
        waitFor("user/likeRecommend", () -> BackendServer.db.likes.contains(me.getString("uid") + ">" + a.getString("uid")));
        assertFalse(dialog.isShowing());

        // Switching tabs refetches center/info, and the follow count must reach 2: b from the seed
        // plus a from the dialog.
        tap(main, R.id.navigation_home);
        tap(main, R.id.navigation_mine);
        waitFor("center/info", () -> "2".contentEquals(((android.widget.TextView) main.findViewById(R.id.activity_user_center_follow_count)).getText()));
    }

    @Test
    public void changeCityFromTheMineTab() throws Exception {
        JSONObject me = newUser("13500000005", "小明", "1", "302");
        MainActivity main = mineTab(me);
        tap(main, R.id.location_layout);
        pickCity(main, "广东", "珠海");
        // These read the object newUser returned, which the city change is expected to have
        // updated on the server side.
        assertEquals("303", me.getString("city"));
        assertEquals("3", me.getString("province"));
        assertTrue(texts(main).contains("珠海"));
    }

    @Test
    public void logOutFromSettingsReturnsToLaunchActivity() throws Exception {
        MainActivity main = mineTab(newUser("13500000006", "小明", "1", "302"));
        tap(main, R.id.personDataLayout);
        SettingActivity settings = next(main, SettingActivity.class);
        tap(settings, R.id.logout_tv);
        // Logout from Settings asks first, and only this button of the latest dialog logs out and
        // starts LaunchActivity.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登陆");
        LaunchActivity launch = started(settings, LaunchActivity.class);
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(main.isFinishing());
        assertTrue(visibleTexts(launch).contains("手机号注册"));
    }

    @Test
    public void logOutFromTheMineTabReturnsToLaunchActivity() throws Exception {
        MainActivity main = mineTab(newUser("13500000007", "小明", "1", "302"));
        // From Mine the logout starts LaunchActivity with no confirmation dialog in between.
        tap(main, R.id.logout_tv);
        started(main, LaunchActivity.class);
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(main.isFinishing());
        // A fresh launch must now end on LaunchActivity, which shows the logout outlived the
        // finished MainActivity.
        LaunchActivity launch = next(StartTestSupport.launchAndWaitSplash(), LaunchActivity.class);
        assertTrue(visibleTexts(launch).contains("手机号注册"));
    }
}
