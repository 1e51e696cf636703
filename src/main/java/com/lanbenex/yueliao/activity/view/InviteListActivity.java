/*
 * Screen that only supplies its layout, activity_invite_list; initView adds nothing.
 */
package com.lanbenex.yueliao.activity.view;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;

public class InviteListActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_list;
    }

    @Override
    public void initView() {

    }
}
