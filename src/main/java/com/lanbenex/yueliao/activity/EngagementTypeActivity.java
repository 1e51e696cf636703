/*
 * Shows the appointment categories fetched from the server and lets the user pick one item, which
 * is handed back to the caller. initView sets the title, starts the request through initData, and
 * wires the four top tabs and the scroll listener. When the response arrives, initData rebuilds
 * info_layout on the UI thread with one header-plus-grid block per category. Tab clicks and
 * scrolling share one highlight state: each change calls setTopViewDefault to clear all four tabs,
 * then bolds the chosen tab and shows its indicator. Choosing a grid item ends the activity with
 * RESULT_OK and the item in the "childBean" extra.
 */
package com.lanbenex.yueliao.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.AppointInfoAdapter;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.AppointInfo;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 约会项目
 */
public class EngagementTypeActivity extends BaseActivity {

    /**
     * Each tab is a layout holding a TextView label and an ImageView indicator; the four pairs are
     * date, week, month and relax.
     */
    @BindView(R.id.relaxLayout)
    LinearLayout relaxLayout;
    @BindView(R.id.dateLayout)
    LinearLayout dateLayout;
    @BindView(R.id.weekLayout)
    LinearLayout weekLayout;
    @BindView(R.id.monthLayout)
    LinearLayout monthLayout;
    @BindView(R.id.weekTv)
    TextView weekTv;
    @BindView(R.id.weekImageView)
    ImageView weekImageView;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.relaxTv)
    TextView relaxTv;
    @BindView(R.id.relaxView)
    ImageView relaxView;
    @BindView(R.id.dateImageView)
    ImageView dateImageView;
    @BindView(R.id.monthTv)
    TextView monthTv;
    @BindView(R.id.monthView)
    ImageView monthView;
    /**
     * Container that initData empties and refills with one inflated item_appoint view per
     * category.
     */
    @BindView(R.id.info_layout)
    LinearLayout info_layout;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;

    List<AppointInfo.ChildBean> hotList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragement_engagementtype;
    }

    @Override
    public void initView() {
        setTitle("约会项目");
        initData();

        // Each tab click highlights its own tab and scrolls to a fixed offset (0, 100, 400 or
        // 600). Each offset falls inside that same tab's band in the scroll listener below, so the
        // listener reselects the tab that was clicked.
        dateLayout.setOnClickListener(view -> {
            setTopViewDefault();
            dateTv.setTypeface(Typeface.DEFAULT_BOLD);
            dateImageView.setVisibility(View.VISIBLE);
            scroll_view.scrollTo(0,0);
        });
        weekLayout.setOnClickListener(view -> {
            setTopViewDefault();
            weekTv.setTypeface(Typeface.DEFAULT_BOLD);
            weekImageView.setVisibility(View.VISIBLE);
            scroll_view.scrollTo(0,100);
        });
        monthLayout.setOnClickListener(view -> {
            setTopViewDefault();
            monthTv.setTypeface(Typeface.DEFAULT_BOLD);
            monthView.setVisibility(View.VISIBLE);
            scroll_view.scrollTo(0,400);
        });
        relaxLayout.setOnClickListener(view -> {
            setTopViewDefault();
            relaxTv.setTypeface(Typeface.DEFAULT_BOLD);
            relaxView.setVisibility(View.VISIBLE);
            scroll_view.scrollTo(0,600);
        });
        /**
         * 屏幕滑动监听
         */
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.i("onScrollChange", "onScrollChange: "+scrollY);
                // Maps the vertical offset to a tab: below 100 is date, 100 to 199 is week, 200 to
                // 400 inclusive is month, and above 400 is relax. For example, the month tab's
                // scrollTo(0,400) lands on the upper edge of the month band, and relax's 600
                // reaches the last branch.
                if (scrollY < 100){
                    setTopViewDefault();
                    dateTv.setTypeface(Typeface.DEFAULT_BOLD);
                    dateImageView.setVisibility(View.VISIBLE);
                }else if (scrollY>=100 && scrollY<200){
                    setTopViewDefault();
                    weekTv.setTypeface(Typeface.DEFAULT_BOLD);
                    weekImageView.setVisibility(View.VISIBLE);
                }else if (scrollY>=200 && scrollY<=400){
                    setTopViewDefault();
                    monthTv.setTypeface(Typeface.DEFAULT_BOLD);
                    monthView.setVisibility(View.VISIBLE);
                }else {
                    setTopViewDefault();
                    relaxTv.setTypeface(Typeface.DEFAULT_BOLD);
                    relaxView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Requests the category list with c=appointment, m=getCates and the current account's uid.
     * Nothing is shown if the call fails, if rs differs from NetUtils.NET_SUCCESS, or if parsing
     * throws; those cases are only logged or printed.
     */
    private void initData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "appointment");
        map.put("m", "getCates");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getEarning", response);
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    if (jsonObject.getInteger("rs") == NetUtils.NET_SUCCESS) {
                        // The data.cates array is serialized back to text and parsed as a typed
                        // list, one AppointInfo per category block.
                        List<AppointInfo> data = JSONArray.parseArray(jsonObject.getJSONObject("data").getJSONArray("cates").toJSONString(), AppointInfo.class);
                        runOnUiThread(() -> {
                            // Clearing first means a repeated response replaces the blocks instead
                            // of appending a second copy of them.
                            info_layout.removeAllViews();
                            for (int i=0;i<data.size();i++) {
                                View view = LayoutInflater.from(EngagementTypeActivity.this).inflate(R.layout.item_appoint, null);
                                TextView type_tv = view.findViewById(R.id.type_tv);
                                ImageView type_iv = view.findViewById(R.id.type_iv);
                                // A category with an empty name keeps the layout's default header
                                // text and icon. Known names swap the icon, and the three besides
                                // 热门推荐 also resize it to 8 by 28 pixels.
                                if (!TextUtils.isEmpty(data.get(i).getName())) {
                                    String content = data.get(i).getName();
                                    type_tv.setText(content);
                                    if (content.equals("热门推荐")){
                                        type_iv.setImageResource(R.mipmap.icon_fire);
                                    }
                                    if (content.equals("运动健康")){
                                        type_iv.setImageResource(R.drawable.bg_exercise_left);
                                        type_iv.setLayoutParams(new LinearLayout.LayoutParams(8,28));
                                    }
                                    if (content.equals("丽人时尚")){
                                        type_iv.setImageResource(R.drawable.bg_fashion_left);
                                        type_iv.setLayoutParams(new LinearLayout.LayoutParams(8,28));
                                    }
                                    if (content.equals("休闲娱乐")){
                                        type_iv.setImageResource(R.drawable.bg_exercise_left);
                                        type_iv.setLayoutParams(new LinearLayout.LayoutParams(8,28));
                                    }
                                }
                                RecyclerView recycler_view = view.findViewById(R.id.recycler_view);
                                recycler_view.setHasFixedSize(true);
                                // Four items per row; setHasFixedSize tells the RecyclerView that
                                // its own size does not change with the adapter contents.
                                recycler_view.setLayoutManager(new GridLayoutManager(EngagementTypeActivity.this, 4));
                                AppointInfoAdapter appointInfoAdapter = new AppointInfoAdapter(data.get(i).getChild());
                                recycler_view.setAdapter(appointInfoAdapter);
                                info_layout.addView(view);
                                // Tapping an item returns that item, not its category, to whoever
                                // started this activity for a result, and then closes the screen.
                                appointInfoAdapter.setAppointClick((bean, position) -> {
                                    Intent intent = new Intent();
                                    intent.putExtra("childBean", bean);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed", e.toString());
            }
        });
    }

    /**
     * Resets all four tabs to the plain typeface and hides their indicators. INVISIBLE keeps each
     * indicator's space, so the tab row does not shift when the highlight moves.
     */
    private void setTopViewDefault(){
        weekTv.setTypeface(Typeface.DEFAULT);
        weekImageView.setVisibility(View.INVISIBLE);
        dateTv.setTypeface(Typeface.DEFAULT);
        dateImageView.setVisibility(View.INVISIBLE);
        monthTv.setTypeface(Typeface.DEFAULT);
        monthView.setVisibility(View.INVISIBLE);
        relaxTv.setTypeface(Typeface.DEFAULT);
        relaxView.setVisibility(View.INVISIBLE);
    }
}
