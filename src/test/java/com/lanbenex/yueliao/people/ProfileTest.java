/*
 * Robolectric tests for PeopleDetailsActivity, opened through openProfile as the people lists open
 * it. photo() seeds an album row in BackendServer.db together with its image bytes, so the
 * profile's photo strip and ShowBigPictureActivity can load real pictures. The tests cover three
 * cases: the burn photo being recorded in PeopleApi.photoLooks once it is held, a profile whose
 * requests all fail being left without crashing, and a user who has used up PeopleApi.DAILY_LOOKS
 * for the day being stopped by a LookOutDialog.
 */
package com.lanbenex.yueliao.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.ShowBigPictureActivity;
import com.lanbenex.yueliao.view.LookOutDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import backend.BackendServer;
import backend.PeopleApi;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends PeopleTestBase {

    /** A 1x1 PNG, stored as each album photo's file. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /**
     * Stores a photo for owner with a fresh row id and a src path built from the owner's uid and
     * that id, for example /pics/u7/12.png. The PNG bytes are saved in db.files under the same src
     * so the server can serve them. The state is set to "1", the time comes from backend.Api.now()
     * as an int, and the row is returned for the test's checks.
     */
    public static JSONObject photo(JSONObject owner, String tpe) {
        JSONObject p = new JSONObject(true);
        p.put("id", BackendServer.db.newRowId());
        p.put("uid", owner.getString("uid"));
        p.put("src", "/pics/u" + owner.getString("uid") + "/" + p.getString("id") + ".png");
        BackendServer.db.files.put(p.getString("src"), PNG);
        p.put("tpe", tpe);
        p.put("state", "1");
        p.put("time", (int) backend.Api.now());
        BackendServer.db.photos.put(p.getString("id"), p);
        return p;
    }

    /**
     * True once page i of the pager has a drawable in its big image view, meaning that picture has
     * loaded.
     */
    static boolean shown(ViewGroup pager, int i) {
        return ((ImageView) pager.getChildAt(i).findViewById(R.id.item_scan_big_image)).getDrawable() != null;
    }

    @Test
    public void profileShowsItsPhotosAndABurnPhotoIsMarkedSeenOnceHeld() {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        JSONObject her = user("13800000002", "小美", "2", "302", 31.3, 121.6);
        her.put("job", "模特");
        photo(her, "parent");
        // The tests pass "1" for the burn photo; the first photo is stored with "parent".
        JSONObject burn = photo(her, "1");
        loginAs(me);
        PeopleDetailsActivity profile = openProfile(her);
        RecyclerView list = profile.findViewById(R.id.recycler_view);
        waitFor("profile", () -> visibleTexts(list).contains("小美"));
        assertTrue(visibleTexts(list).contains("模特"));
        RecyclerView photos = list.findViewById(R.id.rvPhoto);
        assertEquals(2, photos.getChildCount());

        // Taps the second photo in the strip; both photos must then be pages of the pager that
        // opens.
        click(photos.getChildAt(1));
        ShowBigPictureActivity big = started(profile, ShowBigPictureActivity.class);
        assertEquals("长按可查看阅后图片", ((android.widget.TextView) big.findViewById(R.id.info_tv)).getText().toString());
        ViewGroup pager = big.findViewById(R.id.activity_scan_big_picture_vp);
        waitFor("pictures", () -> pager.getChildCount() == 2 && shown(pager, 0) && shown(pager, 1));
        // Every page is held, so the test does not depend on which page holds the burn photo.
        for (int i = 0; i < pager.getChildCount(); i++) {
            longPress(pager.getChildAt(i).findViewById(R.id.item_scan_big_image));
        }
        // photoLooks keys take the form "viewer uid>photo id".
        waitFor("photo seen", () -> PeopleApi.photoLooks.contains(me.getString("uid") + ">" + burn.getString("id")));

        // held again once its countdown is over: the picture is not shown sharp a second time
        android.widget.TextView info = big.findViewById(R.id.info_tv);
        // Lets the four seconds pass before the hint is recorded. A second hold must then leave
        // the hint's visibility and text exactly as they were.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String hint = info.getVisibility() + " " + info.getText();
        for (int i = 0; i < pager.getChildCount(); i++) {
            longPress(pager.getChildAt(i).findViewById(R.id.item_scan_big_image));
        }
        assertEquals(hint, info.getVisibility() + " " + info.getText());
    }

    @Test
    public void aProfileThatFailsToLoadCanBeLeftAndItsButtonsDoNotCrash() throws Exception {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        JSONObject her = user("13800000002", "小美", "2", "302", 31.3, 121.6);
        loginAs(me);
        // A one-element array lets the lambda passed to offline hand the activity back out.
        PeopleDetailsActivity[] profile = new PeopleDetailsActivity[1];
        offline(() -> {
            profile[0] = openProfile(her);
            // Waits until at least one dialog has been shown and none is still showing, meaning
            // each loading dialog was closed after its request failed.
            waitFor("message/look to fail", () -> !ShadowDialog.getShownDialogs().isEmpty()
                    && ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        });
        click(profile[0].findViewById(R.id.tvChat));
        click(profile[0].findViewById(R.id.tvFlower));
        profile[0].onBackPressed();
        assertTrue(profile[0].isFinishing());
    }

    @Test
    public void anOrdinaryUserPastTheDailyViewsIsStopped() {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        JSONObject her = user("13800000002", "小美", "2", "302", 31.3, 121.6);
        for (int i = 0; i < PeopleApi.DAILY_LOOKS; i++) {
            JSONObject visit = new JSONObject();
            visit.put("uid", me.getString("uid"));
            visit.put("oid", user("1390000000" + i, "看过" + i, "2", "302", 0, 0).getString("uid"));
            visit.put("day", LocalDate.now().toString());
            PeopleApi.visits.add(visit);
        }
        loginAs(me);
        PeopleDetailsActivity profile = openProfile(her);
        waitFor("quota dialog", () -> ShadowDialog.getLatestDialog() instanceof LookOutDialog && ShadowDialog.getLatestDialog().isShowing());
        View close = ShadowDialog.getLatestDialog().findViewById(R.id.refuse_tv);
        click(close);
        // Tapping refuse_tv on the quota dialog has to close the profile too, not only the dialog.
        assertTrue(profile.isFinishing());
    }
}
