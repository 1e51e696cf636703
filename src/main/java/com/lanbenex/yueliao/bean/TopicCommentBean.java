/*
 * Holds one comment with its like state and the replies listed under it; fastjson fills the top
 * level and builds a ChildsBean for each childs entry, and nothing here alters values afterwards.
 */
package com.lanbenex.yueliao.bean;

import java.util.List;

/**
 * One comment from "data.list" of topic/commentList (parsed with fastjson). like_comment is
 * 1 when the viewer liked it, 2 when not.
 */
public class TopicCommentBean {
    private String cid;
    private String headimg;
    private String nickname;
    private String date_text;
    private String comment;
    /**
     * likes is a count as text, so raising it after a like means parsing and writing back, "4"
     * becoming "5".
     */
    private String likes;
    /**
     * A missing key leaves 0, neither 1 nor 2, so a check that tests only for 1, or only for 2,
     * decides the missing case differently.
     */
    private int like_comment;
    /**
     * Null rather than empty when there is no childs key; each reply holds only a nickname and
     * text, with no id.
     */
    private List<ChildsBean> childs;

    public TopicCommentBean() {
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public String getDate_text() {
        return date_text;
    }

    public void setDate_text(String date_text) {
        this.date_text = date_text;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public int getLike_comment() {
        return like_comment;
    }

    public void setLike_comment(int like_comment) {
        this.like_comment = like_comment;
    }

    public List<ChildsBean> getChilds() {
        return childs;
    }

    public void setChilds(List<ChildsBean> childs) {
        this.childs = childs;
    }

    /**
     * One reply shown under a comment.
     */
    public static class ChildsBean {
        /**
         * Static so fastjson can create each reply without an outer comment.
         */
        private String nickname;
        private String comment;

        public ChildsBean() {
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
