/*
 * Fills a RecyclerView with HelloPicAdapter.PICTURES, one item_hello_pic cell each, and passes the
 * position of a tapped cell to the listener from setClickHelloListener; with no listener a tap
 * does nothing.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbenex.yueliao.R;

/**
 * The 16 greeting pictures for the greeting popup, in the same order as HelloPicAdapter; a tap
 * reports the picture's position.
 */
public class HelloWindowAdapter extends RecyclerView.Adapter<HelloWindowAdapter.ViewHolder> {

    public interface ClickHelloListener {
        void onclick(int position);
    }

    private final Context mContext;
    private ClickHelloListener mClickHelloListener;

    public HelloWindowAdapter(Context context) {
        mContext = context;
    }

    public void setClickHelloListener(ClickHelloListener listener) {
        mClickHelloListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cell size comes from the layout file; unlike HelloPicAdapter, cells are not made square
        // here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hello_pic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position is below getItemCount, the length of PICTURES, so the lookup stays in range.
        holder.helloPic.setImageResource(HelloPicAdapter.PICTURES[position]);
        holder.itemView.setOnClickListener(v -> {
            // Read at click time rather than captured at bind time because the holder may have
            // moved since; NO_POSITION means it is no longer bound and the tap is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (mClickHelloListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                mClickHelloListener.onclick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return HelloPicAdapter.PICTURES.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView helloPic;

        ViewHolder(View itemView) {
            super(itemView);
            helloPic = itemView.findViewById(R.id.helloPic);
        }
    }
}
