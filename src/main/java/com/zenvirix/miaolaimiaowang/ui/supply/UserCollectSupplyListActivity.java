/*
 * Lists the user's collected supply items, 30 per page, by sending one reused SupplyIndexReq with
 * supply type 3 and the user ID, with the page number set per fetch. The first onResume only
 * clears a flag, and every later resume calls onPageLoad so the list is fetched again when the
 * user comes back. A tap opens SupplyInfoActivity for that item without a source type.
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
 * 苗圃收藏列表
 *
 */
public class UserCollectSupplyListActivity extends HHBaseRefreshListViewActivity<SupplyIndexInfoModel> {

    private SupplyIndexReq supplyReq;
    /**
     * True until the first onResume, which only flips it; it keeps that first resume from calling
     * onPageLoad.
     */
    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            onPageLoad();
        }
    }

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.supply_collect);
        supplyReq = new SupplyIndexReq();
        // Supply type 3 together with the user ID selects the collected list in the shared
        // request.
        supplyReq.setSupplyType(3);
        String userID = UserInfoUtils.getUserID(getPageContext());
        supplyReq.setSupplyUserId(userID);
    }

    @Override
    protected List<SupplyIndexInfoModel> getListDataInThread(int pageIndex) {
        supplyReq.setPage(pageIndex);

        String supplyList = SupplyDataManager.getSupplyList(supplyReq);
        SupplyIndexModel model = new SupplyIndexModel(supplyList).obtainSupplyIndexModel();
        // A null model from an unparsable response gives a null list for that page.
        if (null != model) {
            return model.getIndexList();
        }
        return null;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<SupplyIndexInfoModel> pageDataList) {
        return new SupplyIndexListAdapter(getPageContext(), pageDataList);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), SupplyInfoActivity.class);
        intent.putExtra("supplyId", getPageDataList().get(position).getSupplyId());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }
}
