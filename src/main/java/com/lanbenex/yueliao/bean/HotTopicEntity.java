package com.lanbenex.yueliao.bean;

import java.io.Serializable;

/**
 * One topic tag from "data.my"/"data.hot" of topic/getTags (parsed with fastjson via TagListInfo).
 * Serializable because it travels as the "hotTopicEntity"/"topicEntity" extra. Public fields,
 * read and written directly.
 */
public class HotTopicEntity implements Serializable {
    public String tag;
    public String tag_id;

    public HotTopicEntity() {
    }
}
