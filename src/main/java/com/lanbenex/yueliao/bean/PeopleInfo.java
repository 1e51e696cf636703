/*
 * Person record filled by two different parsers, so its names must match the keys of every
 * response that uses it. Gson binds by field name and fastjson by setter name, so renaming either
 * a field or its setter breaks one of the two paths. Every field except isLike is a string and is
 * stored exactly as received.
 */
package com.lanbenex.yueliao.bean;

/**
 * One person of the people lists and of user/searchWord (Gson or fastjson). city is a
 * numeric city id, login_time is epoch seconds, isLike is 1 when the viewer likes them.
 */
public class PeopleInfo {
    private String uid;
    private String nickname;
    /**
     * km is a distance held as text. latitude and longitude are separate text values, and this
     * class never derives one from the other.
     */
    private String km;
    private String latitude;
    private String longitude;
    private String city;
    private String sex;
    private String age;
    private String headimg;
    /**
     * login_time counts seconds, so multiply it by 1000 for millisecond APIs; for example, 5
     * becomes 5000.
     */
    private String login_time;
    /**
     * isLike is a primitive int, so a missing key gives 0, which counts as not liked.
     */
    private int isLike;

    public PeopleInfo() {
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

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
