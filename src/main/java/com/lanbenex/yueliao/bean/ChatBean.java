/*
 * Row for the call history list: the parser sets the six text fields by name and callers read them
 * back through the getters, with nothing computed in between.
 */
package com.lanbenex.yueliao.bean;

/**
 * One voice/video call record from "data.list" of recharge/talkingLog (parsed with
 * fastjson). type is "1" for voice and "2" for video.
 */
public class ChatBean {
    private String oid;
    private String headimg;
    private String nickname;
    /**
     * type stays a string, so checks must compare against "1" or "2" as text; any other value, or
     * null, matches neither.
     */
    private String type;
    /**
     * date_text and times_text are held exactly as received; no date or duration parsing happens
     * here.
     */
    private String date_text;
    private String times_text;

    public ChatBean() {
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate_text() {
        return date_text;
    }

    public void setDate_text(String date_text) {
        this.date_text = date_text;
    }

    public String getTimes_text() {
        return times_text;
    }

    public void setTimes_text(String times_text) {
        this.times_text = times_text;
    }
}
