package com.lanbenex.yueliao.mine;

import static com.lanbenex.yueliao.mine.MineSupport.close;
import static com.lanbenex.yueliao.mine.MineSupport.open;
import static com.lanbenex.yueliao.mine.MineSupport.openMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J21 my fans with follow-back, J22 people I follow with unfollow. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends AppTest {

    @Test
    public void iFollowAFanBackAndThenUnfollowHerFromMyFollows() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        JSONObject fan = newUser("13800000002", "小红", "2", "302");
        BackendServer.db.likes.add(fan.getString("uid") + ">" + me.getString("uid"));
        String follow = me.getString("uid") + ">" + fan.getString("uid");
        ActivityController<MainActivity> main = openMine(me);

        click(main.get().findViewById(R.id.activity_user_center_fans_container));
        MyFansActivity fans = open(main, MyFansActivity.class);
        waitFor("my fan", () -> visibleTexts(fans).contains("小红"));
        assertTrue(visibleTexts(fans).contains("深圳"));
        TextView followBack = row(fans).findViewById(R.id.ivIsLike);
        assertEquals("关注", followBack.getText().toString());
        click(followBack);
        waitFor("followed back", () -> "已关注".equals(((TextView) row(fans).findViewById(R.id.ivIsLike)).getText().toString()));
        assertTrue(BackendServer.db.likes.contains(follow));
        fans.finish();
        close(main, fans);

        click(main.get().findViewById(R.id.likeLayout));
        MyCollectActivity follows = open(main, MyCollectActivity.class);
        waitFor("the one I follow", () -> visibleTexts(follows).contains("小红"));
        click(row(follows).findViewById(R.id.ivIsLike));
        waitFor("unfollowed", () -> !visibleTexts(follows).contains("小红"));
        assertFalse(BackendServer.db.likes.contains(follow));
    }

    @Test
    public void myFansAreListedWhileTheCityTableIsNotStoredYet() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        JSONObject fan = newUser("13800000002", "小红", "2", "302");
        BackendServer.db.likes.add(fan.getString("uid") + ">" + me.getString("uid"));
        loginAs(me);
        // users/areas has not answered: the stored area text is still empty
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        waitFor("my fan", () -> visibleTexts(fans).contains("小红"));
    }

    private static View row(android.app.Activity list) {
        return ((RecyclerView) list.findViewById(R.id.rvCollect)).getChildAt(0);
    }
}
