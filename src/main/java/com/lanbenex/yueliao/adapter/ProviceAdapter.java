/*
 * Lists CityBean entries by name in item_provice rows, and a tap on a name hands that bean to
 * CheckProviceListener when one is set.
 */
package com.lanbenex.yueliao.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.CityBean;

import java.util.List;

/**
 * 城市都是适配器
 */

public class ProviceAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {
    public CheckProviceListener checkProviceListener;

    public void setCheckProviceListener(CheckProviceListener checkProviceListener) {
        this.checkProviceListener = checkProviceListener;
    }

    public ProviceAdapter(List<CityBean> data) {
        super(R.layout.item_provice, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CityBean item) {
        helper.setText(R.id.tvCityName, item.getName());
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives taps on rows that are already shown.
        helper.getView(R.id.tvCityName).setOnClickListener(v -> {
            if (checkProviceListener != null) {
                checkProviceListener.checkProvice(item);
            }
        });
    }

    public interface CheckProviceListener {
        void checkProvice(CityBean item);
    }
}
