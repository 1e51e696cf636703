package com.lanbenex.yueliao.bean;

/**
 * One follower from "data.result" of center/fans (parsed with Gson). city is a numeric city
 * id; isLike is 1 when the viewer likes them back.
 */
public class FansBean {
    private String uid;
    private String headimg;
    private String nickname;
    private String city;
    private int isLike;

    public FansBean() {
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
