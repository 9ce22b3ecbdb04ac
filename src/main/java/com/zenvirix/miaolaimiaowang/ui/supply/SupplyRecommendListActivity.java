/*
 * Pages recommended supply items from the server, 30 per page, filtered by the "sourceType" and
 * "supplyID" extras and the user's location. Each row is drawn by SupplyIndexListAdapter, and a
 * tap opens SupplyInfoActivity for that item with the same source type.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.supply.SupplyIndexListAdapter;
import com.zenvirix.miaolaimiaowang.base.AlbetiaApplication;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyIndexInfoModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 平台推荐苗木信息
public class SupplyRecommendListActivity extends HHBaseRefreshListViewActivity<SupplyIndexInfoModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.platform_recommend);
    }

    @Override
    protected List<SupplyIndexInfoModel> getListDataInThread(int pageIndex) {
        // la and lo are set to "0" before UserInfoUtils.getRequestMap builds the final map, and
        // the returned map's values are read back as latitude and longitude.
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("la", 0 + "");
        map1.put("lo", 0 + "");
        map1 = UserInfoUtils.getRequestMap(AlbetiaApplication.getMyApplicationContext(), map1);
        String latitude = map1.get("la");
        String longitude = map1.get("lo");
        // 苗圃ID
        String supplyID = getIntent().getStringExtra("supplyID");
        String sourceType = getIntent().getStringExtra("sourceType");
        // The page number comes from getPageIndex(), not the pageIndex argument; longitude is
        // passed before latitude.
        String recommendList = SupplyDataManager.getSupplyRecommendList(sourceType, supplyID, getPageIndex() + "", longitude, latitude);
        return new SupplyIndexInfoModel(recommendList).obtainList();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<SupplyIndexInfoModel> pageDataList) {
        return new SupplyIndexListAdapter(getPageContext(), pageDataList);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), SupplyInfoActivity.class);
        // position indexes the base class's page data list, which holds the items loaded so far.
        intent.putExtra("supplyId", getPageDataList().get(position).getSupplyId());
        intent.putExtra("sourceType", getIntent().getStringExtra("sourceType"));
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

}
