/*
 * Shows the quote detail page at the intent's "url" in a WebView. The view stays hidden behind a
 * progress dialog until loading finishes, then fades in over 800 ms.
 */
package com.zenvirix.miaolaimiaowang.ui;

import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;

/**
 * 报价详情逻辑
 *     展示webView
 */
public class QuoteWebActivity extends HHBaseActivity {

    private WebView webView;
    private String url;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_web, null);
        webView=view.findViewById(R.id.web);
        return view;
    }

    @Override
    public void initValues() {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting,false);
        setPageTitle(R.string.pol_offer_details);
        url=getIntent().getStringExtra("url");
        //创建透明度动画，并设置从100%透明度 ，到完全显示出来
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(800);
        alphaAnimation.setFillAfter(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        // Mixed content is allowed only when SDK_INT is above 21, that is, on API 22 and later.
        if (Build.VERSION.SDK_INT >21){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //开启图片加载
        webSettings.setBlockNetworkImage(false);
        HHLog.i("chen","url==="+url);
        webView.loadUrl(url);
        // The view is hidden right after loadUrl and stays hidden until onPageFinished makes it
        // visible.
        webView.setVisibility(View.INVISIBLE);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完成才显示动画
                alphaAnimation.start();
                HHTipUtils.getInstance().dismissProgressDialog();
                webView.setVisibility(View.VISIBLE);
                webView.setAnimation(alphaAnimation);
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void processHandlerMsg(Message msg) {
    }

}
