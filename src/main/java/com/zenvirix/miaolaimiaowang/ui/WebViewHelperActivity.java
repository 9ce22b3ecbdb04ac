/*
 * Shows a help or explanation web page, taken either from a "url" extra or from a link fetched by
 * "helper_id". With a url extra the page is marked loaded at once. Otherwise getUrl asks
 * SettingDataManager on a worker thread, stores link_url in url and posts the response code for
 * processHandlerMsg to turn into a load state. After a page finishes, an upgrade button leading to
 * the VIP level screen appears only for helper id "2". Back steps through web history before
 * closing, and any call to finish returns RESULT_OK.
 */
package com.zenvirix.miaolaimiaowang.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseWebActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.setting.SettingDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.ui.user.UserVipLevelActivity;

/**
 * 设置帮助页
 *
 */
public class WebViewHelperActivity extends HHBaseWebActivity {
    private static final int GET_URL = 0;
    /**
     * 帮助url
     */
    private String url;
    /**
     * 帮助页
     */
    private WebView webView;
    /**
     * 升级按钮
     */
    private TextView upgradeTextView;

    @Override
    public void finish() {
        // Setting the result here covers any call to finish, including the one reached through the
        // back key.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public boolean initOnCreate() {

        setPageTitle(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url");
        // A non-empty url skips the fetch: the load state becomes SUCCESS and true is returned.
        // With no url, false is returned and url stays empty until getUrl fills it.
        if (!TextUtils.isEmpty(url)) {
            changeLoadState(HHLoadState.SUCCESS);
            return true;
        }
        return false;
    }

    @Override
    public void onPageLoad() {
        getUrl();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_webview_help, null);
        webView = getViewByID(view, R.id.wv_helper);
        upgradeTextView = getViewByID(view, R.id.tv_helper_upgrade);
        return view;
    }

    @Override
    public void initValues() {
        // Loads whatever url holds when this runs, either the extra or the fetched link_url.
        setWebViewData(webView, url);
    }

    @Override
    public void initListeners() {
        upgradeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getPageContext(), UserVipLevelActivity.class);
                // The userLevelId extra is passed through unchanged to the VIP level screen.
                intent.putExtra("userLevelId", getIntent().getStringExtra("userLevelId"));
                startActivity(intent);
            }
        });
    }


    /**
     * 获取帮助和使用说明 的url
     */
    private void getUrl() {
        final String helperId = getIntent().getStringExtra("helper_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                // helper_id "0" selects the general help link. Any other value, including a
                // missing extra (null), is sent as the id for an explanation link.
                if ("0".equals(helperId)) {
                    json = SettingDataManager.getHelperUrl();
                } else {
                   json=SettingDataManager.getExplainSettingUrl(helperId);
                }
                int responceCode = JsonParse.getResponceCode(json);
                // Only a 100 response sets url; other codes leave it unchanged.
                if (responceCode == 100) {
                    url = JsonParse.getResult(json, "result", "link_url");
                }
                Message msg = getNewHandlerMessage();
                msg.what = GET_URL;
                msg.arg1 = responceCode;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case GET_URL:
                // Every code other than 100, including -1, leads to FAILED.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onWebViewFinished() {
        // Only helper id "2" shows the upgrade button, and this is decided again each time a page
        // finishes loading.
        if ("2".equals(getIntent().getStringExtra("helper_id"))) {
            upgradeTextView.setVisibility(View.VISIBLE);
        } else {
            upgradeTextView.setVisibility(View.GONE);
        }
    }


}
