/*
 * Shows engagement message texts as a single-choice list. Tapping a row stores its position as
 * currentPos and rebinds every row so only that row gets the highlight colour. The item and
 * position are then reported to the listener. Because currentPos starts at -1, no row is
 * highlighted until the first tap.
 */
package com.lanbenex.yueliao.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.CheckEngagementBean;

import java.util.List;

public class AppointInfoListAdapter extends BaseQuickAdapter<CheckEngagementBean.MsgListBean, BaseViewHolder> {

    public interface AppointInfoClick{
        void click(CheckEngagementBean.MsgListBean item, int position);
    }

    AppointInfoClick appointInfoClick;

    /**
     * -1 matches no adapter position, meaning nothing is selected.
     */
    int currentPos = -1;

    public AppointInfoListAdapter(List<CheckEngagementBean.MsgListBean> msgListBeans) {
        super(R.layout.item_choice_engagement, msgListBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckEngagementBean.MsgListBean item) {
        TextView infoTv = helper.itemView.findViewById(R.id.info_tv);
        helper.setText(R.id.info_tv, item.getMsg());
        helper.itemView.setOnClickListener(view -> {
            // Read before notifyDataSetChanged, which leaves the holder without a position until
            // the next layout.
            int position = helper.getAdapterPosition();
            // Must be stored before notifyDataSetChanged so the rebinds it triggers see the new
            // selection.
            setClick(position);
            notifyDataSetChanged();
            appointInfoClick.click(item, position);
        });

        // Checked on every bind, so a recycled view loses the highlight of the row it showed
        // before.
        if(currentPos == helper.getAdapterPosition()){
            infoTv.setTextColor(mContext.getResources().getColor(R.color.read_dot_bg));
        }else{
            infoTv.setTextColor(Color.parseColor("#272727"));

        }
    }

    public void setClick(int position){
        currentPos = position;
    }

    public void setAppointInfoClick(AppointInfoClick appointInfoClick) {
        this.appointInfoClick = appointInfoClick;
    }
}
