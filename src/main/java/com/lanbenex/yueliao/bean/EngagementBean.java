/*
 * Engagement list item populated by setters from parsed JSON. Every field except is_join is a
 * string, so ids, ages and dates pass through unconverted.
 */
package com.lanbenex.yueliao.bean;

/**
 * One engagement from "data.list" of the appointment lists (parsed with fastjson). auid is
 * the publisher's uid; is_join is 1 once the viewer has joined.
 */
public class EngagementBean {
    /**
     * id, aid and auid are three separate keys of the record. Each binds under its own JSON name,
     * so renaming a field or setter stops it from being filled.
     */
    private String id;
    private String aid;
    private String auid;
    private String headimg;
    private String nickname;
    private String age;
    /**
     * sex is text, so comparisons must be string comparisons against whatever codes the server
     * sends.
     */
    private String sex;
    /**
     * start_date and address are kept exactly as received, with no parsing or formatting here.
     */
    private String start_date;
    private String address;
    /**
     * is_join is a primitive int, so a response without the key yields 0, the same value as a
     * viewer who has not joined; only 1 marks a join.
     */
    private int is_join;

    public EngagementBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }
}
