/*
 * Holds a tag list response: an rs code, a t value and a data block with two HotTopicEntity lists,
 * my and hot. Accessors only store and return references.
 */
package com.lanbenex.yueliao.bean;

import java.io.Serializable;
import java.util.List;

public class TagListInfo implements Serializable {

    private int rs;
    private DataBean data;
    private int t;

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    /**
     * my and hot are independent lists and either may be null; this class is Serializable so the
     * outer object can serialize it.
     */
    public static class DataBean implements Serializable {
        private List<HotTopicEntity> my;
        private List<HotTopicEntity> hot;

        public List<HotTopicEntity> getMy() {
            return my;
        }

        public void setMy(List<HotTopicEntity> my) {
            this.my = my;
        }

        public List<HotTopicEntity> getHot() {
            return hot;
        }

        public void setHot(List<HotTopicEntity> hot) {
            this.hot = hot;
        }
    }
}
