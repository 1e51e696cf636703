/*
 * Shared base for publish screens that pick images: it holds the picked image paths and the
 * gallery selection, reads an optional topic from the launching intent, and styles the publish
 * button. doCamera asks for storage access with request code 306. When doSDCard is called with
 * isInit true, it either takes a photo or opens the image gallery, depending on pendingPick. The
 * subclass must set pendingPick and create photoUtils beforehand, and it supplies initUI.
 */
package com.lanbenex.yueliao.activity.main;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.HotTopicEntity;
import com.lanbenex.yueliao.bean.ImagePathVO;
import com.lanbenex.yueliao.utils.PermissionUtils;
import com.lanbenex.yueliao.utils.chooseimage.GlideEngine;
import com.lanbenex.yueliao.utils.chooseimage.PhotoUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class PublishBaseActivity extends BaseActivity{
    public List<ImagePathVO> images = new ArrayList<>();
    public ArrayList<LocalMedia> picData = new ArrayList<>();
    public PhotoUtils photoUtils;
    public int pendingPick;
    int currentType;//1拍照 2发动态 3视频
    HotTopicEntity topicEntity;
    /**
     * PHOTO picks the camera path in doSDCard, and PIC is also the gallery's request code, so
     * gallery results come back with requestCode 2.
     */
    public static final int PHOTO = 1;
    public static final int PIC = 2;
    public static final int VIDEO = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The topic extra is optional, and topicEntity stays null when the screen is opened
        // without one. It is read before super.onCreate, whose initView shows it.
        if (getIntent().getSerializableExtra("topicEntity")!=null){
            topicEntity = (HotTopicEntity) getIntent().getSerializableExtra("topicEntity");
        }
        super.onCreate(savedInstanceState);

    }
    public abstract void initUI();

    /**
     * When isCheck is true the tab is clickable, with white text on the blue drawable; otherwise
     * it is unclickable and greyed, so the action cannot fire.
     */
    public void showRightIcon(TextView tab, boolean isCheck){
        if(isCheck){
            tab.setClickable(true);
            tab.setTextColor(this.getResources().getColor(R.color.white));
            tab.setBackgroundResource(R.drawable.blue_publish);
        }else{
            tab.setClickable(false);
            tab.setTextColor(this.getResources().getColor(R.color.color1a000000));
            tab.setBackgroundResource(R.drawable.bg_gray_round);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionUtils gets the grant results first, keyed by requestCode, and then the
        // framework handles them.
        PermissionUtils.getInstance(this).setPermissionCallBack(requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void doCamera(boolean isInit) {
        if (isInit) {
            // Only requests permission here; the capture or gallery opening happens later in
            // doSDCard.
            requestPermission(306, getString(R.string.str_need_access_sd_card));
        }
    }

    @Override
    protected void doSDCard(boolean isInit) {
        if (isInit) {
            // pendingPick PHOTO means take a photo; any other value opens the gallery.
            if (pendingPick == PHOTO) {
                // photoUtils must already be set by the subclass, or this throws
                // NullPointerException.
                photoUtils.takePhoto();
            } else {
                // Opens an images-only gallery allowing 1 to 9 picks, with picData preselected so
                // that earlier choices stay ticked.
                PictureSelector.create(PublishBaseActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .selectionData(picData)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PIC);
            }
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode,  List<String> perms) {

    }

}
