/*
 * Hosts a four-page ViewPager under a row of four tabs and keeps the highlighted tab in step with
 * the page. Tab clicks and page swipes both first call setTopViewDefault to reset every tab, then
 * darken, bold and show the indicator of the one matching tab. Page order is fixed by
 * initFragment: 0 Nearby under the date tab, 1 City under the week tab, 2 Women under the women
 * tab, and 3 NewRegist under the month tab. initView(View) wires the clicks before building the
 * pager, and both need the bound views.
 */
package com.lanbenex.yueliao.activity.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.FlowerRankListActivity;
import com.lanbenex.yueliao.activity.SearchActivity;
import com.lanbenex.yueliao.adapter.CircleViewPagerAdapter;
import com.lanbenex.yueliao.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {


    @BindView(R.id.dateLayout)
    LinearLayout dateLayout;
    @BindView(R.id.weekLayout)
    LinearLayout weekLayout;
    @BindView(R.id.monthLayout)
    LinearLayout monthLayout;
    @BindView(R.id.womenLayout)
    LinearLayout womenLayout;
    @BindView(R.id.weekTv)
    TextView weekTv;
    @BindView(R.id.tvFlower)
    TextView tvFlower;//花魁榜
    @BindView(R.id.search_iv)
    // 主页搜索
            ImageView search_iv;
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
    @BindView(R.id.womenTv)
    TextView womenTv;
    @BindView(R.id.womenImageView)
    ImageView womenImageView;
    @BindView(R.id.activity_user_center_page)
    ViewPager activity_user_center_page;


    /**
     * The order of the fragments added here is the page index used by the tab clicks and by
     * onPageSelected.
     */
    List mFragments = new ArrayList();

    private void initFragment() {
        NearbyFragment nearbyFragment = new NearbyFragment();
        mFragments.add(nearbyFragment);

        CityFragment cityFragment = new CityFragment();
        mFragments.add(cityFragment);

        WomenFragment womenFragment = new WomenFragment();
        mFragments.add(womenFragment);

        NewRegistFragment newRegistFragment = new NewRegistFragment();
        mFragments.add(newRegistFragment);

        List<String> titles = new ArrayList<>();
        titles.add("1");
        titles.add("2");
        titles.add("3");

        // Any exception while building the adapter is only printed, and the pager is then left
        // without an adapter.
        try {
            // Pages are managed through the host activity's support FragmentManager.
            activity_user_center_page.setAdapter(new CircleViewPagerAdapter(mFragments, titles, getActivity().getSupportFragmentManager(),activity));
            activity_user_center_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each branch resets all four tabs first, so only one tab stays highlighted.
                    // Positions map to tabs just as in the click handlers.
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
                        womenTv.setTextColor(getResources().getColor(R.color.color_333333));
                        womenTv.setTypeface(Typeface.DEFAULT_BOLD);
                        womenImageView.setVisibility(View.VISIBLE);
                    } else if (position == 3) {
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
        // Drops the references to the child fragments when this fragment is destroyed.
        mFragments.clear();
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        // Listeners are set before the pager is built, and both steps need the bound views.
        initView();
        initFragment();
    }

    private void initView() {
        tvFlower.setOnClickListener(view -> {
            startActivity(new Intent(activity, FlowerRankListActivity.class));
        });
        search_iv.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        });

        // The click sets the highlight itself, then setCurrentItem moves the page. If the page
        // changes, onPageSelected applies the same styles again.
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
        womenLayout.setOnClickListener(view -> {
            setTopViewDefault();
            womenTv.setTextColor(getResources().getColor(R.color.color_333333));
            womenTv.setTypeface(Typeface.DEFAULT_BOLD);
            womenImageView.setVisibility(View.VISIBLE);
            activity_user_center_page.setCurrentItem(2);
        });
        monthLayout.setOnClickListener(view -> {
            setTopViewDefault();
            monthTv.setTextColor(getResources().getColor(R.color.color_333333));
            monthTv.setTypeface(Typeface.DEFAULT_BOLD);
            monthView.setVisibility(View.VISIBLE);
            activity_user_center_page.setCurrentItem(3);
        });
    }

    /**
     * Greys every tab label with color_999999 and a regular typeface. The indicators become
     * INVISIBLE rather than GONE, so they keep their space and the tabs do not shift.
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

        womenTv.setTextColor(getResources().getColor(R.color.color_999999));
        womenTv.setTypeface(Typeface.DEFAULT);
        womenImageView.setVisibility(View.INVISIBLE);
    }
}
