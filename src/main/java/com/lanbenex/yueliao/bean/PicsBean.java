/*
 * Holds one picture entry: identifiers, a link, a type and a state as strings, plus integer looked
 * and time values. Setters and getters only assign and return fields, with no validation.
 */
package com.lanbenex.yueliao.bean;

import java.io.Serializable;

/**
 * 详情界面获取到的附加的pics数据
 */
public class PicsBean implements Serializable {

    //id
    private String id;
    //uid   用户id
    private String uid;
    //src   图片链接
    private String src;
    //tpe   类型
    private String tpe;
    //state 状态
    private String state;
    //looked
    private int looked;
    //time  时长
    private int time;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    /**
     * tpe and state are free strings; nothing here limits them to a fixed set of values.
     */
    public void setTpe(String tpe) {
        this.tpe = tpe;
    }

    public String getTpe() {
        return tpe;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    public void setLooked(int looked) {
        this.looked = looked;
    }

    public int getLooked() {
        return looked;
    }

    /**
     * time stays 0 until set, so a 0 read cannot tell an unset value from a real zero.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
