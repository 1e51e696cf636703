/*
 * The Chat tab's conversation list and the chat screen. A message typed on a profile's chat screen
 * appears as a conversation that reopens the chat. The long-press popup pins, unpins and deletes
 * rows, and the clear button empties the list and shows the empty view. Leaving the tab right
 * after opening it must not throw, and the customer-service entry opens a chat with the kefu id
 * saved at IM login. The tests build on ChatTestBase's chatTab, conversations and later. menu()
 * reaches into MessageFragment's popup to pick an action.
 */
package com.lanbenex.yueliao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.chat.chat.ChatActivity;
import com.lanbenex.yueliao.activity.main.MessageFragment;
import com.lanbenex.yueliao.bean.LoginImBean;
import com.lljjcoder.utils.SharedPrefsUtil;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChatTabTest extends ChatTestBase {

    @Test
    public void messageFromProfileChatShowsInChatTabAndOpensFromThere() {
        loginAs(newUser("13800000001", "小明", "1", "302"));
        PeopleDetailsActivity profile = profile(newUser("13800000002", "小红", "2", "302"));
        click(profile.findViewById(R.id.tvChat));
        ChatActivity chat = next(profile, ChatActivity.class);
        assertTrue(visibleTexts(chat).contains("小红"));
        EditText input = chat.findViewById(R.id.chat_input);
        ListView messages = chat.findViewById(R.id.chat_message_list);
        // A text of spaces only counts as empty, so sending it must add nothing to the list.
        input.setText("   ");
        click(chat.findViewById(R.id.chat_send));
        assertEquals("an empty message is not sent", 0, messages.getCount());
        input.setText("你好");
        click(chat.findViewById(R.id.chat_send));
        // The message list's items are the sent strings themselves.
        assertEquals("你好", messages.getItemAtPosition(0));

        MainActivity main = chatTab();
        waitFor("conversation row", () -> visibleTexts(main).containsAll(Arrays.asList("小红", "你好")));
        ListView rows = conversations(main);
        // Clicking row 0 opens that conversation in a new ChatActivity, which must again show the
        // peer and the message.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ChatActivity again = next(main, ChatActivity.class);
        assertTrue(visibleTexts(again).containsAll(Arrays.asList("小红", "你好")));
    }

    @Test
    public void longPressPinsAndDeletesAndClearEmptiesTheList() {
        loginAs(newUser("13800000001", "小明", "1", "302"));
        // Sending through ConversationManagerKit creates both conversations without the UI. The
        // second is the newer one.
        ConversationManagerKit.getInstance().sendMessage("20001", "小红", "早");
        ConversationManagerKit.getInstance().sendMessage("20002", "小丽", "晚");
        MainActivity main = chatTab();
        ListView rows = conversations(main);
        waitFor("two rows", () -> rows.getChildCount() == 2);
        // 20002 was sent last, so it sorts first while nothing is pinned.
        assertEquals("newest first", "20002", id(rows, 0));

        // Pinning row 1 (20001) lifts it above the newer conversation.
        menu(main, 1, "置顶聊天");
        assertEquals("pinned first", "20001", id(rows, 0));
        menu(main, 0, "取消置顶");
        assertEquals("unpinned, newest first", "20002", id(rows, 0));
        menu(main, 0, "删除聊天");
        assertEquals(1, rows.getCount());
        assertEquals("20001", id(rows, 0));

        click(main.findViewById(R.id.clear_iv));
        // Moves the main looper three seconds on so the clear's delayed work and the empty-page
        // check run.
        later(3);
        assertEquals(0, rows.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
        // The empty view replaces the conversation layout, which is no longer shown.
        assertFalse(main.findViewById(R.id.conversation_layout).isShown());
    }

    @Test
    public void leavingWithinASecondOfOpeningTheChatTabIsHarmless() {
        loginAs(newUser("13800000001", "小明", "1", "302"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.navigation_chat));
        // The activity is destroyed at once, with no clock time passed, while the delayed
        // empty-page check is still queued. The test passes if that check later does not throw.
        main.pause().stop().destroy();
        // the conversation list's delayed empty-page check would have been due now
        later(2);
    }

    @Test
    public void customerServiceChatOpensWithTheKefuId() {
        loginAs(newUser("13800000001", "小明", "1", "302"));
        MainActivity main = chatTab();
        // The IM login stores loginImBean as JSON in shared preferences. The test parses it to
        // compare with the chat's id.
        LoginImBean saved = JSONObject.parseObject(SharedPrefsUtil.getValue(main, "loginImBean", ""), LoginImBean.class);
        click(main.findViewById(R.id.service_tv));
        ChatActivity chat = next(main, ChatActivity.class);
        ChatInfo info = (ChatInfo) chat.getIntent().getSerializableExtra("chatInfo");
        assertEquals("kefu", saved.getKefu());
        assertEquals(saved.getKefu(), info.getId());
        // The chat screen titles the conversation as customer service.
        assertTrue(visibleTexts(chat).contains("客服"));
    }

    /** Long-presses a conversation row and picks the named pop menu action. */
    private static void menu(MainActivity main, int row, String action) {
        ListView rows = conversations(main);
        // The listener is called directly instead of simulating a touch. The row index is passed
        // as both position and id.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(row), row, row);
        // Idling lets the popup window show before its list is read.
        idle();
        MessageFragment messages = null;
        // The popup belongs to the MessageFragment, so that fragment is looked up among the
        // activity's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                messages = (MessageFragment) f;
            }
        }
        ListView menu = messages.mConversationPopWindow.getContentView().findViewById(R.id.pop_menu_list);
        View item = withText(menu, action);
        // The item view's index among the menu's children is used as its position.
        menu.performItemClick(item, menu.indexOfChild(item), 0);
        idle();
    }

    private static String id(ListView rows, int position) {
        // Rows hold ConversationInfo items, so a conversation's id can be read from the adapter by
        // position.
        return ((ConversationInfo) rows.getItemAtPosition(position)).getId();
    }
}
