package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): describes the chat a chat
 * screen opens (type as TIMConversationType.value(), peer or group id, and the name shown). It is
 * passed as the "chatInfo" intent extra.
 */
public class ChatInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String id;
    private String chatName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
