/*
 * A preview screen built on GPreviewActivity. Each time it supplies its layout, it registers the
 * app's ImageLoader with the shared ZoomMediaLoader and then returns its own layout id.
 */
package com.lanbenex.yueliao.activity.view;

import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.ZoomMediaLoader;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.utils.ImageLoader;

public class ImageLookActivity extends GPreviewActivity {
    @Override
    public int setContentLayout() {
        ZoomMediaLoader.getInstance().init(new ImageLoader());
        return R.layout.activity_image_look;
    }
}
