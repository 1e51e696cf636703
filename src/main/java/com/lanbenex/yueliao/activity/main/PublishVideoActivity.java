/*
 * A publish screen that returns layout id 0 and leaves both setup hooks empty.
 */
package com.lanbenex.yueliao.activity.main;

public class PublishVideoActivity extends PublishBaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initUI() {

    }
}
