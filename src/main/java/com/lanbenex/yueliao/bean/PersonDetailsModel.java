/*
 * Holds a person-detail result as plain data: a user record, that user's picture entries, a count,
 * a list of visit strings and an integer price field. Every accessor only stores or returns a
 * field, with no checks, copies or defaults.
 */
package com.lanbenex.yueliao.bean;

import java.io.Serializable;
import java.util.List;

public class PersonDetailsModel implements Serializable {

    private PersonDetailsInfo user;
    private List<PicsBean> pics;
    /**
     * The int fields hasNum and wxprice read 0 until set, while the object and list fields read
     * null.
     */
    private int hasNum;
    private List<String> visits;
    private int wxprice;

    public void setUser(PersonDetailsInfo user) {
        this.user = user;
    }

    public PersonDetailsInfo getUser() {
        return user;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setHasNum(int hasNum) {
        this.hasNum = hasNum;
    }

    public int getHasNum() {
        return hasNum;
    }

    public void setVisits(List<String> visits) {
        this.visits = visits;
    }

    public List<String> getVisits() {
        return visits;
    }

    public void setWxprice(int wxprice) {
        this.wxprice = wxprice;
    }

    public int getWxprice() {
        return wxprice;
    }
}
