/*
 * Shows the invite record page with its title and a back button only; back asks the parent
 * MainThirdFragment2 to show page 2.
 */
package com.lanbenex.yueliao.fragment;

import android.view.View;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.main.MainThirdFragment2;
import com.lanbenex.yueliao.base.BaseMainFragment;

public class InviteListFragment extends BaseMainFragment {


    @Override
    public int getRootLayout() {
        return R.layout.fragment_invite_list;
    }

    @Override
    public void initView(View view) {
        // The cast expects a MainThirdFragment2 parent and throws for any other parent type.
        ll_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainThirdFragment2) getParentFragment()).showFragment(2);
            }
        });
    }

    @Override
    public String getToolBarTitle() {
        return "邀请记录";
    }
}
