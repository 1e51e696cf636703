/*
 * Robolectric tests drive the moment detail screen end to end, using the helpers inherited from
 * PlazaTestSupport. Each test creates users and one moment, and may add comments through call as
 * the moment's author. It then logs in as the user under test, opens the plaza and enters the
 * detail from the recommended feed through openFirst. Every action is a click or a text input.
 * Each outcome is polled with waitFor, because the screens update asynchronously. The feed view is
 * kept across a test so it can be checked again after the detail acts on the moment.
 */
package com.lanbenex.yueliao.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.TopicDetailActivity;
import com.lanbenex.yueliao.activity.main.RecommendFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J45 read a moment and comment or reply; J46 delete my own moment. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest extends PlazaTestSupport {

    /** The moment's detail opened from the recommended feed. */
    private static TopicDetailActivity openFirst(MainActivity main, View feed) {
        // Waits for exactly one feed row, so each test must seed exactly one visible moment; with
        // two rows this wait would never pass.
        waitFor("feed", () -> rows(feed, R.id.recycler_view).size() == 1);
        click(rows(feed, R.id.recycler_view).get(0));
        return next(main, TopicDetailActivity.class);
    }

    @Test
    public void commentAndReplyAreListedAndCounted() throws Exception {
        JSONObject me = newUser("13800000066", "小白", "1", "302");
        moment(newUser("13800000067", "阿海", "2", "302"), "旅行", "海边日落", 22.55, 113.96);
        loginAs(me);
        MainActivity main = openPlaza();
        View feed = page(main, RecommendFragment.class).getView();
        TopicDetailActivity detail = openFirst(main, feed);
        // The viewer is not the moment's author, so the more button stays hidden;
        // authorDeletesOwnMoment checks the opposite case.
        assertFalse(detail.findViewById(R.id.iv_action_right).isShown());
        waitFor("no comments yet", () -> detail.findViewById(R.id.empty_view).isShown());

        EditText input = detail.findViewById(R.id.comment_input_et);
        input.setText("好美");
        click(detail.findViewById(R.id.send_comment_btn));
        waitFor("comment", () -> rows(detail.findViewById(R.id.refreshLayout), R.id.recycler_view).size() == 1);
        View comment = rows(detail.findViewById(R.id.refreshLayout), R.id.recycler_view).get(0);
        assertEquals(Arrays.asList("小白", "好美"), Arrays.asList(text(comment, R.id.item_dynamic_detail_name), text(comment, R.id.item_dynamic_detail_content)));

        // Clicking a comment's text puts the input into reply mode, and the hint becomes "回复"
        // followed by the commenter's name.
        click(comment.findViewById(R.id.item_dynamic_detail_content));
        assertEquals("回复小白", input.getHint().toString());
        input.setText("谢谢");
        click(detail.findViewById(R.id.send_comment_btn));
        // A reply does not become a new row. It shows inside the reply container of the comment it
        // answers, so any row may match.
        waitFor("reply", () -> rows(detail.findViewById(R.id.refreshLayout), R.id.recycler_view).stream().anyMatch(c ->
                c.findViewById(R.id.item_dynamic_detail_reply_container).isShown()
                        && "谢谢".equals(text(c, R.id.item_dynamic_detail_reply_content))));
        // The count stays at 1 after the reply, because only top-level comments are counted here.
        assertEquals("全部评论（1)", ((TextView) detail.findViewById(R.id.all_comment_tv)).getText().toString());
        // The hint returns to its default after the reply is sent, so the next message is a
        // top-level comment; the count of 2 below proves it.
        assertEquals("说点什么", input.getHint().toString());
        input.setText("再看一次");
        click(detail.findViewById(R.id.send_comment_btn));
        waitFor("next comment top-level", () -> "全部评论（2)".equals(((TextView) detail.findViewById(R.id.all_comment_tv)).getText().toString()));

        // The row and its icon are looked up again on every poll, since liking may rebind the row.
        // The drawable is checked through Robolectric's shadow by the resource it was created
        // from.
        ImageView like = rows(detail.findViewById(R.id.refreshLayout), R.id.recycler_view).get(0).findViewById(R.id.item_dynamic_detail_like);
        click(like);
        waitFor("comment liked", () -> shadowOf(((ImageView) rows(detail.findViewById(R.id.refreshLayout), R.id.recycler_view).get(0)
                .findViewById(R.id.item_dynamic_detail_like)).getDrawable()).getCreatedFromResId() == R.drawable.icon_like_selected);

        ((SmartRefreshLayout) feed.findViewById(R.id.refreshLayout)).autoRefresh();
        // The feed counts replies as well: 2 top-level comments plus 1 reply give 3, while the
        // detail header shows 2.
        waitFor("comment count", () -> text(rows(feed, R.id.recycler_view).get(0), R.id.item_list_comment).equals("3"));
    }

    @Test
    public void moreCommentsLoadOnAndACommentReloadsThemFromTheFirstPage() throws Exception {
        JSONObject her = newUser("13800000067", "阿海", "2", "302");
        String tid = moment(her, "旅行", "海边日落", 22.55, 113.96);
        // Eleven comments are one more than the first page holds, so the header reads 10 and then
        // 11 after one load-more.
        for (int i = 1; i <= 11; i++) {
            call(her, "topic", "comment", "tid", tid, "pcid", "0", "tcid", "0", "type", "1", "comment", "第" + i + "条");
        }
        loginAs(newUser("13800000066", "小白", "1", "302"));
        MainActivity main = openPlaza();
        TopicDetailActivity detail = openFirst(main, page(main, RecommendFragment.class).getView());
        TextView count = detail.findViewById(R.id.all_comment_tv);
        SmartRefreshLayout comments = detail.findViewById(R.id.refreshLayout);
        waitFor("first page", () -> "全部评论（10)".equals(count.getText().toString()));
        // autoLoadMore returns true only when it actually starts loading.
        assertTrue(comments.autoLoadMore());
        waitFor("second page", () -> "全部评论（11)".equals(count.getText().toString()));
        // Loading must have ended once the second page arrived.
        assertFalse(comments.isLoading());

        ((EditText) detail.findViewById(R.id.comment_input_et)).setText("好美");
        click(detail.findViewById(R.id.send_comment_btn));
        // Sending a comment reloads the list from page one, so the header drops back to 10
        // although 12 comments now exist. The next load-more brings it to 12, that is 11 plus 1.
        waitFor("reloaded from the first page", () -> "回复成功".equals(lastToast()) && "全部评论（10)".equals(count.getText().toString()));
        assertTrue(comments.autoLoadMore());
        waitFor("second page again", () -> "全部评论（12)".equals(count.getText().toString()));
    }

    @Test
    public void likingACommentOfADeletedMomentIsRefused() throws Exception {
        JSONObject her = newUser("13800000067", "阿海", "2", "302");
        String tid = moment(her, "旅行", "海边日落", 22.55, 113.96);
        call(her, "topic", "comment", "tid", tid, "pcid", "0", "tcid", "0", "type", "1", "comment", "来看海");
        loginAs(newUser("13800000066", "小白", "1", "302"));
        MainActivity main = openPlaza();
        TopicDetailActivity detail = openFirst(main, page(main, RecommendFragment.class).getView());
        waitFor("comment", () -> rows(detail.findViewById(R.id.refreshLayout), R.id.recycler_view).size() == 1);
        // The moment is deleted after the detail opened, so the screen still shows its now stale
        // comment.
        call(her, "topic", "del", "tid", tid);

        click(rows(detail.findViewById(R.id.refreshLayout), R.id.recycler_view).get(0).findViewById(R.id.item_dynamic_detail_like));
        waitFor("refused", () -> "评论不存在".equals(lastToast()));
        // getLatestDialog gives null if no dialog was ever shown, so this line also requires that
        // liking opened a dialog. That dialog must be closed once the refusal arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void authorDeletesOwnMoment() throws Exception {
        JSONObject me = newUser("13800000068", "小白", "1", "302");
        moment(me, "旅行", "我的日落", 22.55, 113.96);
        loginAs(me);
        MainActivity main = openPlaza();
        View feed = page(main, RecommendFragment.class).getView();
        TopicDetailActivity detail = openFirst(main, feed);
        View more = detail.findViewById(R.id.iv_action_right);
        // The author of the moment is shown the more button.
        assertTrue(more.isShown());
        click(more);
        // Confirms the deletion in the dialog that the more button opened.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm_tv));
        waitFor("deleted", detail::isFinishing);
        assertEquals("删除成功", lastToast());
        // The feed drops the deleted row without a refresh.
        waitFor("gone from the feed", () -> rows(feed, R.id.recycler_view).isEmpty());
        ((SmartRefreshLayout) feed.findViewById(R.id.refreshLayout)).autoRefresh();
        // A refresh then leaves the feed empty, so the deleted moment is no longer returned at
        // all.
        waitFor("empty feed", () -> feed.findViewById(R.id.empty_view).isShown());
    }
}
