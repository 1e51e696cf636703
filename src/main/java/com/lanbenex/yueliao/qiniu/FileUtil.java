package com.lanbenex.yueliao.qiniu;

/**
 * Video extensions for the upload manager; the same table as utils.FileUtil.
 */
public class FileUtil {

    public static final String[] videoTypes = com.lanbenex.yueliao.utils.FileUtil.videoTypes;
}
