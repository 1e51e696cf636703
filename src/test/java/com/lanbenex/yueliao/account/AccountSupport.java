package com.lanbenex.yueliao.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.SelectCityActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Helpers of the account tests: fields and texts on screen, SMS codes, the city picker. */
class AccountSupport {

    /** The shown view with the id (hidden fragments keep views with the same ids). */
    @SuppressWarnings("unchecked")
    static <T extends View> T shown(Activity a, int id) {
        View v = find(a.getWindow().getDecorView(), id, null);
        if (v == null) {
            throw new AssertionError("no shown view " + a.getResources().getResourceEntryName(id));
        }
        return (T) v;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) shown(a, id)).setText(text);
    }

    static void tap(Activity a, int id) {
        AppTest.click(shown(a, id));
    }

    /** Lays the screen out (lists bind their rows) and clicks the shown text. */
    static void clickText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View v = find(root, 0, text);
        if (v == null) {
            throw new AssertionError("no shown text " + text + " in " + dump(root));
        }
        AppTest.click(v);
    }

    /** The texts on screen once it is laid out. */
    static java.util.List<String> texts(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return AppTest.visibleTexts(a);
    }

    static void clickText(Activity a, String text) {
        clickText(a.getWindow().getDecorView(), text);
    }

    /** The activity the given one starts once a network reply arrives, started. */
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        AppTest.waitFor(cls.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
        });
        return AppTest.next(from, cls);
    }

    /** The code the stand-in sent to the phone (its SMS log). */
    static String smsCode(String phone) {
        AppTest.waitFor("users/sms", () -> BackendServer.db.smsCodes.containsKey(phone));
        return BackendServer.db.smsCodes.get(phone);
    }

    /** Opens the city picker the activity started, picks province (null: a hot city) and city, commits. */
    static SelectCityActivity pickCity(Activity from, String province, String city) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, started.intent).setup().get();
        AppTest.waitFor("users/areas", () -> AppTest.visibleTexts(picker).contains(province != null ? province : city));
        if (province != null) {
            clickText(picker, province);
        }
        clickText(picker, city);
        tap(picker, R.id.tvCommit);
        AppTest.waitFor("the picked city", picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), result);
        AppTest.idle();
        return picker;
    }

    static String dump(View v) {
        String s = v instanceof TextView ? "[" + ((TextView) v).getText() + (v.isShown() ? "" : " hidden") + " h=" + v.getHeight() + "]" : "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s += dump(((ViewGroup) v).getChildAt(i));
            }
        }
        return s;
    }

    private static View find(View v, int id, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
