/*
 * First registration step: the user picks a gender with two radio buttons and taps next, which
 * reports step 1 to the RegisterStepListener. The gender is not stored on each click; getSex reads
 * it from the button state when asked. The back row finishes the host activity.
 */
package com.lanbenex.yueliao.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.listener.RegisterStepListener;

public class SelectSexFragment extends BaseFragment {
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.manBtn)
    RadioButton manBtn;
    @BindView(R.id.womanBtn)
    RadioButton womanBtn;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.ll_action_back)
    LinearLayout ll_action_back;
    private RegisterStepListener mStepListen;


    @Override
    public void initView(View view) {
        ll_action_back.setOnClickListener(v -> {
            getActivity().finish();
        });
    }

    /**
     * Returns 1 when the man button is checked and 2 otherwise, so with neither button checked the
     * result is 2.
     */
    public int getSex(){
        return manBtn.isChecked()?1:2;
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_select_sex;
    }

    public void setmStepListen(RegisterStepListener mStepListen) {
        this.mStepListen = mStepListen;
    }

    @OnClick(R.id.tvNext)
    public void toSelectCity() {
    }


    /**
     * Radio taps need no handling because getSex reads the checked state later; only next acts,
     * and mStepListen must be set before it is tapped.
     */
    @OnClick({R.id.manBtn, R.id.womanBtn,R.id.tvNext})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.manBtn:
                break;
            case R.id.tvNext:
                mStepListen.onStep(1);
                break;
        }
    }
}
