/*
 * Holds the payment order values the server returns; Gson fills each field from the key with the
 * same spelling, so mch_id, prepay_id and nonce_str keep their underscores and timeStamp its
 * capital S.
 */
package com.lanbenex.yueliao.bean;

/**
 * WeChat Pay app parameters from the "data" of pay/wxpay (parsed with Gson).
 */
public class WXPayBean {
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String timeStamp;
    /**
     * sign covers the other values, so they must be handed on unchanged; altering any one of them
     * makes the signature fail to match.
     */
    private String sign;

    public WXPayBean() {
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
