/*
 * Plain data holder that the JSON parser fills through the no-argument constructor and the
 * setters. Every field is text except aliacc, which reuses the account type nested in UserBean
 * instead of declaring its own, so changing that type changes how this response parses.
 */
package com.lanbenex.yueliao.bean;

/**
 * Referral card info from the "data" of recom/dkinfo (parsed with Gson): invite code, bound
 * Alipay account, reward money, referral total and the ad picture settings.
 */
public class CardInfoBean {
    private String code;
    private UserBean.AliAccountBean aliacc;
    /**
     * money and total arrive as strings, so any sum or comparison must parse them first; a key
     * missing from the response leaves the field null.
     */
    private String money;
    private String total;
    private String adSize;
    private String adUrl;
    /**
     * canHits is kept as text too, so a check on it has to compare or parse a string rather than
     * read a boolean.
     */
    private String canHits;

    public CardInfoBean() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public UserBean.AliAccountBean getAliacc() {
        return aliacc;
    }

    public void setAliacc(UserBean.AliAccountBean aliacc) {
        this.aliacc = aliacc;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAdSize() {
        return adSize;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getCanHits() {
        return canHits;
    }

    public void setCanHits(String canHits) {
        this.canHits = canHits;
    }
}
