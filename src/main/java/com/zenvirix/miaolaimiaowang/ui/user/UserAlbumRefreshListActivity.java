/*
 * Provides a generic paged list with pull-to-refresh. Subclasses supply the fetch, the page size,
 * the adapter and the item-click handling. getListData fetches page mPageIndex on a new thread,
 * stores the rows and their count, then posts GET_LIST_DATA. The handler rebuilds the list on page
 * 1 and appends on later pages. Another page is requested when scrolling stops at the last data
 * row and the previous page was full. The FLAG_LOAD_MORE and FLAG_REFRESH extras, both true by
 * default, can switch off paging and pull-to-refresh.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.miaolaimiaowang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类演示了关于相册的设置信息和处理
 */
public abstract class UserAlbumRefreshListActivity<T> extends HHBaseImageActivity
		implements HHRefreshListView.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/** 用于判断是否需要刷新 **/
	public static final String FLAG_REFRESH = "refresh";
	/** 用于判断是否需要加载更多 **/
	public static final String FLAG_LOAD_MORE = "load_more";

	public static final String FLAG_TITLE = "title";

	public static final int GET_LIST_DATA = 1000;
	/** 获取到的列表数据，临时变量 **/
	private List<T> mTempList;
	/** 页面列表 **/
	private List<T> mList;
	/**
	 * The view counts its header and footer rows in list positions, so position math below
	 * subtracts them.
	 */
	private HHRefreshListView mListView;
	private BaseAdapter mAdapter;
	private View mFooterView;
	/** 当前页数 **/
	private int mPageIndex = 1;
	/** 在屏幕的集合个数 **/
	private int mVisibleCount = 0;

	/** 每页集合的个数 **/
	private int mPageCount = 0;

	/** 设置是否需要加载更多 **/
	private boolean mIsLoadMore = true;

	/** 设置是否需要下拉刷新 **/
	private boolean mRefresh = true;

	@Override
	public boolean initOnCreate() {
		// The subclass sets its title and top bar here, before any list data is loaded.
		loadActivityInfo();
		return false;
	}

	/**
	 * 加载页面显示的信息标题，类似setPageTitle() 在initOnCreate()内调用
	 */
	protected abstract void loadActivityInfo();

	@Override
	public void onPageLoad() {
		getListData();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_activity_refresh_listview, null);
		RelativeLayout rlBase = HHViewHelper.getViewByID(view, R.id.hh_rl_base);
		mListView = HHViewHelper.getViewByID(view, R.id.hh_lv_base);
		rlBase.setBackgroundResource(R.color.white);
		mListView.setBackgroundResource(R.color.white);
		return view;
	}

	@Override
	public void initValues() {
		mIsLoadMore = getIntent().getBooleanExtra(FLAG_LOAD_MORE, true);
		mRefresh = getIntent().getBooleanExtra(FLAG_REFRESH, true);
	}

	@Override
	public void initListeners() {
		mListView.setOnItemClickListener(this);
		// When refresh is disabled, no refresh listener is registered, so pulling down never calls
		// onRefresh.
		if (mRefresh) {
			mListView.setOnRefreshListener(this);
		}
		mListView.setOnScrollListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_LIST_DATA:
			if (mListView != null) {
				mListView.onRefreshComplete();
			}
			// The footer is removed when the last page was short. For example, with a page size of
			// 30, a page of 12 removes it, while a page of 30 keeps it.
			if (mFooterView != null && mListView.getFooterViewsCount() > 0 && getPageSize() != mPageCount) {
				mListView.removeFooterView(mFooterView);
			}
			// A null page marks the whole load as failed, even on later pages. An empty page shows
			// NODATA only on page 1; later pages just show a toast and keep the current rows.
			if (mTempList == null) {
				changeLoadState(HHLoadState.FAILED);
			} else if (mTempList.size() == 0) {
				if (mPageIndex == 1) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
				}
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				if (mPageIndex == 1) {
					if (mList == null) {
						mList = new ArrayList<T>();
					} else {
						mList.clear();
					}
					mList.addAll(mTempList);
					mAdapter = instanceAdapter(mList);
					// The footer is added before setAdapter, as ListView requires on older Android
					// versions. It is added only when load-more is on, the page is full and no
					// footer exists yet.
					if (mIsLoadMore && mPageCount == getPageSize() && mListView.getFooterViewsCount() == 0) {
						if (mFooterView == null) {
							mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
						}
						mListView.addFooterView(mFooterView);
					}
					mListView.setAdapter(mAdapter);
				} else {
					// Later pages reuse the list and adapter created for page 1, so page 1 must
					// have succeeded first.
					mList.addAll(mTempList);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 利用线程获取列表数据,在这个方法中调用getListDataInThread();方法来解析返回的数据
	 */
	private void getListData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// mPageIndex is read when the thread runs. The count is 0 for a failed fetch,
				// which blocks further paging.
				mTempList = getListDataInThread(mPageIndex);
				mPageCount = mTempList == null ? 0 : mTempList.size();
				sendHandlerMessage(GET_LIST_DATA);
			}
		}).start();
	}

	/**
	 * 利用线程获取列表数据
	 */
	protected abstract List<T> getListDataInThread(int pageIndex);

	/**
	 * 设置每页抓去的集合的个数
	 */
	protected abstract int getPageSize();

	/**
	 * 创建适配器给列表使用
	 */
	protected abstract BaseAdapter instanceAdapter(List<T> list);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, with a page size of 30 and a full last page, stopping with 30 data rows
		// shown fetches page 2. mPageCount is reset to 0 so that further idle events cannot start
		// another fetch before this one returns.
		if (mIsLoadMore && mPageCount == getPageSize() && mVisibleCount == mAdapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mPageIndex++;
			mPageCount = 0;
			getListData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mListView.setFirstVisibleItem(firstVisibleItem);
		// This counts data rows up to the last visible one. For example, first 25, visible 6, one
		// footer and one header give 29.
		mVisibleCount = firstVisibleItem + visibleItemCount - mListView.getFooterViewsCount()
				- mListView.getHeaderViewsCount();
	}

	// 刷新
	@Override
	public void onRefresh() {
		// The page index is reset before fetching, so the handler replaces the rows instead of
		// appending.
		mPageIndex = 1;
		getListData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A click on a header ends the refresh. A click past the last data row, the footer, is
		// ignored. Data rows are shifted by the header count, so position 3 with one header
		// becomes index 2.
		if (position < mListView.getHeaderViewsCount()) {
			mListView.onRefreshComplete();
		} else if (position > mListView.getHeaderViewsCount() + mList.size() - 1) {
			// 加载更多
		} else {
			position = position - mListView.getHeaderViewsCount();
			onItemClickListener(position);
		}
	}

	/**
	 * 重写该方法来告知item被点击
	 * 
	 * @param position
	 *            点击的position
	 */
	protected abstract void onItemClickListener(int position);

	/**
	 * 调用该方法来获取页面列表数据
	 */
	protected List<T> getPageDataList() {
		// Returns the live list the adapter shows. It is null until the first page has loaded.
		return mList;
	}

	protected HHRefreshListView getPageListView() {
		return mListView;
	}

	public void setPageIndex(int pageIndex) {
		// This sets the page that the next getListData fetches. The handler treats 1 as a full
		// reload.
		this.mPageIndex = pageIndex;
	}

	public int getPageIndex() {
		return mPageIndex;
	}

}
