package com.lanbenex.yueliao.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Fragment pager adapter with page titles. The page count follows the fragment list; a page
 * without a matching title gets an empty one.
 */
public class CircleViewPagerAdapter extends BasePagerAdapter {

    private final List<String> mTitles;

    public CircleViewPagerAdapter(List fragments, List<String> titles, FragmentManager fm, Context context) {
        super(fm, fragments, context);
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles != null && position >= 0 && position < mTitles.size()) {
            return mTitles.get(position);
        }
        return "";
    }
}
