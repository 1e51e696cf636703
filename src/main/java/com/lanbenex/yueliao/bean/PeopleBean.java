package com.lanbenex.yueliao.bean;

import java.util.List;

/**
 * People list wrapper from the "data" of the people lists (parsed with Gson).
 */
public class PeopleBean {
    private List<PeopleInfo> result;

    public PeopleBean() {
    }

    public List<PeopleInfo> getResult() {
        return result;
    }

    public void setResult(List<PeopleInfo> result) {
        this.result = result;
    }
}
