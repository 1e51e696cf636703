package com.lanbenex.yueliao.bean;

/**
 * A gift item shown by GiftItemAdapter. Same shape as FlowerInfoBean (id, logo, title, liaobi),
 * so it only extends it.
 */
public class GiftInfoBean extends FlowerInfoBean {

    public GiftInfoBean() {
    }
}
