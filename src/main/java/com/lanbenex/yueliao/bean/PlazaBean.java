/*
 * Holds one plaza post with its author, text, counters, like state and pictures; fastjson fills it
 * from JSON keys spelled like the fields, creating a PicsBean for each entry of pics.
 */
package com.lanbenex.yueliao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One plaza post from "data.list" of the topic lists (parsed with fastjson). Serializable
 * because it is passed as the "plazaBean" extra. like_topic is 1 when liked, 2 when not.
 */
public class PlazaBean implements Serializable {
    private String tid;
    private String uid;
    private String headimg;
    private String nickname;
    private String sex;
    private String location;
    private String date_text;
    private String content;
    private String tag;
    /**
     * likes and comments are counts as text, so showing a new total means parsing, adding and
     * writing back: "12" becomes "13".
     */
    private String likes;
    private String comments;
    /**
     * isLike and like_topic are separate fields, and nothing here keeps them in step.
     */
    private int isLike;
    /**
     * A missing key leaves 0, which is neither 1 nor 2, so code testing only == 1 reads it as not
     * liked and code testing only == 2 reads it as liked.
     */
    private int like_topic;
    /**
     * Null when the post has no pics key; the elements must stay Serializable or putting the post
     * into the extra fails with NotSerializableException.
     */
    private List<PicsBean> pics;

    public PlazaBean() {
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate_text() {
        return date_text;
    }

    public void setDate_text(String date_text) {
        this.date_text = date_text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLike_topic() {
        return like_topic;
    }

    public void setLike_topic(int like_topic) {
        this.like_topic = like_topic;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * One picture of a post; path is relative to the image host.
     */
    public static class PicsBean implements Serializable {
        /**
         * PicsBean is static so fastjson can build each list element without an enclosing
         * PlazaBean.
         */
        private String path;

        public PicsBean() {
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
