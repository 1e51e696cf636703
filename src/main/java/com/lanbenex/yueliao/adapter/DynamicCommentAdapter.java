/*
 * Shows a list of TopicCommentBean as comment rows, each with avatar, name, time, like icon, text
 * and any nested replies. Taps go to one OnCommentClickListener: avatar and name go to
 * onPhotoClick, the row and the text to onContentClick, the like icon to onLikeClick, and a long
 * press on the text to onLongClick. Each call first checks that a listener is set, so when none is
 * set the taps do nothing. Every row uses one layout and a single view type, and replies are
 * rebuilt inside the row on each bind.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.TopicCommentBean;
import com.lanbenex.yueliao.view.CircleImageView;

import java.util.List;

/**
 * 评论列表adapter
 */
public class DynamicCommentAdapter extends RecyclerView.Adapter<DynamicCommentAdapter.ViewHolder> {

    /**
     * The only view type getItemViewType returns.
     */
    private final int VIEW_TYPE_MOMENT = 1;
    private List<TopicCommentBean> mDatas;
    private Context mContext;
    private OnCommentClickListener mOnCommentClickListener;


    public DynamicCommentAdapter(Context context, List<TopicCommentBean> datas) {
        // The list is stored as given, not copied, so the caller's later changes show up after a
        // notify call.
        mContext = context;
        mDatas = datas;
    }

    /**
     * 设置点击事件
     */
    public void setOnCommentClickListener(OnCommentClickListener listener) {
        // Can be set at any time, since the click handlers read this field only when a tap
        // happens.
        mOnCommentClickListener = listener;
    }

    public interface OnCommentClickListener {
        /**
         * 点赞点击事件
         */
        void onLikeClick(int position, ImageView likeView);

        /**
         * 删除点击事件
         */
        void onDeleteClick(int position);

        /**
         * 评论内容点击事件
         */
        void onContentClick(int position);

        /***
         * 评论图片点击事件
         */
        void onPhotoClick(int position);

        /**
         * Called from a long press on the comment text.
         */
        void onLongClick(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_detail_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final  int position) {
        // The position bound here is the one captured by every handler below and passed to the
        // listener.
        TopicCommentBean commentBean = mDatas.get(position);
        holder.item_dynamic_detail_photo.setImageWithURL(mContext, "http://img.photos.example" + commentBean.getHeadimg());
        holder.item_dynamic_detail_photo.setOnClickListener(view -> {
            if (mOnCommentClickListener != null) {
                mOnCommentClickListener.onPhotoClick(position);
            }
        });

        holder.item_dynamic_detail_con.setOnClickListener(view -> {
            if (mOnCommentClickListener != null) {
                mOnCommentClickListener.onContentClick(position);
            }
        });

        holder.item_dynamic_detail_name.setText(commentBean.getNickname());
        // The name takes the same action as the avatar, onPhotoClick.
        holder.item_dynamic_detail_name.setOnClickListener(view -> {
            if (mOnCommentClickListener != null) {
                mOnCommentClickListener.onPhotoClick(position);
            }
        });

        holder.item_dynamic_detail_time.setText(commentBean.getDate_text());


        // A like_comment of 1 shows the selected heart, and any other value shows the normal one.
        if (commentBean.getLike_comment() == 1) {
            holder.item_dynamic_detail_like.setImageResource(R.drawable.icon_like_selected);
        } else {
            holder.item_dynamic_detail_like.setImageResource(R.drawable.icon_like_normal);
        }
        holder.item_dynamic_detail_like.setOnClickListener(view -> {
            if (mOnCommentClickListener != null) {
                // The icon view is passed so the listener can change its image after the like
                // changes.
                mOnCommentClickListener.onLikeClick(position, holder.item_dynamic_detail_like);
            }
        });

        holder.item_dynamic_detail_content.setText(commentBean.getComment());
        holder.item_dynamic_detail_content.setOnClickListener(view -> {
            if (mOnCommentClickListener != null) {
                mOnCommentClickListener.onContentClick(position);
            }
        });

        //回复评论
        if (commentBean.getChilds()!=null&&commentBean.getChilds().size() > 0) {
            holder.item_dynamic_detail_reply_container.setVisibility(View.VISIBLE);

            // Recycled holders still hold the replies of their last comment, so clearing first
            // stops rows from building up across binds.
            holder.reply_container_layout.removeAllViews();
            for (int i = 0; i < commentBean.getChilds().size(); i++) {
                // Each reply row is inflated without a parent and then added to the container in
                // list order.
                View replyView = LayoutInflater.from(mContext).inflate(R.layout.item_replay, null);

                TextView tvName = replyView.findViewById(R.id.item_dynamic_detail_reply_name);
                TextView tvContent = replyView.findViewById(R.id.item_dynamic_detail_reply_content);

                tvName.setText(commentBean.getChilds().get(i).getNickname());
                tvContent.setText(commentBean.getChilds().get(i).getComment());


                holder.reply_container_layout.addView(replyView);
            }
        } else {
            // A null or empty childs list hides the reply area.
            holder.item_dynamic_detail_reply_container.setVisibility(View.GONE);
        }

        holder.item_dynamic_detail_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.i("test", "onBindViewHolder:长按 ");
                if (mOnCommentClickListener != null) {
                    mOnCommentClickListener.onLongClick(position);
                }
                // Returning true consumes the long press, so the content click does not also fire.
                return true;
            }
        });
        // The vip badge is hidden for every row.
        holder.vip_ImageView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read here without a check.
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_MOMENT;
    }

    /**
     * Looks up every child view once when the holder is created, so a bind does no searching by
     * id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout item_dynamic_detail_con;
        CircleImageView item_dynamic_detail_photo;
        TextView item_dynamic_detail_name;
        TextView item_dynamic_detail_time;
        ImageView item_dynamic_detail_like;
        LinearLayout item_dynamic_detail_reply_container;
        LinearLayout reply_container_layout;
        TextView item_dynamic_detail_content;
        ImageView vip_ImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            item_dynamic_detail_con = itemView.findViewById(R.id.item_dynamic_detail_con);
            item_dynamic_detail_photo = itemView.findViewById(R.id.item_dynamic_detail_photo);
            item_dynamic_detail_name = itemView.findViewById(R.id.item_dynamic_detail_name);
            item_dynamic_detail_time = itemView.findViewById(R.id.item_dynamic_detail_time);
            item_dynamic_detail_like = itemView.findViewById(R.id.item_dynamic_detail_like);
            item_dynamic_detail_reply_container = itemView.findViewById(R.id.item_dynamic_detail_reply_container);
            reply_container_layout = itemView.findViewById(R.id.reply_container_layout);
            item_dynamic_detail_content = itemView.findViewById(R.id.item_dynamic_detail_content);
            vip_ImageView = itemView.findViewById(R.id.vip_ImageView);
        }
    }
}
