/*
 * Holds one ranking row as filled by fastjson; rank is an int, so a missing key reads as 0, while
 * the other values stay text.
 */
package com.lanbenex.yueliao.bean;

/**
 * One flower leaderboard row from "data.list" of flower/leaderBoard (parsed with fastjson).
 */
public class RankInfo {
    private int rank;
    private String uid;
    private String nickname;
    /**
     * Count as text; sorting rows by it needs parsing first, since string order puts "9" after
     * "10".
     */
    private String nums;
    private String headimg;

    public RankInfo() {
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
