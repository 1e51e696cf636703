/*
 * Shows a user's feed screen. It reads an optional uid extra and sets the title to the signed-in
 * user's or another user's feed by comparing that uid with the current account's uid. Then it puts
 * a UserPlazaFragment in root_frame with the uid as its argument.
 */
package com.lanbenex.yueliao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.jaeger.library.StatusBarUtil;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.main.UserPlazaFragment;
import com.lanbenex.yueliao.base.AppActivity;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.utils.StatusbarColorUtils;

public class DynamicListActivity extends AppActivity {
    String uid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_root);
        findViewById(R.id.ll_action_back).setOnClickListener(v -> {
            finish();
        });
        TextView tv_action_title = findViewById(R.id.tv_action_title);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusbarColorUtils.setLightStatusBar(this, true);
        // A missing or empty extra leaves uid null and the title unchanged; the fragment then
        // receives a null "uid".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("uid"))) {
            uid = getIntent().getStringExtra("uid");
            if (uid.equals(AccountManager.getInstance().getAccount().getUid())) {
                tv_action_title.setText("我的动态");
            } else {
                tv_action_title.setText("他的动态");
            }
        }
        UserPlazaFragment fragment = new UserPlazaFragment();
        Bundle bundle=new Bundle();
        bundle.putString("uid",uid);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Arguments are attached before the transaction is committed, so the fragment has its uid
        // when it is created.
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.root_frame, fragment);
        fragmentTransaction.commit();
    }
}
