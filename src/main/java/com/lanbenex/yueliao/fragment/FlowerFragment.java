/*
 * Shows a ranking screen with three tabs, each backed by one page of a ViewPager. initView(View)
 * first wires the three tab layouts, then initFragment builds the day, week and month fragments in
 * that order and hands them to the pager adapter. A tap on a tab and a swipe to a page both reset
 * all three tabs with setTopViewDefault and then highlight one, so the highlighted tab follows the
 * visible page. The tab positions 0, 1 and 2 and the order of mFragments must stay in step.
 */
package com.lanbenex.yueliao.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.CircleViewPagerAdapter;
import com.lanbenex.yueliao.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜  花朵
 * */

public class FlowerFragment extends BaseFragment {
    @BindView(R.id.weekTv)
    TextView weekTv;
    @BindView(R.id.monthTv)
    TextView monthTv;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.dateImageView)
    ImageView dateImageView;
    @BindView(R.id.weekImageView)
    ImageView weekImageView;
    @BindView(R.id.monthView)
    ImageView monthView;
    @BindView(R.id.activity_user_center_page)
    ViewPager activity_user_center_page;
    @BindView(R.id.weekLayout)
    LinearLayout weekLayout;
    @BindView(R.id.dateLayout)
    LinearLayout dateLayout;
    @BindView(R.id.monthLayout)
    LinearLayout monthLayout;

    /**
     * A raw list whose order fixes the page positions used by the tab handlers: day 0, week 1,
     * month 2.
     */
    List mFragments = new ArrayList<>();


    /**
     * 初始化fragment
     */
    private void initFragment() {
        Bundle mBundle = new Bundle();
        // The day page is at position 0.
        DayFragment dayFragment = new DayFragment();
        mFragments.add(dayFragment);
        WeekFragment weekFragment = new WeekFragment();
        mFragments.add(weekFragment);
        MonthFragment monthFragment = new MonthFragment();
        mFragments.add(monthFragment);

        // One title per page, in the same order as mFragments.
        List<String> titles = new ArrayList<>();
        titles.add("1");
        titles.add("2");
        titles.add("3");
        // Any exception while the adapter is set up is only printed, leaving the pager without
        // pages or a page listener.
        try {
            // Uses the child manager, so the pages belong to this fragment and go with its view.
            CircleViewPagerAdapter pagerAdapter = new CircleViewPagerAdapter(mFragments, titles, getChildFragmentManager(), activity);
            activity_user_center_page.setAdapter(pagerAdapter);

            activity_user_center_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Resetting all three first leaves exactly one tab bold and marked; for
                    // example, a swipe to position 1 turns the week label dark and bold and shows
                    // its image, while day and month turn grey with their images hidden.
                    if (position == 0) {
                        setTopViewDefault();
                        dateTv.setTextColor(getResources().getColor(R.color.color_333333));
                        dateTv.setTypeface(Typeface.DEFAULT_BOLD);
                        dateImageView.setVisibility(View.VISIBLE);
                    } else if (position == 1) {
                        setTopViewDefault();
                        weekTv.setTextColor(getResources().getColor(R.color.color_333333));
                        weekTv.setTypeface(Typeface.DEFAULT_BOLD);
                        weekImageView.setVisibility(View.VISIBLE);

                    } else if (position == 2) {
                        setTopViewDefault();
                        monthTv.setTextColor(getResources().getColor(R.color.color_333333));
                        monthTv.setTypeface(Typeface.DEFAULT_BOLD);
                        monthView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the references to the three page fragments when this fragment is destroyed.
        mFragments.clear();

    }

    /**
     * Registers the tab taps only; the pager adapter is set later by initFragment.
     */
    private void initView() {
        dateLayout.setOnClickListener(view -> {
            setTopViewDefault();
            dateTv.setTextColor(getResources().getColor(R.color.color_333333));
            dateTv.setTypeface(Typeface.DEFAULT_BOLD);
            dateImageView.setVisibility(View.VISIBLE);
            // When this changes the page, onPageSelected fires too and applies the same highlight
            // again, so both paths must set the same styles.
            activity_user_center_page.setCurrentItem(0);
        });

        weekLayout.setOnClickListener(view -> {
            setTopViewDefault();
            weekTv.setTextColor(getResources().getColor(R.color.color_333333));
            weekTv.setTypeface(Typeface.DEFAULT_BOLD);
            weekImageView.setVisibility(View.VISIBLE);
            activity_user_center_page.setCurrentItem(1);
        });
        monthLayout.setOnClickListener(view -> {
            setTopViewDefault();
            monthTv.setTextColor(getResources().getColor(R.color.color_333333));
            monthTv.setTypeface(Typeface.DEFAULT_BOLD);
            monthView.setVisibility(View.VISIBLE);
            activity_user_center_page.setCurrentItem(2);
        });
    }

    /**
     * 顶部还原默认
     */
    private void setTopViewDefault() {
        // INVISIBLE keeps each image's layout space, so the tab labels do not shift when the
        // marker moves between tabs.
        weekTv.setTextColor(getResources().getColor(R.color.color_999999));
        weekTv.setTypeface(Typeface.DEFAULT);
        weekImageView.setVisibility(View.INVISIBLE);

        dateTv.setTextColor(getResources().getColor(R.color.color_999999));
        dateTv.setTypeface(Typeface.DEFAULT);
        dateImageView.setVisibility(View.INVISIBLE);

        monthTv.setTextColor(getResources().getColor(R.color.color_999999));
        monthTv.setTypeface(Typeface.DEFAULT);
        monthView.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_flower;
    }

    @Override
    public void initView(View view) {
        // The tab listeners are set before the pages are created.
        initView();
        initFragment();
    }
}
