/*
 * Presents FlowerInfoBean choices, each with an icon, a title and a price, and tracks one selected
 * row. A tap stores the row's position and rebinds every row through notifyDataSetChanged, so that
 * only the matching row gets the red selected background. The position is then reported to the
 * ClickItem.
 */
package com.lanbenex.yueliao.adapter;

import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.FlowerInfoBean;

import java.util.List;

public class FlowerItemAdapter extends BaseQuickAdapter<FlowerInfoBean, BaseViewHolder> {

    /**
     * -1 means no row is selected, because no adapter position is negative.
     */
    int position = -1;

    /**
     * A caller can preselect a row or clear the selection with -1. The full rebind redraws every
     * highlight.
     */
    public void setSelectPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }
    ClickItem clickItem;

    public void setClickItem(ClickItem clickItem) {
        this.clickItem = clickItem;
    }

    public FlowerItemAdapter(List<FlowerInfoBean> data) {
        super(R.layout.item_flower_info, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, FlowerInfoBean item) {
        ImageView iconView = helper.itemView.findViewById(R.id.flower_iv);
        Glide.with(mContext).load("http://img.photohost.example/" + item.getLogo())
                .apply(new RequestOptions().placeholder(R.drawable.pic_xianhua520).error(R.drawable.pic_xianhua520)).into(iconView);
        helper.setText(R.id.count_info_tv, item.getTitle());
        helper.setText(R.id.count_tv, item.getLiaobi() + "");
        LinearLayout layout = helper.itemView.findViewById(R.id.info_layout);

        layout.setOnClickListener(v -> {
            Log.i(TAG, "convert: " + helper.getPosition());
            setSelectPosition(helper.getPosition());
            // clickItem must be set before any tap, because it is not null-checked. The callback
            // runs after the selection has already been updated.
            clickItem.clickItem(helper.getPosition());

        });

        // Non-selected rows clear their background explicitly so that a recycled view drops a
        // stale highlight.
        if (helper.getAdapterPosition() == position) {
            layout.setBackgroundResource(R.drawable.bg_red_select_5);
        } else {
            layout.setBackground(null);
        }

    }

    public interface ClickItem {
        void clickItem(int pos);
    }
}
