/*
 * Shows a paged, refreshable list of transaction records for the user_id and supply_id passed as
 * intent extras. Each page is loaded on a background thread and parsed into record models. Clicks
 * on a row's thumbnails come back through adapterViewClick and open the full-size image viewer
 * over that row's whole gallery, starting at a chosen index.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.merchant.TransactionRecordAdapter;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.merchant.ImageModel;
import com.zenvirix.miaolaimiaowang.model.merchant.TransactionRecordListModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordListActivity extends HHBaseRefreshListViewActivity<TransactionRecordListModel> implements AdapterViewClickListener {
    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.transaction_record);
    }

    @Override
    protected List<TransactionRecordListModel> getListDataInThread(int pageIndex) {
        // Both ids are read from the intent on every page load, so the same extras drive the first
        // load, refreshes and later pages.
        String json = UserDataManager.saplingTransactionList(getIntent().getStringExtra("user_id"), getIntent().getStringExtra("supply_id"), pageIndex);
        return new TransactionRecordListModel(json).obtainTransactionRecordModelList();
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected BaseAdapter instanceAdapter(List pageDataList) {
        return new TransactionRecordAdapter(getPageContext(), pageDataList, this);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    @Override
    public void adapterViewClick(int position, View view) {
        // The whole gallery of the tapped row is handed to the viewer; the viewer takes an
        // ArrayList, so each call below casts the list to one.
        List<ImageModel> gallery_list = getPageDataList().get(position).getGallery_list();
        switch (view.getId()) {
            case R.id.img_transaction_record_1:
                GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<ImageModel>) gallery_list, 0);
                break;
            case R.id.img_transaction_record_2:
                GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<ImageModel>) gallery_list, 1);
                break;
            case R.id.img_transaction_record_3:
                // With more than three images, the third thumbnail opens the viewer at the first
                // image; with three or fewer it opens at index 2. For example, five images start
                // at 0 and three images start at 2.
                if (gallery_list.size() > 3) {
                    GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<ImageModel>) gallery_list, 0);
                } else {
                    GlideImageUtils.getInstance().lookBigImage(getPageContext(), (ArrayList<ImageModel>) gallery_list, 2);
                }
                break;
        }
    }
}
