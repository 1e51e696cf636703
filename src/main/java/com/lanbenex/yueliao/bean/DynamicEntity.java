package com.lanbenex.yueliao.bean;

/**
 * Locally saved draft of a post (stored as fastjson JSON under "dynamic"): text, chosen topic,
 * location and the local image paths. Public fields, read and written directly by the editor.
 */
public class DynamicEntity {
    public String content;
    public String topicId;
    public String topicName;
    public String location;
    public String[] images;

    public DynamicEntity() {
    }
}
