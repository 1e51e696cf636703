package com.lanbenex.yueliao.bean;

/**
 * The rs/msg/eid part of a whole server response (parsed with fastjson) for showing msg.
 */
public class ErrorResult {
    private int rs;
    private String msg;
    private String eid;

    public ErrorResult() {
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

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
