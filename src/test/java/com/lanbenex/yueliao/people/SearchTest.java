package com.lanbenex.yueliao.people;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        keyword.setText(" ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("请输入搜索关键字", lastToast());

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
}
