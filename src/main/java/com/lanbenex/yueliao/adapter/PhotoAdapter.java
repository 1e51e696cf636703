/*
 * Shows a grid of photo cells built from PersonBan.PicsBean items. Each bind sizes the cell to a
 * quarter of the screen width minus fixed spacing, resets the overlay views, loads the image with
 * Glide and wires a tap that passes the bound position and the whole list to OnPhotoClickListener.
 * Each bound fire view is stored by adapter position in a SparseArray that getImage returns.
 * notifyList swaps the list and rebinds only the positions it is given, while deletePhoto removes
 * one row and rebinds every row.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.PersonBan;
import com.lanbenex.yueliao.helper.GlideBlurTransformation;
import com.lanbenex.yueliao.utils.DensityUtil;

import java.util.List;

public class PhotoAdapter extends BaseQuickAdapter<PersonBan.PicsBean, BaseViewHolder> {
    public static final int UN_LIMITT_CODE = 4;
    public OnPhotoClickListener onPhotoClickListener;
    Context mContext;
    private RequestOptions options;
    private RequestOptions blurOptions;
    /**
     * Maps adapter position to the fire ImageView of the holder last bound there; since holders
     * are recycled, one view can end up stored under several positions.
     */
    private SparseArray<ImageView> imageViewSparseArray = new SparseArray<>();

    /**
     * Also builds both RequestOptions, so they stay null until a listener is set; the blur
     * transformation reads mContext, which the constructor has already set.
     */
    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
        options = new RequestOptions()
                .centerCrop();
        blurOptions = RequestOptions.bitmapTransform(new GlideBlurTransformation(mContext, 25));
    }

    public PhotoAdapter(Context context) {
        // Starts without a list of its own; rows come from whatever list is later placed in mData,
        // for example by notifyList.
        super(R.layout.item_photo, null);
        this.mContext = context;
    }

    /**
     * Replaces mData by reference and rebinds only the positions listed, so rows outside that list
     * keep showing old content until they are bound again.
     */
    public void notifyList(List<PersonBan.PicsBean> newList, List<Integer> list) {
        mData = newList;
        for (int i = 0; i < list.size(); i++) {
            notifyItemChanged(list.get(i));
        }
    }

    /**
     * Rebinding the full range after the removal refreshes the positions captured in click
     * listeners; removing position 1 of 4 leaves 3 rows, and the old row 2 now binds as position
     * 1.
     */
    public void deletePhoto(int position) {
        this.mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public void convert(BaseViewHolder helper, PersonBan.PicsBean item) {
        // Both the image path and the click callback use this position to index mData rather than
        // the item argument.
        int position = helper.getAdapterPosition();
        int width = DensityUtil.getWidth(mContext);
        float density = DensityUtil.getDensity(mContext);
        // Reserves 44 dp in total for spacing, then splits the rest into four; at 1080 px wide and
        // density 3 this gives (1080 - 132) / 4 = 237 px per side.
        float cellSize = (width - (20 + 12 + 12) * density) / 4;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (cellSize), (int) (cellSize));
        helper.getView(R.id.layout).setLayoutParams(layoutParams);
        imageViewSparseArray.put(position, helper.getView(R.id.fire));
        // Overlay views are reset on every bind because a recycled cell may still show the
        // previous item's state.
        helper.getView(R.id.image).setBackground(null);
        helper.getView(R.id.fire).setVisibility(View.GONE);
        helper.getView(R.id.gaoimage).setVisibility(View.GONE);
        helper.getView(R.id.image).setVisibility(View.VISIBLE);
        Glide.with(mContext).load("http://img.photos.example" + mData.get(position).getSrc()).error(R.mipmap.alphalogo)
                .placeholder(R.mipmap.alphalogo).into((ImageView) helper.getView(R.id.image));
        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoClickListener != null)
                    onPhotoClickListener.onclickPhoto(position, mData);
            }
        });
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView fireImage;
        private RelativeLayout layout;
        private ImageView gaoimage;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            fireImage = view.findViewById(R.id.fire);
            layout = view.findViewById(R.id.layout);
            gaoimage = view.findViewById(R.id.gaoimage);
        }
    }

    public interface OnPhotoClickListener {
        void onclickPhoto(int position, List<PersonBan.PicsBean> list);
    }

    /**
     * Returns the live map itself as a raw SparseArray, so callers see later binds and must cast
     * the values.
     */
    public SparseArray getImage() {
        return imageViewSparseArray;
    }

}
