/*
 * Shows the user's current reward balance and saved Ali account, and sends a cash-out request for
 * the amount typed in. bindView re-reads both from AccountManager on every onResume, so returning
 * from InputAliAccountActivity, which the edit button opens, refreshes the account text. The
 * commit button passes the amount to reqMoney, which posts a form through NetUtils. Its callback
 * parses the JSON reply and posts a toast to the UI thread: either the message ErrorUtils gives
 * for "eid", or a success message.
 */
package com.lanbenex.yueliao.activity.view;

import android.content.Intent;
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
import com.lanbenex.yueliao.utils.ErrorUtils;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvertCashActivity extends BaseActivity {

    @BindView(R.id.etMoneyNum)
    EditText etMoneyNum;
    @BindView(R.id.tvAliInfo)
    TextView tvAliInfo;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.tvNowMoney)
    TextView tvNowMoney;
    @BindView(R.id.tvToAttestation)
    TextView tvToAttestation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_convert_cash;
    }

    @Override
    public void initView() {
        setTitle("兑换");
    }

    /**
     * Called from onResume rather than initView, so values changed on the edit screen appear as
     * soon as that screen closes.
     */
    private void bindView() {
        tvNowMoney.setText("当前奖励:" + AccountManager.getInstance().getAccount().getMoney() + "元");
        //未填写支付宝信息时，提示进行编辑
        if (AccountManager.getInstance().getAccount().getAliAccountBean() == null) {
            tvAliInfo.setText("请编辑支付宝信息");
        } else {
            tvAliInfo.setText("支付宝账号:" + AccountManager.getInstance().getAccount().getAliAccountBean().getAcc()
                    + "\n支付宝姓名:" + AccountManager.getInstance().getAccount().getAliAccountBean().getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bindView();
    }

    @OnClick({R.id.tvCommit, R.id.tvEdit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCommit:
                // Only an empty field is rejected here; any other text goes to reqMoney exactly as
                // typed.
                if (TextUtils.isEmpty(etMoneyNum.getText().toString())) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_LONG).show();
                    return;
                }
                reqMoney(etMoneyNum.getText().toString());
                break;
            case R.id.tvEdit:
                // Coming back from this screen goes through onResume, which rebinds the balance
                // and account text.
                startActivity(new Intent(this, InputAliAccountActivity.class));
                break;
        }
    }

    /**
     * The LinkedHashMap keeps the fields in insertion order: c, m, uid, amount, time. The time is
     * in whole seconds, so 1234567 ms becomes "1234".
     */
    private void reqMoney(String amount) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "recom");
        map.put("m", "cash");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("amount", amount);
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.getInt("rs");
                    // opt gives null when "eid" is absent. A non-string value fails the cast and
                    // lands in the catch below, so no toast is shown.
                    String eid = (String) jsonObject.opt("eid");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A missing or empty eid counts as success. Otherwise ErrorUtils turns
                            // the code into the text shown.
                            if (!TextUtils.isEmpty(eid)) {
                                Toast.makeText(ConvertCashActivity.this, ErrorUtils.getErrorMessage(eid), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ConvertCashActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    // A reply that is not valid JSON or lacks an integer "rs" ends here and is
                    // only printed, with no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Network failures are only logged.
                Log.d("failed", e.toString());
            }
        });
    }
}
