/*
 * Shows membership plans in a RecyclerView list built from two parallel lists, one of durations in
 * days and one of prices, and keeps a single row highlighted. Binding records each row's layout by
 * position. checkOne uses those records to swap backgrounds, then reports the new choice to
 * MemberSelectListener.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbenex.yueliao.R;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {
    private List<String> mTime;
    private List<String> mPrice;
    private Context mContext;
    /**
     * Position-to-layout map filled during binding. checkOne relies on the layouts for both the
     * old and the new position having been bound.
     */
    private SparseArray<RelativeLayout> sparseArray = new SparseArray<>();

    /**
     * Starts at 0, so the first checkOne call also resets row 0 to the white background.
     */
    private int checkedPosition;//被选中的bean
    private MemberSelectListener memberSelectListener;
    public MemberAdapter(Context context, List<String> time, List<String> price) {
        mContext = context;
        mTime = time;
        mPrice = price;
    }
    public void setMemberSelectListener(MemberSelectListener listener){
        this.memberSelectListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_member,parent,false));
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.time.setText(mTime.get(position)+"天");
        holder.price.setText(""+mPrice.get(position));
        // The literal "0" appended after the price multiplies it by ten as text, e.g. a price of
        // "30" reads "送 300  聊币".
        holder.price_desc_tv.setText("送 "+mPrice.get(position)+"0  聊币");
        sparseArray.put(position, holder.itemLayout);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the click selects the index this holder
                // was last bound to.
                checkOne(position);
            }
        });
    }
    /**
     * 保证只有一个item处于被选中状态
     * @param index 要选中的位置
     */
    public void checkOne(int index) {
        if (checkedPosition >= 0){//判断上次是否有选中
            sparseArray.get(checkedPosition).setBackgroundResource(R.drawable.dialog_round_corner_white_bg);//清除上次被选中图标
        }
        sparseArray.get(index).setBackgroundResource(R.drawable.bg_yellow_boder_white_inside);//设置到当前被选中图标
        checkedPosition = index;
        if (memberSelectListener != null){
            memberSelectListener.selectMember(index);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from mTime only, so mPrice must hold at least as many entries.
        return null != mTime ? mTime.size() : 0;
    }
    public class ViewHolder  extends RecyclerView.ViewHolder{
        public TextView time,price,price_desc_tv;
        public ImageView hot_iv;
        public RelativeLayout itemLayout;
        public ViewHolder(View view) {
            super(view);
            time =  view.findViewById(R.id.time);
            price =  view.findViewById(R.id.price);
            hot_iv =  view.findViewById(R.id.hot_iv);
            price_desc_tv = view.findViewById(R.id.price_desc_tv);
            itemLayout = view.findViewById(R.id.itemLayout);
        }
    }

    public interface MemberSelectListener {
        void selectMember(int position);
    }
}
