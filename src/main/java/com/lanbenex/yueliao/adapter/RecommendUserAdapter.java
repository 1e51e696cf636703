/*
 * Grid of recommended users. Each avatar is loaded with Glide, and a tap toggles the item's choose
 * flag, hides the check mark, spins the avatar twice about its vertical axis, and shows the mark
 * again only if the item is still chosen at the end. The tap also reports the item to ClickHead at
 * once, without waiting for the animation.
 */
package com.lanbenex.yueliao.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.bean.RecommendUser;

import java.util.List;

public class RecommendUserAdapter extends BaseQuickAdapter<RecommendUser, BaseViewHolder> {
    /**
     * Has to be set through setClickHead before any avatar is tapped, because the click handler
     * calls it without a null check.
     */
    ClickHead clickHead;

    public RecommendUserAdapter(List<RecommendUser> data) {
        super(R.layout.item_recommend_user, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendUser item) {
        RoundImageView headImg = holder.itemView.findViewById(R.id.recommend_iv);
        ImageView select_img = holder.itemView.findViewById(R.id.select_iv);

        Glide.with(mContext).load("http://img.photos.example" + item.getHeadimg())
                .apply(new RequestOptions().placeholder(R.mipmap.alphalogo).error(R.mipmap.alphalogo)).into(headImg);


        headImg.setOnClickListener(v -> {
            // The flag lives in the RecommendUser bean, so the choice stays with the data even
            // when the row's views are recycled.
            if (item.isChoose()) {
                item.setChoose(false);
            } else {
                item.setChoose(true);
            }
            select_img.setVisibility(View.INVISIBLE);

            // Runs 500 ms and repeats once, so the avatar turns 0 to 360 degrees twice over about
            // one second before onAnimationEnd fires.
            ObjectAnimator threeD = ObjectAnimator.ofFloat(headImg, "rotationY", 0.0f, 360f);
            threeD.setRepeatCount(1);
            threeD.setInterpolator(new LinearInterpolator());
            threeD.setDuration(500);
            threeD.start();
            // The listener is attached after start(), so it is only guaranteed the callbacks that
            // follow; the end callback arrives after both turns.
            threeD.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The flag is read when the animation ends, so after several quick taps the
                    // mark matches the final state.
                    if (item.isChoose()) {
                        select_img.setVisibility(View.VISIBLE);
                    } else {
                        select_img.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Called right away, so the callback sees the already toggled flag while the avatar is
            // still spinning.
            clickHead.clickHead(item);
        });
    }

    public void setClickHead(ClickHead click) {
        clickHead = click;
    }

    public interface ClickHead {
        void clickHead(RecommendUser item);
    }
}
