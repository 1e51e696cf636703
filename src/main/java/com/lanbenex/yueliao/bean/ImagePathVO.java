package com.lanbenex.yueliao.bean;

/**
 * One picture of a post being written: the local file path, the Qiniu key once uploaded, whether
 * the upload finished (url) and when it was added. Built locally, never parsed.
 */
public class ImagePathVO {
    private String imagePath;
    private String imageUrl;
    private boolean url;
    private long createdTime;

    public ImagePathVO() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isUrl() {
        return url;
    }

    public void setUrl(boolean url) {
        this.url = url;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
