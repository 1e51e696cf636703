package com.lanbenex.yueliao.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.ScanBigPictureActivity;
import com.lanbenex.yueliao.activity.TagSearchAllActivity;
import com.lanbenex.yueliao.activity.main.PublishDynamicActivity;
import com.lanbenex.yueliao.activity.main.RecommendFragment;
import com.lanbenex.yueliao.base.MyApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** J43 publish a moment with photos (J44 its tag), then see it in the feed with its pictures. */
@RunWith(RobolectricTestRunner.class)
public class PublishMomentTest extends PlazaTestSupport {

    @Test
    public void momentWithTwoPhotosAndNewTagIsUploadedAndShownInTheFeed() throws Exception {
        JSONObject me = newUser("13800000061", "小青", "2", "302");
        loginAs(me);
        MainActivity main = openPlaza();
        fix(22.54, 113.95); // the hub reverse-geocodes the fix: the nearest listed city
        waitFor("address", () -> "广东深圳".equals(MainActivity.address) && "深圳".equals(MainActivity.city));
        click(main.findViewById(R.id.pub_tv));
        PublishDynamicActivity pub = next(main, PublishDynamicActivity.class);
        ((EditText) pub.findViewById(R.id.activity_publish_dynamic_content)).setText("周末去爬山");

        // J44: the tag does not exist yet, so it is created, then picked from "my" tags
        click(pub.findViewById(R.id.activity_publish_dynamic_topic_content));
        TagSearchAllActivity tags = next(pub, TagSearchAllActivity.class);
        EditText search = tags.findViewById(R.id.activity_search_all_key_word);
        search.setText("爬山");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(tags.findViewById(R.id.create_layout).isShown());
        click(tags.findViewById(R.id.create_tv));
        waitFor("my tags", () -> tags.findViewById(R.id.my_layout).isShown());
        TextView mine = tags.findViewById(R.id.my_flow_layout).findViewById(R.id.tag_tv_new);
        assertEquals("爬山", mine.getText().toString());
        // the "my" tags box is as tall as its one row of tags
        ViewGroup flow = tags.findViewById(R.id.my_flow_layout);
        withText(tags, "爬山");
        ViewGroup.MarginLayoutParams tagMargins = (ViewGroup.MarginLayoutParams) flow.getChildAt(0).getLayoutParams();
        assertEquals(flow.getChildAt(0).getHeight() + tagMargins.topMargin + tagMargins.bottomMargin, flow.getHeight());
        click(mine);
        assertTrue(tags.isFinishing());
        shadowOf(pub).receiveResult(tags.getIntent(), Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        assertEquals("爬山", ((TextView) pub.findViewById(R.id.activity_publish_dynamic_topic_content)).getText().toString());

        // the add tile opens the gallery picker; two photos come back
        RecyclerView images = pub.findViewById(R.id.activity_publish_dynamic_images);
        click(images.getChildAt(0));
        Intent picker = shadowOf(pub).getNextStartedActivityForResult().intent;
        shadowOf(pub).receiveResult(picker, Activity.RESULT_OK, // two different pictures
                picked(galleryPhoto("a.jpg", 64, 40), galleryPhoto("b.jpg", 64, 48)));
        idle();
        assertEquals(3, images.getAdapter().getItemCount());

        click(pub.findViewById(R.id.location_switch));
        waitFor("upload token", () -> MyApplication.globalConfig != null);
        click(pub.findViewById(R.id.tv_action_right));
        waitFor("published", pub::isFinishing);
        assertEquals("发布成功", lastToast());

        // both photos went to the upload host under the user's topic keys
        String prefix = "/topic/u" + me.getString("uid") + "/";
        List<String> stored = new ArrayList<>(new TreeSet<>(BackendServer.db.files.keySet()));
        assertEquals(2, stored.size());
        assertTrue(stored.toString(), stored.stream().allMatch(k -> k.startsWith(prefix) && k.endsWith(".jpg")));

        RecommendFragment recommend = page(main, RecommendFragment.class);
        View feed = recommend.getView();
        ((SmartRefreshLayout) feed.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor("moment in feed", () -> contents(feed, R.id.recycler_view).equals(Arrays.asList("#爬山#周末去爬山")));
        View row = rows(feed, R.id.recycler_view).get(0);
        assertEquals("广东深圳", text(row, R.id.item_list_address));
        RecyclerView pictures = row.findViewById(R.id.item_list_picture);
        waitFor("pictures from the image host", () -> pictures.getChildCount() == 2
                && loadedWidth(pictures.getChildAt(0).findViewById(R.id.item_moment_picture_2_9)) == 64
                && loadedWidth(pictures.getChildAt(1).findViewById(R.id.item_moment_picture_2_9)) == 64);

        // J41: a picture opens the big picture viewer on all of the moment's pictures
        click(pictures.getChildAt(1).findViewById(R.id.item_moment_picture_2_9));
        ScanBigPictureActivity viewer = next(main, ScanBigPictureActivity.class);
        assertEquals(1, viewer.getIntent().getIntExtra("position", -1));
        assertEquals(new TreeSet<>(Arrays.asList("http://images.example" + stored.get(0), "http://images.example" + stored.get(1))),
                new TreeSet<>(Arrays.asList(viewer.getIntent().getStringArrayExtra("images"))));
    }

    @Test
    public void momentWithoutTagIsNotPublished() {
        loginAs(newUser("13800000062", "小红", "2", "302"));
        MainActivity main = openPlaza();
        click(main.findViewById(R.id.pub_tv));
        PublishDynamicActivity pub = next(main, PublishDynamicActivity.class);
        ((EditText) pub.findViewById(R.id.activity_publish_dynamic_content)).setText("没有话题的动态");
        click(pub.findViewById(R.id.tv_action_right));
        assertEquals("请选择标签", lastToast());
        assertFalse(pub.isFinishing());
        // the add tile is back
        assertEquals(1, ((RecyclerView) pub.findViewById(R.id.activity_publish_dynamic_images)).getAdapter().getItemCount());
        assertTrue(BackendServer.db.files.isEmpty());
    }
}
