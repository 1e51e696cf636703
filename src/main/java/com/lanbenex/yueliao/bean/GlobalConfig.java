/*
 * Models the whole config response, rs and msg included, not just its data object. The parser
 * fills the nested DataBean and QiniuBean through their setters, and readers reach the token
 * through getData().getQiniu().getToken(), where any step can be null if the server leaves out
 * that key.
 */
package com.lanbenex.yueliao.bean;

import java.util.List;

/**
 * App-wide config response held in MyApplication.globalConfig (parsed with Gson): the
 * Qiniu upload token and the VIP privilege lines.
 */
public class GlobalConfig {
    /**
     * rs is a primitive int, so a response without it reads as 0.
     */
    private int rs;
    private String msg;
    private DataBean data;

    public GlobalConfig() {
    }

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The config payload.
     */
    public static class DataBean {
        private QiniuBean qiniu;
        /**
         * vip_privilege is a list of plain strings in the order received; it is null, not empty,
         * when the key is absent.
         */
        private List<String> vip_privilege;

        public DataBean() {
        }

        public QiniuBean getQiniu() {
            return qiniu;
        }

        public void setQiniu(QiniuBean qiniu) {
            this.qiniu = qiniu;
        }

        public List<String> getVip_privilege() {
            return vip_privilege;
        }

        public void setVip_privilege(List<String> vip_privilege) {
            this.vip_privilege = vip_privilege;
        }
    }

    /**
     * Qiniu upload settings; token is the upload token.
     */
    public static class QiniuBean {
        /**
         * The token is kept as an opaque string and passed on unchanged; nothing here checks or
         * decodes it.
         */
        private String token;

        public QiniuBean() {
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
