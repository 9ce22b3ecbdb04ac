/*
 * Lists the current user's collected news as a pull-to-refresh list paged 30 items at a time. The
 * base list activity calls getListDataInThread with a page index, the JSON response is parsed into
 * NewsListModel items and FindMainListAdapter shows them; tapping an item opens the gallery or the
 * detail page.
 */
package com.zenvirix.miaolaimiaowang.ui.news;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.news.FindMainListAdapter;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.model.main.news.NewsListModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

public class UserNewsClassListActivity extends HHBaseRefreshListViewActivity<NewsListModel> {

	/**
	 * Starts false and is never set true here, so every onResume, the first included, calls
	 * onRefresh and reloads the list.
	 */
	private boolean isFirst;

	@Override
	protected void loadActivityInfo() {
		this.setPageTitle(R.string.news_collect);
	}

	@Override
	protected List<NewsListModel> getListDataInThread(int pageIndex) {
		String ClassCollectionJson = MainDataManager.newsCollectList(UserInfoUtils.getUserID(getPageContext()),
				pageIndex);
		// The model is built from the raw JSON; obtainNewsListModels yields the items of that
		// page.
		NewsListModel model = new NewsListModel(ClassCollectionJson);
		return model.obtainNewsListModels();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<NewsListModel> list) {
		return new FindMainListAdapter(getPageContext(), list);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isFirst) {
			onRefresh();
		}else {
			isFirst = false;
		}
	}

	@Override
	protected void onItemClickListener(int position) {
		// As NewsChildFragment: news type "3" opens the image viewer under "id", others the detail page under "news_id".
		boolean gallery = "3".equals(getPageDataList().get(position).getNewsType());
		Intent intent = new Intent(getPageContext(), gallery ? NewsImgInfoActivity.class : NewsDetailActivity.class);
		intent.putExtra(gallery ? "id" : "news_id", getPageDataList().get(position).getNewsId());
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
