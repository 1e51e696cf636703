/*
 * Shows a form with two text fields for an account ID and an account holder name, checks that
 * neither is blank, and posts both to the server. Tapping save runs onClick, which checks the
 * fields in order and stops at the first empty one with a short toast; saveAliInfo then builds the
 * request and sends it asynchronously. The back button asks the parent MainThirdFragment2 to
 * switch to its page 3, so this fragment works only when hosted by that parent.
 */
package com.lanbenex.yueliao.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.main.MainThirdFragment2;
import com.lanbenex.yueliao.base.BaseMainFragment;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InputAliAccountFragment extends BaseMainFragment {

    /**
     * Filled in by the generated ViewBinding class; null before binding and after unbind.
     */
    @BindView(R.id.etAliPayID)
    EditText etAliPayID;
    @BindView(R.id.etAliPayName)
    EditText etAliPayName;


    @Override
    public int getRootLayout() {
        return R.layout.activity_input_ali_account;
    }

    @Override
    public void initView(View view) {
        // ll_action_back comes from BaseMainFragment; the cast throws ClassCastException if the
        // parent fragment is of another type.
        ll_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainThirdFragment2) getParentFragment()).showFragment(3);
            }
        });
    }

    @Override
    public String getToolBarTitle() {
        return "编辑信息";
    }

    @OnClick(R.id.tvSave)
    public void onClick(View v) {
        // The ID is checked before the name, so when both are empty only the ID toast appears.
        if (TextUtils.isEmpty(etAliPayID.getText().toString())){
            Toast.makeText(getContext(),"请输入支付宝账号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etAliPayName.getText().toString())){
            Toast.makeText(getContext(),"请输入支付宝姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        saveAliInfo(etAliPayID.getText().toString(),etAliPayName.getText().toString());
    }

    private void saveAliInfo(String aliID,String aliName){

        // LinkedHashMap keeps insertion order, so the parameters reach NetUtils in the order they
        // are put here; c and m select the server action.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "recom");
        params.put("m", "alisave");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("acc",aliID );
        params.put("name", aliName);
        // Whole seconds since the epoch, e.g. 12345678 ms becomes 12345.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String s) throws IOException, JSONException {
                try {
                    Log.e("responseEncode",s);
                    JSONObject jsonObject1 = new JSONObject(s);
                    int code = jsonObject1.getInt("rs");
                    // Only the success code gives feedback; any other rs value leaves the screen
                    // unchanged.
                    if (code == NetUtils.NET_SUCCESS) {
                        // The toast is posted to the UI thread because this callback may run
                        // elsewhere; if the fragment has detached, getActivity() returns null and
                        // the resulting exception is caught below.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "保存成功",Toast.LENGTH_SHORT).show();
                            }
                        });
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
