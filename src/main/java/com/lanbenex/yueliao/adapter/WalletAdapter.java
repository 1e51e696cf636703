/*
 * Binds LBInfo entries to wallet rows that show a coin amount and a price, and draws at most one
 * row as selected. The row at selectPos gets bg_wallet_red and the same accent color on both
 * texts, while every other row gets bg_wallet_gray and two plain colors.
 */
package com.lanbenex.yueliao.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.LBInfo;

import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<LBInfo, BaseViewHolder> {

    /**
     * A value of -1 means no row is highlighted, because convert compares each row's adapter
     * position against this value.
     */
    int  selectPos = -1;
    Click click;

    public WalletAdapter(List<LBInfo> mList) {
        super(R.layout.item_wallet, mList);
    }

    /**
     * notifyDataSetChanged redraws every row, so the previously selected row goes back to gray. A
     * position outside the list leaves all rows unhighlighted.
     */
    public void setSelectPosition(int pos){
        selectPos = pos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LBInfo item) {
        helper.setText(R.id.count1_tv,item.getLiaobi()+"聊币");
        helper.setText(R.id.count2_tv,"￥  "+item.getAmount());

        TextView count1 = helper.itemView.findViewById(R.id.count1_tv);
        TextView count2 = helper.itemView.findViewById(R.id.count2_tv);
        LinearLayout item_layout = helper.itemView.findViewById(R.id.item_layout);
        if (helper.getAdapterPosition() == selectPos){
            item_layout.setBackgroundResource(R.drawable.bg_wallet_red);
            count1.setTextColor(Color.parseColor("#FF3F68"));
            count2.setTextColor(Color.parseColor("#FF3F68"));
        }else {
            item_layout.setBackgroundResource(R.drawable.bg_wallet_gray);
            count1.setTextColor(Color.parseColor("#333333"));
            count2.setTextColor(Color.parseColor("#999999"));
        }
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click{
        void click(LBInfo item);
    }
}
