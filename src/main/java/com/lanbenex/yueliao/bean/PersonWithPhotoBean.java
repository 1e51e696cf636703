/*
 * Holds one listed user together with that user's album pictures, filled by Gson from JSON keys
 * spelled like the fields; the accessors pass values through unchanged.
 */
package com.lanbenex.yueliao.bean;

import java.util.List;

/**
 * One checked-in user with album photos from "data.result" of daka/listAll (parsed with
 * Gson). score is a whole number as text; daka_time is epoch seconds.
 */
public class PersonWithPhotoBean {
    private String uid;
    private String headimg;
    private String nickname;
    private String city;
    /**
     * Seconds, so turning it into Date milliseconds needs Long.parseLong and a multiply by 1000 in
     * long arithmetic: 1700000000 becomes 1700000000000, far past the int range.
     */
    private String daka_time;
    private String sex;
    private String age;
    private String job;
    private String note;
    /**
     * Integer.parseInt("87") gives 87, while null, "" or a decimal such as "87.5" throws
     * NumberFormatException.
     */
    private String score;
    /**
     * latitude and longitude are text and need parsing before any distance use.
     */
    private String latitude;
    private String longitude;
    /**
     * Null rather than an empty list when the key is absent, so callers iterating it must check
     * for null first.
     */
    private List<PicsBean> albums;

    public PersonWithPhotoBean() {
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

    public String getDaka_time() {
        return daka_time;
    }

    public void setDaka_time(String daka_time) {
        this.daka_time = daka_time;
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

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public List<PicsBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<PicsBean> albums) {
        this.albums = albums;
    }
}
