/*
 * Shows a paged list of the current user's collected goods, 30 items per page. The base list
 * activity calls getListDataInThread for each page and the adapter renders the parsed models.
 * Tapping a row opens that goods' detail page with its id.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsMerchantListGoodsAdapter;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantIndexGoodsModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 功能 ：收藏商品列表
 */
public class GoodsCollectListActivity extends HHBaseListViewActivity<GoodsMerchantIndexGoodsModel> {

	/**
	 * 加载页面信息
	 */
	@Override
	protected void loadActivityInfo() {
		// 设置页面title
		setPageTitle(R.string.gcl_goods_collect);
	}

	/**
	 * 请求网络获取数据
	 * 
	 * @param page
	 *            网络请求时获取第几页的数据，该值传给接口地址
	 * @return 返回解析并装有model的list
	 */
	@Override
	protected List<GoodsMerchantIndexGoodsModel> getListDataInThread(int page) {
		// The logged-in user's id and the requested page number both go to the request, so each
		// page is fetched separately.
		String json = WjhDataManager.getGoodsCollectList(UserInfoUtils.getUserID(getPageContext()), page);
		return new GoodsMerchantIndexGoodsModel(json).obtainList();
	}

	/**
	 * 实例化Adapter
	 * 
	 * @param dataList
	 *            在该Activity中用于显示的数据
	 */
	@Override
	protected BaseAdapter instanceAdapter(List<GoodsMerchantIndexGoodsModel> dataList) {
		return new GoodsMerchantListGoodsAdapter(getPageContext(), dataList);
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), GoodsDetailsActivity.class);
		// The position indexes the same page data list the adapter displays, so the row tapped and
		// the goods id sent always match.
		intent.putExtra("goods_id", getPageDataList().get(position).getGoodsId());
		startActivity(intent);
	}

	/**
	 * 获取页面个数
	 */
	@Override
	protected int getPageSize() {
		// Each request asks for this many items per page.
		return 30;
	}

}
