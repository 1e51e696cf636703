/*
 * Shows a 240dp bottom sheet where the user enters an amount of chat coins, then posts a
 * purviewSet request with photo_type "2" and that amount as unlock_amount. The confirm click
 * validates the text before setPhoto is called. The reply then decides whether the sheet closes or
 * the server's error message is shown. The activity stored in onAttach provides the inflater
 * context, the dp conversion and main-thread posting.
 */
package com.lanbenex.yueliao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;

public class PhotoSetMoneyFragment extends BottomSheetDialogFragment {
    BottomSheetBehavior bottomSheetBehavior;
    EditText money_et;
    TextView tv_confirm;
    Activity activity;
    View view;

    public PhotoSetMoneyFragment(){

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        BottomSheetDialog bottomSheetDialog=(BottomSheetDialog)super.onCreateDialog(savedInstanceState);
        //获取自定义layout
        view = LayoutInflater.from(activity).inflate(R.layout.fragment_photoset2,null);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        //获取对应BottomSheetBehavior
        bottomSheetBehavior = BottomSheetBehavior.from((View)view.getParent());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        //getDisplayMetrics().heightPixels是获取屏幕的高
        params.height = getResources().getDisplayMetrics().heightPixels;
        // The sheet ends up 240dp tall; the screen-height value assigned above is replaced.
        params.height = DisplayUtils.dip2px(activity,240);
        view.setLayoutParams(params);

        money_et=view.findViewById(R.id.money_et);
        tv_confirm=view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(view ->{
            // Trimmed, so input made only of spaces counts as empty and is rejected below.
            String amount=money_et.getText().toString().trim();
            if(TextUtils.isEmpty(amount)){
                ToastUtil.toastShortMessage("请输入聊币");
                return;
            }
            try {
                // For example, "2000" passes and is sent, while "2001" is rejected with a toast.
                // Text like "abc", or a value past int range, throws NumberFormatException, which
                // the catch prints, so no request is sent and no toast appears.
                if(Integer.parseInt(amount)>2000){
                    ToastUtil.toastShortMessage("最多设置2000聊币");
                    return;
                }
                // The trimmed text, not the parsed int, is what gets sent.
                setPhoto("2",amount);
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        return bottomSheetDialog;
    }


    private void setPhoto(String photo_type,String amount) {
        LinkedHashMap<String,String> params=new LinkedHashMap<>();
        params.put("c","photo");
        params.put("m","purviewSet");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("photo_type",photo_type);
        // Carries the entered amount as a string under unlock_amount.
        params.put("unlock_amount",amount);
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("setPhoto",response);
                    JSONObject jsonObject=JSONObject.parseObject(response);
                    int rs=jsonObject.getInteger("rs");
                    // Success closes the sheet; any other rs leaves it open so the user can change
                    // the amount and confirm again.
                    if(rs==NetUtils.NET_SUCCESS){
                        ToastUtil.toastShortMessage("相册解锁设置成功");
                        PhotoSetMoneyFragment.this.dismiss();
                    }else{
                        // The same body is parsed a second time as ErrorResult so the server's msg
                        // text can be shown.
                        ErrorResult errorResult = JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> {
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Transport failures are only logged, and the sheet stays open with its input.
                Log.d("failed",e.toString());
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateDialog and for posting the error toast from the reply callback.
        this.activity=activity;
    }
}
