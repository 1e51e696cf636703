/*
 * Starts the activity that the manifest registers for MAIN and LAUNCHER, the way a phone launcher
 * does, and checks where the splash leads. launcher() resolves that class through the package
 * manager, and launch() sets it up; StartProgram reuses launch(). One test expects LaunchActivity
 * once the cities have loaded and two seconds have passed. The other expects LaunchActivity to
 * open exactly once, and only after a splash that was sent to the background returns.
 */
package com.lanbenex.yueliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.test.core.app.ApplicationProvider;

import com.lanbenex.yueliao.activity.LaunchActivity;
import com.lanbenex.yueliao.common.CityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    /** The launcher named in the manifest, started as a phone starts it. */
    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        return launcher().setup().get();
    }

    /** The launcher's controller, not yet created. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> launcher() throws Exception {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        // setPackage limits the lookup to this app's own launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        main.setClassName(context, info.activityInfo.name);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // Returned before creation, so the second test can drive pause, stop, restart and resume
        // itself.
        return Robolectric.buildActivity(cls, main);
    }

    @Test
    public void notLoggedInStartEndsOnLaunchActivityWithTheCitiesLoaded() throws Exception {
        Activity splash = launch();
        // The areas request answers on another thread, so the city must be awaited before it can
        // be asserted.
        waitFor("users/areas", () -> CityManager.getCity(302) != null);
        assertEquals("深圳", CityManager.getCity(302));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        LaunchActivity launch = next(splash, LaunchActivity.class);
        assertTrue(visibleTexts(launch).contains("手机号注册"));
    }

    @Test
    public void aSplashLeftAndReturnedToWithinItsTwoSecondsOpensTheNextScreenOnceAfterTheReturn() throws Exception {
        ActivityController<? extends Activity> splash = launcher().setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.pause().stop();
        // At 1 s the splash is stopped; 2 more seconds take it past its 2 s wait, yet nothing may
        // start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull("nothing opens while the app is in the background", shadowOf(splash.get()).peekNextStartedActivity());
        splash.restart().resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(splash.get(), LaunchActivity.class);
        // Drains every remaining started intent; a second LaunchActivity among them means the next
        // screen opened twice.
        for (Intent more; (more = shadowOf(splash.get()).getNextStartedActivity()) != null; ) {
            assertFalse("the next screen opens once", more.getComponent() != null
                    && LaunchActivity.class.getName().equals(more.getComponent().getClassName()));
        }
    }
}
