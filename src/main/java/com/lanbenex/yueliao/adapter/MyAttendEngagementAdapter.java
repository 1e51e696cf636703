/*
 * Binds each EngagementBean into an item_attend_engagement row through BaseQuickAdapter's convert
 * callback, filling in the avatar, the sex icon and badge, age, nickname, start date and address.
 * The row's delete button forwards the bound item to the EngagementClick given to
 * setEngagementClick, which must be set before any tap.
 */
package com.lanbenex.yueliao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.bean.EngagementBean;

import java.util.List;

public class MyAttendEngagementAdapter extends BaseQuickAdapter<EngagementBean, BaseViewHolder>{
    EngagementClick engagementClick;


    public MyAttendEngagementAdapter(List<EngagementBean> data) {
        super(R.layout.item_attend_engagement, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final EngagementBean item) {
        RoundImageView user_head_iv = helper.itemView.findViewById(R.id.user_head_iv);
        // The head image path is appended to the host with no separator in between; a failed load
        // shows the app icon.
        Glide.with(mContext).load("http://img.media-host.example" + item.getHeadimg())
                .apply(new RequestOptions().error(R.mipmap.icon_app)).into(user_head_iv);

        ImageView sex_iv = helper.itemView.findViewById(R.id.sex_iv);
        TextView tvAge = helper.itemView.findViewById(R.id.tvAge);
        LinearLayout sex_layout = helper.itemView.findViewById(R.id.sex_layout);
        tvAge.setText(item.getAge());
        // Sex 1 picks the male icon and badge and sex 2 the female ones; other values set neither,
        // leaving what the reused row last showed, and getSex must not return null.
        if (item.getSex().equals("1")) {
            sex_iv.setImageResource(R.mipmap.icon_male);
            sex_layout.setBackgroundResource(R.drawable.bg_sex2);
        } else if (item.getSex().equals("2")) {
            sex_iv.setImageResource(R.mipmap.icon_famale);
            sex_layout.setBackgroundResource(R.drawable.bg_sex1);
        }

        helper.setText(R.id.item_list_name, item.getNickname());
        helper.setText(R.id.time_tv, item.getStart_date());
        helper.setText(R.id.address_tv, item.getAddress());

        TextView delete_tv = helper.itemView.findViewById(R.id.delete_tv);
        // The lambda captures this row's item, so the callback receives the bean that was bound
        // here.
        delete_tv.setOnClickListener(v -> engagementClick.deleteEngagement(item));
    }

    public void setEngagementClick(EngagementClick engagementClick){
        this.engagementClick = engagementClick;
    }

    public interface EngagementClick{
        void deleteEngagement(EngagementBean item);
    }
}
