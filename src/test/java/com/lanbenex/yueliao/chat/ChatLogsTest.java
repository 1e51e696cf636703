/*
 * Gift history and greetings screens, reached from the Chat tab. The data is seeded straight into
 * the backend (PeopleApi.give, and greet adding rows to db.pokes) before login, so each screen
 * shows it on its first fetch. The tests check row contents, paging through SmartRefreshLayout,
 * and that refresh and load-more end when the network is down or the server refuses. On the
 * greetings screen a greeting can be answered with a picture from a popup and deleted with the
 * swipe menu.
 */
package com.lanbenex.yueliao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import backend.Api;
import backend.BackendServer;
import backend.PeopleApi;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.MyGiftListActivity;
import com.lanbenex.yueliao.activity.main.HelloActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChatLogsTest extends ChatTestBase {

    @Test
    public void giftHistoryListsGiftsReceivedAndSent() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        JSONObject her = newUser("13800000002", "小红", "2", "302");
        JSONObject other = newUser("13800000003", "小丽", "2", "302");
        // ten gifts fill the first page, so load-more is on
        for (int i = 0; i < 8; i++) {
            PeopleApi.give(other, me, "0", "鲜花", 1, 1);
        }
        PeopleApi.give(her, me, "0", "鲜花", 520, 520);
        PeopleApi.give(me, other, "3", "跑车", 1, 0);
        loginAs(me);
        MainActivity main = chatTab();
        click(main.findViewById(R.id.gift_tv));
        MyGiftListActivity gifts = next(main, MyGiftListActivity.class);
        // Each row shows a direction marker (sent or received), the other user and a description.
        // Both directions must appear.
        waitFor("gift rows", () -> visibleTexts(gifts).containsAll(
                Arrays.asList("送", "小丽", "送出1个跑车", "收", "小红", "收到520朵鲜花")));

        // a pull to refresh or a load-more that fails on the network ends
        SmartRefreshLayout pages = gifts.findViewById(R.id.refreshLayout);
        // Inside offline() requests fail at the network level. Both the load-more and the refresh
        // indicators must still stop.
        offline(() -> {
            assertTrue(pages.autoLoadMore());
            waitFor("load-more failed", () -> !pages.isLoading());
            assertTrue(pages.autoRefresh());
            waitFor("refresh failed", () -> !pages.isRefreshing());
        });

        // a pull to refresh the server refuses (it no longer knows the account) ends with its message
        synchronized (BackendServer.db) {
            // Once the uid is gone the server refuses the request with a login-required message.
            // The screen shows it as a toast.
            BackendServer.db.users.remove(me.getString("uid"));
        }
        assertTrue(pages.autoRefresh());
        waitFor("refresh refused", () -> "请先登录".equals(lastToast()));
        // By the time the refusal toast shows, the refresh has already been ended.
        assertFalse(pages.isRefreshing());
    }

    /** A greeting from one user to another, as the server stores it. */
    private static void greet(JSONObject from, JSONObject to, long ctime) {
        // id comes from newRowId so it stays unique among rows. pid "0" is the plain greeting,
        // unlike the picture answer checked later.
        JSONObject poke = new JSONObject();
        poke.put("id", BackendServer.db.newRowId());
        poke.put("uid", from.getString("uid"));
        poke.put("oid", to.getString("uid"));
        poke.put("pid", "0");
        poke.put("ctime", ctime);
        BackendServer.db.pokes.add(poke);
    }

    /** The greetings screen, opened from the Chat tab by the user logged in. */
    private HelloActivity greetings(JSONObject me) {
        // Logging in first lets the Chat tab's IM login in chatTab() succeed before the greetings
        // entry is tapped.
        loginAs(me);
        MainActivity main = chatTab();
        click(main.findViewById(R.id.hello_tv));
        return next(main, HelloActivity.class);
    }

    @Test
    public void greetingsReceivedAreListedAnsweredAndDeleted() {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        JSONObject her = newUser("13800000002", "小红", "2", "302");
        greet(her, me, Api.now());
        HelloActivity hello = greetings(me);
        SwipeMenuRecyclerView rows = hello.findViewById(R.id.rvHello);
        waitFor("greeting row", () -> visibleTexts(hello).contains("小红"));

        // The answer button opens a popup of pictures, which the latest popup window exposes.
        click(withText(rows, "打招呼"));
        RecyclerView pictures = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rvHello);
        // Idling lets the popup's list lay out its children before getChildAt reads them.
        idle();
        // The fourth picture, at index 3, becomes pid "3" in the stored answer.
        click(pictures.getChildAt(3));
        waitFor("answered", () -> "打招呼成功".equals(lastToast()));
        // Index 1, because the seeded greeting is row 0 and the answer is appended after it.
        JSONObject answer = BackendServer.db.pokes.get(1);
        assertEquals(Arrays.asList(me.get("uid"), her.get("uid"), "3"),
                Arrays.asList(answer.get("uid"), answer.get("oid"), answer.get("pid")));

        // clickMenuItem(0, 0) taps the first swipe-menu action of the first row. Afterwards only
        // the answer is left in pokes, so the received greeting was deleted on the server.
        assertTrue(rows.clickMenuItem(0, 0));
        waitFor("deleted", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals(Arrays.asList(answer), BackendServer.db.pokes);
    }

    @Test
    public void aGreetingsPageThatFailsToLoadIsAskedForAgain() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        JSONObject her = newUser("13800000002", "小红", "2", "302");
        // The 11 ctimes fall by one second each so their order is fixed. The first page holds 10
        // and the second holds the last one.
        for (int i = 0; i < 11; i++) {
            greet(her, me, Api.now() - i);
        }
        HelloActivity hello = greetings(me);
        SwipeMenuRecyclerView rows = hello.findViewById(R.id.rvHello);
        SmartRefreshLayout more = hello.findViewById(R.id.refreshLayout);
        waitFor("the first page", () -> rows.getAdapter().getItemCount() == 10);
        later(1); // the first page's load-more indicator winds down

        // the network is down for the next page
        offline(() -> {
            assertTrue(more.autoLoadMore());
            // Each poll moves the clock on a second, so the delayed end of the failed load-more
            // can run.
            waitFor("the failed load-more to end", () -> {
                later(1);
                return !more.isLoading();
            });
        });
        assertEquals("网络错误", lastToast());
        // A fresh load-more asks for the same page again. A count of 11 shows the failed page was
        // not skipped.
        assertTrue(more.autoLoadMore());
        waitFor("the second page", () -> rows.getAdapter().getItemCount() == 11);
    }
}
