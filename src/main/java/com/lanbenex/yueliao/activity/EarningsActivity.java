/*
 * Shows an earnings screen with two pages, earnings first and bills second, chosen by tapping the
 * two header tabs or by swiping. A date field above them shows the Monday of the current week as
 * yyyy-MM-dd in startTime and can be changed with a date picker. onCreate binds the views and then
 * runs initView and initFragment. setTopViewDefault resets both tabs, so that after each tap or
 * swipe exactly one tab is bold with its underline showing.
 */
package com.lanbenex.yueliao.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.jaeger.library.StatusBarUtil;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.BasePagerAdapter;
import com.lanbenex.yueliao.base.AppActivity;
import com.lanbenex.yueliao.fragment.BillFragment;
import com.lanbenex.yueliao.fragment.EaringFragment;
import com.lanbenex.yueliao.utils.StatusbarColorUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EarningsActivity extends AppActivity {
    String startTime = "2020-01-01";
    @BindView(R.id.income_detail_tv)
    TextView income_detail_tv;
    @BindView(R.id.draw_line)
    View draw_line;
    @BindView(R.id.draw_tv)
    TextView draw_tv;
    @BindView(R.id.activity_user_center_page)
    ViewPager activity_user_center_page;
    /**
     * The insertion order fixes the page index: 0 is EaringFragment and 1 is BillFragment,
     * matching the tab handlers and onPageSelected.
     */
    List mFragments = new ArrayList<>();
    @BindView(R.id.income_line)
    View income_line;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusbarColorUtils.setLightStatusBar(this, true);
        setContentView(R.layout.activity_earn);
        // Binding must follow setContentView, and both init methods below use the bound fields.
        ButterKnife.bind(this);
        initView();
        initFragment();
    }

    private void initFragment() {
        income_detail_tv.setOnClickListener(v -> {
            // A tap resets both tabs, switches the page and highlights this tab; the page listener
            // applies the same styling, so tapping and swiping end in the same state.
            setTopViewDefault();
            activity_user_center_page.setCurrentItem(0);
            income_detail_tv.setTypeface(Typeface.DEFAULT_BOLD);
            income_line.setVisibility(View.VISIBLE);

        });
        draw_tv.setOnClickListener(v -> {
            setTopViewDefault();
            activity_user_center_page.setCurrentItem(1);
            draw_tv.setTypeface(Typeface.DEFAULT_BOLD);
            draw_line.setVisibility(View.VISIBLE);
        });

        EaringFragment earingFragment = new EaringFragment();
        mFragments.add(earingFragment);
        BillFragment billFragment = new BillFragment();
        mFragments.add(billFragment);

        try {
            // BasePagerAdapter serves mFragments in list order through the support fragment
            // manager.
            activity_user_center_page.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), mFragments, this));
            Log.i("TAG", "initFragment:plaza ");
            activity_user_center_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (i == 0) {
                        setTopViewDefault();
                        income_detail_tv.setTypeface(Typeface.DEFAULT_BOLD);
                        income_line.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        setTopViewDefault();
                        draw_tv.setTypeface(Typeface.DEFAULT_BOLD);
                        draw_line.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            activity_user_center_page.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears both tabs to the plain typeface. INVISIBLE hides the underlines but keeps their
     * layout space, so the header does not shift when tabs change.
     */
    public void setTopViewDefault() {
        income_detail_tv.setTypeface(Typeface.DEFAULT);
        income_line.setVisibility(View.INVISIBLE);
        draw_tv.setTypeface(Typeface.DEFAULT);
        draw_line.setVisibility(View.INVISIBLE);
    }
    /**
     * 获取给定日期所在周的周一日期
     */
    private static Date getWeekByDate(Date date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        //把给定时间赋给日历
        cal.setTime(date);
        // A Sunday is moved back one day so it belongs to the week that began on the preceding
        // Monday, not the following one.
        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DATE, -1);
        }
        //设置星期一为一周开始的第一天
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        //获得当前日期是一个星期的第几天
        int day = cal.get(Calendar.DAY_OF_WEEK);
        //根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);

        return cal.getTime();

    }

    TextView date_tv;
    TextView total_tv;
    TimePickerView pvTime;

    public void initView() {
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        total_tv = findViewById(R.id.total_tv);
        date_tv = findViewById(R.id.date_tv);
        // pvTime is built later in this method; a click can only arrive after initView returns,
        // when it is set.
        date_tv.setOnClickListener(v -> {
            pvTime.show(date_tv);
        });
        // The starting date is the Monday of the current week.
        startTime = getTimes(getWeekByDate(new Date()));
        date_tv.setText(startTime);
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January and 11, below, is December; these bounds
        // limit the picker's range.
        startDate.set(2013,0,23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2029,11,28);
        // Picking a date replaces startTime and the shown text with the chosen date; the flags
        // enable the first three of the six fields, the date ones.
        pvTime = new TimePickerView.Builder(this, (date, v) -> {
            startTime = getTimes(date);
            date_tv.setText(startTime);
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setDate(selectedDate).setRangDate(startDate, endDate).build();
    }
    /**
     * Formats a date as yyyy-MM-dd for the date field.
     */
    private String getTimes(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
}
