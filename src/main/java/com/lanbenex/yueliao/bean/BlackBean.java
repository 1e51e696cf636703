package com.lanbenex.yueliao.bean;

/**
 * One blacklist row from center/blackList ("data" is the array, parsed with Gson): the
 * blocked user's id, avatar path and name.
 */
public class BlackBean {
    private String oid;
    private String oimg;
    private String oname;

    public BlackBean() {
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOimg() {
        return oimg;
    }

    public void setOimg(String oimg) {
        this.oimg = oimg;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }
}
