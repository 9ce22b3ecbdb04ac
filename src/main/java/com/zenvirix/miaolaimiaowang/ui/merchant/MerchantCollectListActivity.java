/*
 * Shows the current user's collected shops as a paged list. The base list activity calls
 * getListDataInThread off the main thread with a page index. That method fetches the JSON for the
 * user and page and parses it into models, and instanceAdapter wraps the resulting list. Tapping
 * the browse-shop view in a row opens the shop goods list for that row's merchant.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.merchant.MerchantCollectListAdapter;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.merchant.MerchantCollectListModel;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsMerchantListActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 描述:用户收藏店铺列表界面
 */
public class MerchantCollectListActivity extends HHBaseListViewActivity<MerchantCollectListModel>
        implements AdapterViewClickListener {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.mcl_merchant_collect);
    }

    @Override
    protected List<MerchantCollectListModel> getListDataInThread(int pageIndex) {
        String result = WjhDataManager.getMerchantCollectList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
        return new MerchantCollectListModel(result).obtainList();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MerchantCollectListModel> pageDataList) {
        return new MerchantCollectListAdapter(getPageContext(), pageDataList);
    }

    @Override
    public void adapterViewClick(int position, View view) {
        switch (view.getId()) {
            // Only this view id is handled; clicks on any other view in a row fall through the
            // switch and do nothing.
            case R.id.tv_imcl_look_through_shop:
                Intent intent = new Intent(getPageContext(), GoodsMerchantListActivity.class);
                // position indexes the loaded page data, so it must be the adapter row that was
                // tapped; the id travels under the key merchant_id.
                intent.putExtra("merchant_id", getPageDataList().get(position).getMerchantId());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {
    }
}
