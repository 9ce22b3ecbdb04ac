/*
 * Shows a paged, read-only list of comments. The intent extra "mark" selects the source: goods
 * comments, merchant comments or supply comments. Each source takes its own ids from other intent
 * extras. The raw JSON is parsed into comment models and shown by the comment adapter.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsCommentAdapter;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsCommentModel;

import java.util.List;

/**
 * 功能 ：所有评论
 */
public class GoodsCommentActivity extends HHBaseListViewActivity<GoodsCommentModel> {

	/**
	 * 加载页面信息
	 */
	@Override
	protected void loadActivityInfo() {
		// When the list is empty, tapping the no-data view switches the state back to loading,
		// which gives the user a retry.
		getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeLoadState(HHLoadState.LOADING);
			}
		}, false);

		// 设置页面title
		setPageTitle(R.string.gc_all_comment);
	}

	/**
	 * 请求网络获取数据
	 * 
	 * @param page
	 *            网络请求时获取第几页的数据，该值传给接口地址
	 * @return 返回解析并装有model的list
	 */
	@Override
	protected List<GoodsCommentModel> getListDataInThread(int page) {
		String json = "";
		String mark = getIntent().getStringExtra("mark");
		// Mark "1" needs "goods_id", "2" needs "merchantId" (sent with a fixed second argument
		// "0"), and "3" needs both "supplyUserID" and "supplyId". Any other mark leaves json as
		// the initial empty string.
		switch (mark) {
		case "1":
			json = WjhDataManager.getGoodsCommentList(getIntent().getStringExtra("goods_id"), page);
			break;
		case "2":
			json = MainDataManager.getCommentList(getIntent().getStringExtra("merchantId"), "0", page);
			break;
		case "3":
			json = MainDataManager.getCommentList(getIntent().getStringExtra("supplyUserID"),
					getIntent().getStringExtra("supplyId"), page);
			break;
		}
		return new GoodsCommentModel(json).obtainList();
	}

	/**
	 * 实例化Adapter
	 * 
	 * @param dataList
	 *            在该Activity中用于显示的数据
	 */
	@Override
	protected BaseAdapter instanceAdapter(List<GoodsCommentModel> dataList) {
		return new GoodsCommentAdapter(getPageContext(), dataList);
	}

	/**
	 * Comment rows have no click action.
	 */
	@Override
	protected void onItemClickListener(int position) {
	}

	/**
	 * 获取页面个数
	 */
	@Override
	protected int getPageSize() {
		return 30;
	}

}
