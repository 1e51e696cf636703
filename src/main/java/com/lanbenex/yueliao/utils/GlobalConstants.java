/*
 * Holds the app's shared constants: text keys and values, int request and result codes grouped by
 * feature, Android permission arrays, and GPS and Bluetooth state levels. Every field is public
 * static final, so the int and String fields are compile-time constants copied into the code that
 * reads them, and changing one means rebuilding those callers. The array fields are final only as
 * references, so any code can still change their elements. The class has no methods and keeps no
 * state beyond these fields.
 */
package com.lanbenex.yueliao.utils;

/**
 * Only static fields are declared, so nothing needs an instance; the text comments between groups
 * name each feature area in Chinese.
 */
public class GlobalConstants {

    /**
     * These String values are key texts rather than data. Where a key names stored or passed data,
     * changing its text means data written under the old text is no longer found.
     */
    public static final String USER_ID                              = "userId";
    public static final String TARGET_ID                            = "targetId";
    public static final String SCAN_IMAGES                          = "images";
    public static final String SCAN_POSITION                        = "position";

    /**
     * Codes are written in hex only to group them by feature, such as 0x03001 to 0x03003 for
     * moments. What matters is that each code stays distinct from the others that reach the same
     * result or permission handler.
     */
    public static final int NEW_FRIEND_CODE                         = 0x04001;
    public static final int MOMENT_RECOMMEND_CODE                   = 0x03001;
    public static final int MOMENT_INTEREST_CODE                    = 0x03002;
    public static final String MOMENT_ID                            = "momentId";
    public static final int MOMENT_DELETE                           = 0x03003;
    public static final String IS_2_MAIN_PAGE                       = "is2MainPage";
    /**
     * Team roles and team statuses are upper-case words and are compared as exact text, so case
     * and spelling must match the values exactly.
     */
    public static final String TEAM_MANAGER_TYPE_OWNER              = "OWNER";
    public static final String TEAM_MANAGER_TYPE_VICE               = "VICE";
    public static final String TEAM_MANAGER_TYPE_SIMPLE             = "SIMPLE";
    public static final String TEAM_STATUS_NORMAL                   = "NORMAL";
    public static final String TEAM_STATUS_LOCKED                   = "LOCKED";
    public static final String TEAM_STATUS_DISMISS                  = "DISMISS";

    public static final String IM_USER_ID                           = "imUserId";
    /**
     * The refuse value is the text "ignore", not "refuse"; code that compares or sends it sees
     * only that text.
     */
    public static final String MESSAGE_VERIFY_AGREE                 = "agree";
    public static final String MESSAGE_VERIFY_REFUSE                = "ignore";
    public static final String HISTORY_SEARCH                       = "history_search";
    public static final String LAST_UPDATE_EXAMINE                  = "lastUpdateExamine";
    public static final String LAST_UPDATE_EXAMINE_DATA             = "lastUpdateExamineData";
    public static final String LOCAL_FOLDER_NAME                    = "local_folder_name";

    public static final String IS_FIRST_ALARM                       = "is_first_alarm";
    public static final String DESTINATION                          = "destination";
    public static final String CUSTOM_MESSAGE                       = "custom_message";
    public static final String PUSH_CHANNEL_ID                      = "PUSH_NOTIFY_ID";
    public static final String PUSH_CHANNEL_NAME                    = "PUSH_NOTIFY_NAME";
    /**
     * A notification posted again with the same id replaces the earlier one rather than adding a
     * second one.
     */
    public static final int PUSH_NOTIFICATION_ID                    = 0x11;


    /**
     * The value begins with '?', so it only forms a valid suffix for a URL that has no query
     * string of its own yet.
     */
    public static final String IMAGE_THUMBNAIL                      = "?imageView2/3/w/250/h/250/q/100|imageslim";
    public static final String ALARM_MOTOR                          = "alarm_motor";

    public static final String UPDATE_MOTOR                         = "updateMotor";

    /******权限相关******/
    public static final String[] FILE_PERMS_ACCESS                  = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //定位相关
    public static final String[] LOCATION_ACCESS                    = {android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
    //电话相关
    public static final String[] PHONES_ACCESS                      = {android.Manifest.permission_group.PHONE};
    //拨号相关
    public static final String[] PHONE_ACCESS                       = {android.Manifest.permission.CALL_PHONE};
    //录音
    public static final String[] AUDIO_ACCESS                       = {android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS};
    //相机
    public static final String[] CAMERA_PERMS_ARR                   = {android.Manifest.permission.CAMERA};
    //联系人
    public static final String[] CONTACT_ACCESS                     = {android.Manifest.permission.GET_ACCOUNTS,
            android.Manifest.permission.READ_CONTACTS};
    /**
     * These codes go with the permission arrays above. FragmentActivity accepts only request codes
     * that fit in 16 bits; every int code in this class is at most 0x9001, below 0x10000.
     */
    public static final int PERMISSION_LOCATION                     = 0x102;
    public static final int PERMISSION_PHONE                        = 0x122;
    public static final int PERMISSION_AUDIO                        = 0x152;
    public static final int PERMISSION_FILE                         = 0x132;
    public static final int PERMISSION_CAMERA                       = 0x142;
    public static final int PERMISSION_CONTACT                      = 0x162;
    public static final int PERMISSION_EXTERNAL_STORAGE             = 0x163;
    public static final int PERMISSION_ALL                          = 0x200;

    /*******扫一扫相关******/
    public static final int SCAN_QR                                 = 0x08001;

    /*******修改个人信息******/
    public static final int EDIT_INFO                               = 0x00100;
    /**
     * NICKNAME_EDIT (0x00102) sits one above ABOUT_EDIT (0x00101), and both follow EDIT_INFO
     * (0x00100).
     */
    public static final int NICKNAME_EDIT                           = 0x00102;
    public static final int ABOUT_EDIT                              = 0x00101;
    public static final int CROP_MAINTENANCE_IMAGE                  = 0x112;
    public static final int SELECT_MAINTENANCE_IMAGE                = 0x132;
    public static final int CHANGE_PHONE                            = 0x06001;
    public static final int GET_TOPIC                               = 0x12;
    public static final int GET_TOPIC_INFO                          = 0x13;

    /*******REQUEST_CODE******/
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA          = 0x01;
    /**
     * Image sources are numbered 0x01 to 0x04: camera, crop, picture and video.
     */
    public static final int REQUEST_CODE_GETIMAGE_BYCROP            = 0x02;
    public static final int REQUEST_CODE_GETIMAGE_BYPIC             = 0x03;
    public static final int REQUEST_CODE_GETIMAGE_BYVIDEO           = 0x04;
    public static final int DELETE_DETAIL                           = 0x14;

    /*******上传pic******/
    public static final int UPLOAD_PICTURE                          = 0x1111;
    public static final int UPLOAD_PICTURE_MOTOR                    = 0x1112;

    /**
     * USER_REGISTER takes 0x2000, the base of the 0x2000 series continued below.
     */
    public static final int USER_REGISTER                           = 0x2000;
    public static final String CURRENT_MOTOR                        = "current_motor";
    public static final String CACHE_MOTORS                         = "cache_motors";


    public static final int MOTOR_DELETE                            = 0x2008;
    public static final int OPEN_GPS                                = 0x2009;
    public static final int TEAM_MANAGE                             = 0x200B;
    public static final int TEAM_ABOUT                              = 0x200C;
    public static final int TEAM_NAME                               = 0x200D;
    public static final int TEAM_REMARK                             = 0x200E;
    public static final int TURN_TEAM                               = 0x2006;
    public static final int UPDATE_TEAM                             = 0x200A;

    /**
     * From 0x2000 to 0x2015, each value is used exactly once across this class; for example 0x2006
     * is TURN_TEAM and 0x200F is CHECKING_MOTOR. The next free value in the series is 0x2016.
     */
    public static final int SELECT_CITY                             = 0x2001;
    public static final int SELECT_POINT                            = 0x2002;
    public static final int SELECT_MOTOR                            = 0x2003;
    public static final int SELECT_DESTINATION                      = 0x2004;
    public static final int RIDING_TIME                             = 0x2005;
    public static final int CREATE_CYCLING                          = 0x2007;
    public static final int UPDATE_SMALL_WINDOW                     = 0x2011;
    public static final int CONNECT_BLUETOOTH                       = 0x2012;
    public static final int CHOOSE_MOTOR                            = 0x2013;
    public static final int SETTINGS_GO                             = 0x2014;
    public static final int CHECKING_TIMEOUT                        = 0x2015;

    public static final String CACHE_INTEREST_FOLLOW                = "cache_interest_follow";
    public static final String CACHE_INTEREST_MOMENT_FOLLOW         = "CACHE_INTEREST_MOMENT_FOLLOW";
    public static final String CACHE_INTEREST_MOMENT_UNFOLLOW       = "CACHE_INTEREST_MOMENT_UNFOLLOW";
    public static final String CACHE_INTEREST_LEVEL                 = "cache_interest_level";

    /*******骑行保存数据******/
    public static final String CACHE_CYCLING                        = "cache_cycling";
    /**
     * Riding data has its own keys: the whole cycling record, all track points and the intervals.
     */
    public static final String RIDING_ALL_POINT                     = "riding_all_point";
    public static final String RIDING_INTERVALS                     = "riding_intervals";

    /*******GPS_状态******/
    public static final int GPS_SIGNAL_NONE                         = 0;
    public static final int GPS_SIGNAL_HAS                          = 1;
    public static final int GPS_SIGNAL_GENERAL                      = 2;
    public static final int GPS_SIGNAL_NORMAL                       = 3;
    public static final int GPS_SIGNAL_GOOD                         = 4;

    public static final int RIDING_FLAG                             = 0x2010;

    /**
     * Both UUIDs use the standard Bluetooth base UUID with 16-bit short ids 0xff33 (service) and
     * 0xff02 (characteristic) in the first group.
     */
    public static final String BLE_SERVICE                          = "0000ff33-0000-1000-8000-00805f9b34fb";
    public static final String BLE_CHART                            = "0000ff02-0000-1000-8000-00805f9b34fb";

    /**
     * Connection states run 0 for connecting, 1 for failed and 2 for connected.
     */
    public static final int BLE_CONNECTING                          = 0x0;
    public static final int BLE_CONNECTED_FAIL                      = 0x1;
    public static final int BLE_CONNECTED_SUCCESS                   = 0x2;
    /**
     * Cache keys for the recommend page, one per section: banner, school, dynamic, topic, teams,
     * friends, active and ask.
     */
    public static final String CACHE_RECOMMEND_BANNER               = "cache_recommend_banner";
    public static final String CACHE_RECOMMEND_SCHOOL               = "cache_recommend_school";
    public static final String CACHE_RECOMMEND_DYNAMIC              = "cache_recommend_dynamic";
    public static final String CACHE_RECOMMEND_TOPIC                = "cache_recommend_topic";
    public static final String CACHE_RECOMMEND_TEAMS                = "cache_recommend_teams";
    public static final String CACHE_RECOMMEND_FRIENDS              = "cache_recommend_friends";
    public static final String CACHE_RECOMMEND_ACTIVE               = "cache_recommend_activie";
    public static final String CACHE_RECOMMEND_ASK                  = "cache_recommend_ask";

    public static final String MZ_NOTICE_CACHE                      = "mz_notice_cache";

    /**
     * The int is the request code for editing; the two strings are the keys for the edit flag and
     * the entity passed with it.
     */
    public static final int DATE_RUN_EDIT                           = 0x7001;
    public static final String DATE_RUN_IS_EDIT                     = "date_run_is_edit";
    public static final String DATE_RUN_ENTITY                      = "date_run_entity";

    public static final int INPUT_IMEI                              = 0x9001;
    public static final int CHECKING_MOTOR                          = 0x200F;

    public static final int PUBLISH_DYNAMIC                         = 0x5001;

}
