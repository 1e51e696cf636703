/*
 * Holds one liked-user record as the JSON parser fills it, through a no-argument constructor and
 * one setter per field, with every field a string. Values are stored exactly as received, so
 * numeric-looking fields such as city, age, the coordinates, login_time and isLike must be parsed
 * by the reader, and any key the response omits stays null.
 */
package com.lanbenex.yueliao.bean;

/**
 * One liked user from "data.result" of center/likes (parsed with Gson). city is a numeric
 * city id, login_time is epoch seconds and isLike is "1" while still liked.
 */
public class CollectBean {
    private String uid;
    private String headimg;
    private String nickname;
    /**
     * pics is one string rather than a list; whatever it holds is passed through unsplit.
     */
    private String pics;
    private String city;
    /**
     * latitude and longitude are text, so computing a distance needs Double.parseDouble, which
     * throws on null or non-numeric input.
     */
    private String latitude;
    private String longitude;
    private String age;
    private String job;
    /**
     * login_time counts seconds, so it must be multiplied by 1000 before use with Java millisecond
     * APIs; for example, 60 becomes 60000.
     */
    private String login_time;
    /**
     * isLike is a String here but an int in FansBean and PeopleInfo, so code shared between these
     * lists cannot read the field the same way.
     */
    private String isLike;

    public CollectBean() {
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

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
