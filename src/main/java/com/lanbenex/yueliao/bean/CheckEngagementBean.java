package com.lanbenex.yueliao.bean;

import java.util.List;

/**
 * Result of appointment/check (the "data" object, parsed with fastjson): the daily join
 * limit, the joins left today and the preset messages to choose from.
 */
public class CheckEngagementBean {
    private int max_num;
    private int num;
    private List<MsgListBean> msg_list;

    public CheckEngagementBean() {
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<MsgListBean> getMsg_list() {
        return msg_list;
    }

    public void setMsg_list(List<MsgListBean> msg_list) {
        this.msg_list = msg_list;
    }

    /**
     * One preset join message; id is sent as msg_id.
     */
    public static class MsgListBean {
        private int id;
        private String msg;

        public MsgListBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
