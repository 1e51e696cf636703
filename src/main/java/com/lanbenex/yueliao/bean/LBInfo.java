package com.lanbenex.yueliao.bean;

/**
 * One coin recharge package from "data.list" of recharge/index (parsed with fastjson):
 * coins received and price.
 */
public class LBInfo {
    private int liaobi;
    private int amount;

    public LBInfo() {
    }

    public int getLiaobi() {
        return liaobi;
    }

    public void setLiaobi(int liaobi) {
        this.liaobi = liaobi;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
