package com.lanbenex.yueliao.bean;

/**
 * Row model of the profile detail lists; type (1..3) selects the row layout. Built locally,
 * never parsed.
 */
public class DetailsBean {
    private int type;

    public DetailsBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
