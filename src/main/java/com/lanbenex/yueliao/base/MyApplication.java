/*
 * The application: keeps the instance, sets up the image loader and the IM kit, and loads the
 * server's global config (Qiniu upload token, VIP privileges, profile option lists).
 */
package com.lanbenex.yueliao.base;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.lanbenex.yueliao.bean.GlobalConfig;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.PrefUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    /** The IM app id. */
    public static final int SDKAPPID = 1400000000;
    private static MyApplication instance;
    /**
     * Null until the first successful config response and unchanged after a failed one, so readers
     * must allow for null.
     */
    public static GlobalConfig globalConfig;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate; getInstance returns null before the application is created.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        TUIKit.init(this, SDKAPPID, TUIKitConfigs.getConfigs());
        // Asynchronous: onCreate returns before the config arrives.
        loadGlobalConfig();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** c=users, m=config: the config the upload, VIP and profile screens read. */
    public void loadGlobalConfig() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "users");
        params.put("m", "config");
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                JSONObject jsonObject = new JSONObject(response);
                // Only a response whose rs equals NET_SUCCESS replaces globalConfig; Gson maps the
                // whole response, not just data.
                if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                    globalConfig = new Gson().fromJson(response, GlobalConfig.class);
                    // getJSONObject throws JSONException when data is absent, which success lets
                    // propagate.
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("personMsg")) {
                        PrefUtils.savePersonMsg(data.getJSONObject("personMsg").toString());
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Failure is only logged and nothing here retries, so globalConfig stays as it
                // was.
                Log.e("MyApplication", "global config", e);
            }
        });
    }
}
