/*
 * These tests cover the plaza's search screen, opened from the hub's search bar by a logged-in
 * user. Moments are posted beforehand by a second account through moment() on the app's wire. One
 * test searches by tag and by text, likes a found moment and checks the empty state. The other
 * checks that a refused like and a refused search both leave the loading dialog closed. Each
 * search sets the box text and fires the keyboard's search action, as the search helper does.
 */
package com.lanbenex.yueliao.plaza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.SearchTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J42 search moments by their text or tag, and like one found. */
@RunWith(RobolectricTestRunner.class)
public class SearchTopicTest extends PlazaTestSupport {

    /**
     * Firing IME_ACTION_SEARCH on the box runs the screen's search as if the keyboard's search key
     * were pressed.
     */
    private static void search(SearchTopicActivity screen, String word) {
        EditText box = screen.findViewById(R.id.activity_search_all_key_word);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The plaza's search screen, opened by the user logged in. */
    private SearchTopicActivity openSearch(JSONObject me) throws Exception {
        loginAs(me);
        MainActivity main = openPlaza();
        // The search bar is part of the plaza fragment's own view, so the fragment must already be
        // attached when it is clicked.
        click(plaza(main).getView().findViewById(R.id.search_layout));
        return next(main, SearchTopicActivity.class);
    }

    @Test
    public void searchFindsMomentsByTextOrTagAndLikesThem() throws Exception {
        JSONObject me = newUser("13800000069", "小白", "1", "302");
        JSONObject other = newUser("13800000070", "阿海", "2", "302");
        moment(other, "旅行", "海边日落", 22.55, 113.96);
        moment(other, "美食", "楼下咖啡", 22.55, 113.96);
        SearchTopicActivity screen = openSearch(me);
        View root = screen.getWindow().getDecorView();

        search(screen, "旅行");
        // A tag search returns only the moment with that tag, shown as "#tag#content".
        waitFor("found by tag", () -> contents(root, R.id.rvPeople).equals(Arrays.asList("#旅行#海边日落")));
        search(screen, "咖啡");
        // A word found only in a moment's text finds it too.
        waitFor("found by text", () -> contents(root, R.id.rvPeople).equals(Arrays.asList("#美食#楼下咖啡")));
        click(rows(root, R.id.rvPeople).get(0).findViewById(R.id.like_imageView));
        // A like made from the search results raises that row's count from 0 to 1.
        waitFor("liked", () -> text(rows(root, R.id.rvPeople).get(0), R.id.item_list_like).equals("1"));

        search(screen, "火星");
        waitFor("nothing found", () -> screen.findViewById(R.id.empty_view).isShown());
        // With no results, the empty view replaces the refresh layout that holds the list.
        assertFalse(screen.findViewById(R.id.refreshLayout).isShown());
    }

    @Test
    public void refusedLikeAndSearchCloseTheLoadingDialog() throws Exception {
        JSONObject me = newUser("13800000069", "小白", "1", "302");
        JSONObject other = newUser("13800000070", "阿海", "2", "302");
        String tid = moment(other, "旅行", "海边日落", 22.55, 113.96);
        SearchTopicActivity screen = openSearch(me);
        View root = screen.getWindow().getDecorView();
        search(screen, "旅行");
        waitFor("found", () -> contents(root, R.id.rvPeople).equals(Arrays.asList("#旅行#海边日落")));

        // the author deletes the moment before it is liked
        call(other, "topic", "del", "tid", tid);
        click(rows(root, R.id.rvPeople).get(0).findViewById(R.id.like_imageView));
        waitFor("like refused", () -> "动态不存在".equals(lastToast()));
        // The refusal must still dismiss the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the server no longer knows the account
        synchronized (BackendServer.db) {
            BackendServer.db.users.remove(me.getString("uid"));
        }
        search(screen, "日落");
        // The dialog is shown as soon as the search starts, so the wait below proves the refused
        // reply closed it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("search refused", () -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
