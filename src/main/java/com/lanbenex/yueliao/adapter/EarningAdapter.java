/*
 * Renders each EarningData record as a ledger row. The record's type code picks a label and an
 * icon, and the signed-in account's sex picks between incoming and outgoing wording. The amount
 * and date text are copied as given. The sex is read from the AccountManager singleton on every
 * bind, so rows pick up the current account whenever they are rebound. A type that matches no case
 * leaves the label and icon that the recycled view last showed.
 */
package com.lanbenex.yueliao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.bean.EarningData;
import com.lanbenex.yueliao.common.AccountManager;

import java.util.List;

public class EarningAdapter extends BaseQuickAdapter<EarningData,BaseViewHolder> {
    List<EarningData> list;
    public EarningAdapter(List<EarningData> data) {
        super(R.layout.item_earn, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EarningData item) {
        RoundImageView iconView = helper.itemView.findViewById(R.id.round_imageView);
        // Read on each bind. getAccount() and its sex must both be non-null, or binding throws
        // before any text is set.
        String sex = AccountManager.getInstance().getAccount().getSex();
        // The type is a string code matched with equals, so "1" matches but "01" or " 1" falls
        // through every case.
        switch (item.getType()){
            case "-1":
                // A sex of "2" gets the income wording, and any other value gets the spending
                // wording.
                if (sex.equals("2")){
                    helper.setText(R.id.type_tv,"收益-来自"+item.getNickname()+"聊币");
                }else {
                    helper.setText(R.id.type_tv,"支出-去往"+item.getNickname()+"聊币");
                }
                iconView.setImageResource(R.drawable.icon_liaobichongzhi2);
                break;
            case "1":
                if (sex.equals("2")){
                    helper.setText(R.id.type_tv,"语音收益-来自"+item.getNickname()+"聊币");
                }else {
                    helper.setText(R.id.type_tv,"语音支出-去往"+item.getNickname()+"聊币");
                }
                iconView.setImageResource(R.mipmap.icon_audio_earning);
                break;
            case "2":
                if (sex.equals("2")){
                    helper.setText(R.id.type_tv,"视频收益-来自"+item.getNickname()+"聊币");
                }else {
                    helper.setText(R.id.type_tv,"视频支出-去往"+item.getNickname()+"聊币");
                }
                iconView.setImageResource(R.mipmap.icon_video_earn);
                break;
            case "3":
                if (sex.equals("2")){
                    helper.setText(R.id.type_tv,"鲜花收益-来自"+item.getNickname()+"聊币");
                }else {
                    helper.setText(R.id.type_tv,"鲜花支出-去往"+item.getNickname()+"聊币");
                }
                iconView.setImageResource(R.mipmap.icon_xianhuashouyi);
                break;
            case "4":
                if (sex.equals("2")){
                    helper.setText(R.id.type_tv,"充值收益-来自"+item.getNickname()+"聊币");
                }else {
                    helper.setText(R.id.type_tv,"充值支出-去往"+item.getNickname()+"聊币");
                }
               // Codes "-1" and "4" share this recharge icon and differ only in their label.
               iconView.setImageResource(R.drawable.icon_liaobichongzhi2);
                break;
            case "5":
                if (sex.equals("2")){
                    // Code "5" is the only case whose label leaves out the nickname.
                    helper.setText(R.id.type_tv,"VIP收益");
                    }else {
                    helper.setText(R.id.type_tv,"购买VIP支出");
                }
                iconView.setImageResource(R.drawable.icon_guanjun);
                break;
            case "6":
                if (sex.equals("2")){
                    helper.setText(R.id.type_tv,"解锁付费相册收益-来自"+item.getNickname()+"聊币");
                }else {
                    helper.setText(R.id.type_tv,"解锁付费相册支出-去往"+item.getNickname()+"聊币");
                }
                iconView.setImageResource(R.drawable.icon_xiangcesuo);
                break;
            case "7":
                if (sex.equals("2")){
                    helper.setText(R.id.type_tv,"红包照片收益-来自"+item.getNickname()+"聊币");
                }else {
                    helper.setText(R.id.type_tv,"红包照片支出-去往"+item.getNickname()+"聊币");
                }
                iconView.setImageResource(R.mipmap.icon_hongbaoshouyi);
                break;
        }
        // Concatenating "" hands setText text; a bare int amount would select the overload that
        // treats its argument as a string resource id.
        helper.setText(R.id.money_tv,item.getDeduct_amount()+"");
        helper.setText(R.id.date_tv,item.getDate_text());
    }



}
