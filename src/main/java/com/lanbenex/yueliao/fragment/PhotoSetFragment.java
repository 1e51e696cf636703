/*
 * Shows a 200dp bottom sheet with three check boxes that act as mutually exclusive choices for how
 * the user's album is unlocked. Checking the open box posts a purviewSet request with photo_type
 * "1" from this sheet. Checking either of the other two dismisses this sheet and opens
 * PhotoSetMoneyFragment or PhotoSetPwdFragment, which send their own request. The activity stored
 * in onAttach supplies the inflater context, the dp conversion and main-thread posting for network
 * replies.
 */
package com.lanbenex.yueliao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;

public class PhotoSetFragment extends BottomSheetDialogFragment {

    BottomSheetBehavior bottomSheetBehavior;
    CheckBox open_box;
    CheckBox release_box;
    CheckBox contact_check_box;
    /**
     * Host activity captured in onAttach; onCreateDialog and the reply callbacks both read it, and
     * the fragment lifecycle attaches before the dialog is created.
     */
    Activity activity;
    View view;

    public PhotoSetFragment(){
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // The superclass dialog is a BottomSheetDialog, so the cast gives access to the sheet's
        // own setContentView.
        BottomSheetDialog bottomSheetDialog=(BottomSheetDialog)super.onCreateDialog(savedInstanceState);
        //获取自定义layout
        view = LayoutInflater.from(activity).inflate(R.layout.fragment_photoset1,null);
        bottomSheetDialog.setContentView(view);
        // design_bottom_sheet is the Material library's sheet container; clearing its background
        // lets the inflated layout's own background show through.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        //获取对应BottomSheetBehavior
        bottomSheetBehavior = BottomSheetBehavior.from((View)view.getParent());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        //getDisplayMetrics().heightPixels是获取屏幕的高
        params.height = getResources().getDisplayMetrics().heightPixels;
        // The final height is a fixed 200dp converted to pixels, replacing the screen height
        // assigned on the line above.
        params.height = DisplayUtils.dip2px(activity,200);
        view.setLayoutParams(params);

        open_box=view.findViewById(R.id.open_box);
        release_box=view.findViewById(R.id.release_box);
        contact_check_box=view.findViewById(R.id.contact_check_box);

        // Each listener acts only when its box becomes checked. Clearing the other two boxes fires
        // their listeners with isChecked false, which do nothing, so the boxes behave like a radio
        // group without looping back.
        open_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    release_box.setChecked(false);
                    contact_check_box.setChecked(false);
                    // This choice needs no extra input, so the setting is applied immediately and
                    // no follow-up sheet is opened.
                    setPhoto("1","");
                }
            }
        });

        release_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    open_box.setChecked(false);
                    contact_check_box.setChecked(false);
                    // This sheet is dismissed before the next one is shown, so only one sheet is
                    // on screen at a time; the amount is entered and sent by
                    // PhotoSetMoneyFragment.
                    PhotoSetFragment.this.dismiss();
                    PhotoSetMoneyFragment photoSetMoneyFragment=new PhotoSetMoneyFragment();
                    photoSetMoneyFragment.show(getActivity().getSupportFragmentManager(),"photoSetMoneyFragment");
                }
            }
        });

        contact_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    open_box.setChecked(false);
                    release_box.setChecked(false);
                    // As with the money choice, this sheet closes and the password sheet takes
                    // over input and the request.
                    PhotoSetFragment.this.dismiss();
                    PhotoSetPwdFragment setPwdFragment=new PhotoSetPwdFragment();
                    setPwdFragment.show(getActivity().getSupportFragmentManager(),"setPwdFragment");
                }
            }
        });

        return bottomSheetDialog;
    }

    /**
     * Builds the form parameters in insertion order and posts them asynchronously through
     * NetUtils, with the uid taken from the current account in AccountManager.
     */
    private void setPhoto(String photo_type,String amount) {
        LinkedHashMap<String,String> params=new LinkedHashMap<>();
        params.put("c","photo");
        params.put("m","purviewSet");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("photo_type",photo_type);
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("setPhoto",response);
                    JSONObject jsonObject=JSONObject.parseObject(response);
                    // If rs is absent, getInteger yields null and unboxing it throws, which the
                    // catch below absorbs without any toast.
                    int rs=jsonObject.getInteger("rs");
                    if(rs==NetUtils.NET_SUCCESS){
                        // The toast and dismiss are posted to the main thread through the stored
                        // activity. The sheet closes only on success, so any other rs leaves it
                        // open for another choice.
                        activity.runOnUiThread(()->{
                            ToastUtil.toastShortMessage("相册解锁设置成功");
                            PhotoSetFragment.this.dismiss();
                        });
                    }else{
                        activity.runOnUiThread(()->{
                            ToastUtil.toastShortMessage("相册解锁设置失败");
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed",e.toString());
                // Transport failures show the same failure toast as a non-success rs.
                activity.runOnUiThread(() -> {
                    ToastUtil.toastShortMessage("相册解锁设置失败");
                });
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateDialog and for the network callbacks that run after the request
        // returns.
        this.activity=activity;
    }
}
