/*
 * Runs a form for publishing an appointment: the user picks a type from EngagementTypeActivity, a
 * date from a TimePickerView and a province/city/district from the shared CityPickerView, then
 * publish sends all of it to the server. initView wires the click listeners, builds the date
 * picker and starts the place-list request, whose result initialises the city picker. The picks
 * are held in the fields childBean, startTime and currentDistrict. publishEngagement reads them
 * and, after a successful post, clears them together with their labels, so the next post needs new
 * picks. All network callbacks touch views only through runOnUiThread and dismiss the shared
 * loading dialog.
 */
package com.lanbenex.yueliao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.EngagementTypeActivity;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.bean.AppointInfo;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

public class PublishEngageMentFragment extends BaseFragment {
    @BindView(R.id.type_layout)
    RelativeLayout type_layout;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.location_tv)
    TextView location_tv;
    @BindView(R.id.publish_tv)
    TextView publish_tv;
    @BindView(R.id.max_et)
    EditText max_et;
    @BindView(R.id.engagement_type_iv)
    ImageView engagement_type_iv;

    /**
     * Set only in onActivityResult from the type screen's result. It is null until a type is
     * chosen and becomes null again after a successful publish.
     */
    AppointInfo.ChildBean childBean;
    /**
     * The formatted date chosen in pvTime, shown in time_tv and sent as start_time. It is reset to
     * an empty string after publishing, which blocks the next publish until a date is picked
     * again.
     */
    String startTime;
    TimePickerView pvTime;
    /**
     * Replaced as a whole by the parsed server list in getCityListInfo, and stays empty if that
     * request fails.
     */
    List<ProvinceBean> provinceList = new ArrayList<>();

    /**
     * Province and city are stored from the picker, but only currentDistrict is read when
     * publishing, for its area id.
     */
    CityBean currentCity;
    ProvinceBean currentProvince;
    DistrictBean currentDistrict;

    @Override
    public int getRootLayout() {
        return R.layout.fragment_pub_engagment;
    }

    @Override
    public void initView(View rootView) {
        type_layout.setOnClickListener(v -> {
            // Request code 100 must match the check in onActivityResult, or the chosen type is
            // ignored.
            startActivityForResult(new Intent(activity, EngagementTypeActivity.class), 100);
        });

        location_tv.setOnClickListener(v -> {
            showCityPickerView();
        });

        time_tv.setOnClickListener(v -> {
            // pvTime is built in initDayShow, so the null check only matters if a click comes
            // before that call.
            if (pvTime != null) {
                pvTime.show();
            }
        });
        // The date picker is built here before any click can reach it. The place list loads
        // asynchronously, and the picker only gets its data when that response arrives.
        initDayShow();
        getCityListInfo();
        CityConfig cityConfig = new CityConfig.Builder().build();
        // CityPickerView is a process-wide singleton, so this config and its later init apply to
        // every user of it.
        CityPickerView.getInstance().setConfig(cityConfig);
        publish_tv.setOnClickListener(v -> publishEngagement());
    }

    /**
     * Checks the three required choices in order and shows a toast for the first one missing.
     * max_nums is the number typed in max_et, or "10" when it is left empty.
     */
    public void publishEngagement() {
        if (childBean == null) {
            ToastUtil.toastLongMessage("请选择约会项目");
            return;
        }

        if (currentDistrict == null) {
            ToastUtil.toastLongMessage("请选择地点");
            return;
        }

        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.toastLongMessage("请选择时间");
            return;
        }

        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("c", "appointment");
        paramsMap.put("m", "release");
        // Assumes an account is logged in; the uid comes from AccountManager's current account.
        paramsMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        paramsMap.put("cate_id", childBean.getId());
        paramsMap.put("area_id", currentDistrict.getArea_id());
        paramsMap.put("start_time", startTime);
        // For example, an empty field sends "10", and "25" sends "25". The text is not otherwise
        // checked here.
        paramsMap.put("max_nums", TextUtils.isEmpty(max_et.getText()) ? "10" : max_et.getText().toString());
        // Seconds since the epoch, using integer division, so 12345 ms would give "12".
        paramsMap.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // The dialog is shown before the request, and every callback branch below dismisses it.
        loadingDialog.show();
        NetUtils.getInstance().postDataAsynToNet(paramsMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    // fastjson's getInteger returns an Integer that is unboxed here. A response
                    // without "rs" throws, and the catch below handles that with the failure
                    // toast.
                    if (jsonObject.getInteger("rs") == NetUtils.NET_SUCCESS) {
                        // View updates go through runOnUiThread so they run on the main thread,
                        // whatever thread delivers the callback.
                        getActivity().runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtils.showLongToast(activity, "发布成功");
                            type_tv.setText("约她（他）做什么?");
                            // Clearing these three fields makes the checks at the top fail until
                            // the user chooses again. max_et keeps its text.
                            childBean = null;
                            time_tv.setText("");
                            startTime = "";
                            location_tv.setText("");
                            currentDistrict = null;
                        });
                    } else {
                        getActivity().runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            // On a non-success rs, the server's own "msg" text is shown.
                            ToastUtils.showLongToast(activity, jsonObject.getString("msg"));
                        });
                    }
                } catch (Exception e) {
                    // Reached on unparsable JSON or any other exception thrown while handling the
                    // response.
                    getActivity().runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        ToastUtils.showLongToast(activity, "发布失败");
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed", e.toString());
                // A transport failure is only logged; the user sees the dialog close with no
                // message.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    private void initDayShow() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month arguments 0 and 11 are the first and last
        // month of the year. These two dates bound what the wheel can scroll to.
        startDate.set(2013, 0, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2029, 11, 28);
        pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The same formatted string is both shown and later sent to the server, so
                // changing the format changes the request.
                startTime = DateTimeUtil.getTimeFormatTextShow(date);
                time_tv.setText(startTime);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }

    private void showCityPickerView() {
        // The listener is set again on each open because the picker is a shared singleton, so the
        // fragment that opened it last receives the selection.
        CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                currentProvince = province;
                currentCity = city;
                currentDistrict = district;
                Log.i("TAG", "onSelected: " + province.getArea() + city.getArea() + district.getArea());
                // The three area names are joined with no separator.
                location_tv.setText(province.getArea() + city.getArea() + district.getArea());
            }

            @Override
            public void onCancel() {
                ToastUtils.showLongToast(activity, "已取消");
            }
        });
        CityPickerView.getInstance().showCityPicker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code used in initView and RESULT_OK must match. A result without the
        // "childBean" extra leaves the current choice unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data.getSerializableExtra("childBean") != null) {
                childBean = (AppointInfo.ChildBean) data.getSerializableExtra("childBean");
                type_tv.setText(childBean.getName());
            }
        }
    }

    /**
     * Loads province/city/district data for the picker. Every path dismisses the loading dialog;
     * only success gives the picker its data.
     */
    public void getCityListInfo() {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("c", "appointment");
        paramsMap.put("m", "getPlaces");
        paramsMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        paramsMap.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        loadingDialog.show();
        NetUtils.getInstance().postDataAsynToNet(paramsMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    if (jsonObject.getInteger("rs") == NetUtils.NET_SUCCESS) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                // The data.places array is re-serialised and parsed into
                                // ProvinceBean objects, then handed to the singleton picker with
                                // the fragment's activity.
                                provinceList = JSONObject.parseArray(jsonObject.getJSONObject("data").getJSONArray("places").toJSONString(), ProvinceBean.class);
                                CityPickerView.getInstance().init(activity, provinceList);
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(() -> loadingDialog.dismiss());
                    }
                } catch (Exception e) {
                    getActivity().runOnUiThread(() -> loadingDialog.dismiss());
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed", e.toString());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }
}
