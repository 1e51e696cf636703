/*
 * Image view that loads a picture from a URL through the Universal Image Loader singleton. Every
 * overload builds a DisplayImageOptions with memory and disk caching, EXIF-aware decoding, exact
 * stretched scaling and RGB_565 bitmaps, then hands the URL and this view to the shared
 * ImageLoader. The overloads differ only in which placeholder is shown while loading, on failure
 * and for an empty URL.
 */
package com.lanbenex.yueliao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.lanbenex.yueliao.R;

public class WebImageView extends AppCompatImageView {

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * defaultDrawable is shown while loading, and the app icon resource is set as the failure
     * image and the empty-URL image.
     */
    public void setImageWithURL(Context context, String url, Drawable defaultDrawable, int radius) {
        //加载图片相关的配置信息
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) //是否缓存到内存
                .cacheOnDisk(true).showImageForEmptyUri(defaultDrawable)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED) //设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.mipmap.icon_app) //图片路径为空时显示
                .showImageOnFail(R.mipmap.icon_app)
                .showImageOnLoading(defaultDrawable)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(url, this, options);
    }

    public void setImageWithURL(Context context, String url, Drawable defaultDrawable) {
        setImageWithURL(context, url, defaultDrawable, -1);
    }


    /**
     * The same resource id serves as the loading, failure and empty-URL placeholder.
     */
    public void setImageWithURL(Context context, String url, int resource) {

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
                .cacheInMemory(true) //是否缓存到内存
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) //设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(resource)
                .showImageOnLoading(resource)
                .showImageOnFail(resource)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565);
        // A resource of 0 is not a valid id, so the app icon replaces all three placeholders.
        if (resource == 0) {
            optionsBuilder.showImageForEmptyUri(R.mipmap.icon_app).showImageOnFail(R.mipmap.icon_app).showImageOnLoading(R.mipmap.icon_app);
        }
        DisplayImageOptions options = optionsBuilder.build();
        ImageLoader.getInstance().displayImage(url, this, options);
    }

    public void setImageWithURL(Context context, String url, int defaultDrawable, int resource) {
        // The drawable id is resolved here, and resource is passed into the radius position of the
        // four-argument overload.
        setImageWithURL(context, url, getResources().getDrawable(defaultDrawable), resource);
    }


    public void setImageWithURL(Context context, String url) {
        // Passes no loading drawable, so only the app icon remains as the failure and empty-URL
        // image.
        setImageWithURL(context, url, null, -1);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }
}
