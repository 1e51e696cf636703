package com.lanbenex.yueliao.bean;

import java.util.List;

/**
 * VIP plans from the "data" of pay/cfg (parsed with Gson): day counts and prices, index
 * aligned.
 */
public class MemberPrice {
    private List<String> days;
    private List<String> prices;

    public MemberPrice() {
    }

    public List<String> getDays() {
        return days;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }

    public List<String> getPrices() {
        return prices;
    }

    public void setPrices(List<String> prices) {
        this.prices = prices;
    }
}
