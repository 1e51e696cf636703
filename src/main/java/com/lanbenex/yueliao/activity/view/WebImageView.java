/*
 * An ImageView that loads a URL through the Universal Image Loader singleton, with memory and disk
 * caching, EXIF orientation, exact stretched scaling and RGB_565 bitmaps. The overloads differ
 * only in placeholders. The Drawable form shows the drawable while loading and alphalogo on
 * failure. The int form uses one resource for all three states and falls back to alphalogo when
 * that id is 0. The resource-pair and two-argument forms delegate to the Drawable form.
 */
package com.lanbenex.yueliao.activity.view;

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

    public WebImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageWithURL(Context context, String imgUrl,
                                Drawable drawable, int defaultImgId) {

        // Failure is configured only with the alphalogo resource, so a failed load shows alphalogo
        // whatever drawable is passed. The drawable still serves as the loading placeholder.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(drawable).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.alphalogo)
                .showImageOnFail(R.mipmap.alphalogo).showImageOnLoading(drawable)
                .displayer(new SimpleBitmapDisplayer()).build();

        ImageLoader.getInstance().displayImage(imgUrl, this, options);
    }

    public void setImageWithURL(Context context, String imgUrl,
                                Drawable defaultDrawable) {
        setImageWithURL(context, imgUrl, defaultDrawable, -1);
    }

    public void setImageWithURL(Context context, String imgUrl,
                                int defaultImgId) {
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(defaultImgId).showImageOnLoading(defaultImgId).showImageOnFail(defaultImgId)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565);
        // For example, defaultImgId 0 leaves no placeholder set by the builder calls above. These
        // calls then put alphalogo in its place while loading, for empty URIs and on failure.
        if (defaultImgId == 0) {
            optionsBuilder.showImageForEmptyUri(R.mipmap.alphalogo)
                    .showImageOnFail(R.mipmap.alphalogo)
                    .showImageOnLoading(R.mipmap.alphalogo);
        }
        DisplayImageOptions options = optionsBuilder.build();
        ImageLoader.getInstance().displayImage(imgUrl, this, options);
    }

    public void setImageWithURL(Context context, String imgUrl,
                                int defaultImgResId, int defaultImgId) {
        // The first id is resolved through the view's resources into the Drawable placeholder; the
        // second id is only passed along.
        setImageWithURL(context, imgUrl,
                getResources().getDrawable(defaultImgResId), defaultImgId);
    }

    public void setImageWithURL(Context context, String imgUrl) {
        // With a null drawable no loading placeholder is configured, so only the alphalogo
        // resources for empty URIs and failed loads take effect.
        setImageWithURL(context, imgUrl, null, -1);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

    }

}
