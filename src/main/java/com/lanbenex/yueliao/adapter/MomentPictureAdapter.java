/*
 * Shows the pictures of one post in a RecyclerView, either as one large cell or as a three-column
 * grid of square or wide cells. Binding picks the layout from the size of the whole list. It sizes
 * grid cells from the width passed to the constructor and hands each URL to loadPicOrVideo, which
 * sends images to Glide as they are and asks for a still frame for videos. When showAll is false,
 * at most three cells are created and the third carries a count badge. Taps are reported by
 * position through OnItemClickListener.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.MyApplication;
import com.lanbenex.yueliao.bean.PlazaBean;
import com.lanbenex.yueliao.bean.QiniuImageInfoEntity;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.lanbenex.yueliao.utils.FileUtil;
import com.lanbenex.yueliao.view.CircleImageView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class MomentPictureAdapter extends RecyclerView.Adapter<MomentPictureAdapter.ViewHolder> {

    private Context mContext;
    private List<PlazaBean.PicsBean> mImages;
    private int mDisplayViewWidth;
    private OnItemClickListener mOnItemClickListener;
    /**
     * When false, the list is capped at three cells and the third shows the total picture count.
     */
    private boolean showAll;
    /**
     * A type of 0 gives square grid cells; any other value gives wide cells about 0.685 times as
     * tall as they are wide (see setImageViewByDensity).
     */
    private int type;

    public MomentPictureAdapter(Context context, List<PlazaBean.PicsBean> images, int displayViewWidth, OnItemClickListener onItemClickListener, boolean showAll,int type) {
        this.mContext = context;
        this.mImages = images;
        this.mDisplayViewWidth = displayViewWidth;
        this.mOnItemClickListener = onItemClickListener;
        this.showAll = showAll;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.item_moment_picture, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The choice depends on the list size, not on the position, so every cell of a post uses
        // the same layout; a single picture keeps whatever size the layout gives
        // item_moment_picture_1.
        if (mImages.size() > 1) {
            holder.item_moment_picture_1.setVisibility(View.GONE);
            holder.item_moment_picture_2_9.setVisibility(View.VISIBLE);

            setImageViewByDensity(holder.item_moment_picture_2_9);

            // The badge gets the same size as the grid cell so that it covers the cell exactly.
            setImageViewByDensity(holder.item_moment_picture_count);
            loadPicOrVideo("http://img.media-host.example/" + mImages.get(position).getPath(), holder.item_moment_picture_2_9);
            // The listener captures the position this cell was bound at, so a tap reports that
            // index into mImages.
            holder.item_moment_picture_2_9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });

        } else {

            holder.item_moment_picture_1.setVisibility(View.VISIBLE);
            holder.item_moment_picture_2_9.setVisibility(View.GONE);

            holder.item_moment_picture_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            loadPicOrVideo("http://img.media-host.example/" + mImages.get(position).getPath(), holder.item_moment_picture_1);
        }

        if (showAll) {
            holder.item_moment_picture_count.setVisibility(View.GONE);
        } else {
            // Example: seven pictures with showAll false bind three cells, and the third one
            // (position 2) reads 7+.
            if (mImages.size() > 3 && position == 2) {
                holder.item_moment_picture_count.setVisibility(View.VISIBLE);
                holder.item_moment_picture_count.setText(mImages.size() + "+");
            } else {
                holder.item_moment_picture_count.setVisibility(View.GONE);
            }
        }
    }

    private void loadPicOrVideo(String url, CircleImageView imageView) {
        HashSet<String> videoSet = new HashSet<>();
        videoSet.addAll(Arrays.asList(FileUtil.videoTypes));
        // The extension is the text after the last dot, lowercased, so a path ending in .MP4 gives
        // mp4; a URL with no dot yields the whole lowercased URL, which is then loaded as an image
        // unless it matches a video type.
        String endName = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
        if (!videoSet.contains(endName)) {
            // Images show the default background while loading and on failure, load at original
            // resolution rather than at the view size, and appear without Glide's transition
            // because of dontAnimate.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.icon_default_bg)
                    .placeholder(R.drawable.icon_default_bg)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .dontAnimate();
            Glide.with(mContext).load(url).apply(options).into(imageView);
        } else {
            // videos show their first frame
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            Glide.with(mContext).load(url + "?vframe/jpg/offset/0").apply(options).into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        // Example: five pictures give 5 cells with showAll and 3 without; two pictures give 2
        // either way.
        return showAll ? mImages.size() : mImages.size() > 3 ? 3 : mImages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 whenever there is more than one picture and the default type otherwise;
        // onCreateViewHolder ignores the type and always inflates the same layout.
        return mImages.size() == 1 ? super.getItemViewType(position) : 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id follows the slot, not the picture in it.
        return position;
    }

    /**
     * Holds both picture views of the one shared layout; binding shows one and hides the other
     * rather than using separate layouts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView item_moment_picture_1;
        private CircleImageView item_moment_picture_2_9;
        private TextView item_moment_picture_count;

        public ViewHolder(View itemView) {
            super(itemView);

            item_moment_picture_1 = itemView.findViewById(R.id.item_moment_picture_1);
            item_moment_picture_2_9 = itemView.findViewById(R.id.item_moment_picture_2_9);
            item_moment_picture_count = itemView.findViewById(R.id.item_moment_picture_count);
        }
    }

    /**
     * 根据图片数量设置大小
     */
    private void setImageViewByDensity(View view) {

        // Runs on each grid bind; the cast below requires the view to sit inside a FrameLayout.
        int displayViewWidth = mDisplayViewWidth - DisplayUtils.dip2px(mContext, 25f) * 2;//屏幕宽度-内边距

        //布局参数
        FrameLayout.LayoutParams imageViewLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

        // Example: with mDisplayViewWidth 1080 and 25dp converting to 75px, the inner width is
        // 930, so a cell is 310x310 for type 0, or 310 wide by round(212.35) = 212 tall otherwise.
        if (type ==0){
            imageViewLayoutParams.width = imageViewLayoutParams.height = displayViewWidth / 3;//计算宽高 三列
        }else {
            imageViewLayoutParams.width=displayViewWidth/3;
            //宽高比为1.466
            imageViewLayoutParams.height= Math.round((float) (imageViewLayoutParams.width*0.685));
        }

        view.setLayoutParams(imageViewLayoutParams);
    }

    /**
     * 根据图片实际比例设置宽高
     */
    private void setImageViewMatrix(CircleImageView imageView, QiniuImageInfoEntity mImageInfo) {

        int width, height;
        // Without size info the view gets a fixed box: the screen width less 20dp on each side, by
        // 200dp tall.
        if (mImageInfo != null) {

            int imageFileWidth = mImageInfo.width;//图片宽度
            int imageFileHeight = mImageInfo.height;//图片高度

            int viewNewWidth = (int) (MyApplication.getInstance().getScreenWidth() * 0.6);
            float longSide = imageFileWidth > imageFileHeight ? imageFileWidth : imageFileHeight;

            // Example: a 1080 screen gives a 648 cap; a 1296x972 image has a long side of 1296 and
            // a ratio of 2, so the view becomes 648x486, while a 600x400 image keeps its own size.
            if (longSide > viewNewWidth) {
                float imageFileRatio = longSide / viewNewWidth;

                //按最长边缩小
                width = (int) (imageFileWidth / imageFileRatio);
                height = (int) (imageFileHeight / imageFileRatio);

            } else {

                width = imageFileWidth;
                height = imageFileHeight;

            }

        } else {
            //计算宫格宽高
            width = MyApplication.getInstance().getScreenWidth() - DisplayUtils.dip2px(mContext, 20) * 2;//宽度
            height = DisplayUtils.dip2px(mContext, 200);//高度
        }

        //重新设置UI
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);

    }


}
