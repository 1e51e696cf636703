package com.lanbenex.yueliao.bean;

import java.io.Serializable;

/**
 * Unpaid call charge from the "data" of recharge/talkingCheck (parsed with fastjson).
 * Serializable because it goes into a Bundle. amount is in coins, times in seconds.
 */
public class PayNeed implements Serializable {
    private int amount;
    private int times;

    public PayNeed() {
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
