/*
 * Binds each HelloBean to one row of the item_hello layout in a draggable list, showing an avatar
 * loaded with Glide, the nickname, a send time formatted by whether it falls on the current day,
 * and a background image chosen by the bean's pid. Avatar taps go to the ToDetail callback with
 * the bean itself. Taps on helloText go to OnItemMenuClickListener with the row's position. Both
 * callbacks are supplied through setters after construction.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.HelloBean;
import com.lanbenex.yueliao.utils.DateUtils;

public class HelloAdapter extends BaseItemDraggableAdapter<HelloBean, BaseViewHolder> {
    public HelloAdapter.OnItemMenuClickListener onItemMenuClickListener;
    Context context;
    public void setOnItemMenuClickListener(HelloAdapter.OnItemMenuClickListener onItemMenuClickListener) {
        this.onItemMenuClickListener = onItemMenuClickListener;
    }
    public HelloAdapter(Context context) {
        // Passing null as the data starts the adapter with no rows.
        super(R.layout.item_hello,null);
        this.context=context;
    }
    public void setToDetail(ToDetail toDetail) {
        this.toDetail = toDetail;
    }
    /**
     * Called without a null check when the avatar is tapped, so it must be set before rows can be
     * tapped.
     */
    ToDetail toDetail;

    @Override
    public void convert(BaseViewHolder baseViewHolder, HelloBean bean) {
        // The stored headimg path is appended straight onto the image host prefix, with no
        // separator added. The app icon is shown if loading fails.
        Glide.with(context)
                .load("http://img.chatapp.example"+bean.getHeadimg())
                .apply(new RequestOptions().error(R.mipmap.icon_app))
                .into((ImageView) baseViewHolder.getView(R.id.ivPic));
        baseViewHolder.setText(R.id.tvName,bean.getNickname());

        // Listeners are reattached on every bind because a recycled holder would otherwise keep
        // the click target of an earlier bean.
        baseViewHolder.getView(R.id.ivPic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDetail.toDetail(bean);
            }
        });
        baseViewHolder.getView(R.id.helloText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemMenuClickListener != null){
                    // The position is read at click time rather than captured at bind, so it
                    // reflects any reordering by dragging.
                    onItemMenuClickListener.onItemClick(baseViewHolder.getAdapterPosition());
                }
            }
        });

        // ctime arrives as a string of seconds and is turned into milliseconds, e.g. "1500"
        // becomes 1500000. A non-numeric value throws NumberFormatException.
        long ctime = Long.parseLong(bean.getCtime());
        long ctimeMillis = ctime * 1000;
        // A time on the same day as now shows only the clock time via getHMS. Any other day shows
        // a date from timeStampToDate.
        if(DateUtils.isSameData(DateUtils.getCurrentTime(),String.valueOf(ctimeMillis))){
            baseViewHolder.setText(R.id.ctime, DateUtils.getHMS(ctimeMillis));
        }else{
            baseViewHolder.setText(R.id.ctime, DateUtils.timeStampToDate(ctimeMillis));

        }
        // Maps pid to one of sixteen backgrounds. A pid other than "parent" or "1" to "15" leaves
        // helloPic's background as it was.
        switch (bean.getPid()){
            case "parent":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.a);
                break;
            case "1":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.b);
                break;
            case "2":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.c);
                break;
            case "3":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.d);
                break;
            case "4":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.e);
                break;
            case "5":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.f);
                break;
            case "6":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.g);
                break;
            case "7":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.h);
                break;
            case "8":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.j);
                break;
            case "9":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.k);
                break;
            case "10":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.l);
                break;
            case "11":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.m);
                break;
            case "12":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.n);
                break;
            case "13":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.o);
                break;
            case "14":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.p);
                break;
            case "15":
                baseViewHolder.setBackgroundRes(R.id.helloPic,R.mipmap.q);
                break;

        }

    }

    public interface OnItemMenuClickListener {
        void onItemClick(int position);

    }



    public interface ToDetail{

        void toDetail(HelloBean bean);

    }

}
