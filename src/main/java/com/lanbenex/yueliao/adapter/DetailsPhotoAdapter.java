/*
 * Binds each PicsBean to a square cell of the photo grid, loads its image with Glide and a logo as
 * placeholder and error image, and marks paid photos with an icon.
 */
package com.lanbenex.yueliao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.PicsBean;
import com.lanbenex.yueliao.utils.DensityUtil;

import java.util.List;

public class DetailsPhotoAdapter extends BaseQuickAdapter<PicsBean, BaseViewHolder> {

    public DetailsPhotoAdapter(List<PicsBean> list) {
        super(R.layout.item_details_photo, list);
    }

    @Override
    public void convert(BaseViewHolder helper, PicsBean bean) {
        // Side of each cell is the screen width minus 44 dp of spacing, split four ways: at 1080
        // px and density 3, (1080 − 132) / 4 = 237 px.
        float num = (DensityUtil.getWidth(mContext) - 11 * 4 * DensityUtil.getDensity(mContext)) / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) num, (int) num);
        // A top margin of 10 raw pixels, not scaled by density.
        params.setMargins(0, 10, 0, 0);
        helper.getView(R.id.layout).setLayoutParams(params);

        Glide.with(mContext).load("http://img.photos.example"+bean.getSrc()).error(R.mipmap.alphalogo).placeholder(R.mipmap.alphalogo).into((ImageView) helper.getView(R.id.image));
        // For paid photos (tpe "1"), the icon shows its _n image once looked is 1 and its _h image
        // otherwise; other photos hide it.
        if (bean.getTpe().equals("1")){//1付费，2普通
                helper.itemView.findViewById(R.id.ivFire).setVisibility(View.VISIBLE);
            if (bean.getLooked() == 1){
                helper.setImageResource(R.id.ivFire,R.mipmap.icon_yuehoujifen_n);
            }else {
                helper.setImageResource(R.id.ivFire,R.mipmap.icon_yuehoujifen_h);
            }
        }else {
            helper.itemView.findViewById(R.id.ivFire).setVisibility(View.GONE);
        }
    }
}
