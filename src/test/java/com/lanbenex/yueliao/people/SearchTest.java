/*
 * Robolectric tests for SearchActivity, reached from the search icon on MainActivity. A keyword is
 * typed into the search box and submitted through onEditorAction with IME_ACTION_SEARCH, and the
 * test then polls the rvPeople list until BackendServer has answered. The tests cover blank input,
 * matching by nickname and opening a result's profile, paging past the last result, and refused
 * likes and refused or failed searches. searched() does the common part of the last two; loginAs
 * must be called before it.
 */
package com.lanbenex.yueliao.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.SearchActivity;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends PeopleTestBase {

    @Test
    public void searchFindsPeopleByNicknameAndOpensTheirProfile() throws Exception {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        JSONObject found = user("13800000002", "小红", "2", "101", 31.3, 121.6);
        user("13800000003", "大壮", "1", "302", 31.3, 121.6);
        loginAs(me);
        MainActivity main = startMain(31.23, 121.47);
        click(main.findViewById(R.id.search_iv));
        SearchActivity search = started(main, SearchActivity.class);
        EditText keyword = search.findViewById(R.id.activity_search_all_key_word);

        // A keyword made only of a space counts as empty, so the search is refused with a toast
        // instead of being sent.
        keyword.setText(" ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("请输入搜索关键字", lastToast());

        // "小" matches 小红 but neither 大壮 nor my own nickname 我, so exactly one row is expected.
        keyword.setText("小");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView people = search.findViewById(R.id.rvPeople);
        waitFor("results", () -> people.getChildCount() > 0);
        assertEquals(1, people.getChildCount());
        assertEquals("小红", visibleTexts(people).get(0));
        click(people.getChildAt(0));
        PeopleDetailsActivity profile = started(search, PeopleDetailsActivity.class);
        assertEquals(found.getString("uid"), profile.oid);
    }

    /** The screen after a search for the keyword has shown its first results. */
    private SearchActivity searched(String keyword) throws Exception {
        MainActivity main = startMain(31.23, 121.47);
        click(main.findViewById(R.id.search_iv));
        SearchActivity search = started(main, SearchActivity.class);
        EditText box = search.findViewById(R.id.activity_search_all_key_word);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView people = search.findViewById(R.id.rvPeople);
        waitFor("results", () -> people.getChildCount() > 0);
        return search;
    }

    @Test
    public void anEmptyLastPageKeepsTheResultsInView() throws Exception {
        loginAs(user("13800000001", "我", "1", "302", 0, 0));
        for (int i = 1; i <= 11; i++) {
            // Phones 13800000111 to 13800000121 stay distinct, and all eleven nicknames contain
            // the keyword.
            user("138000001" + (10 + i), "小红" + i, "2", "302", 31.3, 121.6);
        }
        SearchActivity search = searched("小红");
        RecyclerView people = search.findViewById(R.id.rvPeople);
        SmartRefreshLayout pages = search.findViewById(R.id.refreshLayout);
        assertTrue(pages.autoLoadMore());
        // The first two pages together must hold all eleven people.
        waitFor("second page", () -> people.getAdapter().getItemCount() == 11);
        idleFor2s();
        // A third load is allowed to come back empty. After it answers, the eleven rows must stay,
        // the list must stay visible and the empty view must stay hidden.
        assertTrue(pages.autoLoadMore());
        waitFor("third page answered", () -> NetUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        assertEquals(11, people.getAdapter().getItemCount());
        assertTrue(people.isShown());
        assertFalse(search.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void refusedLikeAndRefusedOrFailedSearchCloseTheLoadingDialog() throws Exception {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        JSONObject her = user("13800000002", "小红", "2", "101", 31.3, 121.6);
        loginAs(me);
        SearchActivity search = searched("小");
        RecyclerView people = search.findViewById(R.id.rvPeople);

        // she has left: liking her is refused
        synchronized (BackendServer.db) {
            BackendServer.db.users.remove(her.getString("uid"));
        }
        click(people.getChildAt(0).findViewById(R.id.ivIsLike));
        waitFor("like refused", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("用户不存在", lastToast());

        // the server no longer knows the account
        synchronized (BackendServer.db) {
            BackendServer.db.users.remove(me.getString("uid"));
        }
        EditText box = search.findViewById(R.id.activity_search_all_key_word);
        // Resubmits the keyword still in the box, now without a known account, so the server
        // answers with 请先登录.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("search refused", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请先登录", lastToast());

        // a search that fails on the network
        offline(() -> {
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor("search failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        });
    }

    /** Lets the load-more footer close (it closes 2 s after it opened). */
    private static void idleFor2s() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
