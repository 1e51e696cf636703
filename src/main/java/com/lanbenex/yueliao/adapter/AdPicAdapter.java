/*
 * Binds each URL of the list to the ivPic image of an item_ad_pic row through Glide, cropped to
 * fill the cell.
 */
package com.lanbenex.yueliao.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;

import java.util.List;

/**
 * Grid of advertisement pictures; each item is an image URL loaded into the cell's ImageView.
 */
public class AdPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AdPicAdapter(List<String> data) {
        super(R.layout.item_ad_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.ivPic);
        // A load tied to the view replaces any earlier one on a recycled cell; a null or failing
        // URL shows the default background, as while loading.
        Glide.with(imageView).load(item)
                .apply(new RequestOptions().centerCrop()
                        .placeholder(R.drawable.icon_default_bg)
                        .error(R.drawable.icon_default_bg))
                .into(imageView);
    }
}
