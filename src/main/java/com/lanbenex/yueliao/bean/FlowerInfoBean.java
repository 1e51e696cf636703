package com.lanbenex.yueliao.bean;

/**
 * One flower or gift item from "data.flowers"/"data.gifts" of flower/index (parsed with
 * fastjson). id > 0 marks a gift; liaobi is the price of one copy in coins.
 */
public class FlowerInfoBean {
    private int id;
    private String logo;
    private String title;
    private int liaobi;

    public FlowerInfoBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLiaobi() {
        return liaobi;
    }

    public void setLiaobi(int liaobi) {
        this.liaobi = liaobi;
    }
}
