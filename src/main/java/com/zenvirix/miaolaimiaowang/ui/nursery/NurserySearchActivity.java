/*
 * Searches nurseries by keyword in a paged list screen built on HHBaseRefreshListViewActivity.
 * loadActivityInfo swaps the base top bar for its own search bar and fills in the keyword passed
 * by the map screen. getListDataInThread fetches the list for the current keyword, and
 * instanceAdapter shows it with NurseryListAdapter. A tap on the search button rereads the keyword
 * and puts the page into its loading state. Tapping an item opens the same merchant page the map
 * markers open.
 */
package com.zenvirix.miaolaimiaowang.ui.nursery;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.nursery.NurseryListAdapter;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.user.UserCertificationModel;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantAddressActivity;

import java.util.List;

/**
 * 功能：苗圃搜索
 *
 */
public class NurserySearchActivity extends HHBaseRefreshListViewActivity<UserCertificationModel> implements View.OnClickListener {

    /**
     * Set from the intent and replaced on each search tap; getListDataInThread reads it for every
     * fetch.
     */
    private String keyWords;
    private EditText keyWordsEditText;
    private TextView backTextView, searchTextView;
    private ListView CertificationListView;


    @Override
    protected void loadActivityInfo() {
        // Removes the base bar's views and puts this page's own back, keyword and search views in
        // their place.
        getBaseTopLayout().removeAllViews();
        getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
        View inflatView = View.inflate(getPageContext(), R.layout.activity_nursery_search, null);
        backTextView = (TextView) getViewByID(inflatView, R.id.tv_nursery_search_back);
        keyWordsEditText = (EditText) getViewByID(inflatView, R.id.et_nursery_search_key);
        searchTextView = (TextView) getViewByID(inflatView, R.id.tv_nursery_search);
        CertificationListView = (ListView) getViewByID(inflatView, R.id.lv_nursery_search_list);
        // Hidden and never filled here, so it takes no room in the bar.
        CertificationListView.setVisibility(View.GONE);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getBaseTopLayout().addView(inflatView, mParams);

        keyWords = getIntent().getStringExtra("key_words");
        keyWordsEditText.setText(keyWords);
        // Puts the cursor after the keyword. The key_words extra must be present, since a null
        // keyword fails on length(); the map screen always sends a non-empty one.
        keyWordsEditText.setSelection(keyWords.length());
        backTextView.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
    }

    @Override
    protected List<UserCertificationModel> getListDataInThread(int p) {
        // Fetches with city id "0" instead of a chosen city, filtering only by keyword; the page
        // number p is not sent.
        String json = UserDataManager.getCertificationList(keyWords, "0");
        List<UserCertificationModel> list = new UserCertificationModel(json).obtainUserCertificationList();
        return list;
    }

    @Override
    protected int getPageSize() {
        // 30 items per page.
        return 30;
    }


    @Override
    protected BaseAdapter instanceAdapter(List<UserCertificationModel> list) {
        return new NurseryListAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClickListener(int index) {
        // Sends the same extras as the map's marker click, so the merchant page opens the same way
        // from both screens.
        Intent intent = new Intent(getPageContext(), MerchantAddressActivity.class);
        intent.putExtra("isShowSearchView", false);//是否显示搜索框
        intent.putExtra("isNeedLocation", false);//是否需要定位
        intent.putExtra("userId", getPageDataList().get(index).getUserId());//商家ID
        intent.putExtra("nurseryName", getPageDataList().get(index).getNurseryName());//商家名字
        intent.putExtra("la", getPageDataList().get(index).getLat());//纬度
        intent.putExtra("lo", getPageDataList().get(index).getLng());//经度
        intent.putExtra("from", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nursery_search_back:
                finish();
                break;
            case R.id.tv_nursery_search:
                // An empty keyword is accepted here, unlike on the map screen. The new value is
                // stored before the state change, so the next fetch uses it.
                keyWords = keyWordsEditText.getText().toString().trim();
                changeLoadState(HHLoadState.LOADING);
                break;
            default:
                break;
        }
    }

}
