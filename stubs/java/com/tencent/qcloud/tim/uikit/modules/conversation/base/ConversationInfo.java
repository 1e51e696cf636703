package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import java.io.Serializable;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): one conversation of the
 * in-memory IM store (ConversationManagerKit): peer/group id, title, pinned flag and last message.
 */
public class ConversationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private boolean group;
    private boolean top;
    private String lastMessage;
    /** Time of the last message, in milliseconds since the epoch. */
    private long lastMessageTime;

    public ConversationInfo() {
    }

    public ConversationInfo(ConversationInfo other) {
        this.id = other.id;
        this.title = other.title;
        this.group = other.group;
        this.top = other.top;
        this.lastMessage = other.lastMessage;
        this.lastMessageTime = other.lastMessageTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }
}
