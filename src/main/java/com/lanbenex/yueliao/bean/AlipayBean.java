package com.lanbenex.yueliao.bean;

/**
 * Alipay order parameters from the "data" of pay/alipay (parsed with Gson): partner id,
 * seller account, order number, signing key and notify url.
 */
public class AlipayBean {
    private String pid;
    private String seller;
    private String orderno;
    private String pck;
    private String url;

    public AlipayBean() {
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getPck() {
        return pck;
    }

    public void setPck(String pck) {
        this.pck = pck;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
