/*
 * Tests the profile part of the Mine tab: my card, the details form, the city picker and the
 * avatar. Form tests open PersonMessageActivity from the hub with open and feed its wheel and tag
 * pickers through MineSupport.choose and tick. Saving returns to the hub, where the card and a
 * reopened form both have to show the saved values. The failure tests remove the user on the
 * server at a chosen moment, then check that the screen neither crashes nor stays stuck. The list
 * helpers look only at rows currently laid out, so rows off screen have to be scrolled into view
 * first.
 */
package com.lanbenex.yueliao.mine;

import static com.lanbenex.yueliao.mine.MineSupport.choose;
import static com.lanbenex.yueliao.mine.MineSupport.close;
import static com.lanbenex.yueliao.mine.MineSupport.open;
import static com.lanbenex.yueliao.mine.MineSupport.openMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.PersonMessageActivity;
import com.lanbenex.yueliao.activity.UpdateCiryActivity;
import com.lanbenex.yueliao.activity.main.MineFragment;
import com.lanbenex.yueliao.utils.CropActivity;
import com.lanbenex.yueliao.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J13 my card, J14 edit my details, J15 change my avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    @Test
    public void editedDetailsShowOnMyCardAndInTheForm() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        // Ten days of VIP, which the card shows as the remaining days.
        vip(me, 10);
        ActivityController<MainActivity> main = openMine(me);
        assertEquals("已开通VIP会员 还有10天到期", text(main.get(), R.id.state_tv) + " " + text(main.get(), R.id.end_tv));
        click(main.get().findViewById(R.id.info_edit_tv));
        PersonMessageActivity form = open(main, PersonMessageActivity.class);
        // The form is filled asynchronously from center/info, so edits made before this wait could
        // be overwritten.
        waitFor("the form filled from center/info", () -> text(form, R.id.editNicheng).equals("小明"));

        ((TextView) form.findViewById(R.id.editNicheng)).setText("阿杰");
        click(form.findViewById(R.id.editAge));
        choose(3);
        click(form.findViewById(R.id.editShengao));
        choose(20);
        click(form.findViewById(R.id.editWeight));
        choose(15);
        click(form.findViewById(R.id.editJob));
        // The job field opens two pickers one after the other, and each choose acts on the popup
        // shown last. Together the two choices give 产品经理.
        choose(0);
        choose(1);
        click(form.findViewById(R.id.editFriend));
        tick("看电影", "吃饭");
        click(form.findViewById(R.id.editDuixiang));
        tick("找朋友");
        click(form.findViewById(R.id.editFirst));
        choose(2);
        ((TextView) form.findViewById(R.id.editWeichat)).setText("ajie_wx");
        ((TextView) form.findViewById(R.id.editPerson)).setText("喜欢旅行");
        click(form.findViewById(R.id.editCity));
        // The form is not held by a controller, so the city screen is taken with next, and its
        // result is handed back by hand below.
        UpdateCiryActivity cities = next(form, UpdateCiryActivity.class);
        click(item(cities, R.id.proviceRecyclerView, "广东"));
        click(item(cities, R.id.cityRecyclerView, "深圳"));
        click(cities.findViewById(R.id.ll_action_right));
        // The city screen's result code and intent go back to the form as Android would deliver
        // them. The form must then show 深圳 at once.
        shadowOf(form).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("深圳", text(form, R.id.editCity));

        // The save succeeds when its toast appears; close then waits for the form to finish and
        // restarts the hub.
        click(form.findViewById(R.id.okBtn));
        waitFor("saved", () -> "修改个人资料成功".equals(lastToast()));
        close(main, form);
        waitFor("my card with the new name", () -> text(main.get(), R.id.name).equals("阿杰"));
        // The age chosen on the wheel shows on the card as 21岁.
        assertEquals("21岁", text(main.get(), R.id.age));

        click(main.get().findViewById(R.id.info_edit_tv));
        PersonMessageActivity again = open(main, PersonMessageActivity.class);
        waitFor("the form filled again", () -> text(again, R.id.editNicheng).equals("阿杰"));
        // The fields are joined in this order: height, weight, job, interests, wanted relation,
        // first-meeting choice, WeChat, city, note.
        assertEquals("170 50 产品经理 看电影/吃饭 找朋友 看缘分 ajie_wx 深圳 喜欢旅行",
                String.join(" ", text(again, R.id.editShengao), text(again, R.id.editWeight), text(again, R.id.editJob),
                        text(again, R.id.editFriend), text(again, R.id.editDuixiang), text(again, R.id.editFirst),
                        text(again, R.id.editWeichat), text(again, R.id.editCity), text(again, R.id.editPerson)));
    }

    @Test
    public void theCityPickerUnticksATappedCityAndHighlightsOnlyTheChosenRows() throws Exception {
        // the areas data HomeActivity stores from users/areas, with as many provinces as a country has
        JSONObject area = BackendServer.db.areas();
        // Adds provinces 6 to 45, forty more, so the province list has to scroll and its row views
        // get reused.
        for (int i = 6; i <= 45; i++) {
            area.getJSONArray("provs").add(JSONObject.parseObject("{\"id\":" + i + ",\"name\":\"省份" + i + "\",\"pid\":\"0\"}"));
        }
        PrefUtils.saveArea(area.toJSONString());
        UpdateCiryActivity cities = Robolectric.buildActivity(UpdateCiryActivity.class).setup().get();
        RecyclerView provinces = cities.findViewById(R.id.proviceRecyclerView);
        click(item(cities, R.id.proviceRecyclerView, "广东"));
        click(item(cities, R.id.cityRecyclerView, "深圳"));
        // Tapping 深圳 a second time unticks it, so after 广州 only 广州 is highlighted.
        click(item(cities, R.id.cityRecyclerView, "深圳"));
        click(item(cities, R.id.cityRecyclerView, "广州"));
        assertEquals(Arrays.asList("广州"), highlighted(cities, R.id.cityRecyclerView));
        // another province's cities come in the same row views
        click(item(cities, R.id.proviceRecyclerView, "浙江"));
        // The new province's cities come in the same row views, which must not keep the old
        // highlight.
        assertEquals(Arrays.asList(), highlighted(cities, R.id.cityRecyclerView));

        // the province list scrolls: its rows are recycled for other provinces
        provinces.scrollBy(0, 100000);
        click(item(cities, R.id.proviceRecyclerView, "省份45"));
        provinces.scrollBy(0, -100000);
        // After picking 省份45 at the bottom, the rows at the top that reuse its view must not be
        // highlighted, and scrolling back down must show it highlighted again.
        assertEquals(Arrays.asList(), highlighted(cities, R.id.proviceRecyclerView));
        provinces.scrollBy(0, 100000);
        assertEquals(Arrays.asList("省份45"), highlighted(cities, R.id.proviceRecyclerView));

        click(cities.findViewById(R.id.ll_action_right));
        // Only the city last ticked is returned, under the city_result extra.
        assertEquals("广州", shadowOf(cities).getResultIntent().getStringExtra("city_result"));
    }

    @Test
    public void anEmptyNicknameIsRefusedBeforeSaving() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        ActivityController<MainActivity> main = openMine(me);
        click(main.get().findViewById(R.id.info_edit_tv));
        PersonMessageActivity form = open(main, PersonMessageActivity.class);
        waitFor("the form filled from center/info", () -> text(form, R.id.editNicheng).equals("小明"));
        ((TextView) form.findViewById(R.id.editNicheng)).setText("");
        click(form.findViewById(R.id.okBtn));
        // The toast is read without a wait, so the empty nickname has to be refused before any
        // request, and the form stays open.
        assertEquals("昵称不能为空", lastToast());
        assertEquals(false, form.isFinishing());
    }

    @Test
    public void savingAFormWhoseProfileFailedToLoadDoesNotCrash() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        ActivityController<MainActivity> main = openMine(me);
        // The user is removed before the form opens, so center/info refuses with 请先登录 and the form
        // is left without a profile.
        backend.BackendServer.db.users.remove(me.getString("uid")); // the account is gone on the server
        click(main.get().findViewById(R.id.info_edit_tv));
        PersonMessageActivity form = open(main, PersonMessageActivity.class);
        waitFor("center/info refused", () -> "请先登录".equals(lastToast()));
        int[] fields = {R.id.editNicheng, R.id.editAge, R.id.editJob, R.id.editWeight, R.id.editShengao, R.id.editWeichat,
                R.id.editFriend, R.id.editDuixiang, R.id.editPerson};
        // Every field is filled, so the save gets past the empty-field checks and uses the profile
        // that never loaded; the test passes if this neither throws nor finishes the form.
        for (int id : fields) {
            ((TextView) form.findViewById(id)).setText("1");
        }
        click(form.findViewById(R.id.okBtn));
        assertEquals(false, form.isFinishing());
    }

    @Test
    public void aPickedAndCroppedPictureBecomesMyAvatar() throws Exception {
        ActivityController<MainActivity> main = openMine(newUser("13800000001", "小明", "1", "302"));
        // Waits one second because PictureSelector ignores an open that comes too soon after the
        // previous one.
        Thread.sleep(1000); // PictureSelector ignores an open that follows the previous one too fast
        click(main.get().findViewById(R.id.headPic));
        MineSupport.pick(main.get(), MineSupport.picture("me.jpg", Color.rgb(30, 160, 60)));

        // close needs the crop screen to finish by itself; its result reaches the hub, which then
        // uploads.
        close(main, open(main, CropActivity.class));

        ImageView head = main.get().findViewById(R.id.headPic);
        // The head image must show the green picture loaded from the image host, not a
        // placeholder.
        waitFor("the new avatar from the image host", () -> MineSupport.shows(head, Color.rgb(30, 160, 60)));
        assertTrue(BackendServer.db.log.contains("upload users/uphead over TLS"));
    }

    @Test
    public void anAvatarTheServerRefusesLeavesNoLoadingDialog() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        ActivityController<MainActivity> main = openMine(me);
        Thread.sleep(1000); // PictureSelector ignores an open that follows the previous one too fast
        click(main.get().findViewById(R.id.headPic));
        MineSupport.pick(main.get(), MineSupport.picture("me.jpg", Color.rgb(30, 160, 60)));
        CropActivity crop = open(main, CropActivity.class);
        // the account is closed on the server meanwhile: users/uphead answers 请先登录
        BackendServer.db.users.remove(me.getString("uid"));
        close(main, crop);

        MineFragment mine = null;
        // Looks through all the hub's fragments for the MineFragment; if there were more than one,
        // the last one found would be used.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        // A final copy for the lambda, since mine is reassigned in the loop.
        MineFragment shown = mine;
        waitFor("the loading dialog closed", () -> !shown.loadingDialog.isShowing());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** In the tag picker shown last, ticks the named tags and confirms. */
    private static void tick(String... tags) {
        // Tags are found by view tag equal to their label in the popup shown last, then ok
        // confirms.
        View content = shadowOf(com.lanbenex.yueliao.base.MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        ViewGroup group = content.findViewById(R.id.titleGropu);
        for (String tag : tags) {
            click(group.findViewWithTag(tag));
        }
        click(content.findViewById(R.id.ok));
    }

    /** The shown rows of the list in the check colour. */
    private static List<String> highlighted(Activity activity, int list) {
        RecyclerView rv = activity.findViewById(list);
        // Runs one frame of the main looper so rows rebound after a click or scroll are drawn
        // before their colours are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView row = rv.getChildAt(i).findViewById(R.id.tvCityName);
            // A row counts as highlighted when its text colour equals common_color.
            if (row.getCurrentTextColor() == activity.getResources().getColor(R.color.common_color)) {
                out.add(row.getText().toString());
            }
        }
        return out;
    }

    /** The row of the list showing this text. */
    private static View item(Activity activity, int list, String text) {
        RecyclerView rv = activity.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only rows currently laid out are searched; a row that is not shown ends in an
            // AssertionError.
            View row = rv.getChildAt(i).findViewById(R.id.tvCityName);
            if (text.equals(((TextView) row).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(text + " not in the list");
    }
}
