/*
 * Shows one merchant's header (background, logo, name, sales, collect state) above a list of that
 * merchant's goods, loaded 30 at a time from the merchant id passed in the intent. Each load runs
 * on a worker thread that writes the shared fields merchantModel, tempList and pageCount, then
 * posts a message, and processHandlerMsg applies the result to the list. Scrolling to the bottom
 * of a full page requests the next one. Collecting toggles the same way: a worker sends the new
 * state and the handler updates the icon. initValues reads merchantModel, so it needs the first
 * page to have loaded.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsMerchantListGoodsAdapter;
import com.zenvirix.miaolaimiaowang.base.search.BaseKeyWordsSearchActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantIndexGoodsModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantIndexMerchantModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantIndexModel;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MearchantQualificationsActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:商家商品列表页面
 * </p>
 */
public class GoodsMerchantListActivity extends HHBaseDataActivity implements AbsListView.OnScrollListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	/******************** 控件 ************************/
	/** 背景图片 */
	private ImageView bgImageView;
	/** 返回按钮 */
	private TextView backTextView;
	/** 搜索布局 */
	private FrameLayout searchLayout;
	/** 分类 */
	private TextView classifyTextView;

	/******************** 商家信息 ************************/
	/** 商家logo */
	private ImageView merchantLogoImagView;
	/** 商家名称 */
	private TextView merchantNameTextView;
	/** 商家销量 */
	private TextView merchantSaleCountTextView;
	/** 商家资质 */
	private TextView qualifiedTextView;

	/******************** 商品列表 ************************/
	/****** 商品列表控件 ******/
	/** 商品列表 */
	private HHRefreshListView listView;
	/****** 商品列表数据 ******/
	private List<GoodsMerchantIndexGoodsModel> list;
	/**
	 * Hand-off from the worker thread to the handler: null means the request failed, an empty list
	 * means the page had no goods.
	 */
	private List<GoodsMerchantIndexGoodsModel> tempList;
	private GoodsMerchantListGoodsAdapter adapter;

	/** 底部布局 */
	private View mFooterView;
	/******************** 底部操作按钮 ************************/
	private TextView collectTextView, shareTextView, chatTextView, callTextView;

	/******************** 数据类 ************************/
	/** 商家首頁信息model */
	private GoodsMerchantIndexMerchantModel merchantModel;

	/**
	 * One-based page number; only the response for page 1 replaces the merchant header data.
	 */
	private int pageIndex = 1;
	/**
	 * visibleCount is the position just past the last visible goods row, with header and footer
	 * rows left out; pageCount is the size of the last response, and 30 means more pages may
	 * exist.
	 */
	private int visibleCount = 0, pageCount = 0;
	/** 收藏是否正在改变 */
	private boolean isChangingCollectState = false;

	/*********************** 请求码结果码 ******************/
	private static final int MSG_WHAT_GET_GOODS_MERCHANT_LIST = 0;
	/**
	 * The message codes that route worker results inside processHandlerMsg.
	 */
	private static final int MSG_WHAT_CHANGE_COLLECT_STATE = 1;

	@Override
	public boolean initOnCreate() {
		// Any activity that started this one for a result gets RESULT_OK however the screen is
		// left.
		setResult(RESULT_OK);
		// 去掉头布局
		getBaseTopLayout().removeAllViews();
		return false;
	}

	@Override
	public void onPageLoad() {
		// Every page load goes through getGoodsMerchantInfo, which uses the current pageIndex.
		getGoodsMerchantInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_merchant_goods_list, null);
		// 背景图片
		bgImageView = (ImageView) getViewByID(view, R.id.img_mgl_bg);
		// 返回按钮
		backTextView = (TextView) getViewByID(view, R.id.tv_mgl_back);
		// 搜索布局
		searchLayout = (FrameLayout) getViewByID(view, R.id.fl_mgl_search);
		// 分类
		classifyTextView = (TextView) getViewByID(view, R.id.tv_mgl_classify);
		// 商家logo
		merchantLogoImagView = (ImageView) getViewByID(view, R.id.img_mgl_merchant_logo);
		// 商家名称
		merchantNameTextView = (TextView) getViewByID(view, R.id.tv_mgl_merchat_name);
		// 商家销量
		merchantSaleCountTextView = (TextView) getViewByID(view, R.id.tv_mgl_merchat_sale_count);
		// 商家资质
		qualifiedTextView = (TextView) getViewByID(view, R.id.tv_mgl_merchat_qualified);
		// 商品列表
		listView = (HHRefreshListView) getViewByID(view, R.id.lv_mgl_goods);
		// 收藏
		collectTextView = (TextView) getViewByID(view, R.id.tv_mgl_collect);
		// 分享
		shareTextView = (TextView) getViewByID(view, R.id.tv_mgl_share);
		// 聊天
		chatTextView = (TextView) getViewByID(view, R.id.tv_mgl_chat);
		// 电话
		callTextView = (TextView) getViewByID(view, R.id.tv_mgl_call);
		return view;
	}

	@Override
	public void initValues() {
		//修改背景图片尺寸
		int width = HHScreenUtils.getScreenWidth(getPageContext());
		// The background is scaled to the screen width with a 5:2 aspect ratio; on a 1080 px wide
		// screen it becomes 1080 by 432.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width*2/5);
		bgImageView.setLayoutParams(params);
		GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.mgl_top_bg,merchantModel.getMerchantBackImg(), bgImageView);
		
		
		
		// 收藏

		int collectRes = "1".equals(merchantModel.getIsCollect()) ? R.drawable.common_collect_yes
				: R.drawable.common_collect_no;
		// Only the value "1" counts as collected; any other value, null included, shows the
		// not-collected icon drawn above the text.
		collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, collectRes, 0, 0);
		// 圆角头像
		GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_img_circle, merchantModel.getMerchantLogo(), merchantLogoImagView);
		//商家名称
		merchantNameTextView.setText(merchantModel.getMerchantName());
		//销量
		String saleCount = String.format(getString(R.string.gml_format_merchant_sale_count), merchantModel.getSaleNum());
		merchantSaleCountTextView.setText(saleCount);
	}

	@Override
	public void initListeners() {
		// All button taps go to onClick, which tells them apart by view id.
		backTextView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		classifyTextView.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		collectTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
		chatTextView.setOnClickListener(this);
		callTextView.setOnClickListener(this);
		qualifiedTextView.setOnClickListener(this);
	}

	/**
	 * 获取商家信息
	 */
	private void getGoodsMerchantInfo() {
		// The user and merchant ids are read on the UI thread and captured as finals for the
		// worker.
		final String userID = UserInfoUtils.getUserID(getPageContext());
		final String merchantID = getIntent().getStringExtra("merchant_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// pageIndex is read when the thread runs, so onScrollStateChanged must raise it
				// before this method is called.
				String json = WjhDataManager.getGoodsMerchantInfo(userID, merchantID, pageIndex);
				GoodsMerchantIndexModel baseModel = new GoodsMerchantIndexModel(json);
				// Response code 100 is the only one treated as success; any other code is handled
				// like a failed request.
				if (baseModel.getCode() == 100) {
					GoodsMerchantIndexModel model = baseModel.obtainModel();
					// Later pages keep the merchant data from the first page.
					if (pageIndex == 1) {
						merchantModel = model.getMerchantInfo();
					}
					tempList = model.getGoodsList();
				} else {
					tempList = null;
				}
				// A failed request leaves a page count of 0, which blocks further paging unless the
				// handler restores it for a later page.
				pageCount = tempList == null ? 0 : tempList.size();
				// The message is handled later on the handler by processHandlerMsg, which reads
				// tempList and pageCount.
				sendHandlerMessage(MSG_WHAT_GET_GOODS_MERCHANT_LIST);
			}
		}).start();
	}

	/**
	 * The flag blocks repeat taps until the response arrives and the handler clears it.
	 */
	private void changeCollectState() {
		if (isChangingCollectState) {
			return;
		}
		isChangingCollectState = true;
		final String userID = UserInfoUtils.getUserID(getPageContext());
		final String merchantID = merchantModel.getMerchantId();
		// 如果是收藏将其改成取消
		final String state = "1".equals(merchantModel.getIsCollect()) ? "0" : "1";
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The new state is the opposite of the current one; a merchant showing "1" is sent
				// "0".
				String json = WjhDataManager.changeMerchantCollect(userID, merchantID, state);
				int code = JsonParse.getResponceCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = MSG_WHAT_CHANGE_COLLECT_STATE;
				// The requested state travels in obj and the response code in arg1, so the handler
				// can apply the state only on success.
				msg.obj = state;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Pages hold 30 goods. The next page is requested only when the last response was a full
		// 30 items, the bottom row is in view and scrolling has stopped. A short page or a failed
		// first page sets pageCount below 30, which ends paging.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
			// The page index goes up before the request, so the worker thread reads the new page
			// number. pageCount is cleared so no second request starts while this one runs.
			pageIndex++;
			pageCount = 0;
			getGoodsMerchantInfo();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// With firstVisibleItem 20, 12 visible rows, one header and one footer, this gives 30,
		// which equals adapter.getCount() when 30 goods are loaded and so allows the next page to
		// load.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions that land on a loaded goods row open details; taps on header or footer
		// rows fall to the else branch.
		if (position >= listView.getHeaderViewsCount()
				&& position <= (list.size() - 1 + listView.getHeaderViewsCount())) {
			// Header rows shift the positions, so with one header the tap at position 3 opens list
			// item 2.
			int newposition = position - listView.getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), GoodsDetailsActivity.class);
			GoodsMerchantIndexGoodsModel model = list.get(newposition);
			intent.putExtra("goods_id", model.getGoodsId());
			startActivity(intent);
		}else{
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.tv_mgl_back:
			finish();
			break;
		// 搜索
		case R.id.fl_mgl_search:
			Intent searchIntent = new Intent(getPageContext(), BaseKeyWordsSearchActivity.class);
			// The current merchant id is passed on, along with the mark value, to the search
			// screen.
			searchIntent.putExtra("mark", "7");
			searchIntent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
			startActivity(searchIntent);
			break;
		// 分类
		case R.id.tv_mgl_classify:
			Intent classifyIntent = new Intent(getPageContext(), MerchantClassListActivity.class);
			classifyIntent.putExtra("merchant_id", getIntent().getStringExtra("merchant_id"));
			startActivity(classifyIntent);
			break;
		// 收藏
		case R.id.tv_mgl_collect:
			// Collecting and chatting need a signed-in user; otherwise the login screen opens and
			// the action is not retried.
			if (UserInfoUtils.isLogin(getPageContext())) {
				changeCollectState();
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		// 分享
		case R.id.tv_mgl_share:
			CommonUtils.share(getPageContext(), merchantModel.getShareTitle(), merchantModel.getShareContent(),
					merchantModel.getShareUrl(), merchantModel.getMerchantLogo());
			break;
		// 聊天
		case R.id.tv_mgl_chat:
			if (UserInfoUtils.isLogin(getPageContext())) {
				CommonUtils.chat(getPageContext(), merchantModel.getMerchantId(), merchantModel.getMerchantName());
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		// 电话
		case R.id.tv_mgl_call:
			// The phone number comes from the merchant data of the first page.
			HHSystemUtils.callPhone(getPageContext(), merchantModel.getMerchantTel());
			break;
		case R.id.tv_mgl_merchat_qualified:
			Intent centerIntent = new Intent(getPageContext(),
					MearchantQualificationsActivity.class);
			// The merchant id is passed under the key "userId".
			centerIntent.putExtra("userId",merchantModel.getMerchantId());
			startActivity(centerIntent);
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		// 收藏状态改变
		case MSG_WHAT_CHANGE_COLLECT_STATE:
			// The flag is cleared whatever the response code, so a failed toggle can be tried
			// again.
			isChangingCollectState = false;
			// The shown state is set to the one that was requested once the server accepts it.
			if (msg.arg1 == 100) {
				// obj holds the state that was requested, not a value from the server.
				merchantModel.setIsCollect(msg.obj.toString());
				int collectRes = "1".equals(merchantModel.getIsCollect()) ? R.drawable.common_collect_yes
						: R.drawable.common_collect_no;
				collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, collectRes, 0, 0);
			}
			break;
		// 商品列表
		case MSG_WHAT_GET_GOODS_MERCHANT_LIST:
			if (listView!=null) {
				// The pull-to-refresh indicator is closed for every list response, whether it
				// succeeded or failed.
				listView.onRefreshComplete();
			}
			// The loading footer is dropped once a response comes back with fewer than 30 items, a
			// failed one included, because pageCount is then below 30.
			if(mFooterView != null && listView.getFooterViewsCount()>0 && 30 != pageCount ){
				listView.removeFooterView(mFooterView);
			}
			// A failed first page shows the failure screen; a failed later page is undone below.
			if (null == tempList) {
				if (1 == pageIndex) {
					// 获取失败，展示失败页面
					changeLoadState(HHLoadState.FAILED);
				} else {
					// A failed later page keeps the loaded goods and lets the same page be requested again.
					pageIndex--;
					// Setting pageCount back to 30 lets the next idle scroll at the bottom ask for
					// the same page again.
					pageCount = 30;
				}
			} else if (tempList.size() == 0) {
				// 获取成功没有数据，如果是第一页展示没有数据页面
				if (1 == pageIndex) {
					// An empty first page shows the no-data screen; an empty later page shows only
					// a toast, and its pageCount of 0 stops further paging.
					changeLoadState(HHLoadState.NODATA);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_no_data);
				}
			} else {
				// The first page replaces any goods loaded before and builds a new adapter; the
				// footer is added only when the page was full, meaning more pages may follow.
				if (pageIndex == 1) {
					changeLoadState(HHLoadState.SUCCESS);
					if (null == list) {
						list = new ArrayList<GoodsMerchantIndexGoodsModel>();
					} else {
						list.clear();
					}
					list.addAll(tempList);
					adapter = new GoodsMerchantListGoodsAdapter(getPageContext(), list);
					// The footer view is inflated once and reused if the first page loads again.
					if (30 == pageCount && listView.getFooterViewsCount() == 0) {
							if(mFooterView == null ){
								mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
							}
							listView.addFooterView(mFooterView);
					}
					listView.setAdapter(adapter);
				} else {
					// Later pages are appended to the same list the adapter holds, so a notify is
					// enough to show them.
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

}
