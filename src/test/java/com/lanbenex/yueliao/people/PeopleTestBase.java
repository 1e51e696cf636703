/*
 * Helpers for the people tests (issue 4): users placed on the map, the hub started with a location
 * fix delivered as the device would, and a person's profile opened as the lists open it.
 * Activities started here are destroyed after each test so they do no more work in later tests.
 */
package com.lanbenex.yueliao.people;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


public abstract class PeopleTestBase extends AppTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyStarted() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        idle();
    }

    /** A user last seen at (lat, loc). */
    static JSONObject user(String phone, String nickname, String sex, String city, double lat, double loc) {
        JSONObject u = newUser(phone, nickname, sex, city);
        u.put("latitude", String.valueOf(lat));
        u.put("longitude", String.valueOf(loc));
        return u;
    }

    /** The hub, with location granted and the device's fix at (lat, loc) arriving right after create. */
    MainActivity startMain(double lat, double loc) throws Exception {
        ActivityController<MainActivity> c = createMain();
        fix(lat, loc);
        c.start().resume().visible();
        idle();
        return c.get();
    }

    /** The hub with location granted, created: the device's fix is still to come. */
    ActivityController<MainActivity> createMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        started.add(c);
        return c;
    }

    /** A person's profile, opened as the people lists open it. */
    PeopleDetailsActivity openProfile(JSONObject other) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleDetailsActivity.class);
        intent.putExtra("oid", other.getString("uid"));
        return start(PeopleDetailsActivity.class, intent);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        idle();
        return c.get();
    }

    /** Starts the activity the given one started last, to be destroyed after the test. */
    <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    /** Holds a finger on the view for a second. */
    static void longPress(View v) {
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The row of a list showing the text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
