package com.lanbenex.yueliao.utils;

/**
 * File type table: the lowercase extensions (no dot) that are treated as video.
 */
public class FileUtil {

    public static final String[] videoTypes = {
            "mp4", "3gp", "3g2", "avi", "mov", "mkv", "flv", "f4v", "wmv", "asf", "rm", "rmvb",
            "webm", "m4v", "mpeg", "mpg", "ts", "m2ts", "mts", "vob"
    };
}
