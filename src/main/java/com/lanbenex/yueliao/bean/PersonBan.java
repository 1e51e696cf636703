/*
 * Holds the signed-in user's profile as one flat record that the parser fills through its setters.
 * Every scalar is kept as a string, so flags such as isauth and hstate must be compared as text,
 * and numeric values must be parsed by the reader. The album is a list of the nested PicsBean,
 * which extends the top-level PicsBean instead of repeating its fields, so the two shapes stay
 * identical. Any field the response omits stays null.
 */
package com.lanbenex.yueliao.bean;

import java.util.List;

/**
 * The signed-in user's own profile from the "data" of center/info (parsed with Gson). city is
 * a numeric city id, expires epoch seconds, isauth "1" when verified, hstate "2" when the
 * avatar is approved, meet an index into the meet options; pics is the album.
 */
public class PersonBan {
    /**
     * id and uid both come from the response and are kept apart; neither is derived from the other
     * here.
     */
    private String id;
    private String uid;
    private String ugroup;
    private String sex;
    private String nickname;
    private String phone;
    private String city;
    /**
     * expires counts seconds. Comparing it with System.currentTimeMillis() needs a factor of 1000
     * (100 seconds is 100000 ms), or the check is off by that factor.
     */
    private String expires;
    /**
     * isauth is text, so the verified test is "1".equals(isauth), which also returns false safely
     * when the key is missing.
     */
    private String isauth;
    /**
     * hstate is also compared as text. "2".equals(hstate) is false for null, so a missing state
     * counts as not approved.
     */
    private String hstate;
    private String headimg;
    /**
     * headimg and tmpimg are separate paths; the class keeps both and does not choose between
     * them.
     */
    private String tmpimg;
    /**
     * score, age, height and weight are numbers held as strings. Integer.parseInt throws on null
     * or empty input, so readers must guard before converting.
     */
    private String score;
    private String age;
    private String height;
    private String weight;
    private String star;
    private String job;
    private String wxno;
    private String note;
    /**
     * The three yh_ fields are kept as plain text, with no parsing here.
     */
    private String yh_range;
    private String yh_job;
    private String yh_conditions;
    /**
     * meet is an index held as text, so it needs Integer.parseInt before it can select an option;
     * for example, "2" selects the third entry of a zero-based list.
     */
    private String meet;
    /**
     * fans and likes are counts stored as text and must be parsed before any arithmetic.
     */
    private String fans;
    private String likes;
    /**
     * pics is typed with the nested PicsBean, so the parser creates instances of that subclass;
     * the list is null, not empty, when the response has no pics key.
     */
    private List<PicsBean> pics;

    public PersonBan() {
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

    public String getUgroup() {
        return ugroup;
    }

    public void setUgroup(String ugroup) {
        this.ugroup = ugroup;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getHstate() {
        return hstate;
    }

    public void setHstate(String hstate) {
        this.hstate = hstate;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getTmpimg() {
        return tmpimg;
    }

    public void setTmpimg(String tmpimg) {
        this.tmpimg = tmpimg;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getWxno() {
        return wxno;
    }

    public void setWxno(String wxno) {
        this.wxno = wxno;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getYh_range() {
        return yh_range;
    }

    public void setYh_range(String yh_range) {
        this.yh_range = yh_range;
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

    public String getMeet() {
        return meet;
    }

    public void setMeet(String meet) {
        this.meet = meet;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * One album photo ({id, src, tpe, ...}); the same record as the top-level PicsBean,
     * Serializable through it so a list can be passed as an intent extra.
     */
    public static class PicsBean extends com.lanbenex.yueliao.bean.PicsBean {
        /**
         * The parser needs this no-argument constructor to create album entries; all their data
         * lives in the superclass fields.
         */
        public PicsBean() {
        }
    }
}
