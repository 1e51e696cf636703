/*
 * Uses the same row layout and name binding as the province list, but a tap on a name reports the
 * bean through checkCity, the callback for choosing a city.
 */
package com.lanbenex.yueliao.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.CityBean;

import java.util.List;

/**
 * 城市都是适配器
 */

public class ProviceCityAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {
    public CheckProviceCityListener checkProviceCityListener;

    public void setCheckProviceCityListener(CheckProviceCityListener checkProviceCityListener) {
        this.checkProviceCityListener = checkProviceCityListener;
    }

    public ProviceCityAdapter(List<CityBean> data) {
        super(R.layout.item_provice, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CityBean item) {
        helper.setText(R.id.tvCityName, item.getName());
        helper.getView(R.id.tvCityName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time, so while it is null taps do nothing and a
                // listener set later applies to rows already bound.
                if (checkProviceCityListener != null) {
                    checkProviceCityListener.checkCity(item);
                }
            }
        });
    }

    public interface CheckProviceCityListener {
        void checkCity(CityBean item);
    }
}
