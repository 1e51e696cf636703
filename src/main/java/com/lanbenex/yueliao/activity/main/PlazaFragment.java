/*
 * Hosts three child fragments in a ViewPager below a three-tab header, and adds search, a flower
 * ranking screen, the user's avatar and a publish popup. The tab styling and the pager stay in
 * step both ways: tapping a tab restyles the header and moves the pager, and swiping restyles the
 * header in the same way. setTopViewDefault greys all three tabs first, and then the chosen tab is
 * bolded and its indicator shown. initView(View) calls initFragment before initView(), so the
 * pager exists before the header handlers that move it.
 */
package com.lanbenex.yueliao.activity.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.FlowerRankListActivity;
import com.lanbenex.yueliao.activity.SearchTopicActivity;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.adapter.BasePagerAdapter;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.lanbenex.yueliao.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class PlazaFragment extends BaseFragment {

    @BindView(R.id.dateLayout)
    LinearLayout dateLayout;

    @BindView(R.id.weekLayout)
    LinearLayout weekLayout;

    @BindView(R.id.monthLayout)
    LinearLayout monthLayout;

    @BindView(R.id.weekTv)
    TextView weekTv;

    @BindView(R.id.tvFlower)
    TextView tvFlower;

    @BindView(R.id.user_iv)
    RoundImageView user_iv;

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

    @BindView(R.id.search_layout)
    RelativeLayout search_layout;

    @BindView(R.id.activity_search_all_key_word)
    ClearEditText activity_search_all_key_word;

    @BindView(R.id.pub_tv)
    TextView pub_tv;

    @BindView(R.id.activity_user_center_page)
    ViewPager activity_user_center_page;

    PopupWindow popupWindow;

    /**
     * Page order 0, 1, 2 matches the dateLayout, weekLayout and monthLayout tabs.
     */
    List mFragments = new ArrayList();

    private void initFragment() {
        PlazaAttendFragment plazaAttendFragment = new PlazaAttendFragment();
        mFragments.add(plazaAttendFragment);
        RecommendFragment recommendFragment = new RecommendFragment();
        mFragments.add(recommendFragment);
        PlazaNearByFragment plazaNearByFragment = new PlazaNearByFragment();
        mFragments.add(plazaNearByFragment);
        try {
            // Uses the child fragment manager because the pages are nested inside this fragment;
            // any exception during setup is only printed.
            activity_user_center_page.setAdapter(new BasePagerAdapter(getChildFragmentManager(), mFragments, activity));
            Log.i("TAG", "initFragment:plaza ");
            activity_user_center_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Positions 0, 1 and 2 style the date, week and month tabs; any other position
                // leaves the header as it is.
                @Override
                public void onPageSelected(int position) {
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
            activity_user_center_page.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dims the window to half alpha and shows the popup with TOP gravity at x = screen width minus
     * 80 px and y = 80 px below the view's top on screen; for example, a view top of 200 gives y
     * 280.
     */
    private void showPopWindow(TextView textView) {
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        int y = location[1] + 80;
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(textView, Gravity.TOP, DisplayUtils.getWidthPixels(activity) - 80, y);
    }

    /**
     * Builds the publish popup once, sized 110 by 140 dp. Its dismiss listener restores full
     * alpha, undoing the 0.5 set by showPopWindow, and each of the three entries opens one
     * publishing screen and closes the popup.
     */
    private void initPop() {

        View popupView = LayoutInflater.from(activity).inflate(R.layout.view_home_pub, null);
        LinearLayout pop_bg = popupView.findViewById(R.id.pop_bg);
        int width = DisplayUtils.dip2px(activity, 110);
        int height = DisplayUtils.dip2px(activity, 140);

        popupWindow = new PopupWindow(popupView, width, height, true);
        // A touch outside the popup closes it, and the focusable popup takes key events such as
        // back.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
        popupView.findViewById(R.id.write_dy_layout).setOnClickListener(v -> {
            toPubActivity(PublishDynamicActivity.class);
            popupWindow.dismiss();
        });
        popupView.findViewById(R.id.write_article_layout).setOnClickListener(v -> {
            toPubActivity(PublishImageActivity.class);
            popupWindow.dismiss();
        });
        popupView.findViewById(R.id.write_trans_layout).setOnClickListener(v -> {
            toPubActivity(PublishVideoActivity.class);
            popupWindow.dismiss();
        });


    }

    private void toPubActivity(Class clz) {
        Intent intent = new Intent(activity, clz);
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this fragment's references to the three child fragments.
        mFragments.clear();
    }

    private void initView() {


        tvFlower.setOnClickListener(v -> startActivity(new Intent(activity, FlowerRankListActivity.class)));
        search_layout.setOnClickListener(v -> startActivity(new Intent(activity, SearchTopicActivity.class)));
        activity_search_all_key_word.setOnClickListener(v -> startActivity(new Intent(activity, SearchTopicActivity.class)));
        // The avatar URL is the image host plus the account's headimg path; the app logo shows
        // while loading and on error.
        Glide.with(getActivity()).load("http://images.example" + AccountManager.getInstance().getAccount().getHeadimg()).error(R.mipmap.alphalogo).placeholder(R.mipmap.alphalogo).into(user_iv);
        // Each tab tap repeats the onPageSelected styling before moving the pager, so the header
        // updates even when that page is already current.
        dateLayout.setOnClickListener(v -> {
            setTopViewDefault();
            dateTv.setTextColor(getResources().getColor(R.color.color_333333));
            dateTv.setTypeface(Typeface.DEFAULT_BOLD);
            dateImageView.setVisibility(View.VISIBLE);
            activity_user_center_page.setCurrentItem(0);
        });
        weekLayout.setOnClickListener(v -> {
            setTopViewDefault();
            weekTv.setTextColor(getResources().getColor(R.color.color_333333));
            weekTv.setTypeface(Typeface.DEFAULT_BOLD);
            weekImageView.setVisibility(View.VISIBLE);
            activity_user_center_page.setCurrentItem(1);
        });
        monthLayout.setOnClickListener(v -> {
            setTopViewDefault();
            monthTv.setTextColor(getResources().getColor(R.color.color_333333));
            monthTv.setTypeface(Typeface.DEFAULT_BOLD);
            monthView.setVisibility(View.VISIBLE);
            activity_user_center_page.setCurrentItem(2);
        });
        // popupWindow is null until this call, so showPopWindow cannot run before it.
        initPop();

        // The publish button opens the dynamic-post screen directly, without the popup.
        pub_tv.setOnClickListener(v -> {
            toPubActivity(PublishDynamicActivity.class);
        });

    }

    /**
     * Resets all three tabs to grey, regular weight and a hidden indicator; INVISIBLE keeps the
     * indicators' space, so the header does not shift.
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


    /**
     * The pager and its page list are set up before the header listeners that call setCurrentItem.
     */
    public void initView(View view) {
        initFragment();
        initView();
    }


    @Override
    public int getRootLayout() {
        return R.layout.fragment_plaza;
    }

}
