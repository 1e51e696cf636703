/*
 * Generic ViewPager adapter: each page is inflated from one layout id, filled by the subclass
 * through pushItem with the item at its position, and added to the container. The page view itself
 * serves as the key object, which isViewFromObject compares against. getPageWidth returns the
 * fraction fixed at construction for every page, so more than one page can be visible at once.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public abstract class RecommendAdAdapter<T> extends PagerAdapter {
    private Context mContext;
    private List<T> mDatas;
    private int mLayoutId;
    /**
     * Fraction of the pager width that each page takes; 0.5 would show two pages side by side.
     */
    private float mPageWidth = 1.0f;

    public RecommendAdAdapter(Context context, List<T> datas, int layoutId, float pageWidth) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
        mPageWidth = pageWidth;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with no parent means the layout's own root layout_ attributes are not applied;
        // the ViewPager's defaults are used when the view is added.
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, null, false);
        // The subclass fills the view before it is attached, and removeView in destroyItem undoes
        // the addView that follows.
        pushItem(view, mDatas.get(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public float getPageWidth(int position) {
        return mPageWidth;
    }

    public abstract void pushItem(View view, T data, int position);
}
