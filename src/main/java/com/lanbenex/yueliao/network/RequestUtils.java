/*
 * Sends the login and registration-check requests from ApiUrl for an activity. Each helper builds
 * the call from the shared ApiUrl that RetrofitUtils returns. It composes the call with the
 * transformer RxHelper makes from the activity, then subscribes the observer. The observer is cast
 * to a raw Consumer, so MyObserver must implement Consumer or the cast throws ClassCastException.
 */
package com.lanbenex.yueliao.network;

import android.app.Activity;

import com.lanbenex.yueliao.bean.Demo;
import com.lanbenex.yueliao.retrofit.BaseResponse;
import com.lanbenex.yueliao.retrofit.MyObserver;
import com.lanbenex.yueliao.retrofit.RetrofitUtils;
import com.lanbenex.yueliao.retrofit.RxHelper;

import io.reactivex.functions.Consumer;

import java.util.Map;

import okhttp3.RequestBody;

public class RequestUtils {
    /**
     * Login with a prebuilt request body.
     */
    public static void postDemo(Activity act, RequestBody requestBody, final MyObserver<Demo> observer) {
        RetrofitUtils.getApiUrl().postUser(requestBody)
                .compose(RxHelper.<BaseResponse<Demo>>observableIO2Main(act))
                .subscribe((Consumer) observer);
    }

    /**
     * Login with the three form fields c, m and h.
     */
    public static void postDemo(Activity act, String c, String m, String h, final MyObserver<Demo> observer) {
        RetrofitUtils.getApiUrl().postUser(c, m, h)
                .compose(RxHelper.<BaseResponse<Demo>>observableIO2Main(act))
                .subscribe((Consumer) observer);
    }

    /**
     * Registration check whose map entries become form fields.
     */
    public static void isUserReg(Activity act, Map<String,String> map, final MyObserver<Demo> observer) {
        RetrofitUtils.getApiUrl().isUserReg(map)
                .compose(RxHelper.<BaseResponse<Demo>>observableIO2Main(act))
                .subscribe((Consumer) observer);
    }

    /**
     * Login whose map entries become form fields.
     */
    public static void postUser(Activity act, Map<String,String> map, final MyObserver<Demo> observer) {
        RetrofitUtils.getApiUrl().postUser2(map)
                .compose(RxHelper.<BaseResponse<Demo>>observableIO2Main(act))
                .subscribe((Consumer) observer);
    }
}
