/*
 * The bill of a user who is not shown the earnings screen: hosts BillFragment.
 */
package com.lanbenex.yueliao.activity;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.fragment.BillFragment;

public class BillDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void initView() {
        setTitle("账单明细");
        getSupportFragmentManager().beginTransaction().add(R.id.fl_bill, new BillFragment()).commitAllowingStateLoss();
    }
}
