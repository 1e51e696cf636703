/*
 * Picks the cities a user is often in: a province list (UpdateProviceAdapter) and its cities
 * (UpdateCityAdapter, several may be ticked), from the users/areas data HomeActivity stored.
 * Returns the ticked city names joined by spaces as "city_result".
 */
package com.lanbenex.yueliao.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.UpdateCityAdapter;
import com.lanbenex.yueliao.adapter.UpdateProviceAdapter;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.CityBean;
import com.lanbenex.yueliao.utils.PrefUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UpdateCiryActivity extends BaseActivity {
    /**
     * Both lists start empty. If parsing fails they stay empty, and the screen still opens, with
     * nothing to pick.
     */
    private List<CityBean> provinces = new ArrayList<>();
    private List<CityBean> cities = new ArrayList<>();
    /**
     * Ticked cities from every province. Switching province does not clear them, so a selection
     * can span provinces.
     */
    private final List<CityBean> checked = new ArrayList<>();
    private UpdateCityAdapter cityAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_city;
    }

    @Override
    public void initView() {
        setTitle("常在城区");
        setRightText("确定");
        try {
            // PrefUtils.getArea is read as JSON holding "provs" and "citys", each parsed by Gson
            // into a CityBean list.
            JSONObject area = new JSONObject(PrefUtils.getArea());
            Gson gson = new Gson();
            provinces = gson.fromJson(area.getString("provs"), new TypeToken<List<CityBean>>() {
            }.getType());
            cities = gson.fromJson(area.getString("citys"), new TypeToken<List<CityBean>>() {
            }.getType());
        } catch (Exception e) {
            // A missing or malformed area store only shows a toast. A list parsed before the
            // failure is kept.
            toast("城市数据未加载");
        }
        RecyclerView proviceRecyclerView = findViewById(R.id.proviceRecyclerView);
        RecyclerView cityRecyclerView = findViewById(R.id.cityRecyclerView);
        proviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        UpdateProviceAdapter proviceAdapter = new UpdateProviceAdapter(provinces);
        cityAdapter = new UpdateCityAdapter(new ArrayList<>());
        proviceRecyclerView.setAdapter(proviceAdapter);
        cityRecyclerView.setAdapter(cityAdapter);
        proviceAdapter.setCheckCityListener(this::showCities);
        cityAdapter.setCheckCityListener((item, isChecked) -> {
            // Removing first and then adding keeps at most one entry per city even if the listener
            // fires twice. Matching depends on how CityBean.equals compares.
            checked.remove(item);
            if (isChecked) {
                checked.add(item);
            }
        });
        // The first province's cities are shown on entry, so the right list is not blank.
        if (!provinces.isEmpty()) {
            showCities(provinces.get(0));
        }
        ll_action_right.setOnClickListener(v -> {
            if (checked.isEmpty()) {
                toast("请选择城市");
                return;
            }
            List<String> names = new ArrayList<>();
            for (CityBean city : checked) {
                names.add(city.getName());
            }
            Intent intent = new Intent();
            // The names keep the order in which they were ticked: ticking A then B returns "A B".
            intent.putExtra("city_result", TextUtils.join(" ", names));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * A city belongs to a province when its pid string equals the province id as text: id 11
     * matches pid "11". A null province shows an empty list.
     */
    private void showCities(CityBean province) {
        List<CityBean> list = new ArrayList<>();
        if (province != null) {
            for (CityBean city : cities) {
                if (String.valueOf(province.getId()).equals(city.getPid())) {
                    list.add(city);
                }
            }
        }
        cityAdapter.check = false;
        cityAdapter.setNewData(list);
    }
}
