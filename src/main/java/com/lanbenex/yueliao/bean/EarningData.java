/*
 * Ledger row that the JSON parser fills through setters; only deduct_amount is numeric, and the
 * other fields are kept as text.
 */
package com.lanbenex.yueliao.bean;

/**
 * One ledger row from "data.list" of center/profit and center/bill (parsed with fastjson).
 * type is "-1" or "1".."7" as text.
 */
public class EarningData {
    /**
     * type must be compared as text, for example "-1".equals(type); a missing key leaves it null.
     */
    private String type;
    private String nickname;
    /**
     * Because deduct_amount is a primitive int, a missing key reads as 0 rather than null.
     */
    private int deduct_amount;
    private String date_text;

    public EarningData() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getDeduct_amount() {
        return deduct_amount;
    }

    public void setDeduct_amount(int deduct_amount) {
        this.deduct_amount = deduct_amount;
    }

    public String getDate_text() {
        return date_text;
    }

    public void setDate_text(String date_text) {
        this.date_text = date_text;
    }
}
