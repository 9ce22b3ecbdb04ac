/*
 * Shows a paged list of platform-recommended purchase entries for the purchase inventory id and
 * source type carried by the launching intent. The base activity calls getListDataInThread for
 * each page, and the parsed PurchaseModel list feeds the adapter. Tapping a row opens its details.
 * Tapping the offer-state view opens the offer screen for a logged-in user, or login otherwise. An
 * OK result from the offer screen puts the list back into the loading state.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseRecommendListAdapter;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseModel;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * Description:平台推荐列表
 */
public class PurchaseRecommendListActivity extends HHBaseRefreshListViewActivity<PurchaseModel> implements AdapterViewClickListener {

    /**
     * Request code for the offer screen; onActivityResult acts on it only when the result is
     * RESULT_OK.
     */
    private final static int REQUEST_CODE_REFRESH = 0;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.platform_recommend);
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
        getPageListView().setDividerHeight(0);
        // The cast requires the top manager to hand back an HHDefaultTopViewManager; any other
        // type throws ClassCastException here.
        HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        topViewManager.setTopLineHeight(0);
    }

    @Override
    protected List<PurchaseModel> getListDataInThread(int pageIndex) {
        // Both extras are read from the launching intent on every page load and are null when the
        // caller did not supply them.
        String purchaseInventoryType = getIntent().getStringExtra("sourceType");
        String purchaseInventoryId = getIntent().getStringExtra("purchase_inventory_id");
        // The page index is turned into a string by concatenation, so page 2 is sent as "2"; the
        // raw response string is then parsed into the list by PurchaseModel.
        String data = WjhDataManager.getPurchaseRecommendList(getPageIndex() + "", purchaseInventoryType,
                purchaseInventoryId, UserInfoUtils.getUserID(getPageContext()));
        return new PurchaseModel(data).obtainList();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PurchaseModel> list) {
        return new PurchaseRecommendListAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), PurchaseDetailsActivity.class);
        intent.putExtra("purchase_inventory_id", getPageDataList().get(position).getPurchaseInventoryId());
        // sourceType is forwarded unchanged so the details screen receives the same source as this
        // list.
        intent.putExtra("sourceType", getIntent().getStringExtra("sourceType"));
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 30 entries per page.
        return 30;
    }

    @Override
    public void adapterViewClick(int position, View view) {
        switch (view.getId()) {
            case R.id.tv_ipr_offer_state:
                // Users who are not logged in only reach the login screen; the offer screen is not
                // opened afterwards.
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent intent = new Intent(getPageContext(), PurchaseAddOfferActivity.class);
                    intent.putExtra("unit", getPageDataList().get(position).getUnit());
                    intent.putExtra("purchase_inventory_id", getPageDataList().get(position).getPurchaseInventoryId());
                    startActivityForResult(intent, REQUEST_CODE_REFRESH);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the current list as it is.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_REFRESH:
                    changeLoadState(HHLoadState.LOADING);
                    break;

                default:
                    break;
            }
        }
    }
}
