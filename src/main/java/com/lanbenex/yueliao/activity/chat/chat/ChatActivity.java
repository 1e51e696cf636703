/*
 * A chat with one user (or the customer service): opened with the TUIKit ChatInfo in the
 * "chatInfo" extra. The title is the chat name; the messages of the conversation are listed and a
 * typed message is sent through the IM service.
 */
package com.lanbenex.yueliao.activity.chat.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity {
    /**
     * Null until chat() reads the intent. Until then, the send button ignores clicks.
     */
    private ChatInfo chatInfo;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter shows this same list, so it is cleared and refilled in place and then the
     * adapter is notified.
     */
    private final List<String> lines = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        ListView messageList = findViewById(R.id.chat_message_list);
        EditText input = findViewById(R.id.chat_input);
        TextView send = findViewById(R.id.chat_send);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        messageList.setAdapter(adapter);
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            // Whitespace-only input is not sent. Other text is sent as typed, untrimmed.
            if (chatInfo == null || TextUtils.isEmpty(text.trim())) {
                return;
            }
            ConversationManagerKit.getInstance().sendMessage(chatInfo, text);
            input.setText("");
            showMessages();
        });
        chat(getIntent());
    }

    /**
     * When the activity is reused for a new intent, the chat switches to that intent's ChatInfo.
     * getIntent() still returns the old intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        chat(intent);
    }

    private void chat(Intent intent) {
        chatInfo = (ChatInfo) intent.getSerializableExtra("chatInfo");
        if (chatInfo == null) {
            // Without a ChatInfo there is nothing to show, so the activity closes.
            finish();
            return;
        }
        setTitle(chatInfo.getChatName());
        showMessages();
    }

    /**
     * Rebuilds the whole list from the conversation's messages, one line of text for each message,
     * every time it runs.
     */
    private void showMessages() {
        lines.clear();
        for (MessageInfo message : ConversationManagerKit.getInstance().getMessages(chatInfo.getId())) {
            lines.add(message.getText());
        }
        adapter.notifyDataSetChanged();
    }
}
