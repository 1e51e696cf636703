/*
 * Gathers shared constants: a timing value, server endpoints, request codes for runtime
 * permissions and image pickers, the permission-name arrays requested for each feature, and one
 * mutable flag.
 */
package com.lanbenex.yueliao.common;

import android.Manifest;

public class Constans {



    public static final int DEFAULT_TIME = 10;


    public static final String upLoadUrl = "http://img.app.example/pics/upload.php";
    public static final String PicUrl = "http://img.app.example";
    public static final String BaseUrl ="http://api.app.example/api.php";
    public static final String wsUrl ="ws://ws.app.example";// for web Socketr



    /**
     * Request codes passed with permission requests; each value differs so the result callback can
     * tell which request returned.
     */
    public static final int PERMISSION_ALL         = 0x0200;//512
    public static final int PERMISSION_LOCATION     = 0x0102;//258
    public static final int PERMISSION_AUDIO        = 0x0152;// 338
    public static final int PERMISSION_CAMERA       = 0x0142;//322
    public static final int PERMISSION_PHONE        = 0x0122;
    public static final int PERMISSION_FILE        = 0x0132;
    public static final int PERMISSION_CONTACT        = 0x0162;
    /**
     * 0x0163 is 355, one past PERMISSION_CONTACT's 354.
     */
    public static final int PERMISSION_EXTERNAL_STORAGE        = 0x0163;



    public static final String[] CONTACT_ACCESS = {
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS,
    };

    /**
     * Same string as Manifest.permission.CAMERA, written as a literal.
     */
    public static final String[] CAMERA_PERMS_ARR = {
            "android.permission.CAMERA"
    };

    public static final String[] AUDIO_ACCESS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
    };

    public static final String[] PHONE_ACCESS = {
            Manifest.permission.CALL_PHONE,
    };

    /**
     * Holds a permission group name rather than a single permission.
     */
    public static final String[] PHONES_ACCESS = {
            Manifest.permission_group.PHONE,
    };


    public static final String[] LOCATION_ACCESS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
    };

    public static final String[] FILE_PERMS_ACCESS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Activity request codes 1 to 4, kept distinct so the result handler can tell camera, crop,
     * gallery and video results apart.
     */
    public final static int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;//拍照时获取图片的返回值ID
    public final static int REQUEST_CODE_GETIMAGE_BYCROP = 2;//裁剪图片后裁剪结果的返回值ID
    public final static int REQUEST_CODE_GETIMAGE_BYPIC = 3;//从相册获取图片的返回值ID
    public final static int REQUEST_CODE_GETIMAGE_BYVIDEO = 4;//获取视频的返回值ID

    /**
     * Not final, so any code may change it at run time; it starts false.
     */
    public static  boolean isGoogle =false;

}
