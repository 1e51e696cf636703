/*
 * Grid for choosing images to upload. An ImagePathVO with neither a local path nor a URL is drawn
 * as the add button, and the others are drawn as thumbnails with a delete button and, for
 * extensions listed in FileUtil.videoTypes, a play icon. Taps are reported through
 * OnUploadImageAddClickListener: onAddClick for the add cell and onDeleteClick with the bound
 * position for a thumbnail. getItemCount caps the row count at mMaxImages, so the caller's list
 * order decides whether the add entry is shown.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.ImagePathVO;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.lanbenex.yueliao.utils.FileUtil;
import com.lanbenex.yueliao.view.CircleImageView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 上传图片
 */

public class UploadImageAdapter extends RecyclerView.Adapter<UploadImageAdapter.ViewHolder> {

    private Context mContext;
    private List<ImagePathVO> mImages;
    private OnUploadImageAddClickListener mOnUploadImageAddClickListener;
    /**
     * Zero is replaced by 3, so an adapter built with 0 and given 5 entries shows 3 rows.
     */
    private int mMaxImages;
    RequestOptions options;

    public UploadImageAdapter(Context context, List<ImagePathVO> images, int maxImages) {
        this.mContext = context;
        this.mImages = images;
        this.mMaxImages = maxImages;
        if (mMaxImages == 0) {
            mMaxImages = 3;
        }
        // Rounds corners by 10 dp converted to pixels and fixes the output size at 300 by 300.
        options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dip2px(mContext, 10))).override(300, 300);
    }

    public void setOnItemClickListener(OnUploadImageAddClickListener listener) {
        mOnUploadImageAddClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_image, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImagePathVO imagePathVO = mImages.get(position);
        if (TextUtils.isEmpty(imagePathVO.getImagePath()) && TextUtils.isEmpty(imagePathVO.getImageUrl())) {//添加按钮
            // Clears any thumbnail left from a recycled row so it does not draw over the plus
            // background.
            holder.item_upload_image_src.setImageDrawable(null);
            //显示加号按钮
            holder.item_upload_image_src.setBackgroundResource(R.drawable.ic_add_image);
            //隐藏删除按钮
            holder.item_upload_image_delete.setVisibility(View.GONE);
            //设置加号按钮可点击
            holder.item_upload_image_container.setClickable(true);
            //点击添加按钮
            holder.item_upload_image_container.setOnClickListener(v -> {
                if (mOnUploadImageAddClickListener != null) {
                    mOnUploadImageAddClickListener.onAddClick();
                }
            });
            // The add cell never shows the play icon, even when the recycled row had one.
            holder.item_play_iv.setVisibility(View.GONE);
        } else {
            holder.item_upload_image_container.setClickable(false);
            // Removes the plus background a recycled add cell may have left behind.
            holder.item_upload_image_src.setBackground(null);
            // An entry without a local file shows its remote image.
            String path = TextUtils.isEmpty(imagePathVO.getImagePath()) ? imagePathVO.getImageUrl() : imagePathVO.getImagePath();
            //显示图片
            Glide.with(mContext).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).into(holder.item_upload_image_src);
            //显示删除按钮
            holder.item_upload_image_delete.setVisibility(View.VISIBLE);
            //点击删除图片
            holder.item_upload_image_delete.setOnClickListener(v -> {
                if (mOnUploadImageAddClickListener != null) {
                    // Uses the position from bind time, so after a removal the caller has to
                    // notify the adapter for later rows to get their new positions.
                    mOnUploadImageAddClickListener.onDeleteClick(position);
                }
            });
            // The extension is the text after the last dot; with no dot the whole path is used.
            String fileType = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
            // Matching is against the lowercased extension, so only lowercase entries in
            // videoTypes can match; "clip.MP4" gives "mp4".
            if (new HashSet<String>(Arrays.asList(FileUtil.videoTypes)).contains(fileType)) {
                holder.item_play_iv.setVisibility(View.VISIBLE);
            } else {
                holder.item_play_iv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns the smaller of the list size and the cap: 4 entries with a cap of 3 give 3 rows,
        // and 2 entries give 2.
        return mImages.size() <= mMaxImages ? mImages.size() : mMaxImages;
    }


    /**
     * Caches the four views from item_upload_image once, so onBindViewHolder does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView item_upload_image_src;
        ImageView item_upload_image_delete, item_play_iv;
        FrameLayout item_upload_image_container;

        public ViewHolder(View itemView) {
            super(itemView);
            item_upload_image_src = itemView.findViewById(R.id.item_upload_image_src);
            item_upload_image_delete = itemView.findViewById(R.id.item_upload_image_delete);
            item_upload_image_container = itemView.findViewById(R.id.item_upload_image_container);
            item_play_iv = itemView.findViewById(R.id.item_play_iv);
        }
    }

    /**
     * onDeleteClick receives an adapter position, not an index into a filtered list.
     */
    public interface OnUploadImageAddClickListener {
        void onAddClick();

        void onDeleteClick(int position);
    }

}
