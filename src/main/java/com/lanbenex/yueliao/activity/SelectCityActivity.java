/*
 * Lets the user pick a city, either from a grid of hot cities or by going from a province list
 * into that province's cities, then returns or saves the choice. reqCity loads all three lists in
 * one request and, on the UI thread, builds the hot-city grid and the province list. Tapping a
 * province stores proviceBean and switches to its filtered city list. The selection lives in
 * hotBean, proviceBean and cityBean, and the commit button reads them: with TYPE 1 it saves the
 * city through update, otherwise it returns the ids and name to the caller as an activity result.
 */
package com.lanbenex.yueliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.main.MineFragment;
import com.lanbenex.yueliao.adapter.CityAdapter;
import com.lanbenex.yueliao.adapter.ProviceAdapter;
import com.lanbenex.yueliao.adapter.ProviceCityAdapter;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.CityBean;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市选择页
 */
public class SelectCityActivity extends BaseActivity implements ProviceCityAdapter.CheckProviceCityListener,ProviceAdapter.CheckProviceListener,CityAdapter.CheckCityListener{

    /**
     * Four-column grid showing the hot-city list.
     */
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.selectCity)
    TextView selectCity;
    @BindView(R.id.selectProvince)
    TextView selectProvince;
    @BindView(R.id.tvCommit)
    TextView tvCommit;

    private View mView,mCityView;

    /**
     * Header text showing the province and city picked so far.
     */
    @BindView(R.id.choice_city_pro)
    TextView choice_city_pro;

    /**
     * Underline markers: the visible one shows whether the province list or the city list is on
     * screen.
     */
    @BindView(R.id.pro_line)
    View pro_line;

    @BindView(R.id.city_line)
    View city_line;

    /**
     * The province list and city list share one area; choicePro and choiceCity keep exactly one of
     * them VISIBLE.
     */
    @BindView(R.id.pro_listView)
    RecyclerView proviceRecyclerView;

    @BindView(R.id.city_listView)
    RecyclerView cityRecyclerView;

    private LinearLayoutManager linearLayoutManager;
    private ProviceAdapter proviceAdapter;
    private ProviceCityAdapter proviceCityAdapter;
    public CityAdapter cityAdapter;
    /**
     * hotBean comes from the grid, proviceBean and cityBean from the province-then-city lists;
     * commit needs hotBean or cityBean to be set.
     */
    private CityBean hotBean,proviceBean,cityBean;
    /**
     * Extra keys for the returned intent: province id, city id and city name.
     */
    public static String PROVICE="provice";
    public static String CITY="city";
    /**
     * Set from the caller's intent: 1 saves the choice to the server, any other value returns it
     * with result code 100.
     */
    public int TYPE=0;
    public static String CITYNAME="cityName";

    /**
     * Start empty and are replaced wholesale by reqCity; cityBeanList holds the cities of every
     * province, each linked to its province through pid.
     */
    public List<CityBean> cityBeanList=new ArrayList<>();
    public List<CityBean> hotBeanList=new ArrayList<>();
    public List<CityBean> provsBeanList=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the caller passed no CITY_TYPE extra.
        TYPE=getIntent().getIntExtra(MineFragment.CITY_TYPE,0);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initView() {
        setTitle("选择城市");
        reqCity();
    }

    private void setHotCity(){
        rvCity.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter is built on cityBeanList, but reqCity swaps in hotBeanList with setNewData
        // right after this runs.
        cityAdapter=new CityAdapter(cityBeanList);
        rvCity.setAdapter(cityAdapter);
        cityAdapter.setCheckCityListener(this);
    }

    private void choiceCity(){
        // The city list is filtered by the chosen province's id, so nothing can be shown without
        // one.
        if(proviceBean==null) {
            toast("请选择省份");
            return;
        }
        city_line.setVisibility(View.VISIBLE);
        pro_line.setVisibility(View.INVISIBLE);
        proviceRecyclerView.setVisibility(View.GONE);
        cityRecyclerView.setVisibility(View.VISIBLE);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cityRecyclerView.setLayoutManager(linearLayoutManager);
        // Keeps the cities whose pid string equals the province id as text; for province id 11 it
        // keeps pid "11", while "011" would not match.
        List<CityBean> cityBeans=new ArrayList<>();
        for(int i=0;i<cityBeanList.size();i++){
            if(String.valueOf(proviceBean.getId()).equals(cityBeanList.get(i).getPid()))
                cityBeans.add(cityBeanList.get(i));
        }
        // A new adapter is made on each call, so row check state from an earlier province is not
        // carried over.
        proviceCityAdapter=new ProviceCityAdapter(cityBeans);
        cityRecyclerView.setAdapter(proviceCityAdapter);
        proviceCityAdapter.setCheckProviceCityListener(this);
    }

    private void choicePro(){
        // cityAdapter is null until reqCity's UI callback has created it in setHotCity.
        if(cityAdapter!=null)
            cityAdapter.cancleCheck();
        city_line.setVisibility(View.INVISIBLE);
        pro_line.setVisibility(View.VISIBLE);
        proviceRecyclerView.setVisibility(View.VISIBLE);
        cityRecyclerView.setVisibility(View.GONE);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        proviceRecyclerView.setLayoutManager(linearLayoutManager);
        // Rebuilt on each call from the current provsBeanList.
        proviceAdapter=new ProviceAdapter(provsBeanList);
        proviceRecyclerView.setAdapter(proviceAdapter);
        proviceAdapter.notifyDataSetChanged();
        proviceRecyclerView.invalidate();
        proviceAdapter.setCheckProviceListener(this);
    }

    @OnClick({R.id.selectCity, R.id.selectProvince, R.id.tvCommit})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.selectCity://选择城市
                choiceCity();
                break;
            case R.id.selectProvince://选择省份
                choicePro();
                break;
            case R.id.tvCommit:
                // At least one path, hot city or province-then-city, must have produced a city.
                if(hotBean==null&&cityBean==null){
                    toast("请选择城市");
                    return;
                }
                String cityName="";
                int proId=0;
                int cityId=0;
                // The province id is found by matching the hot city's name against province names;
                // the last match wins, and proId stays 0 when no province has that name.
                if(hotBean!=null){
                    for(int i=0;i<provsBeanList.size();i++ ){
                        if(hotBean.getName().equals(provsBeanList.get(i).getName()))
                            proId=provsBeanList.get(i).getId();
                    }
                    cityId=hotBean.getId();
                    cityName=hotBean.getName();
                }
                // Runs after the hot-city block, so when both selections exist the
                // province-then-city values overwrite proId, cityId and cityName.
                if(proviceBean!=null&&cityBean!=null){
                    proId=proviceBean.getId();
                    cityId=cityBean.getId();
                    cityName=cityBean.getName();
                }
                // With TYPE 1 the screen closes only after the server accepts the change;
                // otherwise it closes at once with code 100 and all three extras.
                if(TYPE==1)
                    update(proId,cityId,cityName);
                else{
                    Intent intent=new Intent();
                    intent.putExtra(CITYNAME,cityName);
                    intent.putExtra(PROVICE,proId);
                    intent.putExtra(CITY,cityId);
                    setResult(100,intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void checkHotCity(CityBean cityBean) {
        // A null argument clears the hot selection. A city clears cityBean, so commit then takes
        // the hot-city branch only.
        hotBean=cityBean;
        if(cityBean!=null)
            this.cityBean=null;
    }

    @Override
    public void checkCity(CityBean cityBean) {
        // The header reads proviceBean, which checkProvice set before this city list was shown.
        this.cityBean=cityBean;
        choice_city_pro.setText("选择城市    "+proviceBean.getName()+" "+this.cityBean.getName());
    }

    @Override
    public void checkProvice(CityBean cityBean) {
        // Picking a province jumps straight to that province's cities.
        proviceBean=cityBean;
        choice_city_pro.setText("选择城市    "+proviceBean.getName());
        choiceCity();
    }

    /**
     * Posts a chgcity request for the logged-in uid with a timestamp in seconds. On rs equal to
     * NET_SUCCESS it finishes with RESULT_OK, carrying CITY and CITYNAME but not PROVICE. On any
     * other rs it parses the body into ErrorResult with fastjson and toasts its msg.
     */
    private void update(final int proId,final int cityId,final String cityName) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "center");
        map.put("m", "chgcity");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("city", ""+cityId);
        map.put("prov", ""+proId);
        map.put("time", String.valueOf(System.currentTimeMillis()/1000));
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                // Parse errors are caught and only printed, so the screen stays open with no
                // message.
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent=new Intent();
                                intent.putExtra(CITY,cityId);
                                intent.putExtra(CITYNAME,cityName);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                    } else {
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> ToastUtil.toastShortMessage(result.getMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {


            }
        });
    }

    /**
     * Posts users/areas; the data object carries provs, citys and base_city, each read as JSON
     * text and parsed by Gson into List<CityBean>.
     */
    private void reqCity(){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "users");
        map.put("m", "areas");
        map.put("time", String.valueOf(System.currentTimeMillis()/1000));
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("reqCity", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        final JSONObject data=jsonObject.getJSONObject("data");
                        String provs=data.getString("provs");
                        String citys=data.getString("citys");
                        String base_city=data.getString("base_city");
                        Gson gson=new Gson();
                        // The list fields are replaced on the network callback thread; views are
                        // touched only inside runOnUiThread below.
                        hotBeanList=gson.fromJson(base_city,new TypeToken<List<CityBean>>(){}.getType());
                        cityBeanList=gson.fromJson(citys,new TypeToken<List<CityBean>>(){}.getType());
                        provsBeanList=gson.fromJson(provs,new TypeToken<List<CityBean>>(){}.getType());
                        // setHotCity must run first because it creates cityAdapter, which
                        // choicePro and setNewData then use; choicePro makes the province list the
                        // starting tab.
                        runOnUiThread(()->{
                            setHotCity();
                            choicePro();
                            cityAdapter.setNewData(hotBeanList);
                        });
                    } else {
                        // A non-success rs is parsed into ErrorResult and its msg toasted on the
                        // UI thread.
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> ToastUtil.toastShortMessage(result.getMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }
}
