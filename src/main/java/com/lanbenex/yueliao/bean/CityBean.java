package com.lanbenex.yueliao.bean;

/**
 * A province or city row of users/areas ("citys", "provs", "base_city"; parsed with Gson).
 * id is numeric; pid is the parent province id as text.
 */
public class CityBean {
    private int id;
    private String name;
    private String pid;

    public CityBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
