/*
 * Renders each PlazaBean as a feed post: avatar, nickname, optional location, time, like and
 * comment counts, text with an optional coloured tag, the author's sex badge, a follow button and
 * a picture area. Taps are forwarded to the OnMomentListener set through setOnMomentListener,
 * mostly with the row's position read at click time. The adapter itself changes no like or follow
 * state. A single picture is shown in one image view, while two or more go into a nested grid
 * backed by MomentPictureAdapter.
 */
package com.lanbenex.yueliao.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.base.MyApplication;
import com.lanbenex.yueliao.bean.PlazaBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.lanbenex.yueliao.utils.UIUtils;
import com.lanbenex.yueliao.utils.WindowManagerHelper;
import com.lanbenex.yueliao.view.CircleImageView;

import java.util.List;

public class MomentAdapter extends BaseQuickAdapter<PlazaBean, BaseViewHolder> {


    OnMomentListener mOnMomentListener;
    /**
     * A value of 1 hides the follow button on every row. Any other value shows it, except on the
     * signed-in user's own posts.
     */
    int type = 0;

    public MomentAdapter(List<PlazaBean> data, int type) {
        super(R.layout.item_list_moment, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, PlazaBean momentBean) {

        // 头像
        RoundImageView roundImageView = holder.itemView.findViewById(R.id.item_list_photo);
        // Here the prefix ends with a slash before headimg. The logo is shown while loading and on
        // failure.
        Glide.with(mContext)
                .load("http://img.chatapp.example/" + momentBean.getHeadimg())
                .error(R.mipmap.alphalogo)
                .placeholder(R.mipmap.alphalogo)
                .into(roundImageView);

        // 昵称
        holder.setText(R.id.item_list_name, momentBean.getNickname());

        // 地址处理
        if (TextUtils.isEmpty(momentBean.getLocation())) {
            // Visibility is set in both branches because a recycled row may still carry the state
            // of a previous post.
            holder.itemView.findViewById(R.id.item_list_address).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.item_list_address).setVisibility(View.VISIBLE);
            holder.setText(R.id.item_list_address, momentBean.getLocation());
        }

        // 时间
        holder.setText(R.id.item_list_time, momentBean.getDate_text());
        holder.setText(R.id.item_list_like, momentBean.getLikes());
        holder.setText(R.id.item_list_comment, momentBean.getComments());
        TextView tvAuth = holder.itemView.findViewById(R.id.auth_tv);
        holder.itemView.setOnClickListener(view -> {
            // mOnMomentListener is called without a null check here and in the other handlers, so
            // it must be set before any row is tapped.
            mOnMomentListener.onItemClick(holder.getAdapterPosition());
        });

        // 设置内容
        TextView contentTV = holder.itemView.findViewById(R.id.item_list_content);

        // With a tag, the text becomes two segments of the same size in two colours, e.g. tag
        // "trip" gives "#trip#" followed by the content.
        if(!TextUtils.isEmpty(momentBean.getTag())){
            String content = "#"+momentBean.getTag()+"#";
            UIUtils.setColorText(mContext, contentTV, new int[]{mContext.getResources().getColor(R.color.color21D4D0),mContext.getResources().getColor(R.color.color272727)}, new int[]{15,15},new String[]{content,momentBean.getContent()});
        } else {
            contentTV.setText(momentBean.getContent());
        }


        holder.itemView.findViewById(R.id.head_into_layout).setOnClickListener(view -> {
            mOnMomentListener.onUserInfoClick(holder.getAdapterPosition());
        });

        ImageView iv_sex = holder.itemView.findViewById(R.id.sex_iv);
        TextView tv_age = holder.itemView.findViewById( R.id.tvAge);
        LinearLayout ll_sex = holder.itemView.findViewById(R.id.sex_layout);
        // Sex "1" and "2" each pick an icon and a background. Any other value keeps whatever the
        // recycled views last showed.
        if (momentBean.getSex().equals("1")){
            iv_sex.setImageResource(R.mipmap.icon_male);
            ll_sex.setBackgroundResource(R.drawable.bg_sex2);
        } else if (momentBean.getSex().equals("2")){
            iv_sex.setImageResource(R.mipmap.icon_famale);
            ll_sex.setBackgroundResource(R.drawable.bg_sex1);
        }

        // Always 0 here; it is only passed on to MomentPictureAdapter.
        int pictureType = 0;


        // 处理关注
        TextView tvAttend = holder.itemView.findViewById(R.id.ivIsLike);
        // 个人中心方式
        if (type == 1 || momentBean.getUid().equals(AccountManager.getInstance().getAccount().getUid())){
            // Hidden in type 1, or when the post's uid equals the signed-in account's uid.
            tvAttend.setVisibility(View.GONE);
        } else {
            tvAttend.setVisibility(View.VISIBLE);
            if (momentBean.getIsLike() == 1) {
                tvAttend.setBackgroundResource(R.drawable.bg_red_round);
                tvAttend.setTextColor(Color.parseColor("#ffffff"));
                tvAttend.setText("已关注");
            } else {
                tvAttend.setText("关注");
                tvAttend.setTextColor(Color.parseColor("#272727"));
                tvAttend.setBackgroundResource(R.drawable.bg_attend_round_gray);
            }
        }


        // 处理点赞
        ImageView ivLike = holder.itemView.findViewById(R.id.like_imageView);
        // Like state comes only from like_topic == 1. The click below passes the count view and
        // the icon so the listener can update them itself.
        if (momentBean.getLike_topic() == 1) {
            ivLike.setImageResource(R.drawable.icon_like_selected);
        } else {
            ivLike.setImageResource(R.drawable.icon_like_normal);
        }

        TextView tvCount = holder.itemView.findViewById(R.id.item_list_like);
        ivLike.setOnClickListener(view -> {
            // An empty string is passed as the moment id, so the listener must find the post from
            // the position.
            mOnMomentListener.onLikeClick(holder.getAdapterPosition(), "",tvCount,ivLike);
        });

        FrameLayout flPic = holder.itemView.findViewById(R.id.pic_layout);
        CircleImageView singlePicture = holder.itemView.findViewById(R.id.item_list_picture_single);
        RecyclerView rvPic = holder.itemView.findViewById(R.id.item_list_picture);
        // 设置图片
        if (momentBean.getPics() != null && momentBean.getPics().size() > 0) {
            flPic.setVisibility(View.VISIBLE);
            if (momentBean.getPics().size() == 1) {
                singlePicture.setVisibility(View.VISIBLE);
                rvPic.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load("http://img.chatapp.example/" + momentBean.getPics().get(0).getPath())
                        .error(R.drawable.icon_default_bg)
                        .placeholder(R.drawable.icon_default_bg)
                        .into(singlePicture);
                singlePicture.setOnClickListener(view -> {
                    // The single picture reports position 0 and picture index 0 rather than the
                    // adapter position.
                    mOnMomentListener.onImagesClick(0, 0, momentBean.getPics());
                });
            } else {
                int spanCount = 3;
                // Exactly four pictures use two columns at two-thirds of the width, giving a 2x2
                // block. Any other count of two or more uses three columns across the full width.
                if (momentBean.getPics().size() == 4){
                    // Example: with a 1080 px screen and 34 dp equal to 102 px, the width is (1080
                    // - 102) * 2 / 3 = 652 px. The multiplication comes before the division in
                    // integer arithmetic.
                    rvPic.setLayoutParams(new FrameLayout.LayoutParams((WindowManagerHelper.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 34)) * 2/3, FrameLayout.LayoutParams.WRAP_CONTENT));
                    spanCount=2;
                }else {
                    rvPic.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
                singlePicture.setVisibility(View.GONE);
                rvPic.setVisibility(View.VISIBLE);
                // A new layout manager and picture adapter are built on every bind so the grid
                // matches this post's pictures.
                rvPic.setLayoutManager(new GridLayoutManager(mContext, spanCount));
                // Picture taps report this row's position, read at click time, together with the
                // tapped picture's index.
                rvPic.setAdapter(new MomentPictureAdapter(mContext, momentBean.getPics(), MyApplication.getInstance().getScreenWidth(), pos -> mOnMomentListener.onImagesClick(holder.getAdapterPosition(), pos, momentBean.getPics()), true, pictureType));

            }
        } else {
            flPic.setVisibility(View.GONE);
        }

    }




    public void setOnMomentListener(OnMomentListener mOnMomentListener) {
        this.mOnMomentListener = mOnMomentListener;
    }

    public interface OnMomentListener {
        void onImagesClick(int position, int pos, List<PlazaBean.PicsBean> pics);

        void onLocationClick(int position);

        void onPhotoClick(int position, String userId);

        void onUserInfoClick(int position);

        void onLikeClick(int position, String momentDynamicId, TextView tvCount,ImageView ivLike);

        void onCommentMomentClick(int momentPosition, int commentLocation);

        void onCommentClick(int position);

        void onItemClick(int position);

    }

}
