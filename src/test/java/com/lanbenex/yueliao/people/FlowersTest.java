/*
 * Sends flowers and gifts from a profile's sheet and checks the leaderboards built from them.
 * received() adds gift rows directly with a chosen age. The day and month boards of
 * FlowerRankListActivity rank recipients by the flowers whose rows fall in each board's time
 * window. board() and refresher() find a board's list and its refresh layout by fragment type.
 * loading() reports whether a LoadingDialog is still up, which the failure tests use to show that
 * the loader is closed. Balances are read from the user objects after each send.
 */
package com.lanbenex.yueliao.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.FlowerRankListActivity;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.fragment.DayFragment;
import com.lanbenex.yueliao.fragment.FlowerFragment;
import com.lanbenex.yueliao.fragment.MonthFragment;
import com.lanbenex.yueliao.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Api;
import backend.BackendServer;

/** Flowers and gifts from a profile, and the flower leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class FlowersTest extends PeopleTestBase {

    static RecyclerView board(FlowerRankListActivity ranks, Class<? extends Fragment> page) {
        for (Fragment f : ranks.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                // Expects the page's view to exist once the fragment is listed.
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Fails the test when the page's fragment is not among the activity's fragments.
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    static SmartRefreshLayout refresher(FlowerRankListActivity ranks, Class<? extends Fragment> page) {
        // Relies on the list sitting directly inside the SmartRefreshLayout.
        return (SmartRefreshLayout) board(ranks, page).getParent();
    }

    /** A loading dialog of the app is on the screen. */
    static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The gift sheet of her profile, opened from its flower button, with its catalogue shown. */
    static Dialog giftSheet(PeopleDetailsActivity profile) {
        // personDetailsModel is set once the profile has answered, so the flower button is clicked
        // only after that.
        waitFor("profile", () -> profile.personDetailsModel != null);
        click(profile.findViewById(R.id.tvFlower));
        Dialog sheet = ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("sendFlowerFragment")).getDialog();
        RecyclerView items = sheet.findViewById(R.id.flower_listView);
        // The catalogue holds six items, so six laid-out rows mean it has loaded.
        waitFor("catalogue", () -> items.getChildCount() == 6);
        return sheet;
    }

    /**
     * The sender "0" and item "0" are fixed. Only the recipient, the count and the age vary, and
     * ctime = now - ago decides which board windows the row falls into.
     */
    static void received(JSONObject to, int flowers, long ago) {
        JSONObject row = new JSONObject();
        row.put("uid", "0");
        row.put("oid", to.getString("uid"));
        row.put("item", "0");
        row.put("num", flowers);
        row.put("ctime", Api.now() - ago);
        BackendServer.db.gifts.add(row);
    }

    @Test
    public void flowersCostTheSenderCoinsAndCountOnTheBoard() {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        me.put("liaobi", 300);
        JSONObject her = user("13800000002", "小美", "2", "302", 31.3, 121.6);
        loginAs(me);
        PeopleDetailsActivity profile = openProfile(her);
        waitFor("profile", () -> profile.personDetailsModel != null);
        click(profile.findViewById(R.id.tvFlower));
        Dialog sheet = ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("sendFlowerFragment")).getDialog();
        RecyclerView items = sheet.findViewById(R.id.flower_listView);
        // Also waits for the 300 balance, so the refusal below is checked against a loaded
        // balance.
        waitFor("catalogue", () -> items.getChildCount() == 6
                && "300".equals(((TextView) sheet.findViewById(R.id.money_count_tv)).getText().toString()));

        click(row(items, "跑车").findViewById(R.id.info_layout));
        click(sheet.findViewById(R.id.send_tv));
        // 跑车 costs more than the 300 coins held, so the send is refused.
        waitFor("refused", () -> "聊币不足，请先充值".equals(lastToast()));

        click(row(items, "99朵鲜花").findViewById(R.id.info_layout));
        // add_tv raises the count from 1 to 2.
        click(sheet.findViewById(R.id.add_tv));
        assertEquals("2", ((EditText) sheet.findViewById(R.id.result_et)).getText().toString());
        click(sheet.findViewById(R.id.send_tv));
        waitFor("sent", () -> "赠送成功".equals(lastToast()));
        // Two of the 99-flower item: 300 - 2 × 99 = 102 left for the sender and 198 for her. The
        // ledger row has type "3".
        assertEquals(102, me.getIntValue("liaobi"));
        assertEquals(198, her.getIntValue("liaobi"));
        assertEquals("3", BackendServer.db.ledger.get(0).getString("type"));

        FlowerRankListActivity ranks = start(FlowerRankListActivity.class, new android.content.Intent(profile, FlowerRankListActivity.class));
        RecyclerView day = board(ranks, DayFragment.class);
        waitFor("day board", () -> day.getChildCount() == 1);
        // The day board has one row, her name and the 198 flowers just sent.
        assertEquals(java.util.Arrays.asList("小美", "198  朵"), visibleTexts(day));
    }

    @Test
    public void theBoardsRankByFlowersReceivedInTheirWindow() throws Exception {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        JSONObject rose = user("13800000002", "玫瑰", "2", "302", 0, 0);
        JSONObject lily = user("13800000003", "百合", "2", "302", 0, 0);
        received(rose, 520, 60);
        received(lily, 99, 60);
        // A row aged 86400 * 10 falls outside the day window but inside the month window.
        received(lily, 1000, 86400 * 10);
        loginAs(me);
        MainActivity main = startMain(31.23, 121.47);
        click(main.findViewById(R.id.tvFlower));
        FlowerRankListActivity ranks = started(main, FlowerRankListActivity.class);
        RecyclerView day = board(ranks, DayFragment.class);
        waitFor("day board", () -> day.getChildCount() == 2);
        List<String> shown = visibleTexts(day);
        // In the day window 玫瑰 with 520 ranks above 百合 with 99.
        assertTrue(shown.indexOf("玫瑰") < shown.indexOf("百合"));
        assertTrue(shown.contains("99  朵"));

        click(ranks.findViewById(R.id.monthLayout));
        // The tab switch makes the month page, and idle lets that happen before board() looks for
        // it.
        idle();
        RecyclerView month = board(ranks, MonthFragment.class);
        waitFor("month board", () -> month.getChildCount() == 2);
        shown = visibleTexts(month);
        // In the month window 百合 has 99 + 1000 = 1099 and now ranks above 玫瑰 with 520.
        assertTrue(shown.indexOf("百合") < shown.indexOf("玫瑰"));
        assertTrue(shown.contains("1099  朵"));
    }

    @Test
    public void aBoardReloadThatFailsShowsNoRowsItDropped() throws Exception {
        received(user("13800000002", "玫瑰", "2", "302", 0, 0), 520, 60);
        loginAs(user("13800000001", "我", "1", "302", 0, 0));
        FlowerRankListActivity ranks = start(FlowerRankListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FlowerRankListActivity.class));
        RecyclerView day = board(ranks, DayFragment.class);
        waitFor("day board", () -> day.getChildCount() == 1);
        offline(() -> {
            // Offline, the refresh fails and the day board must be left with no rows.
            refresher(ranks, DayFragment.class).autoRefresh();
            waitFor("day board emptied", () -> day.getChildCount() == 0);
        });

        click(ranks.findViewById(R.id.monthLayout));
        RecyclerView month = board(ranks, MonthFragment.class);
        waitFor("month board", () -> month.getChildCount() == 1);
        offline(() -> {
            // A failed load-more empties the month board in the same way.
            refresher(ranks, MonthFragment.class).autoLoadMore();
            waitFor("month board emptied", () -> month.getChildCount() == 0);
        });
    }

    @Test
    public void theGiftSheetAsksForACountAndAnItemBeforeSending() {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        me.put("liaobi", 300);
        JSONObject her = user("13800000002", "小美", "2", "302", 31.3, 121.6);
        loginAs(me);
        Dialog sheet = giftSheet(openProfile(her));
        EditText count = sheet.findViewById(R.id.result_et);
        // The empty count is checked before the item, so its toast comes first.
        count.setText("");
        click(sheet.findViewById(R.id.send_tv));
        assertEquals("请输入数量", lastToast());
        count.setText("1");
        click(sheet.findViewById(R.id.send_tv));
        assertEquals("请选择礼物", lastToast());
        // Neither check shows a loading dialog or spends coins.
        assertFalse(loading());
        assertEquals(300, me.getIntValue("liaobi"));
    }

    @Test
    public void theGiftSheetClosesItsLoaderWhenTheNetworkFails() throws Exception {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        me.put("liaobi", 300);
        JSONObject her = user("13800000002", "小美", "2", "302", 31.3, 121.6);
        loginAs(me);
        PeopleDetailsActivity profile = openProfile(her);
        Dialog sheet = giftSheet(profile);
        click(row(sheet.findViewById(R.id.flower_listView), "99朵鲜花").findViewById(R.id.info_layout));
        offline(() -> {
            // The offline send fails with a toast and must close its loader.
            click(sheet.findViewById(R.id.send_tv));
            waitFor("the failed gift", () -> "赠送失败".equals(lastToast()));
            assertFalse(loading());

            // Reopening the sheet offline makes the catalogue request fail too, and its loader
            // must close as well.
            sheet.dismiss();
            click(profile.findViewById(R.id.tvFlower));
            waitFor("the failed catalogue", () -> !loading());
        });
        // The failed send took no coins.
        assertEquals(300, me.getIntValue("liaobi"));
    }

    @Test
    public void aFlowerPageOpenedAgainShowsItsBoards() {
        received(user("13800000002", "玫瑰", "2", "302", 0, 0), 520, 60);
        loginAs(user("13800000001", "我", "1", "302", 0, 0));
        // A bare FragmentActivity hosts FlowerFragment, so the fragment runs outside
        // FlowerRankListActivity.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FlowerFragment()).commitNow();
            waitFor("day board", () -> visibleTexts(host.get()).contains("玫瑰"));
            // A fresh FlowerFragment replaces the first one, and its board must load again and
            // show 玫瑰.
            host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FlowerFragment()).commitNow();
            waitFor("day board again", () -> visibleTexts(host.get()).contains("玫瑰"));
        } finally {
            // The host is destroyed in every case, so it does not outlive the test.
            host.pause().stop().destroy();
        }
    }
}
