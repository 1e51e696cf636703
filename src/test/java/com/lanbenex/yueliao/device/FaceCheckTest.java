/*
 * Face verification checks, driven by calling FaceCheckActivity.onLivenessCompletion directly with
 * a detector status. An OK status sends the verification request to the backend, which sets the
 * user's isauth to "1" and finishes the activity. A timeout or a failed request shows a dialog
 * whose button finishes the activity, leaving isauth "0". The first test also passes the result
 * back to MainActivity's mine tab, which then shows the card as verified.
 */
package com.lanbenex.yueliao.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.FaceCheckActivity;
import com.lanbenex.yueliao.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** J19: face liveness verification; the device's detector reports through onLivenessCompletion. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest extends AppTest {

    @Test
    public void aPassedLivenessCheckShowsTheMineCardVerified() {
        JSONObject user = newUser("13800000001", "小明", "1", "302");
        loginAs(user);
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = hub.get();
        click(main.findViewById(R.id.navigation_mine));
        TextView auth = main.findViewById(R.id.auth_tv);
        // The mine tab fills auth_tv after its info request, so the test waits for the unverified
        // label before tapping it.
        waitFor("center/info", () -> "未认证".equals(auth.getText().toString()));
        click(auth);
        // The started intent is taken, not launched, and the check activity is built from it by
        // hand.
        Intent check = shadowOf(main).getNextStartedActivity();
        // Pausing and stopping the main activity lets restart().resume() later run its refresh of
        // the mine card.
        hub.pause().stop();
        FaceCheckActivity face = Robolectric.buildActivity(FaceCheckActivity.class, check).setup().get();
        face.onLivenessCompletion(FaceStatusEnum.OK, "", new HashMap<>());
        waitFor("center/autoauth", face::isFinishing);
        assertEquals("1", user.getString("isauth"));
        // Passes the check's result code and intent to the main activity as its activity result.
        shadowOf(main).receiveResult(check, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        hub.restart().resume();
        waitFor("the card verified", () -> "已认证".equals(auth.getText().toString()));
    }

    @Test
    public void aNetworkFailureAfterThePassedCheckShowsTheDialogAndLeavesTheUserUnverified() throws Exception {
        JSONObject user = newUser("13800000001", "小明", "1", "302");
        loginAs(user);
        // Built without an intent, since only the completion callback matters here.
        FaceCheckActivity face = Robolectric.buildActivity(FaceCheckActivity.class).setup().get();
        offline(() -> {
            face.onLivenessCompletion(FaceStatusEnum.OK, "", new HashMap<>());
            // The failure dialog appears only after the request fails off the main thread, so it
            // is polled inside offline().
            waitFor("center/autoauth to fail", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("认证失败，请重试", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        click(dialog.findViewById(R.id.dialog_button));
        assertTrue(face.isFinishing());
        assertEquals("0", user.getString("isauth"));
    }

    @Test
    public void aTimedOutCheckShowsTheDialogAndLeavesTheUserUnverified() {
        JSONObject user = newUser("13800000001", "小明", "1", "302");
        loginAs(user);
        FaceCheckActivity face = Robolectric.buildActivity(FaceCheckActivity.class).setup().get();
        // A timeout shows the dialog straight away, so there is nothing to wait for and no request
        // is made.
        face.onLivenessCompletion(FaceStatusEnum.Error_LivenessTimeout, "", new HashMap<>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("采集超时", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        click(dialog.findViewById(R.id.dialog_button));
        assertTrue(face.isFinishing());
        assertEquals("0", user.getString("isauth"));
    }
}
