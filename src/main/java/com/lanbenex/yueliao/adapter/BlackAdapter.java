/*
 * Draggable list adapter for blocked-user entries, each row showing the user's image and name. Its
 * data starts as null and is supplied later through the base adapter. It also declares a listener
 * type for swipe-menu clicks that carries the menu bridge and the row position.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.BlackBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;

public class BlackAdapter extends BaseItemDraggableAdapter<BlackBean, BaseViewHolder> {
    Context context;

    private RequestOptions mRequestOptions = RequestOptions.circleCropTransform();

    public BlackAdapter(Context context) {

        super(R.layout.item_black, null);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final BlackBean blackBean) {
        // Loads with the context passed to the constructor; a failed load shows the app icon
        // instead.
        Glide.with(context)
                .load("http://img.sample-host.example" + blackBean.getOimg())
                .apply(new RequestOptions().error(R.mipmap.icon_app))
                .into((ImageView) helper.getView(R.id.ivPic));
        helper.setText(R.id.tvName, blackBean.getOname());
    }

    public interface OnItemMenuClickListener {
        void onItemClick(SwipeMenuBridge menuBridge, int position);
    }
}
