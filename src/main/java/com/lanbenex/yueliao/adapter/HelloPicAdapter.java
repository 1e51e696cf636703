package com.lanbenex.yueliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenex.yueliao.R;

/**
 * Grid of the 16 greeting pictures. The position of a tapped picture is what the server gets as
 * the greeting's pid, and HelloAdapter maps the pid back to the same picture, so the order of
 * PICTURES must stay as it is. Cells are square, one column of the grid wide.
 */
public class HelloPicAdapter extends RecyclerView.Adapter<HelloPicAdapter.ViewHolder> {

    /** pid 0..15 in order. */
    static final int[] PICTURES = {
            R.mipmap.a, R.mipmap.b, R.mipmap.c, R.mipmap.d,
            R.mipmap.e, R.mipmap.f, R.mipmap.g, R.mipmap.h,
            R.mipmap.j, R.mipmap.k, R.mipmap.l, R.mipmap.m,
            R.mipmap.n, R.mipmap.o, R.mipmap.p, R.mipmap.q
    };

    private final Context mContext;
    private final GridLayoutManager mLayoutManager;
    private OnItemClickListener mOnItemClickListener;

    public HelloPicAdapter(Context context, GridLayoutManager layoutManager) {
        mContext = context;
        mLayoutManager = layoutManager;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hello_pic, parent, false);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int spanCount = mLayoutManager.getSpanCount();
        if (width > 0 && spanCount > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = width / spanCount;
            view.setLayoutParams(lp);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.helloPic.setImageResource(PICTURES[position]);
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return PICTURES.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView helloPic;

        ViewHolder(View itemView) {
            super(itemView);
            helloPic = itemView.findViewById(R.id.helloPic);
        }
    }
}
