package com.lanbenex.yueliao.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lanbenex.yueliao.activity.view.PhotoViewPager;

/**
 * Pager of the full-screen picture viewers; same zoom-safe touch handling as PhotoViewPager.
 */
public class MotorViewPager extends PhotoViewPager {

    public MotorViewPager(Context context) {
        super(context);
    }

    public MotorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
