package com.tencent.qcloud.tim.uikit.modules.message;

import java.io.Serializable;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): one text message of the
 * in-memory IM store (ConversationManagerKit). Immutable.
 */
public class MessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String conversationId;
    private final String fromUser;
    private final String text;
    private final long time;
    private final boolean self;

    public MessageInfo(String id, String conversationId, String fromUser, String text, long time, boolean self) {
        this.id = id;
        this.conversationId = conversationId;
        this.fromUser = fromUser;
        this.text = text;
        this.time = time;
        this.self = self;
    }

    /** A unique id of this message. */
    public String getId() {
        return id;
    }

    /** The conversation (peer or group id) the message belongs to. */
    public String getConversationId() {
        return conversationId;
    }

    /** The sender's user id; null if it was sent while not logged in to IM. */
    public String getFromUser() {
        return fromUser;
    }

    public String getText() {
        return text;
    }

    /** Send time in milliseconds since the epoch. */
    public long getTime() {
        return time;
    }

    /** True when the message was sent from this device. */
    public boolean isSelf() {
        return self;
    }
}
