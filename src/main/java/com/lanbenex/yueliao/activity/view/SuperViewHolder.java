/*
 * A RecyclerView view holder that finds child views of its item by id once, then serves later
 * lookups from a per-holder cache.
 */
package com.lanbenex.yueliao.activity.view;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//定义一个SuperViewHolder，继承RecyclerView.ViewHolder
public class SuperViewHolder extends RecyclerView.ViewHolder {
    //一个成员变量views 是一个SparseArray

    private SparseArray<View> views;

    //参数是view
    public SuperViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    //这个方法里面用到了缓存的原理.
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A null result from findViewById is stored too, but it reads back as null, so an id
            // missing from the item is searched again on every call.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }


}
