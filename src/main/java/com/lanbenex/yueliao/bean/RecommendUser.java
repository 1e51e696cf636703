package com.lanbenex.yueliao.bean;

/**
 * One recommended user from "data.users" (parsed with fastjson). choose is a client-side
 * selection flag, false until tapped.
 */
public class RecommendUser {
    private String uid;
    private String headimg;
    private boolean choose;

    public RecommendUser() {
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

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
