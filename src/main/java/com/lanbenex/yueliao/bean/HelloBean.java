/*
 * Greeting record filled through setters. All six fields are text, so ids and times need parsing
 * by whoever reads them.
 */
package com.lanbenex.yueliao.bean;

/**
 * One greeting from "data.result" of poke/listAll (parsed with Gson). ctime is epoch
 * seconds; pid is the greeting phrase code.
 */
public class HelloBean {
    private String id;
    private String uid;
    private String headimg;
    private String nickname;
    /**
     * ctime counts seconds, so it must be multiplied by 1000 for Java millisecond APIs; for
     * example, 90 becomes 90000.
     */
    private String ctime;
    /**
     * pid stays a string even though it is a code, so a lookup keyed by int needs Integer.parseInt
     * first, and that throws on null.
     */
    private String pid;

    public HelloBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
