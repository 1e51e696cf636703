/*
 * A Robolectric test of the plaza's three moment feeds (followed, recommended and nearby) and of
 * liking a moment in the followed feed. The helpers moment, call, openPlaza, plaza, contents, rows
 * and text come from PlazaTestSupport. The setup lets me follow 阿海 by writing a "me>friend" key
 * into db.likes, gives 路人 and 阿海 one moment each at different places, and has 阿海 like 路人's moment
 * through the server's topic like call.
 */
package com.lanbenex.yueliao.plaza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.main.PlazaAttendFragment;
import com.lanbenex.yueliao.activity.main.PlazaNearByFragment;
import com.lanbenex.yueliao.activity.main.RecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** J41 browse moments: the followed, recommended and nearby feeds, and likes. */
@RunWith(RobolectricTestRunner.class)
public class PlazaFeedsTest extends PlazaTestSupport {

    @Test
    public void feedsShowFollowedRecommendedAndNearbyMomentsAndLikesToggle() throws Exception {
        JSONObject me = newUser("13800000063", "小白", "1", "302");
        JSONObject friend = newUser("13800000064", "阿海", "2", "302");
        JSONObject stranger = newUser("13800000065", "路人", "2", "302");
        BackendServer.db.likes.add(me.getString("uid") + ">" + friend.getString("uid"));
        // Rows read "#topic#content"; this moment is recommended first, ahead of 阿海's, and it is
        // the only moment with a like.
        String far = moment(stranger, "美食", "楼下咖啡", 39.90, 116.40);
        moment(friend, "旅行", "海边日落", 22.55, 113.96);
        call(friend, "topic", "like", "tid", far, "type", "1");
        loginAs(me);
        MainActivity main = openPlaza();

        View follow = page(main, PlazaAttendFragment.class).getView();
        waitFor("followed feed", () -> contents(follow, R.id.recycler_view).equals(Arrays.asList("#旅行#海边日落")));
        View recommend = page(main, RecommendFragment.class).getView();
        waitFor("recommended feed", () -> contents(recommend, R.id.recycler_view).equals(Arrays.asList("#美食#楼下咖啡", "#旅行#海边日落")));
        click(plaza(main).getView().findViewById(R.id.monthLayout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager scrolls to the page
        View nearby = page(main, PlazaNearByFragment.class).getView();
        waitFor("nearby feed", () -> contents(nearby, R.id.recycler_view).equals(Arrays.asList("#旅行#海边日落", "#美食#楼下咖啡")));

        View row = rows(follow, R.id.recycler_view).get(0);
        click(row.findViewById(R.id.like_imageView));
        // The like count goes from 0 to 1 and the icon turns selected; a second tap brings the
        // count back to 0.
        waitFor("liked", () -> text(rows(follow, R.id.recycler_view).get(0), R.id.item_list_like).equals("1"));
        ImageView like = rows(follow, R.id.recycler_view).get(0).findViewById(R.id.like_imageView);
        assertEquals(R.drawable.icon_like_selected, shadowOf(like.getDrawable()).getCreatedFromResId());
        click(like);
        waitFor("unliked", () -> text(rows(follow, R.id.recycler_view).get(0), R.id.item_list_like).equals("0"));
    }
}
