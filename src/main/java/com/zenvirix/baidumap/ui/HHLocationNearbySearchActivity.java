/*
 * Lets the user type a keyword into a text field placed in the top bar, runs a Baidu city keyword
 * place search, and shows the matching places in a paged list. Each text change restarts the
 * search from page 0, and stopping a scroll at the last row asks for the next page. The result
 * listener stores the page in mTempList and mPageCount, then sends a message handled by
 * processHandlerMsg, which either replaces or extends mList. Tapping a row returns that PoiInfo to
 * the caller as the activity result and closes the screen.
 */
package com.zenvirix.baidumap.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.baidumap.R;
import com.zenvirix.baidumap.adapter.HHLocationNearbyAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class HHLocationNearbySearchActivity extends HHBaseActivity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, View.OnClickListener {

	private HHRefreshListView mListView;

	private HHLocationNearbyAddressAdapter mAdapter;

	/**
	 * mList holds every row shown so far across pages, while mTempList holds only the latest page
	 * from the listener.
	 */
	private List<PoiInfo> mList;
	private List<PoiInfo> mTempList;
	private EditText editText;
	/**
	 * mPageIndex is the zero-based page to request next, mVisibleCount is the position one past
	 * the last visible data row, and mPageCount is the size of the last result page.
	 */
	private int mPageIndex = 0;
	private int mVisibleCount = 0;
	private int mPageCount = 0;
	private static final int SEARCH_LOCATION = 0;
	private PoiSearch mPoiSearch;
	private View mFooterView;
	private TextView clearTextView;
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_location_activity_near_by_address, null);
		mListView = (HHRefreshListView) getViewByID(view, R.id.lv_hh_location_near_by_address);

		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		// The title is removed so the EditText built below can sit centred in the top bar in its
		// place.
		getBaseTopLayout().removeView(manager.getTitleTextView());
		editText = new EditText(getPageContext());
		RelativeLayout.LayoutParams mParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mParams.leftMargin=HHDensityUtils.dip2px(getPageContext(),40);
		mParams.rightMargin=HHDensityUtils.dip2px(getPageContext(),40);
		mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		editText.setLayoutParams(mParams);
		editText.setPadding(0, HHDensityUtils.dip2px(getPageContext(),10), 0,HHDensityUtils.dip2px(getPageContext(),10));
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setLines(1);
		editText.setBackgroundResource(0);
		editText.setTextSize(14);
		editText.setTextColor(ContextCompat.getColor(getPageContext(),R.color.text_black));
		editText.setHintTextColor(ContextCompat.getColor(getPageContext(),R.color.text_gray_hint));
		editText.setHint(R.string.hh_location_search_near_by);
		manager.getMRelativeLayout().addView(editText);
		// The top bar's "more" text view is reused as a clear button, visible only while the field
		// holds non-blank text.
		clearTextView=manager.getMoreTextView();
		clearTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hh_location_search_clear,0,0,0);
		clearTextView.setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(),10));
		manager.getMoreLayout().setOnClickListener(this);
		clearTextView.setVisibility(View.GONE);
		// 初始化搜索模块
		mPoiSearch = PoiSearch.newInstance();
	}

	@Override
	public void initListeners() {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Blank input swaps in an empty adapter and drops the footer, and searchAddress
				// then returns early on the blank key, so no request is sent.
				if (TextUtils.isEmpty(s.toString().trim())){
					clearTextView.setVisibility(View.GONE);
					mListView.setAdapter(new HHLocationNearbyAddressAdapter(getPageContext(), new ArrayList<PoiInfo>()));
					if (null != mFooterView && mListView.getFooterViewsCount() > 0) {
						mListView.removeFooterView(mFooterView);
					}
				}else{
					clearTextView.setVisibility(View.VISIBLE);
				}
				// 关键字变化后从第一页重新搜索
				mPageIndex = 0;
				searchAddress();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		// Search results reach this screen only through this listener.
		mPoiSearch.setOnGetPoiSearchResultListener(listener);
	}


	private void searchAddress() {
		if (null != mPoiSearch) {
			String strKey = editText.getText().toString().trim();
			if (TextUtils.isEmpty(strKey)) return;
			// The city comes from the "cityName" intent extra, cityLimit(false) lets results
			// outside that city be returned, and pageNum selects the page.
			mPoiSearch.searchInCity((new PoiCitySearchOption()).city(getIntent().getStringExtra("cityName"))
					.keyword(strKey).cityLimit(false).pageNum(mPageIndex));
		}
	}

	/**
	 * OnScrollListener:滚动状态
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested only when the last data row is on screen and scrolling has
		// stopped; e.g. with 10 rows, firstVisibleItem 3, 8 visible items and 1 footer,
		// mVisibleCount is 3+8-1-0=10, equal to the adapter count.
		if (null != mAdapter && mVisibleCount == mAdapter.getCount()) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				mPageIndex++;
				searchAddress();
			}
		}
	}

	/**
	 * OnScrollListener：当前屏幕可见的数目
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 用来判断第几条是第一条，滚动后第一条会有变化;onScroll:当前屏幕可见的数目
		mListView.setFirstVisibleItem(firstVisibleItem);
		// 滚动后第一条+所见的总条目-HEAD和FOOT的数量
		mVisibleCount = firstVisibleItem + visibleItemCount - mListView.getFooterViewsCount()
				- mListView.getHeaderViewsCount();
	}

	/*****
	 * item的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < mListView.getHeaderViewsCount()) {
			mListView.onRefreshComplete();
			return;
		}
		// Positions past the last data row, such as the footer, are ignored.
		if (position > mListView.getHeaderViewsCount() + mList.size() - 1) {
			return;
		}
		// With one header row, position 3 maps to mList index 2.
		int clickPosition = position - mListView.getHeaderViewsCount();
		Intent mIntent = new Intent();
		mIntent.putExtra("PoiInfo", mList.get(clickPosition));
		setResult(RESULT_OK, mIntent);
		finish();
	}


	@Override
	public void onClick(View v) {
		// setText("") also fires the text watcher, which resets mPageIndex to 0 and runs its
		// empty-input branch.
		if (v.getId() == com.albetia.hhbaseutils.R.id.hh_ll_top_more){
			editText.setText("");
			mListView.setAdapter(new HHLocationNearbyAddressAdapter(getPageContext(), new ArrayList<PoiInfo>()));
			if (null != mFooterView && mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mFooterView);
			}
		}
	}

	OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			// A null result list counts as zero items.
			mTempList = poiResult.getAllPoi();
			mPageCount = null == mTempList ? 0 : mTempList.size();
			// Results go to processHandlerMsg through a message and not straight to the views.
			sendHandlerMessage(SEARCH_LOCATION);
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

		}
	};

	@Override
	public void processHandlerMsg(Message msg) {
		// Any progress dialog is dismissed first, whatever the message.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case SEARCH_LOCATION:

			// 如果当前已经添加了FooterView 分页数量不等于10则进行移除
			if (null != mFooterView && mListView.getFooterViewsCount() > 0&&10!=mPageCount) {
				mListView.removeFooterView(mFooterView);
			}

			// Page 0 replaces the list contents and builds a new adapter; later pages append to
			// mList and refresh the adapter already in place.
			if (mPageIndex == 0) {
				if (mList == null) {
					mList = new ArrayList<>();
				} else {
					mList.clear();
				}
				if (null != mTempList) {
					mList.addAll(mTempList);
				}
				mAdapter = new HHLocationNearbyAddressAdapter(getPageContext(), mList);
				// The footer is added only after a full first page and before setAdapter below;
				// the inflated footer view is created once and reused.
				if (0 == mListView.getFooterViewsCount() && 10 == mPageCount) {
					if (null == mFooterView) {
						mFooterView=View.inflate(getPageContext(),R.layout.hh_include_footer,null);
					}
					mListView.addFooterView(mFooterView);
				}

				mAdapter.changeText(editText.getText().toString().trim());
				mListView.setAdapter(mAdapter);
			} else {
				if (null == mTempList) {
					// On later pages, mPageIndex keeps its incremented value even when the list is
					// not changed.
					return;// 没有更多数据时不再加载
				} else {
					mList.addAll(mTempList);
					mAdapter.changeText(editText.getText().toString().trim());
					mAdapter.notifyDataSetChanged();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mPoiSearch is created in initValues and is released here when the screen is destroyed.
		mPoiSearch.destroy();
	}

}
