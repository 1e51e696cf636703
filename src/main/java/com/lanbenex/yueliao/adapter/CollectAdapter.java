/*
 * Binds favourited users to rows showing head image, nickname, picture count, city name, distance,
 * age, job and last-login text. A like icon reports taps to the listener. City names come from a
 * city list parsed from the stored area JSON inside setCollectListener. That method must therefore
 * run before rows bind, because convert iterates the list. Distance is measured from
 * MainActivity's static lat and loc fields.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.bean.CityBean;
import com.lanbenex.yueliao.bean.CollectBean;
import com.lanbenex.yueliao.utils.CommonUtils;
import com.lanbenex.yueliao.utils.GetTimeAgo;
import com.lanbenex.yueliao.utils.PrefUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectAdapter extends BaseQuickAdapter<CollectBean, BaseViewHolder> {
    private Context context;
    /**
     * Filled only in setCollectListener from the "citys" array of the PrefUtils.getArea() JSON.
     * convert reads it without a null check.
     */
    private List<CityBean> cityBeanList;

    private RequestOptions mRequestOptions = RequestOptions.circleCropTransform();

    public CollectAdapter(Context context) {

        super(R.layout.item_collect, null);
        this.context = context;
    }

    public CollectListener collectListener;

    public interface CollectListener {
        void cancleCollect(CollectBean collectBean, int position);
    }

    public void setCollectListener(CollectListener collectListener) {

        this.collectListener = collectListener;

        try {
            // If a JSONException occurs, it is printed and the list is left as it was.
            cityBeanList = new Gson().fromJson(new JSONObject(PrefUtils.getArea()).getString("citys"), new TypeToken<List<CityBean>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void convert(BaseViewHolder helper, final CollectBean collectBean) {
        // Placeholder and error use the same logo drawable, so a row shows it both while loading
        // and after a failure.
        Glide.with(context)
                .load("http://img.sample-host.example" + collectBean.getHeadimg())
                .error(R.mipmap.alphalogo)
                .placeholder(R.mipmap.alphalogo)
                .into((ImageView) helper.getView(R.id.ivPic));
        helper.setText(R.id.tvName, collectBean.getNickname());
        helper.setText(R.id.pic_count_tv, collectBean.getPics());
        String cityName = null;

        // Scans the whole list with no early exit, so with duplicate ids the last match wins. A
        // null city leaves cityName null.
        for (int i = 0; i < cityBeanList.size(); i++) {
            if (collectBean.getCity() != null && cityBeanList.get(i).getId() == Integer.parseInt(collectBean.getCity())) {
                cityName = cityBeanList.get(i).getName();
            }
        }

        double distance = CommonUtils.getDistance(MainActivity.lat, MainActivity.loc,
                CommonUtils.stringToDouble(collectBean.getLatitude()), CommonUtils.stringToDouble(collectBean.getLongitude()));
        // Distances below 1000 show truncated metres, so 856.7 becomes "·856m". Otherwise
        // kilometres are shown with two decimals, so 1500 becomes "·1.50km".
        if (distance < 1000) {
            helper.setText(R.id.tvSpaceNum, "·" + (int) distance + "m");
        } else {
            helper.setText(R.id.tvSpaceNum, "·" + new DecimalFormat("#.00").format(distance / 1000) + "km");
        }


        helper.setText(R.id.tvCity, cityName);

        // The age value is always followed by the year suffix, whatever it holds.
        String age = collectBean.getAge() + "岁";

        helper.setText(R.id.tvAge, age + "");
        StringBuilder sb = new StringBuilder();

        // Set both ways because views are recycled; an empty or null job hides the field entirely.
        if (!TextUtils.isEmpty(collectBean.getJob())) {
            helper.setText(R.id.tvWork, sb.append(collectBean.getJob()).toString());
            helper.itemView.findViewById(R.id.tvWork).setVisibility(View.VISIBLE);
        } else {
            helper.itemView.findViewById(R.id.tvWork).setVisibility(View.GONE);

        }

        // The login time is parsed as a long. Any parse failure is caught and printed, and the
        // recycled row keeps its previous text.
        try {
            if (!TextUtils.isEmpty(collectBean.getLogin_time())) {
                helper.setText(R.id.tvOnlineTime, GetTimeAgo.getTimeAgo(Long.parseLong(collectBean.getLogin_time())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only "1" picks the nolove icon; any other value uses nolove_out.
        if (collectBean.getIsLike().equals("1")) {
            helper.setImageResource(R.id.ivIsLike, R.mipmap.nolove);
        } else {
            helper.setImageResource(R.id.ivIsLike, R.mipmap.nolove_out);

        }
        helper.getView(R.id.ivIsLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectListener != null) {
                    // The position is read at tap time so it follows any moves made after binding.
                    collectListener.cancleCollect(collectBean, helper.getAdapterPosition());
                }
            }
        });
    }
}
