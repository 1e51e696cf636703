/*
 * Gift log row that the JSON parser sets field by field; isIn is its only numeric field and
 * decides the direction of the gift.
 */
package com.lanbenex.yueliao.bean;

/**
 * One gift log row from "data.list" of recharge/giftsLog (parsed with fastjson). isIn is 1
 * for a received gift.
 */
public class GiftBean {
    /**
     * isIn defaults to 0 when the key is missing, so such a row is treated as not received.
     */
    private int isIn;
    private String text;
    private String nickname;
    private String uid;
    /**
     * date_text is kept as the text the server sent, not a timestamp.
     */
    private String date_text;

    public GiftBean() {
    }

    public int getIsIn() {
        return isIn;
    }

    public void setIsIn(int isIn) {
        this.isIn = isIn;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDate_text() {
        return date_text;
    }

    public void setDate_text(String date_text) {
        this.date_text = date_text;
    }
}
