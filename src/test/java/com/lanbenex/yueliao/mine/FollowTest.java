/*
 * Tests the fans list and the follows list on the Mine tab against the server's likes set, whose
 * entries are "follower>followed" uid strings. The first test follows a fan back from the fans
 * list and then unfollows her from the follows list, checking both the button or row and the
 * stored entry. The others build the fans screen directly after login: once before the area table
 * is stored, and once across a second page that fails offline and is then requested again.
 */
package com.lanbenex.yueliao.mine;

import static com.lanbenex.yueliao.mine.MineSupport.close;
import static com.lanbenex.yueliao.mine.MineSupport.open;
import static com.lanbenex.yueliao.mine.MineSupport.openMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.MyCollectActivity;
import com.lanbenex.yueliao.activity.MyFansActivity;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J21 my fans with follow-back, J22 people I follow with unfollow. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends AppTest {

    @Test
    public void iFollowAFanBackAndThenUnfollowHerFromMyFollows() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        JSONObject fan = newUser("13800000002", "小红", "2", "302");
        // The seeded entry means the fan follows me; follow is the entry that following her back
        // must add.
        BackendServer.db.likes.add(fan.getString("uid") + ">" + me.getString("uid"));
        String follow = me.getString("uid") + ">" + fan.getString("uid");
        ActivityController<MainActivity> main = openMine(me);

        click(main.get().findViewById(R.id.activity_user_center_fans_container));
        MyFansActivity fans = open(main, MyFansActivity.class);
        waitFor("my fan", () -> visibleTexts(fans).contains("小红"));
        // Besides the nickname, the fan's row shows a city name.
        assertTrue(visibleTexts(fans).contains("深圳"));
        // row takes the first child, and there is only one fan, so that child is her row.
        TextView followBack = row(fans).findViewById(R.id.ivIsLike);
        assertEquals("关注", followBack.getText().toString());
        click(followBack);
        // The button only counts as followed back when its text changes from 关注 to 已关注; the stored
        // entry is checked right after.
        waitFor("followed back", () -> "已关注".equals(((TextView) row(fans).findViewById(R.id.ivIsLike)).getText().toString()));
        assertTrue(BackendServer.db.likes.contains(follow));
        // close waits for isFinishing, so the fans screen is finished here explicitly.
        fans.finish();
        close(main, fans);

        click(main.get().findViewById(R.id.likeLayout));
        MyCollectActivity follows = open(main, MyCollectActivity.class);
        waitFor("the one I follow", () -> visibleTexts(follows).contains("小红"));
        // In the follows list the same ivIsLike button unfollows. Success means the row disappears
        // and the me>fan entry is removed.
        click(row(follows).findViewById(R.id.ivIsLike));
        waitFor("unfollowed", () -> !visibleTexts(follows).contains("小红"));
        assertFalse(BackendServer.db.likes.contains(follow));
    }

    @Test
    public void myFansAreListedWhileTheCityTableIsNotStoredYet() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        JSONObject fan = newUser("13800000002", "小红", "2", "302");
        BackendServer.db.likes.add(fan.getString("uid") + ">" + me.getString("uid"));
        // Only logged in: openMine is skipped, so nothing waits for the areas to arrive.
        loginAs(me);
        // users/areas has not answered: the stored area text is still empty
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        waitFor("my fan", () -> visibleTexts(fans).contains("小红"));
    }

    @Test
    public void aPageOfMyFansThatFailedIsAskedForAgain() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        // Eleven fans, one more than the first page of 10 waited for below, so exactly one row has
        // to come from a second page. Their phone numbers run 13800000111 to 13800000121, so all
        // are distinct.
        for (int i = 1; i <= 11; i++) {
            JSONObject fan = newUser("138000001" + (10 + i), "小红" + i, "2", "302");
            BackendServer.db.likes.add(fan.getString("uid") + ">" + me.getString("uid"));
        }
        loginAs(me);
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        RecyclerView rows = fans.findViewById(R.id.rvCollect);
        waitFor("first page", () -> rows.getAdapter().getItemCount() == 10);
        SmartRefreshLayout pages = fans.findViewById(R.id.refreshLayout);
        offline(() -> {
            // autoLoadMore returns true when the layout starts a load. With the network off, the
            // wait ends once OkHttp has no calls running, which means the page request has failed.
            assertTrue(pages.autoLoadMore());
            waitFor("second page failed", () -> NetUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        });
        // Moves the main looper on two seconds so the refresh layout's pending work after the
        // failed load runs before the next load is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(pages.autoLoadMore());
        // A count of exactly 11 means the failed page was asked for again, with no row lost or
        // duplicated.
        waitFor("second page", () -> rows.getAdapter().getItemCount() == 11);
    }

    private static View row(android.app.Activity list) {
        return ((RecyclerView) list.findViewById(R.id.rvCollect)).getChildAt(0);
    }
}
