package com.lanbenex.yueliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import backend.Api;
import backend.BackendServer;
import backend.UsersApi;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.lanbenex.yueliao.bean.UserBean;

import com.lanbenex.yueliao.base.MyApplication;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.common.CityManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.LocationUtils;
import com.lanbenex.yueliao.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: the backend stand-in runs on this machine, state is reset per test. */
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Before
    public void resetState() throws Exception {
        // screens of earlier tests stay registered on the static default bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        BackendServer.db.reset();
        PrefUtils.clear();
        // the app asked for the global config when it started; the clear above may have dropped it.
        // Waiting runs what the last test left queued, so the session is dropped only after it.
        MyApplication.getInstance().loadGlobalConfig();
        waitFor("global config", () -> PrefUtils.getPersonMsg() != null);
        AccountManager.getInstance().setLogin(false);
        AccountManager.getInstance().saveAccount(null);
        CityManager.getCitys().clear();
    }

    /**
     * Lets the test's requests end here and takes its windows down, so no late answer or image load
     * lays out one of its views in the next test's setup.
     */
    @After
    public void settle() {
        okhttp3.Dispatcher calls = NetUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor("the test's requests", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** A registered user in the backend stand-in (password "123456"), as users/reg makes one. */
    public static JSONObject newUser(String phone, String nickname, String sex, String city) {
        JSONObject u = UsersApi.newUser(nickname, sex, "", city);
        u.put("phone", phone);
        u.put("pwd", UsersApi.hash("123456"));
        return u;
    }

    /** A VIP until the given number of days (and an hour) from now, in the stand-in's state. */
    public static JSONObject vip(JSONObject user, int days) {
        user.put("ugroup", "1");
        user.put("expires", String.valueOf(Api.now() + days * 86400L + 3600));
        return user;
    }

    /** The app's session for the user, as users/login leaves it. */
    public static void loginAs(JSONObject user) {
        UserBean bean = new Gson().fromJson(UsersApi.session(user).toJSONString(), UserBean.class);
        AccountManager.getInstance().updateAccount(bean);
        AccountManager.getInstance().setLogin(true);
    }

    /** The device's location fix at (lat, loc), delivered to the app's listener. */
    public static void fix(double lat, double loc) throws Exception {
        Field f = LocationUtils.class.getDeclaredField("listener");
        f.setAccessible(true);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(loc);
        ((AMapLocationListener) f.get(LocationUtils.getInstance())).onLocationChanged(fix);
    }

    /** Runs the steps with the backend stand-in stopped: the app's requests fail as on a network error. */
    public static void offline(Runnable steps) throws Exception {
        BackendServer.stop();
        try {
            steps.run();
        } finally {
            BackendServer.start();
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and lets ButterKnife's debounce re-enable clicks. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Starts the activity the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        idle();
        return controller.get();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first shown view under root whose text is exactly the given one, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with the text once a frame has been drawn (lists lay out their rows then). */
    public static TextView withText(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** The texts a user sees on the activity's screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The shown texts under a view, in layout order. */
    public static List<String> visibleTexts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
