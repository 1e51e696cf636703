/*
 * Presents three child pages in a ViewPager under three text tabs, with dateTv, weekTv and monthTv
 * matching pages 0, 1 and 2. initView first builds the pages and the pager adapter in
 * initFragment, then wires the tap handlers in the private initView. Tapping a tab's layout moves
 * the pager to its page, and a page change bolds the matching tab. Both paths call
 * setTopViewDefault first, so every tab returns to regular weight and size 15 before one is
 * emphasized. tvFlower starts MyAttendGagementActivity.
 */
package com.lanbenex.yueliao.activity.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MyAttendGagementActivity;
import com.lanbenex.yueliao.adapter.BasePagerAdapter;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.fragment.PublishEngageMentFragment;

import java.util.ArrayList;
import java.util.List;

public class EngagementFragment extends BaseFragment {

    @BindView(R.id.monthLayout)
    LinearLayout monthLayout;
    @BindView(R.id.dateLayout)
    LinearLayout dateLayout;
    @BindView(R.id.weekLayout)
    LinearLayout weekLayout;
    @BindView(R.id.tvFlower)
    TextView tvFlower;
    @BindView(R.id.search_iv_iv)
    ImageView search_iv_iv;
    @BindView(R.id.monthTv)
    TextView monthTv;
    @BindView(R.id.activity_user_center_page)
    ViewPager activity_user_center_page;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.weekTv)
    TextView weekTv;
    /**
     * Pages in pager order; indexes 0, 1 and 2 must line up with the date, week and month tabs
     * checked in onPageSelected.
     */
    List mFragments = new ArrayList();

    @Override
    public int getRootLayout() {

        return R.layout.fragment_engagement;
    }

    @Override
    public void initView(View view) {
        initFragment();
        initView();
    }

    private void initFragment() {
        Bundle bundle;
        bundle = new Bundle();

        // A view recreated from the back stack runs this again while the fragment lives on, so the
        // list starts empty and the pager keeps three pages.
        mFragments.clear();
        AllGagementFragment mAllGagementFragment = new AllGagementFragment();
        mFragments.add(mAllGagementFragment);

        PublishEngageMentFragment mPublishEngageMentFragment = new PublishEngageMentFragment();
        mFragments.add(mPublishEngageMentFragment);
        MyGagementFragment mMyGagementFragment = new MyGagementFragment();
        mFragments.add(mMyGagementFragment);
        // Any exception while setting up the pager is printed, and the rest of this block is
        // skipped.
        try {
            // getChildFragmentManager makes the pages children of this fragment, so their
            // lifecycle follows it rather than the activity.
            activity_user_center_page.setAdapter(new BasePagerAdapter(getChildFragmentManager(), mFragments, activity));
            Log.i("TAG", "initFragment:plaza ");
            activity_user_center_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A page change only bolds the matching tab; each branch first resets all
                    // three through setTopViewDefault.
                    if (position == 0) {
                        setTopViewDefault();
                        dateTv.setTypeface(Typeface.DEFAULT_BOLD);
                    } else if (position == 1) {
                        setTopViewDefault();
                        weekTv.setTypeface(Typeface.DEFAULT_BOLD);
                    } else if (position == 2) {
                        setTopViewDefault();
                        monthTv.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            activity_user_center_page.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the page references when the fragment is destroyed.
        mFragments.clear();
    }
    private void initView() {
        tvFlower.setOnClickListener(v->{
            startActivity(new Intent(activity,MyAttendGagementActivity.class));
        });


        dateLayout.setOnClickListener(v -> {

            setTopViewDefault();
            dateTv.setTextSize(18.0f);
            dateTv.setTypeface(Typeface.DEFAULT_BOLD);
            // Each tab handler styles its own label and then moves the pager to the matching
            // index: date 0, week 1, month 2.
            activity_user_center_page.setCurrentItem(0);



        });
        weekLayout.setOnClickListener(v -> {

            setTopViewDefault();
            weekTv.setTextSize(18f);
            weekTv.setTypeface(Typeface.DEFAULT_BOLD);
            activity_user_center_page.setCurrentItem(1);



        });

        monthLayout.setOnClickListener(v -> {
            setTopViewDefault();
            monthTv.setTextSize(18f);
            monthTv.setTypeface(Typeface.DEFAULT_BOLD);
            activity_user_center_page.setCurrentItem(2);



        });


    }  private void setTopViewDefault() {

        // Regular weight and size on all three tabs is the base state that the tap and swipe
        // handlers build on.
        weekTv.setTypeface(Typeface.DEFAULT);
        dateTv.setTypeface(Typeface.DEFAULT);
        monthTv.setTypeface(Typeface.DEFAULT);
        // setTextSize with a plain number uses scaled pixels, so 15 here and 18 in the tap
        // handlers are both sp.
        weekTv.setTextSize(15);
        dateTv.setTextSize(15);
        monthTv.setTextSize(15);

    }
}
