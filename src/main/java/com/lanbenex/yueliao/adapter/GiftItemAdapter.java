/*
 * Offers GiftInfoBean choices with a single-selection highlight. Each row reuses the
 * item_flower_info layout and falls back to the app icon when the logo fails to load. A tap stores
 * the position, rebinds all rows and then reports the position to ClickItem.
 */
package com.lanbenex.yueliao.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.GiftInfoBean;

import java.util.List;

public class GiftItemAdapter extends BaseQuickAdapter<GiftInfoBean, BaseViewHolder> {

    /**
     * -1 means nothing is selected, so no row starts highlighted.
     */
    int position=-1;

    public void setSelectPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }
    ClickItem clickItem;

    public void setClickItem(ClickItem clickItem) {
        this.clickItem = clickItem;
    }

    public GiftItemAdapter(List<GiftInfoBean> data) {
        super(R.layout.item_flower_info, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, GiftInfoBean item) {
        ImageView iconView = helper.itemView.findViewById(R.id.flower_iv);
        Glide.with(mContext).load("http://img.photohost.example/" + item.getLogo())
                .apply(new RequestOptions().placeholder(R.mipmap.icon_app).error(R.mipmap.icon_app)).into(iconView);
        helper.setText(R.id.count_info_tv, item.getTitle());
        helper.setText(R.id.count_tv, item.getLiaobi() + "");
        LinearLayout layout = helper.itemView.findViewById(R.id.info_layout);

        layout.setOnClickListener(v -> {
            setSelectPosition(helper.getPosition());
            // clickItem must be set before any tap, because it is not null-checked. It fires only
            // after the selection has been redrawn.
            clickItem.clickItem(helper.getPosition());

        });

        // Rows that do not match have their background cleared, so a recycled view loses a stale
        // highlight.
        if (helper.getPosition() == position) {
            layout.setBackgroundResource(R.drawable.bg_red_select_5);
        } else {
            layout.setBackground(null);
        }

    }

    public interface ClickItem {
        void clickItem(int pos);
    }
}
