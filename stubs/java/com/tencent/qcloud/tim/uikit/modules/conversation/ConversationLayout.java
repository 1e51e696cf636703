package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): the conversation screen, a
 * vertical layout of a title bar and a ConversationListLayout that lists the conversations of the
 * in-memory store (ConversationManagerKit), pinned first. It follows the store's changes while
 * attached to a window.
 */
public class ConversationLayout extends LinearLayout {

    private TextView titleBar;
    private ConversationListLayout conversationList;
    private final ConversationManagerKit.DataChangeListener storeListener =
            new ConversationManagerKit.DataChangeListener() {
                @Override
                public void onDataChanged() {
                    refresh();
                }
            };

    public ConversationLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the title bar and the list (once) and loads the conversations from the store.
     */
    public void initDefault() {
        if (titleBar == null) {
            Context context = getContext();
            titleBar = new TextView(context);
            titleBar.setText("会话");
            titleBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleBar.setTextColor(Color.BLACK);
            titleBar.setGravity(Gravity.CENTER);
            int pad = ConversationListLayout.dp(context, 12);
            titleBar.setPadding(pad, pad, pad, pad);
            addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            conversationList = new ConversationListLayout(context);
            addView(conversationList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        refresh();
    }

    public TextView getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    /**
     * The conversations shown, pinned first; null before initDefault.
     */
    public List<ConversationInfo> getDataSource() {
        return conversationList == null ? null : conversationList.getDataSource();
    }

    /**
     * Toggles the pinned state of the given conversation.
     */
    public void setConversationTop(int position, ConversationInfo conversation) {
        if (conversation == null) {
            return;
        }
        ConversationManagerKit.getInstance().setConversationTop(conversation.getId(), !conversation.isTop());
        refresh();
    }

    /**
     * Deletes the given conversation and its messages.
     */
    public void deleteConversation(int position, ConversationInfo conversation) {
        if (conversation == null) {
            return;
        }
        ConversationManagerKit.getInstance().deleteConversation(conversation.getId());
        refresh();
    }

    private void refresh() {
        if (conversationList != null) {
            conversationList.setDataSource(ConversationManagerKit.getInstance().getConversationList());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ConversationManagerKit.getInstance().addDataChangeListener(storeListener);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        ConversationManagerKit.getInstance().removeDataChangeListener(storeListener);
        super.onDetachedFromWindow();
    }
}
