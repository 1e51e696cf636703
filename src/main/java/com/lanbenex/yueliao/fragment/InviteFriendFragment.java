/*
 * Lets the user enter an invite code and submit it, and shows the user's own code taken from
 * AccountManager. The toolbar's right text opens the invite record page and the back button
 * returns; both ask the parent MainThirdFragment2 to show a page index (4 and 1). Clicks on commit
 * and save share one handler that switches on the view id. Only commit acts, sending a non-empty
 * code to the server asynchronously.
 */
package com.lanbenex.yueliao.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

public class InviteFriendFragment extends BaseMainFragment {

    @BindView(R.id.etInviteCode)
    EditText etInviteCode;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.tvMyInviteCode)
    TextView tvMyInviteCode;
    @BindView(R.id.tvSave)
    TextView tvSave;


    @Override
    public int getRootLayout() {
        return R.layout.fragment_invite_friend;
    }

    @Override
    public void initView(View view) {
        // setRightText and ll_action_right come from BaseMainFragment; the right item's label and
        // its click target are set together here.
        setRightText("邀请记录");
        ll_action_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainThirdFragment2) getParentFragment()).showFragment(4);
            }
        });
        ll_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainThirdFragment2) getParentFragment()).showFragment(1);
            }
        });
        // Filled once here from the current account and not refreshed anywhere else in this class.
        tvMyInviteCode.setText("我的邀请码:" + AccountManager.getInstance().getAccount().getCode());
    }

    @Override
    public String getToolBarTitle() {
        return "邀请";
    }


    @OnClick({R.id.tvCommit, R.id.tvSave})
    public void onClick(View view) {
        // The generated binding routes both ids here; switching on the id keeps both views in one
        // method.
        switch (view.getId()) {
            case R.id.tvCommit:
                // An empty field shows a toast and sends nothing.
                if (!TextUtils.isEmpty(etInviteCode.getText().toString())) {
                    reqCommitInviteCode(etInviteCode.getText().toString());
                } else {
                    Toast.makeText(getContext(), "请输入邀请码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvSave:
                break;
        }
    }


    private void reqCommitInviteCode(String code) {

        // Same request shape as the other calls: c and m pick the server action, uid identifies
        // the caller, and time is seconds since the epoch.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "recom");
        params.put("m", "bind");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("code", code);
        params.put("time", String.valueOf(System.currentTimeMillis()/1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String s) throws IOException, JSONException {

                try {
                    Log.e("responseEncode",s);
                    JSONObject jsonObject1 = new JSONObject(s);
                    // This local code shadows the method parameter of the same name; here it holds
                    // the server's result code.
                    int code = jsonObject1.getInt("rs");
                    if (code == NetUtils.NET_SUCCESS) {
                        // getJSONObject throws if data is missing or is not an object; the catch
                        // below swallows it.
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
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
