/*
 * Shows an order contract in the inherited web page screen, then replaces the page title with the
 * view-contract string.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;

/**
 * 查看订单合同：网页页面显示extra "url"的合同
 */
public class ViewContractActivity extends WebViewHelperActivity {

    @Override
    public boolean initOnCreate() {
        boolean loaded = super.initOnCreate();
        setPageTitle(R.string.app_view_contract);
        return loaded;
    }
}
