/*
 * Binds appointment child entries to rows that show a circular logo and a name, and hands each row
 * tap to the listener set through setAppointClick. The logo address is built by putting a fixed
 * image host in front of the item's logo value.
 */
package com.lanbenex.yueliao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.AppointInfo;
import com.lanbenex.yueliao.view.CircleImageView;

import java.util.List;

public class AppointInfoAdapter extends BaseQuickAdapter<AppointInfo.ChildBean, BaseViewHolder> {

    public interface AppointClick{
        void appointClick(AppointInfo.ChildBean bean, int position);
    }

    AppointClick appointClick;

    public void setAppointClick(AppointClick appointClick) {
        this.appointClick = appointClick;
    }

    public AppointInfoAdapter(List<AppointInfo.ChildBean> appointInfos) {
        super(R.layout.item_appoint_info, appointInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointInfo.ChildBean item) {
        CircleImageView imageView = helper.itemView.findViewById(R.id.info_iv);

        // The logo value is appended to the host as-is, with no separator added.
        imageView.setImageWithURL(mContext, "http://img.sample-host.example" + item.getLogo());

        helper.setText(R.id.info_tv, item.getName());

        helper.itemView.setOnClickListener(view -> {
            // The position is read when the tap happens, not when the row is bound, so it reflects
            // moves made after binding.
            appointClick.appointClick(item, helper.getAdapterPosition());
        });
    }
}
