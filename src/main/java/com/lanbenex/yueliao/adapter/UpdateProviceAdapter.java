/*
 * Single-select province list. checkBean holds the selected bean, matched by reference; convert
 * colours each row from it and makes the first item bound at position 0 the default. Name views
 * are stored by province id, with stale entries dropped on rebind, so checkOne can recolour the
 * old and new choice directly. cancleCheck clears the choice and reports null to the listener.
 */
package com.lanbenex.yueliao.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.MyApplication;
import com.lanbenex.yueliao.bean.CityBean;

import java.util.List;

/**
 * 城市都是适配器
 */

public class UpdateProviceAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {


    public CheckProviceListener checkCityListener;
    /**
     * Compared with == in convert, so after a new list arrives a bean that merely looks the same
     * is not treated as selected.
     */
    private CityBean checkBean;
    /**
     * Hides the base class's mData inside this class; setNewData stores the new list here as well
     * as passing it to the base class.
     */
    private List<CityBean> mData;

    public void setCheckCityListener(CheckProviceListener checkCityListener) {
        this.checkCityListener = checkCityListener;
    }

    /**
     * Maps a province id to the name view that currently shows it.
     */
    private SparseArray<TextView> sparseArray = new SparseArray<>();

    public UpdateProviceAdapter(List<CityBean> data) {
        super(R.layout.update_item_provice, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CityBean item) {
        // The first binding of position 0 selects it; every row then takes its colour from
        // checkBean, so a recycled view does not keep another province's highlight.
        if (checkBean == null && helper.getAdapterPosition() == 0) {
            checkBean = item;
        }
        ((TextView) helper.getView(R.id.tvCityName)).setTextColor(MyApplication.getInstance().getResources().getColor(item == checkBean ? R.color.common_color : R.color.black));
        helper.setText(R.id.tvCityName, item.getName());
        // A recycled view no longer shows the province it was stored for.
        int stale = sparseArray.indexOfValue(helper.getView(R.id.tvCityName));
        if (stale >= 0) {
            sparseArray.removeAt(stale);
        }
        sparseArray.put(item.getId(), helper.getView(R.id.tvCityName));
        helper.getView(R.id.tvCityName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows are recoloured before the listener runs, so the callback sees the new
                // selection already in place.
                checkOne(item);
                if (checkCityListener != null) {
                    checkCityListener.checkProvice(item);
                }
            }
        });
    }

    /**
     * Turns the previous choice black, highlights the new one, then stores it; choosing the same
     * bean again turns it black and then highlighted, so it stays selected.
     */
    public void checkOne(CityBean bean) {
        // A previous row that no view shows now is recoloured by convert when it is bound again.
        if (checkBean != null && sparseArray.get(checkBean.getId()) != null) {
            sparseArray.get(checkBean.getId()).setTextColor(MyApplication.getInstance().getResources().getColor(R.color.black));
        }
        if (sparseArray != null && sparseArray.size() > 0) {
            // A bean with no bound view becomes checkBean anyway, and convert colours it when its
            // row is next bound.
            if (sparseArray.get(bean.getId()) != null) {
                sparseArray.get(bean.getId()).setTextColor(MyApplication.getInstance().getResources().getColor(R.color.common_color));
            }
        }
        checkBean = bean;
    }

    /**
     * The old row gets the button background and a grey text colour; because checkBean becomes
     * null, the next bind of position 0 selects that first item again.
     */
    public void cancleCheck() {
        if (checkBean != null && sparseArray.get(checkBean.getId()) != null) {
            sparseArray.get(checkBean.getId()).setBackgroundResource(R.drawable.city_color_button);
            sparseArray.get(checkBean.getId()).setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_BBBBBB));
        }
        checkBean = null;
        if (checkCityListener != null) {
            checkCityListener.checkProvice(null);
        }
    }

    @Override
    public void setNewData(List<CityBean> data) {
        super.setNewData(data);
        mData = data;
    }

    public interface CheckProviceListener {
        void checkProvice(CityBean item);
    }
}
