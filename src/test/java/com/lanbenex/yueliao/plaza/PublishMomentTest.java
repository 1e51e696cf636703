/*
 * These tests drive the moment publishing screen and check what reaches the backend and the feed.
 * The longest test goes from the plaza hub through tag search and creation, the gallery picker,
 * the location switch and publishing. It then checks the uploaded picture keys, the feed row with
 * its address and loaded pictures, and the big picture viewer's extras. The other tests cover a
 * missing or removed tag, server refusals in the tag screen, a saved draft, a failed location
 * result, and pictures that cannot be uploaded. Results from started activities are handed back by
 * hand through receiveResult. What the backend stored is read from BackendServer.db and, through
 * reflection, from the topic map kept by backend.PlazaApi.
 */
package com.lanbenex.yueliao.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.ScanBigPictureActivity;
import com.lanbenex.yueliao.activity.TagSearchAllActivity;
import com.lanbenex.yueliao.activity.main.PublishDynamicActivity;
import com.lanbenex.yueliao.activity.main.RecommendFragment;
import com.lanbenex.yueliao.base.MyApplication;
import com.lanbenex.yueliao.bean.DynamicEntity;
import com.lanbenex.yueliao.bean.HotTopicEntity;
import com.lanbenex.yueliao.utils.LocationUtils;
import com.lljjcoder.utils.SharedPrefsUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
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
        // The hub's location result is turned into city and address asynchronously, so this polls
        // the static fields until both are set.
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
        // No existing tag matches the new word, so the screen offers to create it.
        assertTrue(tags.findViewById(R.id.create_layout).isShown());
        click(tags.findViewById(R.id.create_tv));
        // Creating the tag goes through the server, and the "my" box appears only after its reply.
        waitFor("my tags", () -> tags.findViewById(R.id.my_layout).isShown());
        TextView mine = tags.findViewById(R.id.my_flow_layout).findViewById(R.id.tag_tv_new);
        assertEquals("爬山", mine.getText().toString());
        // the "my" tags box is as tall as its one row of tags
        ViewGroup flow = tags.findViewById(R.id.my_flow_layout);
        withText(tags, "爬山");
        ViewGroup.MarginLayoutParams tagMargins = (ViewGroup.MarginLayoutParams) flow.getChildAt(0).getLayoutParams();
        // With one row the box height must equal that single tag's height plus its top and bottom
        // margins. For example, a 40 px tag with 6 px margins above and below gives a 52 px box; a
        // second row would make it taller.
        assertEquals(flow.getChildAt(0).getHeight() + tagMargins.topMargin + tagMargins.bottomMargin, flow.getHeight());
        click(mine);
        assertTrue(tags.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself. The tag screen's
        // result intent is delivered to the publisher here, with the tag screen's own start intent
        // as the request.
        shadowOf(pub).receiveResult(tags.getIntent(), Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        assertEquals("爬山", ((TextView) pub.findViewById(R.id.activity_publish_dynamic_topic_content)).getText().toString());

        // the add tile opens the gallery picker; two photos come back
        RecyclerView images = pub.findViewById(R.id.activity_publish_dynamic_images);
        // With no photos chosen yet, the only tile is the add tile at position 0.
        click(images.getChildAt(0));
        Intent picker = shadowOf(pub).getNextStartedActivityForResult().intent;
        shadowOf(pub).receiveResult(picker, Activity.RESULT_OK, // two different pictures
                picked(galleryPhoto("a.jpg", 64, 40), galleryPhoto("b.jpg", 64, 48)));
        idle();
        // Three items are the two returned photos plus the add tile, which stays last.
        assertEquals(3, images.getAdapter().getItemCount());

        // The feed row checked below is expected to show the hub's address, which this switch
        // brings into the moment.
        click(pub.findViewById(R.id.location_switch));
        // The upload token comes from the global configuration, which loads asynchronously.
        // Publishing before it is present would not upload the photos.
        waitFor("upload token", () -> MyApplication.globalConfig != null);
        click(pub.findViewById(R.id.tv_action_right));
        waitFor("published", pub::isFinishing);
        assertEquals("发布成功", lastToast());

        // both photos went to the upload host under the user's topic keys
        String prefix = "/topic/u" + me.getString("uid") + "/";
        // The TreeSet sorts the keys so the list order does not depend on upload order or the
        // map's iteration order.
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
        // Both photos are 64 wide (heights 40 and 48), so a width of 64 on each tile shows both
        // downloads finished and decoded.
        waitFor("pictures from the image host", () -> pictures.getChildCount() == 2
                && loadedWidth(pictures.getChildAt(0).findViewById(R.id.item_moment_picture_2_9)) == 64
                && loadedWidth(pictures.getChildAt(1).findViewById(R.id.item_moment_picture_2_9)) == 64);

        // J41: a picture opens the big picture viewer on all of the moment's pictures
        click(pictures.getChildAt(1).findViewById(R.id.item_moment_picture_2_9));
        ScanBigPictureActivity viewer = next(main, ScanBigPictureActivity.class);
        // The second picture was clicked, so the viewer opens at index 1.
        assertEquals(1, viewer.getIntent().getIntExtra("position", -1));
        // Sets are compared because the viewer's order follows the moment's pictures, which need
        // not match the sorted key order.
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
        // No tag has been chosen, so publishing is refused before anything is uploaded.
        click(pub.findViewById(R.id.tv_action_right));
        assertEquals("请选择标签", lastToast());
        assertFalse(pub.isFinishing());
        // the add tile is back
        assertEquals(1, ((RecyclerView) pub.findViewById(R.id.activity_publish_dynamic_images)).getAdapter().getItemCount());
        assertTrue(BackendServer.db.files.isEmpty());
    }

    @Test
    public void refusedTagRequestsCloseTheLoadingDialogWithTheServersMessage() throws Exception {
        JSONObject me = newUser("13800000063", "小青", "2", "302");
        loginAs(me);
        MainActivity main = openPlaza();
        click(main.findViewById(R.id.pub_tv));
        PublishDynamicActivity pub = next(main, PublishDynamicActivity.class);
        click(pub.findViewById(R.id.activity_publish_dynamic_topic_content));
        TagSearchAllActivity tags = next(pub, TagSearchAllActivity.class);
        // Opening the tag screen shows a loading dialog until the tag list arrives. Waiting for it
        // to close keeps the later checks from seeing that first dialog.
        waitFor("tags", () -> !ShadowDialog.getLatestDialog().isShowing());

        // someone else creates the tag while the screen is open
        call(newUser("13800000064", "阿海", "1", "302"), "topic", "addTag", "tag", "爬山");
        EditText search = tags.findViewById(R.id.activity_search_all_key_word);
        search.setText("爬山");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        click(tags.findViewById(R.id.create_tv));
        // The refusal must still close the loading dialog and show the server's message.
        waitFor("create refused", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("话题已存在", lastToast());
        assertFalse(tags.isFinishing());

        // the server no longer knows the account
        synchronized (BackendServer.db) {
            BackendServer.db.users.remove(me.getString("uid"));
        }
        // Reopening the tag screen reloads the tags with an account the server no longer has, so
        // the load is refused.
        click(pub.findViewById(R.id.activity_publish_dynamic_topic_content));
        next(pub, TagSearchAllActivity.class);
        waitFor("tags refused", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请先登录", lastToast());
    }

    @Test
    public void aRemovedTopicIsNotSentAndOneThePageOpensWithIs() throws Exception {
        JSONObject me = newUser("13800000071", "小青", "2", "302");
        loginAs(me);
        // The tag is created on the server first, so its id is a real one the publish request can
        // carry.
        HotTopicEntity hiking = tag(me, "爬山");
        PublishDynamicActivity pub = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        ((EditText) pub.findViewById(R.id.activity_publish_dynamic_content)).setText("周末去爬山");
        pickTopic(pub, hiking);
        // The close button clears the chosen topic, so the next publish has no tag and is refused
        // like a moment never given one.
        click(pub.findViewById(R.id.activity_publish_dynamic_topic_close));
        click(pub.findViewById(R.id.tv_action_right));
        assertEquals("请选择标签", lastToast());
        assertFalse(pub.isFinishing());

        // A topic passed in the "topicEntity" extra is chosen when the screen opens, so publishing
        // needs no trip through the tag search.
        Intent onTopic = new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class).putExtra("topicEntity", hiking);
        PublishDynamicActivity pubOnTopic = Robolectric.buildActivity(PublishDynamicActivity.class, onTopic).setup().get();
        ((EditText) pubOnTopic.findViewById(R.id.activity_publish_dynamic_content)).setText("山顶看日出");
        click(pubOnTopic.findViewById(R.id.tv_action_right));
        waitFor("published", pubOnTopic::isFinishing);
        assertEquals(1, stored().size());
        // The stored moment carries the id of the topic the screen opened with.
        assertEquals(hiking.tag_id, stored().get(0).getString("tag_id"));
    }

    @Test
    public void draftWithAPhotoAndNoTextIsKeptAndPublishedAsAPhotoMoment() throws Exception {
        JSONObject me = newUser("13800000072", "小青", "2", "302");
        loginAs(me);
        HotTopicEntity hiking = tag(me, "爬山");
        // The draft has empty text, a topic and one image given by its file path (looked up from
        // the media map), not by its content uri.
        DynamicEntity draft = new DynamicEntity();
        draft.content = "";
        draft.topicId = hiking.tag_id;
        draft.topicName = hiking.tag;
        draft.images = new String[]{MediaStore.files.get(galleryPhoto("a.jpg", 64, 40).getPath())};
        // The draft is stored as JSON under the "dynamic" key, where the publisher reads it when
        // it opens.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "dynamic", JSON.toJSONString(draft));

        PublishDynamicActivity pub = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        // Two items are the restored photo and the add tile.
        assertEquals(2, ((RecyclerView) pub.findViewById(R.id.activity_publish_dynamic_images)).getAdapter().getItemCount());
        // Opening the screen leaves the saved draft as it was.
        assertEquals(JSON.toJSONString(draft), SharedPrefsUtil.getValue(pub, "dynamic", ""));

        ((EditText) pub.findViewById(R.id.activity_publish_dynamic_content)).setText("山顶");
        // The restored photo can only be uploaded once the upload token is loaded.
        waitFor("upload token", () -> MyApplication.globalConfig != null);
        click(pub.findViewById(R.id.tv_action_right));
        waitFor("published", pub::isFinishing);
        // The draft's photo is published, so the moment is stored as type "2" with one picture.
        assertEquals("2", stored().get(0).getString("type")); // a moment with pictures
        assertEquals(1, stored().get(0).getJSONArray("pics").size());
    }

    @Test
    public void aFailedFixKeepsTheLocatedAddress() throws Exception {
        loginAs(newUser("13800000073", "小青", "2", "302"));
        // The static fields are set as if an earlier location result had already placed the user.
        MainActivity.lat = 22.54;
        MainActivity.loc = 113.95;
        MainActivity.address = "广东深圳";
        PublishDynamicActivity pub = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        AMapLocation failed = new AMapLocation("gps");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        // The location listener is a private field of the LocationUtils singleton. Reflection
        // reaches it so a failed result can be fed in directly.
        Field listener = LocationUtils.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((AMapLocationListener) listener.get(LocationUtils.getInstance())).onLocationChanged(failed);
        // After the failed result the location line still shows the earlier address, and the
        // coordinates are unchanged.
        assertEquals("广东深圳", ((TextView) pub.findViewById(R.id.activity_publish_dynamic_location_content)).getText().toString());
        assertEquals(22.54, MainActivity.lat, 0);
        assertEquals(113.95, MainActivity.loc, 0);
    }

    @Test
    public void photosThatCannotBeUploadedAreReportedAndNotPublished() throws Exception {
        JSONObject me = newUser("13800000074", "小青", "2", "302");
        loginAs(me);
        PublishDynamicActivity pub = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        ((EditText) pub.findViewById(R.id.activity_publish_dynamic_content)).setText("山顶");
        pickTopic(pub, tag(me, "爬山"));
        waitFor("upload token", () -> MyApplication.globalConfig != null);
        RecyclerView images = pub.findViewById(R.id.activity_publish_dynamic_images);
        // With this off, decoding the bad file below yields no bitmap rather than a placeholder
        // image.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone: no picture from a bad or missing file

        // a picture the phone cannot read
        LocalMedia unreadable = galleryPhoto("c.jpg", 64, 40);
        // The file is overwritten after being registered, so the picker still reports the size of
        // the original JPEG while the bytes are no longer an image.
        File file = new File(MediaStore.files.get(unreadable.getPath()));
        Files.write(file.toPath(), "not a picture".getBytes("UTF-8"));
        pick(pub, unreadable);
        click(pub.findViewById(R.id.tv_action_right));
        waitFor("upload error", () -> ShadowToast.showedToast("图片上传失败，请重试"));
        // A failed upload keeps the picture in the list instead of dropping it.
        assertEquals(2, images.getAdapter().getItemCount()); // the picture and the add tile

        // then deleted from the gallery before publishing again
        assertTrue(file.delete());
        // showedToast would already be true from the first failure, so the toast count is what
        // proves a new error toast appeared.
        int toasts = ShadowToast.shownToastCount();
        click(pub.findViewById(R.id.tv_action_right));
        waitFor("upload error", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("图片上传失败，请重试", lastToast());
        assertEquals(2, images.getAdapter().getItemCount());
        assertFalse(pub.isFinishing());
        // Neither attempt stored a moment.
        assertTrue(stored().isEmpty());
    }

    /** A tag the user created, as the tag search hands it back. */
    private static HotTopicEntity tag(JSONObject user, String name) throws Exception {
        // addTag is sent even if the tag already exists. The id is always read back from the tag
        // list.
        call(user, "topic", "addTag", "tag", name);
        org.json.JSONArray hot = call(user, "topic", "getTags").getJSONObject("data").getJSONArray("hot");
        HotTopicEntity topic = new HotTopicEntity();
        // The last matching entry wins. If none matches, the returned topic has a null tag and
        // tag_id.
        for (int i = 0; i < hot.length(); i++) {
            if (name.equals(hot.getJSONObject(i).getString("tag"))) {
                topic.tag = name;
                topic.tag_id = hot.getJSONObject(i).getString("tag_id");
            }
        }
        return topic;
    }

    /** The topic line opens the tag search, which answers with the tag picked. */
    private static void pickTopic(PublishDynamicActivity pub, HotTopicEntity topic) {
        click(pub.findViewById(R.id.activity_publish_dynamic_topic_content));
        // The tag search is not run; its result is faked with the "hotTopicEntity" extra the
        // publisher reads.
        Intent search = shadowOf(pub).getNextStartedActivityForResult().intent;
        shadowOf(pub).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("hotTopicEntity", topic));
        idle();
    }

    /** The add tile opens the gallery picker, which answers with the photo. */
    private static void pick(PublishDynamicActivity pub, LocalMedia photo) {
        RecyclerView images = pub.findViewById(R.id.activity_publish_dynamic_images);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // a frame lays out the tiles
        // The add tile is the last child because chosen photos come before it.
        click(images.getChildAt(images.getChildCount() - 1));
        Intent picker = shadowOf(pub).getNextStartedActivityForResult().intent;
        shadowOf(pub).receiveResult(picker, Activity.RESULT_OK, picked(photo));
        idle();
    }

    /** The moments the stand-in stored (type, tag_id, location, lat, loc, pics), oldest first. */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> stored() throws Exception {
        // The backend's topics map is a static field, so it is read with a null instance. Its
        // values come back in the map's own iteration order.
        Field topics = Class.forName("backend.PlazaApi").getDeclaredField("topics");
        topics.setAccessible(true);
        return new ArrayList<>(((Map<String, JSONObject>) topics.get(null)).values());
    }
}
