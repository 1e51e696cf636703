package com.lanbenex.yueliao.view.selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanbenex.yueliao.base.MyApplication;
import com.lanbenex.yueliao.utils.chooseimage.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Image picker entry point: a small builder over PictureSelector's gallery. start() opens the
 * gallery for images only with startActivityForResult semantics; the calling Activity reads the
 * picked files in onActivityResult with getSelectResult(data).
 */
public final class PhotoSelector {

    /** Used for setMaxSelectCount(-1), "no limit". */
    private static final int UNLIMITED_COUNT = 99;

    private PhotoSelector() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Absolute file paths of the images picked, in pick order; empty when data is null or holds
     * no picture result.
     */
    public static ArrayList<String> getSelectResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
        if (medias == null) {
            return paths;
        }
        for (LocalMedia media : medias) {
            String path;
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                // Copy inside the app's own storage, readable on Android 10+.
                path = media.getAndroidQToPath();
            } else if (!TextUtils.isEmpty(media.getRealPath())) {
                path = media.getRealPath();
            } else {
                path = media.getPath();
            }
            if (path != null && path.startsWith("content://")) {
                String filePath = PictureFileUtils.getPath(MyApplication.getInstance(), Uri.parse(path));
                if (!TextUtils.isEmpty(filePath)) {
                    path = filePath;
                }
            }
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    public static class Builder {
        private boolean showCamera = true;
        private int maxSelectCount = 9;
        private int gridColumnCount = 4;
        private ArrayList<String> selected;
        private boolean materialDesign;
        private int toolBarColor;
        private int bottomBarColor;
        private int statusBarColor;

        private Builder() {
        }

        /** Whether the first grid cell takes a photo with the camera. */
        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /** Files shown as already picked; paths that are not existing files are left out. */
        public Builder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        /** 1 picks a single image and returns at once; -1 (or 0) means no practical limit. */
        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setGridColumnCount(int gridColumnCount) {
            this.gridColumnCount = gridColumnCount;
            return this;
        }

        /**
         * When true the tool bar, bottom bar and status bar take the colours set below; otherwise
         * the picker keeps its own look and those colours are not used.
         */
        public Builder setMaterialDesign(boolean materialDesign) {
            this.materialDesign = materialDesign;
            return this;
        }

        public Builder setToolBarColor(int toolBarColor) {
            this.toolBarColor = toolBarColor;
            return this;
        }

        public Builder setBottomBarColor(int bottomBarColor) {
            this.bottomBarColor = bottomBarColor;
            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        /**
         * Opens the gallery; the result comes back to activity.onActivityResult with requestCode.
         */
        public void start(Activity activity, int requestCode) {
            PictureSelectionModel model = PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .isCamera(showCamera)
                    .imageSpanCount(gridColumnCount > 0 ? gridColumnCount : 4)
                    .isAndroidQTransform(true);
            if (maxSelectCount == 1) {
                model.selectionMode(PictureConfig.SINGLE).isSingleDirectReturn(true);
            } else {
                model.selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(maxSelectCount > 0 ? maxSelectCount : UNLIMITED_COUNT);
            }
            List<LocalMedia> preselected = toLocalMedia(selected);
            if (!preselected.isEmpty()) {
                model.selectionData(preselected);
            }
            if (materialDesign) {
                PictureParameterStyle style = PictureParameterStyle.ofDefaultStyle();
                if (toolBarColor != 0) {
                    style.pictureTitleBarBackgroundColor = toolBarColor;
                }
                if (statusBarColor != 0) {
                    style.pictureStatusBarColor = statusBarColor;
                }
                if (bottomBarColor != 0) {
                    style.pictureBottomBgColor = bottomBarColor;
                }
                model.setPictureStyle(style);
            }
            model.forResult(requestCode);
        }

        private static List<LocalMedia> toLocalMedia(List<String> paths) {
            List<LocalMedia> medias = new ArrayList<>();
            if (paths == null) {
                return medias;
            }
            for (String path : paths) {
                if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                    continue;
                }
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                media.setRealPath(path);
                media.setMimeType(PictureMimeType.getImageMimeType(path));
                media.setChooseModel(PictureMimeType.ofImage());
                medias.add(media);
            }
            return medias;
        }
    }
}
