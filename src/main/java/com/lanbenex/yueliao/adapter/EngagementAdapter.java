/*
 * Binds each EngagementBean into a date-listing row showing the avatar, the owner's sex, age,
 * name, time and address, and a join button. The avatar is loaded by Glide from a fixed image-host
 * prefix plus the bean's head-image path. Tapping the row opens PeopleDetailsActivity with the
 * listing's auid as the "oid" extra. Tapping the button on an unjoined row only forwards the bean
 * to the EngagementClick supplied through setEngagementClick. The join request itself is left to
 * that caller.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.bean.EngagementBean;

import java.util.List;

public class EngagementAdapter extends BaseQuickAdapter<EngagementBean, BaseViewHolder> {
    EngagementClick engagementClick;

    public void setEngagementClick(EngagementClick engagementClick) {
        this.engagementClick = engagementClick;
    }


    public EngagementAdapter(List<EngagementBean> data) {
        super(R.layout.item_engagement, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, EngagementBean item) {
        RoundImageView headView = helper.itemView.findViewById(R.id.user_head_iv);
        // The placeholder and the error image are both alphalogo, so an empty or failed head-image
        // load still fills the view.
        Glide.with(mContext).load("http://img.photohost.example" + item.getHeadimg())
                .apply(new RequestOptions().placeholder(R.mipmap.alphalogo)
                        .error(R.mipmap.alphalogo)).into(headView);
        // The listener is replaced on every bind, so a recycled row always opens the item it
        // currently shows.
        helper.itemView.setOnClickListener(v->{
            Intent intent = new Intent(mContext, PeopleDetailsActivity.class);
            intent.putExtra("oid",item.getAuid());
            mContext.startActivity(intent);
        });
        ImageView sexView = helper.itemView.findViewById(R.id.sex_iv);
        TextView ageView = helper.itemView.findViewById(R.id.tvAge);
        LinearLayout sexLayout = helper.itemView.findViewById(R.id.sex_layout);
        ageView.setText(item.getAge());
        // getSex must be non-null. Values other than "1" and "2" leave the icon and background
        // from the row this view showed before.
        if (item.getSex().equals("1")) {
            sexView.setImageResource(R.mipmap.icon_male);
            sexLayout.setBackgroundResource(R.drawable.bg_sex2);
           
        } else if (item.getSex().equals("2")) {
            sexView.setImageResource(R.mipmap.icon_famale);
            sexLayout.setBackgroundResource(R.drawable.bg_sex1);

        }
        helper.setText(R.id.item_list_name, item.getNickname());
        helper.setText(R.id.time_tv, item.getStart_date());
        helper.setText(R.id.address_tv, item.getAddress());
        TextView attendView = helper.itemView.findViewById(R.id.attend_tv);
        // is_join == 1 shows the already-contacted state and drops any listener a recycled view
        // still carries from an unjoined row.
        if (item.getIs_join()==1){
            attendView.setText("已联络");
            attendView.setBackgroundResource(R.drawable.bg_pink_attend);
            attendView.setOnClickListener(null);
        }else {
            attendView.setText("参加约会");
            attendView.setBackgroundResource(R.drawable.bg_btn_round);
            // setEngagementClick must be called before any tap reaches this listener, because
            // engagementClick is not null-checked.
            attendView.setOnClickListener(v->{
                engagementClick.attendEngagement(item);

            });
        }



    }

    /**
     * The implementer receives the bean of the tapped unjoined row and decides how to join it.
     */
    public interface EngagementClick{
        void attendEngagement(EngagementBean item);
    }
}
