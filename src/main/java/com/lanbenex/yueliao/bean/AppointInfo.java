package com.lanbenex.yueliao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One engagement category group from "data.cates" of appointment/getCates (parsed with
 * fastjson): the group name and its child projects.
 */
public class AppointInfo {
    private String name;
    private List<ChildBean> child;

    public AppointInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    /**
     * One engagement project of a group. Serializable because it travels as the
     * "childBean" intent extra; id is sent as cate_id, logo is a path on the image host.
     */
    public static class ChildBean implements Serializable {
        private String id;
        private String name;
        private String logo;

        public ChildBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
