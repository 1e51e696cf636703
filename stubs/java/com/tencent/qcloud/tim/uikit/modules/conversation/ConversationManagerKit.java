package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls; the IM service is not
 * reachable): the in-memory IM store of this process. It keeps the conversations (id, title, last
 * message, pinned flag, time) and each conversation's text messages. Sending a message adds it and
 * creates or updates its conversation. Nothing is persisted or delivered to another device, and the
 * store is shared by every account that logs in during the process.
 * Listeners are told about changes on the main thread.
 */
public class ConversationManagerKit {

    /** Told (on the main thread) whenever a conversation or message is added, changed or removed. */
    public interface DataChangeListener {
        void onDataChanged();
    }

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final Map<String, ConversationInfo> conversations = new LinkedHashMap<>();
    private final Map<String, List<MessageInfo>> messages = new LinkedHashMap<>();
    private final List<DataChangeListener> listeners = new CopyOnWriteArrayList<>();
    private long lastTime;

    private ConversationManagerKit() {
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /**
     * Sends a text message to the chat described by chatInfo (its id is the peer or group id, its
     * chatName becomes the conversation title, its type Group makes a group conversation).
     * Returns the stored message, or null if chatInfo has no id or the text is empty.
     */
    public MessageInfo sendMessage(ChatInfo chatInfo, String text) {
        if (chatInfo == null) {
            return null;
        }
        return sendMessage(chatInfo.getId(), chatInfo.getChatName(),
                chatInfo.getType() == TIMConversationType.Group.value(), text);
    }

    /**
     * Sends a text message to a one-to-one (C2C) conversation with the given peer id.
     */
    public MessageInfo sendMessage(String conversationId, String chatName, String text) {
        return sendMessage(conversationId, chatName, false, text);
    }

    private MessageInfo sendMessage(String conversationId, String chatName, boolean group, String text) {
        if (TextUtils.isEmpty(conversationId) || text == null || text.trim().length() == 0) {
            return null;
        }
        MessageInfo message;
        synchronized (this) {
            long now = nextTime();
            message = new MessageInfo(UUID.randomUUID().toString(), conversationId,
                    V2TIMManager.getInstance().getLoginUser(), text, now, true);
            List<MessageInfo> list = messages.get(conversationId);
            if (list == null) {
                list = new ArrayList<>();
                messages.put(conversationId, list);
            }
            list.add(message);
            ConversationInfo conversation = conversations.get(conversationId);
            if (conversation == null) {
                conversation = new ConversationInfo();
                conversation.setId(conversationId);
                conversation.setGroup(group);
                conversations.put(conversationId, conversation);
            }
            if (!TextUtils.isEmpty(chatName)) {
                conversation.setTitle(chatName);
            }
            conversation.setLastMessage(text);
            conversation.setLastMessageTime(now);
        }
        notifyChanged();
        return message;
    }

    /**
     * The messages of a conversation, oldest first (a copy; empty if there are none).
     */
    public synchronized List<MessageInfo> getMessages(String conversationId) {
        List<MessageInfo> list = messages.get(conversationId);
        return list == null ? new ArrayList<MessageInfo>() : new ArrayList<>(list);
    }

    /**
     * All conversations, pinned ones first, then by last-message time, newest first (copies).
     */
    public synchronized List<ConversationInfo> getConversationList() {
        List<ConversationInfo> list = new ArrayList<>();
        for (ConversationInfo info : conversations.values()) {
            list.add(new ConversationInfo(info));
        }
        Collections.sort(list, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
            }
        });
        return list;
    }

    /**
     * A copy of one conversation, or null if there is none with that id.
     */
    public synchronized ConversationInfo getConversation(String conversationId) {
        ConversationInfo info = conversations.get(conversationId);
        return info == null ? null : new ConversationInfo(info);
    }

    /**
     * Pins or unpins a conversation. Returns false if there is none with that id.
     */
    public boolean setConversationTop(String conversationId, boolean top) {
        synchronized (this) {
            ConversationInfo info = conversations.get(conversationId);
            if (info == null) {
                return false;
            }
            info.setTop(top);
        }
        notifyChanged();
        return true;
    }

    /**
     * Removes a conversation and its messages. Returns false if there is none with that id.
     */
    public boolean deleteConversation(String conversationId) {
        synchronized (this) {
            if (conversations.remove(conversationId) == null) {
                return false;
            }
            messages.remove(conversationId);
        }
        notifyChanged();
        return true;
    }

    /**
     * Removes every group conversation (isGroup true) or every one-to-one conversation (false),
     * with their messages.
     */
    public void clearConversation(boolean isGroup) {
        synchronized (this) {
            List<String> ids = new ArrayList<>();
            for (ConversationInfo info : conversations.values()) {
                if (info.isGroup() == isGroup) {
                    ids.add(info.getId());
                }
            }
            for (String id : ids) {
                conversations.remove(id);
                messages.remove(id);
            }
        }
        notifyChanged();
    }

    public void addDataChangeListener(DataChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDataChangeListener(DataChangeListener listener) {
        listeners.remove(listener);
    }

    /** Strictly increasing time stamps, so messages sent in the same millisecond keep their order. */
    private long nextTime() {
        long now = System.currentTimeMillis();
        if (now <= lastTime) {
            now = lastTime + 1;
        }
        lastTime = now;
        return now;
    }

    private void notifyChanged() {
        if (listeners.isEmpty()) {
            return;
        }
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (DataChangeListener listener : listeners) {
                    listener.onDataChanged();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }
}
