/*
 * Shows a paged list of recommended goods laid out two per row. Each page is fetched off the main
 * thread through WjhDataManager with the page index and the sourceType and goodsID extras, then
 * parsed into models. The sourceType extra also picks the page title, and it is passed on with the
 * tapped item's goods id when GoodsDetailsActivity is opened.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.adapter.HHMultiItemRowListAdapter;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsRecommendListAdapter;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantIndexGoodsModel;

import java.util.List;

/**
 * 平台商品推荐列表
 */

public class GoodsRecommendListActivity extends HHBaseRefreshListViewActivity<GoodsMerchantIndexGoodsModel> {
    @Override
    protected void loadActivityInfo() {
        // Only the exact value "1" selects the same-platform title; a missing, empty or any other
        // value falls back to the recommend title.
        String sourceType = getIntent().getStringExtra("sourceType");
        if (!TextUtils.isEmpty(sourceType) && sourceType.equals("1")) {
            setPageTitle(R.string.platform_same);
        } else {
            setPageTitle(R.string.platform_recommend);
        }
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
        getPageListView().setDividerHeight(0);
        ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).setTopLineHeight(0);
    }

    @Override
    protected List<GoodsMerchantIndexGoodsModel> getListDataInThread(int pageIndex) {
        // The page index is sent as a decimal string, so page 2 becomes "2". Both extras are
        // forwarded as read, so an absent one is passed as null.
        String result = WjhDataManager.getGoodsRecommendList(pageIndex + "",
                getIntent().getStringExtra("sourceType"),
                getIntent().getStringExtra("goodsID"));
        return new GoodsMerchantIndexGoodsModel(result).obtainList();
    }

    @Override
    protected BaseAdapter instanceAdapter(final List<GoodsMerchantIndexGoodsModel> list) {
        GoodsRecommendListAdapter adapter = new GoodsRecommendListAdapter(getPageContext(), list);
        // The plain goods adapter is wrapped so that two items share each row with 10dp between
        // them. Clicks are handled here, not in the empty onItemClickListener below.
        HHMultiItemRowListAdapter multiAdapter = new
                HHMultiItemRowListAdapter(getPageContext(), adapter, 2,
                HHDensityUtils.dip2px(getPageContext(), 10), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                Intent intent = new Intent(getPageContext(), GoodsDetailsActivity.class);
                // The position given by the row adapter is used directly as an index into list,
                // the same list the inner adapter displays.
                intent.putExtra("goods_id", list.get(position).getGoodsId());
                intent.putExtra("sourceType", getIntent().getStringExtra("sourceType"));
                startActivity(intent);
            }
        });
        return multiAdapter;
    }

    @Override
    protected void onItemClickListener(int position) {
    }

    @Override
    protected int getPageSize() {
        // Pages are requested 30 items at a time.
        return 30;
    }

}
