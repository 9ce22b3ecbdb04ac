/*
 * Configures a WebView to run scripts with DOM storage and a wide viewport, keeps link navigation
 * inside that view, and reports every finished page load to onWebViewFinished.
 */
package com.albetia.hhbaseutils.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示网页的页面的基类：setWebViewData设置WebView并加载网址，页面内的链接在本WebView中打开，
 * 每个网页加载完后调用onWebViewFinished
 */
public abstract class HHBaseWebActivity extends HHBaseDataActivity {

    /**
     * 设置WebView（启用JavaScript、自适应屏幕）并加载url
     */
    public void setWebViewData(WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fires for every finished page, including pages reached through links, so
                // onWebViewFinished can run many times.
                onWebViewFinished();
            }
        });
        webView.loadUrl(url);
    }

    /**
     * 网页加载完成
     */
    protected void onWebViewFinished() {
    }
}
