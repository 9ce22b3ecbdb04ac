/*
 * Shows the current user's collected purchase entries as a paged, refreshable list and opens the
 * detail screen that fits each entry. The base class calls getListDataInThread with a page index
 * and pages of 30, and the adapter shows the returned list. Returning OK from the add-offer screen
 * sets the load state to LOADING so the list is fetched again.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseListAdapter;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 采购收藏列表
 */
public class PurchaseCollectListActivity extends HHBaseRefreshListViewActivity<PurchaseModel> implements AdapterViewClickListener {
    /**
     * Request code for the add-offer screen; a RESULT_OK reply with this code reloads the list.
     */
    private static final int REQUEST_CODE_REFRESH = 0;//刷新

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.pcl_purchase_collect);
    }

    @Override
    protected List<PurchaseModel> getListDataInThread(int pageIndex) {
        // Runs on the base class's worker thread; the request sends the user id and the page
        // index.
        String json = WjhDataManager.getPurchaseCollectList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
        PurchaseModel purchaseModel = new PurchaseModel(json);
        return purchaseModel.obtainList();
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PurchaseModel> list) {
        return new PurchaseListAdapter(getPageContext(), list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REFRESH:
                    // Moving back to LOADING makes the base class fetch the list again, so the
                    // entry's new offer state is shown.
                    changeLoadState(HHLoadState.LOADING);
                    break;
            }
        }
    }

    @Override
    protected void onItemClickListener(int position) {
        // A mark of "0" opens the ordinary purchase details; any other mark, null included, opens
        // the project detail screen.
        if ("0".equals(getPageDataList().get(position).getMark())) {
            Intent intent = new Intent(getPageContext(), PurchaseDetailsActivity.class);
            intent.putExtra("purchase_inventory_id", getPageDataList().get(position).getPurchaseInventoryId());
            startActivity(intent);
        } else {
            //项目
            Intent intent = new Intent(getPageContext(), PurchaseProjectDetailActivity.class);
            intent.putExtra("purchase_inventory_id", getPageDataList().get(position).getPurchaseInventoryId());
            startActivity(intent);
        }
    }

    @Override
    public void adapterViewClick(int position, View v) {
        switch (v.getId()) {
            case R.id.tv_ipl_offer_state:
                // The entry's unit and id are passed to the offer screen, which is opened for a
                // result so a submitted offer can refresh this list.
                Intent intent = new Intent(getPageContext(), PurchaseAddOfferActivity.class);
                intent.putExtra("unit", getPageDataList().get(position).getUnit());
                intent.putExtra("purchase_inventory_id", getPageDataList().get(position).getPurchaseInventoryId());
                startActivityForResult(intent, REQUEST_CODE_REFRESH);
                break;
        }
    }
}
