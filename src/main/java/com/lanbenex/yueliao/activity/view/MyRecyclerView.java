/*
 * LRecyclerView subclass that adds no behaviour: each of its three constructors passes its
 * arguments straight to the matching parent constructor, so it can be used wherever LRecyclerView
 * is.
 */
package com.lanbenex.yueliao.activity.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class MyRecyclerView extends LRecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
