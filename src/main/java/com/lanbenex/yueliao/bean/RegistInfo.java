/*
 * Holds a registration response: an rs code, a t value and a nested data block. DataBean carries a
 * uid, a shadow string, vip_days and liaobi counts, and a RegWelfareBean with title and content
 * text. All three levels implement Serializable, so the whole tree can be written out as one
 * object.
 */
package com.lanbenex.yueliao.bean;

import java.io.Serializable;

public class RegistInfo implements Serializable {

    private int rs;
    private int t;
    /**
     * data is null until set, so getData().getUid() throws NullPointerException on a response that
     * lacks it.
     */
    private DataBean data;

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built alone; its own Serializable marking is needed because the
     * outer class serializes this field.
     */
    public static class DataBean implements Serializable{

        private int uid;
        private String shadow;
        private int vip_days;
        private int liaobi;
        /**
         * reg_welfare may stay null; callers showing its title or content must check it first.
         */
        private RegWelfareBean reg_welfare;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getShadow() {
            return shadow;
        }

        public void setShadow(String shadow) {
            this.shadow = shadow;
        }

        public int getVip_days() {
            return vip_days;
        }

        public void setVip_days(int vip_days) {
            this.vip_days = vip_days;
        }

        public int getLiaobi() {
            return liaobi;
        }

        public void setLiaobi(int liaobi) {
            this.liaobi = liaobi;
        }

        public RegWelfareBean getReg_welfare() {
            return reg_welfare;
        }

        public void setReg_welfare(RegWelfareBean reg_welfare) {
            this.reg_welfare = reg_welfare;
        }

        public static class RegWelfareBean implements Serializable{

            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
