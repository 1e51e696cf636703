/*
 * Test support for the Mine tab: the logged-in start up to the Mine tab, opening and closing the
 * screens it starts (results handed back as Android hands them), the picture picker's answer,
 * pictures written where a phone keeps them, the profile pickers' wheel.
 */
package com.lanbenex.yueliao.mine;

import static com.lanbenex.yueliao.AppTest.click;
import static com.lanbenex.yueliao.AppTest.idle;
import static com.lanbenex.yueliao.AppTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.StartTestSupport;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.base.MyApplication;
import com.lanbenex.yueliao.utils.PrefUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class MineSupport {

    /** The hub after the logged-in start, with the Mine tab shown and the user's card loaded. */
    static ActivityController<MainActivity> openMine(JSONObject user) throws Exception {
        AppTest.loginAs(user);
        // A phone's storage is mounted: the app keeps its crop output in the external cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity splash = StartTestSupport.launchAndWaitSplash();
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        waitFor("areas", () -> !PrefUtils.getArea().isEmpty());
        click(main.get().findViewById(R.id.navigation_mine));
        TextView name = main.get().findViewById(R.id.name);
        waitFor("my card", () -> user.getString("nickname").equals(name.getText().toString()));
        return main;
    }

    /** Opens the screen `from` started last; `from` goes to the background meanwhile. */
    static <T extends Activity> T open(ActivityController<? extends Activity> from, Class<T> cls) {
        from.pause();
        T child = AppTest.next(from.get(), cls);
        from.stop();
        return child;
    }

    /** `child` has finished: its result (when it set one) goes back to `from`, which comes to the front. */
    static void close(ActivityController<? extends Activity> from, Activity child) {
        waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
        ShadowActivity shadow = shadowOf(child);
        if (shadow.getResultIntent() != null) {
            shadowOf(from.get()).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        }
        from.restart().resume();
        idle();
    }

    /** The picker `from` started for result, answered as PictureSelector answers: the picked files. */
    static void pick(Activity from, String... paths) {
        ShadowActivity.IntentForResult picker = shadowOf(from).getNextStartedActivityForResult();
        // a permission prompt or another screen may have been started first
        while (picker != null && (picker.intent.getComponent() == null
                || !picker.intent.getComponent().getClassName().contains("PictureSelector"))) {
            picker = shadowOf(from).getNextStartedActivityForResult();
        }
        assertTrue("no picker started", picker != null);
        shadowOf(from).getNextStartedActivity();
        List<LocalMedia> medias = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setRealPath(path);
            media.setMimeType("image/jpeg");
            medias.add(media);
        }
        shadowOf(from).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(medias));
        idle();
    }

    /** A square photo (JPEG) of one colour in the phone's pictures folder; its path. */
    static String picture(String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File dir = ApplicationProvider.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    /** Whether the view shows a loaded picture of about this colour (not a placeholder). */
    static boolean shows(ImageView view, int color) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(color)) < 24 && Math.abs(Color.green(pixel) - Color.green(color)) < 24
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 24;
    }

    /** In the profile picker shown last, drags the wheel `steps` items on and confirms. */
    static void choose(int steps) {
        PopupWindow popup = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        View wheel = popup.getContentView().findViewById(R.id.loopView);
        int item = Math.round(40 * wheel.getResources().getDisplayMetrics().density);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        // Slow moves, so the wheel settles where the finger leaves it instead of flinging on.
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, t, t + 1000, MotionEvent.ACTION_MOVE, x, y - steps * item);
        touch(wheel, t, t + 2000, MotionEvent.ACTION_UP, x, y - steps * item);
        click(popup.getContentView().findViewById(R.id.ok));
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
