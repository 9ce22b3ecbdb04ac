/*
 * Lists the tenders the current user has collected, page by page, with the same adapter as the
 * main tender list. Tapping a row opens TenderDetailActivity for a result, and when that returns
 * RESULT_OK for REQUEST_CODE_GO_DETAIL the list is refreshed. Unlike the main list, details open
 * without a login check.
 */
package com.zenvirix.miaolaimiaowang.ui.tender;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.tender.TenderListAdapter;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.model.tender.TenderListModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 招标收藏
 *
 */
public class UserTenderCollectListActivity extends HHBaseRefreshListViewActivity<TenderListModel> {
    /**
     * Tags the detail launch so onActivityResult can tell its result apart from others.
     */
    private static final int REQUEST_CODE_GO_DETAIL = 0;

    @Override
    protected void loadActivityInfo() {
        // Tapping the empty-data view switches the page back to the loading state.
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
        setPageTitle(R.string.tender_collect);
    }

    @Override
    protected List<TenderListModel> getListDataInThread(int startPage) {
        // The user ID and startPage go to the request unchanged.
        String myTenderCollectList = MainDataManager.tenderCollectList(UserInfoUtils.getUserID(getPageContext()), startPage);
        return new TenderListModel(myTenderCollectList).obtainTenderListModels();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TenderListModel> list) {
        return new TenderListAdapter(getPageContext(), list);
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both values must match; any other result, such as a cancel, leaves the list as it is.
        if (RESULT_OK == resultCode && REQUEST_CODE_GO_DETAIL == requestCode) {
            onRefresh();
        }
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), TenderDetailActivity.class);
        intent.putExtra("tender_id", getPageDataList().get(position).getTenderId());
        // Started for a result so the refresh in onActivityResult can run when the detail screen
        // returns.
        startActivityForResult(intent, REQUEST_CODE_GO_DETAIL);
    }

    @Override
    protected int getPageSize() {
        // Page size reported to the base list: 30 rows.
        return 30;
    }
}
