/*
 * Renders ranking rows from RankInfo: ranks above 3 show the number as text, while ranks 1 to 3
 * show a medal icon in its place. Each row also shows the nickname, the count with a unit suffix,
 * and an avatar that Glide loads from the headimg path after a fixed host prefix, falling back to
 * the app icon.
 */
package com.lanbenex.yueliao.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.bean.RankInfo;

import java.util.List;

public class RankListAdapter extends BaseQuickAdapter<RankInfo, BaseViewHolder> {


    Activity activity;
    /**
     * Holds the same list reference that is handed to the base class.
     */
    List<RankInfo> list;

    public RankListAdapter(List<RankInfo> data, Activity context) {
        super(R.layout.item_rank, data);
        list = data;
        activity = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, RankInfo data) {
        ImageView vipImg = holder.itemView.findViewById(R.id.vip_imageView);
        // Each branch sets the visibility of both views, because a recycled row may come from the
        // other branch; rank 5 shows the text "5." with the icon hidden.
        if (data.getRank() > 3) {
            holder.setText(R.id.index_tv, data.getRank() + ".");
            holder.itemView.findViewById(R.id.index_tv).setVisibility(View.VISIBLE);
            vipImg.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.findViewById(R.id.index_tv).setVisibility(View.INVISIBLE);
            vipImg.setVisibility(View.VISIBLE);
            // Ranks of 0 or below also reach this branch; no image is set for them, so the icon
            // keeps whatever the view last displayed.
            if (data.getRank() == 1) {
                vipImg.setImageResource(R.drawable.icon_guanjun);
            } else if (data.getRank() == 2) {
                vipImg.setImageResource(R.drawable.icon_yajun);
            } else if (data.getRank() == 3) {
                vipImg.setImageResource(R.drawable.icon_jijun);
            }
        }

        holder.setText(R.id.nick_tv, data.getNickname());
        holder.setText(R.id.count_tv, data.getNums() + "  朵");

        RoundImageView headImg = holder.itemView.findViewById(R.id.head_imageView);
        // An empty or null path loads the bundled icon directly instead of requesting the host
        // prefix alone.
        if (!TextUtils.isEmpty(data.getHeadimg())) {
            Glide.with(activity).load("http://img.photos.example" + data.getHeadimg())
                    .apply(new RequestOptions().error(R.mipmap.icon_app)).into(headImg);
        } else {
            Glide.with(activity).load(R.mipmap.icon_app).into(headImg);
        }
    }


}
