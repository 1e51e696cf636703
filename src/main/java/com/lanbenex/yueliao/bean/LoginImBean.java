package com.lanbenex.yueliao.bean;

/**
 * IM sign-in data from the "data" of message/sign (parsed with fastjson): user signature
 * and the customer-service IM id.
 */
public class LoginImBean {
    private String sig;
    private String kefu;

    public LoginImBean() {
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getKefu() {
        return kefu;
    }

    public void setKefu(String kefu) {
        this.kefu = kefu;
    }
}
