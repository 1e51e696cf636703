package com.lanbenex.yueliao.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a plain list of fragments: page i is the i-th fragment of the list.
 */
public class BasePagerAdapter extends FragmentPagerAdapter {

    protected final List mFragments;
    protected final Context mContext;

    public BasePagerAdapter(FragmentManager fm, List fragments, Context context) {
        super(fm);
        mFragments = fragments;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
