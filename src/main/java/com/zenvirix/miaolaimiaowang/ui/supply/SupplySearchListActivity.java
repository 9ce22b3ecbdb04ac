/*
 * Lists supply search results for the "key_words" extra, 30 per page, using one SupplyIndexReq
 * created when the activity loads and updated with the page number for each fetch. A tap opens
 * SupplyInfoActivity for the item with source type "2".
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.supply.SupplyIndexListAdapter;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyIndexInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyIndexModel;
import com.zenvirix.miaolaimiaowang.param.SupplyIndexReq;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 苗木搜素列表
 *
 */
public class SupplySearchListActivity extends HHBaseRefreshListViewActivity<SupplyIndexInfoModel> {

    private SupplyIndexReq supplyReq;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.search_result);
        // Built once and reused for every page; only the page number changes between loads.
        supplyReq = new SupplyIndexReq();

        String userID = UserInfoUtils.getUserID(getPageContext());
        supplyReq.setSupplyUserId(userID);
        String key_words = getIntent().getStringExtra("key_words");
        supplyReq.setKeyWords(key_words);
    }

    @Override
    protected List getListDataInThread(int pageIndex) {
        // Writes the page into the shared request before the call, so each fetch asks for the page
        // the base class requested.
        supplyReq.setPage(pageIndex);

        String supplyList = SupplyDataManager.getSupplyList(supplyReq);

        SupplyIndexModel model = new SupplyIndexModel(supplyList).obtainSupplyIndexModel();
        // An unparsable response yields null, which is returned as the page's list.
        if (null != model) {
            return model.getIndexList();
        }
        return null;
    }

    @Override
    protected BaseAdapter instanceAdapter(List pageDataList) {
        return new SupplyIndexListAdapter(getPageContext(), pageDataList);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), SupplyInfoActivity.class);
        intent.putExtra("supplyId", getPageDataList().get(position).getSupplyId());
        // Search results always open details with source type "2", unlike the recommend list,
        // which passes its own extra through.
        intent.putExtra("sourceType", "2");
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }
}
