/*
 * Holds one user's profile exactly as the server sent it, with no logic beyond storing values.
 * Under Gson's default naming, each private field is filled from the JSON key with the same
 * spelling. A field name here is therefore also a wire key, and renaming one leaves it unset
 * without any error. All fields but hasWx and isLike are Strings, so numbers, flags and times stay
 * text until a reader parses them, and a key absent from the response leaves a String null and an
 * int 0. The class declares no serialVersionUID, so Java computes one from its shape, and adding
 * or removing a field stops older serialized copies from loading.
 */
package com.lanbenex.yueliao.bean;

import java.io.Serializable;

/**
 * Another user's profile record from "data.user" of message/look (parsed with Gson inside
 * PersonDetailsModel). Same fields as UserInfo plus isLike (1 when the viewer likes them);
 * Serializable because PersonDetailsModel goes into a Bundle.
 */
public class PersonDetailsInfo implements Serializable {
    /**
     * id and uid are separate keys; nothing here derives one from the other, so each holds only
     * what the response carried under that name.
     */
    private String id;
    private String phone;
    private String pwd;
    private String fid;
    private String sex;
    private String nickname;
    private String ugroup;
    private String expires;
    /**
     * Flags such as isauth, state and hstate are text, so a check has to compare strings, not
     * ints, and calling equals on a null one throws NullPointerException.
     */
    private String isauth;
    /**
     * The time-like fields (auth_time, ctime, login_time, daka_time, expires) are kept as raw
     * text; nothing here parses them or fixes their unit.
     */
    private String auth_time;
    private String ctime;
    private String login_time;
    private String daka_time;
    private String state;
    private String oid;
    private String shadow;
    private String uid;
    /**
     * Image fields such as headimg, tmpimg and vimg keep the value as sent; no host or prefix is
     * joined to it here.
     */
    private String headimg;
    private String hcode;
    private String tmpimg;
    private String hstate;
    private String vimg;
    private String vurl;
    /**
     * save_pics and pics are single Strings, not lists; Gson accepts a JSON string or number here,
     * but stops with a syntax error if the key holds an array or object.
     */
    private String save_pics;
    private String video;
    private String visit;
    private String dressStyle;
    private String lang;
    private String feeling;
    private String yh_job;
    private String yh_conditions;
    private String yh_range;
    private String score;
    private String job;
    private String province;
    private String city;
    /**
     * age, height and weight are text, so Integer.parseInt("25") gives 25, while null or "" throws
     * NumberFormatException.
     */
    private String age;
    private String height;
    private String weight;
    private String bust;
    private String note;
    /**
     * Coordinates are text: Double.parseDouble("116.4") gives 116.4, a blank value throws
     * NumberFormatException and null throws NullPointerException, so both must be checked before
     * any distance is computed.
     */
    private String longitude;
    private String latitude;
    private String pics;
    private String iss;
    private String car;
    private String star;
    /**
     * An int, so Gson reads either a JSON number or a quoted numeric string here; a missing key
     * and an explicit 0 both leave 0.
     */
    private int hasWx;
    private String meet;
    /**
     * As with hasWx, 0 covers both an explicit 0 and an absent key, so after parsing the two
     * cannot be told apart.
     */
    private int isLike;

    /**
     * Gson calls this no-argument constructor to create the record before setting fields, so
     * removing it or giving it required parameters changes how instances are made.
     */
    public PersonDetailsInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUgroup() {
        return ugroup;
    }

    public void setUgroup(String ugroup) {
        this.ugroup = ugroup;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getIsauth() {
        return isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public String getAuth_time() {
        return auth_time;
    }

    public void setAuth_time(String auth_time) {
        this.auth_time = auth_time;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getDaka_time() {
        return daka_time;
    }

    public void setDaka_time(String daka_time) {
        this.daka_time = daka_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getShadow() {
        return shadow;
    }

    public void setShadow(String shadow) {
        this.shadow = shadow;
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

    public String getHcode() {
        return hcode;
    }

    public void setHcode(String hcode) {
        this.hcode = hcode;
    }

    public String getTmpimg() {
        return tmpimg;
    }

    public void setTmpimg(String tmpimg) {
        this.tmpimg = tmpimg;
    }

    public String getHstate() {
        return hstate;
    }

    public void setHstate(String hstate) {
        this.hstate = hstate;
    }

    public String getVimg() {
        return vimg;
    }

    public void setVimg(String vimg) {
        this.vimg = vimg;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getSave_pics() {
        return save_pics;
    }

    public void setSave_pics(String save_pics) {
        this.save_pics = save_pics;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVisit() {
        return visit;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public String getDressStyle() {
        return dressStyle;
    }

    public void setDressStyle(String dressStyle) {
        this.dressStyle = dressStyle;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getFeeling() {
        return feeling;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public String getYh_job() {
        return yh_job;
    }

    public void setYh_job(String yh_job) {
        this.yh_job = yh_job;
    }

    public String getYh_conditions() {
        return yh_conditions;
    }

    public void setYh_conditions(String yh_conditions) {
        this.yh_conditions = yh_conditions;
    }

    public String getYh_range() {
        return yh_range;
    }

    public void setYh_range(String yh_range) {
        this.yh_range = yh_range;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBust() {
        return bust;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getIss() {
        return iss;
    }

    public void setIss(String iss) {
        this.iss = iss;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public int getHasWx() {
        return hasWx;
    }

    public void setHasWx(int hasWx) {
        this.hasWx = hasWx;
    }

    public String getMeet() {
        return meet;
    }

    public void setMeet(String meet) {
        this.meet = meet;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * Changes only this object; no request is made, so the server's like state and any other copy
     * stay as they were.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
