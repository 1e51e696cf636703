/*
 * Binds call-history entries to rows: head image, nickname, a voice or video icon with a matching
 * label chosen by type, date and time text, and a divider. Tapping a row opens
 * PeopleDetailsActivity for the entry's oid. The adapter keeps its own reference to the list it
 * was built with, and uses it to find the last row.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.bean.ChatBean;

import java.util.List;

public class ChatHistoryAdapter extends BaseQuickAdapter<ChatBean, BaseViewHolder> {
    
    /**
     * The last-row check counts this list, so it is correct only while this is the list the
     * adapter shows.
     */
    List<ChatBean> data;
    
    public ChatHistoryAdapter(List<ChatBean> data ) {
        super(R.layout.item_chat_history, data);
        this.data = data;
    }
    
    @Override
    protected void convert(BaseViewHolder helper, ChatBean item) {
    
        RoundImageView headImg = helper.itemView.findViewById(R.id.item_list_photo);
        ImageView typeIv = helper.itemView.findViewById(R.id.item_type);
    
        Glide.with(mContext).load("http://img.sample-host.example" + item.getHeadimg())
                .apply(new RequestOptions().error(R.mipmap.icon_app))
                .into(headImg);
    
        helper.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, PeopleDetailsActivity.class);
            intent.putExtra("oid", item.getOid());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
    
        helper.setText(R.id.item_list_name, item.getNickname());
        
    
        // Type "1" gets the voice-call icon and label and "2" the video-call ones. Any other value
        // leaves the icon and label of the recycled view unchanged.
        if(item.getType().equals("1")){
            typeIv.setImageResource(R.drawable.icon_gray_voice);
            helper.setText(R.id.item_info_tv, "[语音通话]");
        }
    
        if(item.getType().equals("2")){
            typeIv.setImageResource(R.drawable.icon_gray_video);
            helper.setText(R.id.item_info_tv, "[视频通话]");
        }
    
    
        helper.setText(R.id.date_tv, item.getDate_text());
        helper.setText(R.id.time_tv, item.getTimes_text());
    
        View line = helper.itemView.findViewById(R.id.line);
    
        // the divider is hidden under the last item
        if(helper.getAdapterPosition() == data.size() - 1){
            // With five items only adapter position 4 equals data.size() - 1, so only that row
            // hides its divider.
            line.setVisibility(View.GONE);
        }else {
            // Set explicitly because a recycled view may come from the last row, where the divider
            // was hidden.
            line.setVisibility(View.VISIBLE);
        }
        
    }
    
}
