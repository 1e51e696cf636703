/*
 * Covers Settings flows: picking a city, binding a phone by SMS code, opening the agreement and
 * guide pages, and removing users from the blacklist with its paging. Most tests log in and build
 * SettingActivity directly with settings(), skipping the splash. Screens started from it are taken
 * with next or through pickCity. Server state is seeded and read in BackendServer.db, with keys
 * such as uid>uid for a blacklist entry, and each wait is labelled with the request it waits on.
 */
package com.lanbenex.yueliao.account;

import static com.lanbenex.yueliao.account.AccountSupport.clickText;
import static com.lanbenex.yueliao.account.AccountSupport.pickCity;
import static com.lanbenex.yueliao.account.AccountSupport.smsCode;
import static com.lanbenex.yueliao.account.AccountSupport.tap;
import static com.lanbenex.yueliao.account.AccountSupport.texts;
import static com.lanbenex.yueliao.account.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.BindPhoneActivity;
import com.lanbenex.yueliao.activity.LaunchActivity;
import com.lanbenex.yueliao.activity.MyBlackListActivity;
import com.lanbenex.yueliao.activity.RegisterActivity;
import com.lanbenex.yueliao.activity.SelectCityActivity;
import com.lanbenex.yueliao.activity.SettingActivity;
import com.lanbenex.yueliao.activity.WebViewActivity;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Settings: J9 change city, J8 bind a phone, J11 agreement pages, J12 the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    private SettingActivity settings(JSONObject user) {
        loginAs(user);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void changeCityShowsTheNewCity() {
        JSONObject u = newUser("13600000001", "小明", "1", "302");
        SettingActivity settings = settings(u);
        tap(settings, R.id.cityLayout);
        // A null province makes pickCity take 杭州 from the hot cities, and the server then stores
        // city 401 for the user.
        pickCity(settings, null, "杭州");
        assertEquals("401", u.getString("city"));
        assertTrue(texts(settings).contains("杭州"));
    }

    @Test
    public void aHotCityTappedAfterAProvinceAndCityIsTheOneSaved() {
        JSONObject u = newUser("13600000007", "小明", "1", "302");
        SettingActivity settings = settings(u);
        tap(settings, R.id.cityLayout);
        SelectCityActivity picker = next(settings, SelectCityActivity.class);
        waitFor("users/areas", () -> visibleTexts(picker).contains("广东"));
        clickText(picker, "广东");
        clickText(picker, "珠海");
        // Three taps in a row, and the commit must save the last one, 杭州, not 珠海.
        clickText(picker, "杭州");
        tap(picker, R.id.tvCommit);
        waitFor("center/chgcity", picker::isFinishing);
        assertEquals("401", u.getString("city"));
    }

    @Test
    public void bindAPhoneWithItsCode() {
        JSONObject u = newUser("13600000002", "小明", "1", "302");
        SettingActivity settings = settings(u);
        // The current phone shows only after center/info answers, so the row is tapped once that
        // number is on screen.
        waitFor("center/info", () -> visibleTexts(settings).contains("13600000002"));
        tap(settings, R.id.phoneLayout);
        BindPhoneActivity bind = next(settings, BindPhoneActivity.class);
        type(bind, R.id.etPhone, "13600000009");
        tap(bind, R.id.tvSendCode);
        String code = smsCode("13600000009");
        waitFor("the code's reply", () -> "验证码已发送".equals(lastToast()));
        assertFalse("the code is not written to the log", ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("\"" + code + "\"")));
        type(bind, R.id.etPhoneCode, code);
        tap(bind, R.id.tvNext);
        // Binding has succeeded when the activity finishes. The phone is then updated in the local
        // account and in the server record, and a fresh SettingActivity shows it after its own
        // center/info.
        waitFor("users/bindPhone", bind::isFinishing);
        assertEquals("绑定成功", lastToast());
        assertEquals("13600000009", AccountManager.getInstance().getAccount().getPhone());
        assertEquals("13600000009", u.getString("phone"));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor("center/info", () -> visibleTexts(again).contains("13600000009"));
    }

    @Test
    public void aRefusedOrFailedBindingIsShown() throws Exception {
        // The phone to bind already belongs to 阿花, so the server refuses it even with the right
        // code.
        newUser("13600000008", "阿花", "2", "302");
        loginAs(newUser("13600000002", "小明", "1", "302"));
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.etPhone, "13600000008");
        tap(bind, R.id.tvSendCode);
        String code = smsCode("13600000008");
        waitFor("the code's reply", () -> "验证码已发送".equals(lastToast()));
        type(bind, R.id.etPhoneCode, code);
        tap(bind, R.id.tvNext);
        waitFor("users/bindPhone", () -> "该手机号已被绑定".equals(lastToast()));
        // Retrying with the network down must show the failure toast, and the activity finishes
        // after neither failure.
        offline(() -> {
            tap(bind, R.id.tvNext);
            waitFor("the network failure", () -> "绑定失败，请重试".equals(lastToast()));
        });
        assertFalse(bind.isFinishing());
    }

    @Test
    public void agreementAndGuidePagesOpen() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        tap(launch, R.id.registerPhone);
        RegisterActivity reg = next(launch, RegisterActivity.class);
        // Both pages are checked by the title they show and by the URL their WebView last loaded.
        tap(reg, R.id.registerLayout);
        WebViewActivity page = next(reg, WebViewActivity.class);
        assertTrue(visibleTexts(page).contains("用户注册协议"));
        assertEquals("http://www.app-site.example/privacy.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // The guide page is reached from the Settings of a logged-in user, while the agreement
        // page came from the logged-out register screen.
        SettingActivity settings = settings(newUser("13600000003", "小明", "1", "302"));
        tap(settings, R.id.useLayout);
        page = next(settings, WebViewActivity.class);
        assertTrue(visibleTexts(page).contains("防骗指南"));
        assertEquals("http://www.app.example/fangpian/avoidFraud.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void deleteFromTheBlacklist() throws Exception {
        JSONObject me = newUser("13600000004", "小明", "1", "302");
        JSONObject a = newUser("13600000005", "阿花", "2", "302");
        newUser("13600000006", "小美", "2", "302");
        BackendServer.db.blacks.add(me.getString("uid") + ">" + a.getString("uid"));
        BackendServer.db.blacks.add(me.getString("uid") + ">10003");
        // Twenty more blacklisted users, with phones 13600000111 to 13600000130, give the list a
        // later page to load.
        for (int i = 1; i <= 20; i++) {
            JSONObject other = newUser("136000001" + (10 + i), "小黑" + i, "2", "302");
            BackendServer.db.blacks.add(me.getString("uid") + ">" + other.getString("uid"));
        }
        SettingActivity settings = settings(me);
        tap(settings, R.id.blackLayout);
        Activity black = next(settings, MyBlackListActivity.class);
        // texts idles the looper before reading, so the rows are bound when they are checked.
        waitFor("center/blackList", () -> texts(black).contains("小美"));
        assertTrue(texts(black).contains("阿花"));

        ((SwipeMenuRecyclerView) black.findViewById(R.id.rvBlack)).clickMenuItem(0, 0);
        // The first menu item of the first row sends center/delBlack. 阿花 must then leave both the
        // list and the server's blacks, while 小美 stays.
        waitFor("center/delBlack", () -> !texts(black).contains("阿花"));
        assertTrue(texts(black).contains("小美"));
        assertFalse(BackendServer.db.blacks.contains(me.getString("uid") + ">" + a.getString("uid")));

        // pulling up loads the next page; the footer closes, so a later pull loads again, and a
        // page that failed on the network is the one it asks for
        SmartRefreshLayout pages = black.findViewById(R.id.refreshLayout);
        RecyclerView rows = black.findViewById(R.id.rvBlack);
        // The rows shown after the first page are the base for the single extra row that page 2
        // should add.
        int shown = rows.getAdapter().getItemCount();
        offline(() -> {
            assertTrue(pages.autoLoadMore());
            // The failed load is over once the shared NetUtils OkHttp client has no running calls.
            waitFor("page 2 failed", () -> NetUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        });
        waitFor("the failure told", () -> "网络错误".equals(lastToast()));
        // Two seconds let the load-more footer close after the failure, so autoLoadMore can start
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(pages.autoLoadMore());
        // The retried request asks for page 2, the page that failed, and it adds exactly one row.
        waitFor("page 2", () -> rows.getAdapter().getItemCount() == shown + 1);
    }
}
