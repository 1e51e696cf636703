/*
 * Binds engagement entries to rows showing a head image, a sex badge with age, nickname, start
 * date and address. Tapping the head image opens PeopleDetailsActivity for the entry's auid.
 * Tapping the delete text passes the entry to the listener, which decides what deleting means. A
 * failed head image load falls back to the alphalogo drawable.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Intent;
import android.text.TextUtils;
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

public class AttendEngagementAdapter extends BaseQuickAdapter<EngagementBean, BaseViewHolder> {

    public interface EngagementClick{
        void deleteEngagement(EngagementBean engagementBean);
    }

    EngagementClick engagementClick;

    public void setEngagementClick(EngagementClick engagementClick) {
        this.engagementClick = engagementClick;
    }

    public AttendEngagementAdapter(List<EngagementBean> engagementBeans) {
        super(R.layout.item_attend_engagement, engagementBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, EngagementBean item) {
        RoundImageView headImg = helper.itemView.findViewById(R.id.user_head_iv);
        Glide.with(mContext).load("http://img.sample-host.example" + item.getHeadimg())
                .apply(new RequestOptions().error(R.mipmap.alphalogo))
                .into(headImg);
        headImg.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, PeopleDetailsActivity.class);
            intent.putExtra("oid", item.getAuid());
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
            // such as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });

        ImageView sexIv = helper.itemView.findViewById(R.id.sex_iv);
        TextView ageTv = helper.itemView.findViewById(R.id.tvAge);
        LinearLayout sexLayout = helper.itemView.findViewById(R.id.sex_layout);

        ageTv.setText(item.getAge());
        // A null or empty sex uses the same icon and background as "2". Any other value sets
        // neither, so a recycled row keeps the badge of the item it showed before.
        if (TextUtils.isEmpty(item.getSex())) {

            sexIv.setImageResource(R.mipmap.icon_famale);
            sexLayout.setBackgroundResource(R.drawable.bg_sex1);
        } else if (item.getSex().equals("1")) {

            sexIv.setImageResource(R.mipmap.icon_male);
            sexLayout.setBackgroundResource(R.drawable.bg_sex2);
        } else if (item.getSex().equals("2")) {

            sexIv.setImageResource(R.mipmap.icon_famale);
            sexLayout.setBackgroundResource(R.drawable.bg_sex1);
        }

        helper.setText(R.id.item_list_name, item.getNickname());
        helper.setText(R.id.time_tv, item.getStart_date());
        helper.setText(R.id.address_tv, item.getAddress());

        TextView deleteTv = helper.itemView.findViewById(R.id.delete_tv);
        // The listener is handed the whole entry rather than a position; removing the row is left
        // to it.
        deleteTv.setOnClickListener(view -> {
            engagementClick.deleteEngagement(item);
        });
    }
}
