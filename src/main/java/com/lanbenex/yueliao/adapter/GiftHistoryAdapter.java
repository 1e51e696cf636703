/*
 * Lists gift-history entries and marks each one as received or sent. The action word and the gift
 * text are coloured through UIUtils.setColorText. Tapping a row opens PeopleDetailsActivity with
 * the other user's uid. The constructor's list goes to the base adapter and is also kept in data,
 * which convert reads to hide the divider under the last row.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.bean.GiftBean;
import com.lanbenex.yueliao.utils.UIUtils;

import java.util.List;

public class GiftHistoryAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {
    List<GiftBean> data;
    public GiftHistoryAdapter(List<GiftBean> data) {
        super(R.layout.item_gift_history, data);
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, GiftBean item) {

        TextView typeView = helper.itemView.findViewById(R.id.type_head_tv);
        TextView infoView = helper.itemView.findViewById(R.id.item_info_tv);
        // Only an isIn of 1 is treated as received. Every other value renders as sent.
        if (item.getIsIn()==1){
            typeView.setText("收");
            typeView.setBackgroundResource(R.drawable.bg_red_round_fill);
            // The arrays pair up by index: gray goes to the action word and the highlight colour
            // to the gift text, both at size 15.
            UIUtils.setColorText(mContext, infoView, new int[]{mContext.getResources().getColor(R.color.color_A5A5A5), mContext.getResources().getColor(R.color.color_FF3F68)}, new int[]{15, 15}, new String[]{
                    "收到", item.getText()});

        }else {
            typeView.setText("送");
            typeView.setBackgroundResource(R.drawable.bg_blue_round_fill);

            UIUtils.setColorText(mContext, infoView, new int[]{mContext.getResources().getColor(R.color.color_A5A5A5), mContext.getResources().getColor(R.color.color_21D4D0)}, new int[]{15, 15}, new String[]{
                    "送出", item.getText()});
        }
        helper.setText(R.id.item_list_name,item.getNickname());
        helper.itemView.setOnClickListener(v->{
            Intent intent = new Intent(mContext,PeopleDetailsActivity.class);
            intent.putExtra("oid",item.getUid());
            // NEW_TASK lets startActivity succeed even when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
        helper.setText(R.id.date_tv,item.getDate_text());
        View line = helper.itemView.findViewById(R.id.line);
        // With five items, only position 4 hides the line. Every other row sets the line visible
        // explicitly, because recycled views keep their old visibility.
        if (helper.getAdapterPosition()==data.size()-1){
            line.setVisibility(View.GONE);
        }else {
            line.setVisibility(View.VISIBLE);
        }

    }



}
