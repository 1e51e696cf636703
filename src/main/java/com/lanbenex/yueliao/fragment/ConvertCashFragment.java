/*
 * Shows the user's current reward money and Alipay account details, both read from AccountManager
 * when the view is set up. Views and taps are wired by ConvertCashFragment_ViewBinding. A tap on
 * the edit button, or on the back area from the base class, asks the parent MainThirdFragment2 to
 * switch to another of its fragments, so this fragment works only when hosted inside that parent.
 */
package com.lanbenex.yueliao.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.main.MainThirdFragment2;
import com.lanbenex.yueliao.base.BaseMainFragment;
import com.lanbenex.yueliao.common.AccountManager;

/**
 * 兑换现金
 * */
public class ConvertCashFragment extends BaseMainFragment {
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
    public int getRootLayout() {
        return R.layout.activity_convert_cash;
    }

    @Override
    public String getToolBarTitle() {
        return "兑换";
    }


    /**
     * Both ids are routed here by the binding class; the cast below throws ClassCastException if
     * the parent fragment is not a MainThirdFragment2.
     */
    @OnClick({R.id.tvCommit, R.id.tvEdit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvEdit:
                ((MainThirdFragment2) getParentFragment()).showFragment(5);
                break;
        }
    }

    @Override
    public void initView(View view) {
        // The amount is read once when the view is built, so a later change to the account is not
        // shown until initView runs again.
        tvNowMoney.setText("当前奖励:" + AccountManager.getInstance().getAccount().getMoney() + "元");
        // With no Alipay details the user is prompted to edit them; otherwise the account and name
        // are shown on two lines.
        if (AccountManager.getInstance().getAccount().getAliAccountBean() == null) {
            tvAliInfo.setText("请编辑支付宝信息");
        } else {
            tvAliInfo.setText("支付宝账号:" + AccountManager.getInstance().getAccount().getAliAccountBean().getAcc() +
                    "\n支付宝姓名:" + AccountManager.getInstance().getAccount().getAliAccountBean().getName());
        }

        ll_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainThirdFragment2) getParentFragment()).showFragment(1);
            }
        });
    }
}
