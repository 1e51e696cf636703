/*
 * Keeps the signed-in user as one object that is read from login JSON, stored as JSON, and patched
 * later through its setters. Since the stored form is this class's Gson output, renaming a field
 * makes a previously stored session load with that field null. The getters and setters do no
 * checks of their own.
 */
package com.lanbenex.yueliao.bean;

/**
 * The signed-in user's session, from the "data" of users/login (parsed with Gson) and stored
 * by AccountManager as Gson JSON. code, money and aliAccountBean are filled in later from
 * recom/dkinfo; aliAccountBean stays null until an account is bound.
 */
public class UserBean {
    private String uid;
    /**
     * id and uid are distinct keys; nothing here links them.
     */
    private String id;
    private String sex;
    private String nickname;
    private String headimg;
    private String tmpimg;
    private String phone;
    private String city;
    private String fid;
    private String ugroup;
    private String expires;
    private String code;
    /**
     * Money as text; summing it as double would give 0.30000000000000004 for "0.1" plus "0.2",
     * while BigDecimal keeps 0.3.
     */
    private String money;
    /**
     * Stored as a nested object; Gson by default leaves a null value out of the written JSON, so
     * it reads back as null.
     */
    private AliAccountBean aliAccountBean;

    public UserBean() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public AliAccountBean getAliAccountBean() {
        return aliAccountBean;
    }

    /**
     * Only sets the field; nothing is saved until the caller stores the session again.
     */
    public void setAliAccountBean(AliAccountBean aliAccountBean) {
        this.aliAccountBean = aliAccountBean;
    }

    /**
     * A bound Alipay account: account id and real name. Also the "aliacc" of CardInfoBean.
     */
    public static class AliAccountBean {
        /**
         * Static so Gson can create the account object without a UserBean around it.
         */
        private String acc;
        private String name;

        public AliAccountBean() {
        }

        public String getAcc() {
            return acc;
        }

        public void setAcc(String acc) {
            this.acc = acc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
