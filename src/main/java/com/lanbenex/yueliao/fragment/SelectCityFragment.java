/*
 * Second registration step: collects a nickname, a city and an optional invite code, then hands
 * off to a RegisterStepListener. Tapping the city row opens SelectCityActivity for a result.
 * checkCity is the only method that sets the city fields, so a commit is refused until it has been
 * called with a non-empty name. The back row finishes the whole host activity rather than stepping
 * back.
 */
package com.lanbenex.yueliao.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.SelectCityActivity;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.listener.RegisterStepListener;

public class SelectCityFragment extends BaseFragment {

    @BindView(R.id.etName)
    EditText etName;

    @BindView(R.id.tvSelectCity)
    TextView tvSelectCity;
    @BindView(R.id.etPhoneCode)
    EditText etPhoneCode;
    @BindView(R.id.ivSendCode)
    ImageView ivSendCode;
    @BindView(R.id.llPhoneCode)
    LinearLayout llPhoneCode;
    @BindView(R.id.rlPhoneCode)
    RelativeLayout rlPhoneCode;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;
    @BindView(R.id.ll_action_back)
    LinearLayout ll_action_back;
    @BindView(R.id.tvCommit)
    TextView tvCommit;

    @BindView(R.id.codeEt)
    EditText codeEt;
    /**
     * Receives toRegister after a valid commit; setmStepListen must have run by then, since
     * onClick dereferences it without a check.
     */
    private RegisterStepListener mStepListen;
    private int proviceId;
    private int cityId;
    private String cityName;
    private String strName;
    private int sex;

    @Override
    public int getRootLayout() {
        return R.layout.fragment_select_city;
    }

    @Override
    public void initView(View view) {
        ll_action_back.setOnClickListener(v -> {
            getActivity().finish();
        });
    }


    public void setmStepListen(RegisterStepListener mStepListen) {
        this.mStepListen = mStepListen;
    }

    /**
     * Stores the province id, city id and name together. The label changes only for a non-empty
     * name, so a null or empty city leaves the old label showing while cityName becomes empty and
     * blocks the next commit.
     */
    public void checkCity(int proId,int id,String city) {
        proviceId = proId;
        cityId = id;
        cityName = city;
        if (!TextUtils.isEmpty(city)){
            tvSelectCity.setText(cityName);
        }
    }

    @OnClick({R.id.tvSelectCity, R.id.tvCommit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSelectCity:
                // Request code 20 identifies this launch when its result comes back to the
                // fragment.
                startActivityForResult(new Intent(getActivity(), SelectCityActivity.class),20);
                break;
            case R.id.tvCommit:
                // Name and invite code are trimmed; the invite code may be empty and is passed on
                // as it is.
                strName  = etName.getText().toString().trim();
                String inviteCode  = codeEt.getText().toString().trim();

                // Name is checked before city, so each tap shows at most one toast.
                if (TextUtils.isEmpty(strName)){
                    toast("请输入昵称");
                    return;
                }
                if (TextUtils.isEmpty(cityName)){
                    toast("请选择城市");
                    return;
                }
                mStepListen.toRegister(inviteCode);
                break;
        }
    }

    /**
     * Re-reads the field rather than returning strName, so it reflects edits made after the last
     * commit.
     */
    public String getName() {
        return etName.getText().toString().trim();
    }

}
