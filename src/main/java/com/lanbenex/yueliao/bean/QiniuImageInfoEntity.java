/*
 * Public fields hold an image's width, height, size, format and color model.
 */
package com.lanbenex.yueliao.bean;

import java.io.Serializable;

public class QiniuImageInfoEntity implements Serializable {
    public int width;
    public int height;
    public long size;
    public String format;
    public String colorModel;
}
