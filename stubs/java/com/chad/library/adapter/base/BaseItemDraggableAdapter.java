/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served in the form the code calls): the
 * draggable/swipeable adapter base; the app uses none of the drag features, so it only inherits
 * the list adapter.
 */
package com.chad.library.adapter.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }
}
