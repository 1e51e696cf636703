/*
 * Files a report against a user, then blocks her, both through the menu at the foot of her
 * profile, and checks that the nearby feed no longer lists her. choose() is shared by both steps:
 * it waits for the profile, scrolls to the foot and picks one entry from the popup menu. Each step
 * ends with the profile closing.
 */
package com.lanbenex.yueliao.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.main.NearbyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PeopleApi;

@RunWith(RobolectricTestRunner.class)
public class BlockReportTest extends PeopleTestBase {

    /** Picks an entry of the profile's report/block menu at its foot. */
    static PeopleDetailsActivity choose(PeopleDetailsActivity profile, int entry) {
        RecyclerView list = profile.findViewById(R.id.recycler_view);
        // Waits until the profile list is filled, so the scroll has rows to move.
        ContactTest.wxRow(profile);
        // Scrolls far enough for the foot row holding tvToBlack to be laid out; findViewById finds
        // only rows the list has laid out.
        list.scrollBy(0, 2000);
        idle();
        click(list.findViewById(R.id.tvToBlack));
        // The menu is the application's most recent popup window.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(entry));
        return profile;
    }

    @Test
    public void aReportIsFiledAndABlockedPersonLeavesTheFeed() throws Exception {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        JSONObject her = user("13800000002", "小美", "2", "302", 31.231, 121.471);
        user("13800000003", "小兰", "2", "302", 31.3, 121.6);
        loginAs(me);

        PeopleDetailsActivity reported = choose(openProfile(her), R.id.tvReport);
        waitFor("report filed", reported::isFinishing);
        assertEquals("举报成功,我们将在24小时之内核实处理!", lastToast());
        assertEquals(her.getString("uid"), PeopleApi.reports.get(0).getString("oid"));

        PeopleDetailsActivity blocked = choose(openProfile(her), R.id.tvToBlack);
        waitFor("blocked", blocked::isFinishing);
        assertEquals("已拉黑该用户", lastToast());

        // Starts next to her location. Of the two women only 小兰 may remain, so exactly one row is
        // expected.
        MainActivity main = startMain(31.23, 121.47);
        RecyclerView nearby = HomeFeedsTest.page(main, NearbyFragment.class).getView().findViewById(R.id.rvPeople);
        waitFor("nearby", () -> nearby.getChildCount() > 0);
        assertEquals(1, nearby.getChildCount());
        assertTrue(visibleTexts(nearby).contains("小兰"));
    }
}
