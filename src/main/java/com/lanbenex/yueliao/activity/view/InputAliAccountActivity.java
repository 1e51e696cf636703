/*
 * Collects an Ali account id and name, posts them to the server, and on a success code copies them
 * into the in-memory account and closes. ConvertCashActivity opens this screen and re-reads the
 * account in its onResume once it finishes. A non-success code, a parse error or a network failure
 * leaves the screen open with the typed values still in place.
 */
package com.lanbenex.yueliao.activity.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入支付宝信息
 */
public class InputAliAccountActivity extends BaseActivity {

    @BindView(R.id.etAliPayID)
    EditText etAliPayID;
    @BindView(R.id.etAliPayName)
    EditText etAliPayName;
    @BindView(R.id.tvSave)
    TextView tvSave;

    @OnClick({R.id.tvSave})
    public void onClick(View v) {
        // The account field is checked first, so when both are empty only the account prompt is
        // shown.
        if (TextUtils.isEmpty(etAliPayID.getText().toString())) {
            Toast.makeText(this, "请输入支付宝账号", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(etAliPayName.getText().toString())) {
            Toast.makeText(this, "请输入支付宝姓名", Toast.LENGTH_LONG).show();
            return;
        }
        saveAliInfo(etAliPayID.getText().toString(), etAliPayName.getText().toString());
    }

    /**
     * The form has the same shape as the cash-out request, with m set to "alisave" and fields
     * added in order: c, m, uid, acc, name, then time in whole seconds.
     */
    private void saveAliInfo(String accountId, String name) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "recom");
        map.put("m", "alisave");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("acc", accountId);
        map.put("name", name);
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    // Only an rs equal to NetUtils.NET_SUCCESS changes anything. Any other code
                    // returns silently.
                    if (rs == NetUtils.NET_SUCCESS) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Local values change only after the server accepts the save, so a
                                // rejected save leaves ConvertCashActivity showing the old
                                // account. This runs on the UI thread before finish, so the
                                // caller's onResume reads the new values.
                                AccountManager.getInstance().getAccount().getAliAccountBean().setAcc(accountId);
                                AccountManager.getInstance().getAccount().getAliAccountBean().setName(name);
                                Toast.makeText(InputAliAccountActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                finish();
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_ali_account;
    }

    @Override
    public void initView() {

    }
}
