/*
 * City list in which a tap toggles a highlight colour on the tapped name and reports the bean and
 * the new state to CheckCityListener. Each bound name view is stored by city id in a SparseArray
 * so checkOne can recolour it directly. check is a single flag shared by every row rather than a
 * per-city state.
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

public class UpdateCityAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    private CheckCityListener checkCityListener;
    /**
     * Shared by all rows: tapping city A sets it true and highlights A, then tapping city B sets
     * it false and turns B black while A keeps its highlight.
     */
    public boolean check;

    public void setCheckCityListener(CheckCityListener checkCityListener) {
        this.checkCityListener = checkCityListener;
    }

    /**
     * Key is the city id and value is the name TextView last bound for it; a recycled view can
     * stay stored under an id it no longer shows.
     */
    private SparseArray<TextView> sparseArray = new SparseArray<>();

    public UpdateCityAdapter(List<CityBean> data) {
        super(R.layout.update_item_provice, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CityBean item) {
        helper.setText(R.id.tvCityName, item.getName());
        // A recycled view may still carry another city's check colour.
        ((TextView) helper.getView(R.id.tvCityName)).setTextColor(MyApplication.getInstance().getResources().getColor(R.color.black));
        // Keyed by id rather than position, so checkOne can find a city's view from the bean
        // alone.
        sparseArray.put(item.getId(), helper.getView(R.id.tvCityName));
        helper.getView(R.id.tvCityName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOne(item, !check);
            }
        });
    }

    /**
     * Can also be called from outside; the colour changes only if a view is stored for the id, but
     * the listener and check are updated in every case.
     */
    public void checkOne(CityBean item, boolean isCheck) {
        if (isCheck) {
            if (sparseArray != null && sparseArray.size() > 0) {
                if (sparseArray.get(item.getId()) != null) {
                    sparseArray.get(item.getId()).setTextColor(MyApplication.getInstance().getResources().getColor(R.color.common_color));
                }
            }
        } else {
            if (sparseArray != null && sparseArray.size() > 0) {
                if (sparseArray.get(item.getId()) != null) {
                    sparseArray.get(item.getId()).setTextColor(MyApplication.getInstance().getResources().getColor(R.color.black));
                }
            }
        }
        if (checkCityListener != null) {
            checkCityListener.checkCity(item, isCheck);
        }
        // Stores the state just applied, so the next tap reverses it.
        check = isCheck;
    }

    public interface CheckCityListener {
        void checkCity(CityBean item, boolean isChecked);
    }
}
