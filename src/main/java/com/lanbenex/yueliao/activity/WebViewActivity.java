/*
 * Shows a web page in a JavaScript-enabled WebView with zoom support. The page comes from the
 * "webUrl" intent extra, or a fixed default when that extra is absent or empty. The title comes
 * from the "webName" extra only when that extra is non-empty.
 */
package com.lanbenex.yueliao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    private String webName;
    /**
     * Default page, loaded when no usable webUrl extra is supplied.
     */
    private String webViewUrl = "http://www.app-site.example/privacy.html";
    @Override
    public void initView() {
        ButterKnife.bind(this);
        webName = getIntent().getStringExtra("webName");
        if (!TextUtils.isEmpty(webName)) {
            setTitle(webName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty extra counts as missing and keeps the default.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("webUrl"))){
            webViewUrl = getIntent().getStringExtra("webUrl");
        }
        // webview is used right after super.onCreate, so it must be bound by then; otherwise this
        // line throws.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        //内容缩放至适合屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        webview.loadUrl(webViewUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }
}
