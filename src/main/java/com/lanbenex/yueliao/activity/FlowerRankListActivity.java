/*
 * Shows three flower ranking pages, day, week and month, in a ViewPager with a matching row of
 * three tabs. onCreate sets the layout and status bar style and binds views with ButterKnife, then
 * wires the tabs in initView and builds the pages in initFragment. Binding has to come before both
 * steps because they use the bound fields. Tabs and pager stay in step both ways: a tab click
 * highlights itself and moves the pager, and a page change highlights the tab for the new
 * position. Each highlight starts from setTopViewDefault, which greys and unbolds all three tabs.
 */
package com.lanbenex.yueliao.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.CircleViewPagerAdapter;
import com.lanbenex.yueliao.base.AppActivity;
import com.lanbenex.yueliao.fragment.DayFragment;
import com.lanbenex.yueliao.fragment.MonthFragment;
import com.lanbenex.yueliao.fragment.WeekFragment;
import com.lanbenex.yueliao.utils.StatusbarColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 鲜花榜
 */
public class FlowerRankListActivity extends AppActivity {
    @BindView(R.id.back_tv)
    TextView back_tv;
    /**
     * Untyped list of the pager's fragments in page order: index 0 is day, 1 is week and 2 is
     * month. The tab indexes used in initView and onPageSelected rely on this order.
     */
    List mFragments = new ArrayList<>();
    @BindView(R.id.weekLayout)
    LinearLayout weekLayout;
    @BindView(R.id.dateLayout)
    LinearLayout dateLayout;
    @BindView(R.id.monthLayout)
    LinearLayout monthLayout;
    @BindView(R.id.weekTv)
    TextView weekTv;
    @BindView(R.id.weekImageView)
    ImageView weekImageView;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.dateImageView)
    ImageView dateImageView;
    @BindView(R.id.monthTv)
    TextView monthTv;
    @BindView(R.id.monthView)
    ImageView monthView;
    @BindView(R.id.activity_user_center_page)
    ViewPager activity_user_center_page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        // Makes the status bar translucent with alpha 0 and no offset view, so the content draws
        // behind it.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusbarColorUtils.setLightStatusBar(this, true);
        // Must run before initView and initFragment, which dereference the bound views.
        ButterKnife.bind(this);
        initView();
        initFragment();
    }

    private void initFragment() {
        DayFragment dayFragment = new DayFragment();
        mFragments.add(dayFragment);
        WeekFragment weekFragment = new WeekFragment();
        mFragments.add(weekFragment);
        MonthFragment monthFragment = new MonthFragment();
        mFragments.add(monthFragment);
        List<String> mPageTitleList = new ArrayList<>();
        // One title per fragment, in the same order as mFragments.
        mPageTitleList.add("1");
        mPageTitleList.add("2");
        mPageTitleList.add("3");
        try {
            // An exception while creating the adapter or attaching the listener is caught and
            // printed instead of crashing onCreate.
            activity_user_center_page.setAdapter(new CircleViewPagerAdapter(mFragments, mPageTitleList, getSupportFragmentManager(), this));
            activity_user_center_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only positions 0, 1 and 2 restyle the tabs; any other position leaves them
                    // as they are.
                    if (position==0){
                        setTopViewDefault();
                        dateTv.setTextColor(getResources().getColor(R.color.color_333333));
                        dateTv.setTypeface(Typeface.DEFAULT_BOLD);
                        dateImageView.setVisibility(View.VISIBLE);
                    }else if (position==1){
                        setTopViewDefault();
                        weekTv.setTextColor(getResources().getColor(R.color.color_333333));
                        weekTv.setTypeface(Typeface.DEFAULT_BOLD);
                        weekImageView.setVisibility(View.VISIBLE);
                    }else if (position==2){
                        setTopViewDefault();
                        monthTv.setTextColor(getResources().getColor(R.color.color_333333));
                        monthTv.setTypeface(Typeface.DEFAULT_BOLD);
                        monthView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the list drops this activity's own references to the fragment instances.
        mFragments.clear();
    }

    private void initView() {
        // The back label closes the screen.
        back_tv.setOnClickListener(view -> {
            finish();
        });
        // When the page actually changes, setCurrentItem also triggers onPageSelected, which
        // repeats the same highlighting. Clicking the tab that is already current only restyles it
        // here.
        dateLayout.setOnClickListener(view -> {
            setTopViewDefault();
            dateTv.setTextColor(getResources().getColor(R.color.color_333333));
            dateTv.setTypeface(Typeface.DEFAULT_BOLD);
            dateImageView.setVisibility(View.VISIBLE);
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
     * Resets all three tabs to color_999999, the normal typeface and a hidden indicator. Callers
     * then restyle one tab with color_333333 and bold. INVISIBLE keeps the indicator's space, so
     * the tab row does not shift.
     */
    private void setTopViewDefault() {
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
}
