/*
 * A static menu of six collection categories. Each tapped entry opens its own list screen with a
 * plain startActivity, and no result comes back. No data is loaded and no handler messages are
 * used.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsCollectListActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantCollectListActivity;
import com.zenvirix.miaolaimiaowang.ui.news.UserNewsClassListActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseCollectListActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.UserCollectSupplyListActivity;
import com.zenvirix.miaolaimiaowang.ui.tender.UserTenderCollectListActivity;

/**
 * 我的收藏
 */
public class UserCollectActivity extends HHBaseActivity implements View.OnClickListener {

    /**
     * Each of these entries is wired to this activity's onClick, which maps the view id to the
     * list screen it opens.
     */
    private TextView goodsTextView, purchaseTextView, tenderTextView, supplyTextView, storeTextView, newsTextView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_collect, null);
        goodsTextView = (TextView) getViewByID(view, R.id.tv_collect_goods);
        purchaseTextView = (TextView) getViewByID(view, R.id.tv_collect_purchase);
        tenderTextView = (TextView) getViewByID(view, R.id.tv_collect_tender);
        supplyTextView = (TextView) getViewByID(view, R.id.tv_collect_supply);
        storeTextView = (TextView) getViewByID(view, R.id.tv_collect_store);
        newsTextView = (TextView) getViewByID(view, R.id.tv_collect_news);
        return view;
    }

    @Override
    public void initValues() {
        // The title is set in initValues, since this base class has no data-loading hooks like
        // initOnCreate.
        setPageTitle(R.string.my_collect);
    }

    @Override
    public void initListeners() {
        goodsTextView.setOnClickListener(this);
        purchaseTextView.setOnClickListener(this);
        tenderTextView.setOnClickListener(this);
        supplyTextView.setOnClickListener(this);
        storeTextView.setOnClickListener(this);
        newsTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The goods, purchase and tender cases share this variable, while the other three build
        // their intents inline; the two forms behave the same way.
        Intent intent;
        // An id that matches no case does nothing.
        switch (v.getId()) {
            case R.id.tv_collect_goods:
                // 展示商品收藏列表
                intent = new Intent(getPageContext(), GoodsCollectListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_collect_purchase:
                // 展示求购收藏列表
                intent = new Intent(getPageContext(), PurchaseCollectListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_collect_tender:
                // 展示招标收藏列表
                intent = new Intent(getPageContext(), UserTenderCollectListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_collect_supply:
                // 展示供应产品收藏列表
                startActivity(new Intent(getPageContext(), UserCollectSupplyListActivity.class));
                break;
            case R.id.tv_collect_store:
                // 展示店铺收藏列表
                startActivity(new Intent(getPageContext(), MerchantCollectListActivity.class));
                break;
            case R.id.tv_collect_news:
                // 展示资讯收藏列表
                startActivity(new Intent(getPageContext(), UserNewsClassListActivity.class));
                break;
        }
    }

    /**
     * Left empty, because this screen never posts handler messages.
     */
    @Override
    public void processHandlerMsg(Message msg) {

    }

}
