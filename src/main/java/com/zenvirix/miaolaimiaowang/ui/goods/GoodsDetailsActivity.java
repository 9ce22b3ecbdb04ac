/*
 * Shows one goods item and lets the user act on it. A background thread loads the details for the
 * "goods_id" extra, and the handler reply fills the banner, prices, comments, shop card, web
 * description and a two-column recommendation list. A scroll listener makes the overlay title bar
 * opaque once the page scrolls past the 48 dp mark. It also highlights one of four section tabs by
 * comparing the scroll Y with each section's top, and tapping a tab scrolls back to that section.
 * Adding to cart, buying, collecting, loading parameters and chatting each run a request on a new
 * thread, and the result comes back as a message in processHandlerMsg. Most click handlers read
 * the model field, so they rely on the details load having already finished.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.adapter.HHMultiItemRowListAdapter;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsCommentAdapter;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsDetailsParamAdapter;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsRecommendListAdapter;
import com.zenvirix.miaolaimiaowang.base.shopcart.ShopCartActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.OnGoodsChooseOkListener;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsDetailsModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsDetailsParamModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderConfirmModel;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.banner.CommonBannerNormalViewHolder;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;
import com.zenvirix.miaolaimiaowang.view.NoScrollWebView;
import com.zenvirix.miaolaimiaowang.view.ObservableScrollView;
import com.zenvirix.miaolaimiaowang.window.ShowChooseGoodsPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every button and as the OnGoodsChooseOkListener of the spec
 * popup, so the user's spec choice comes back through onChooseOk.
 */
public class GoodsDetailsActivity extends HHBaseDataActivity implements View.OnClickListener, OnGoodsChooseOkListener {

	// 获取商品详细信息
	private static final int MSG_WHAT_GET_GOODS_DETAILS = 0;
	// 添加到购物车
	private static final int MSG_WHAT_ADD_SHOP_CAR = 1;
	// 获取商品参数
	private static final int MSG_WHAT_GET_GOODS_PARAM_INFO = 2;
	// 确认订单
	private static final int MSG_WHAT_ORDER_CONFIRM = 3;
	// 更改收藏
	private static final int MSG_WHAT_CHANGE_COLLECT_STATE = 4;

	private TextView backTextView, shopCartTextView, paramTextView, chooseSpecificationTextView, moreCommentTextView,
			lookThroughShopTextView,
			collectTextView, chatTextView, shareTextView, addShopCarTextView, buyTextView, shopNameTextView,
			shopDescTextView, goodsNameTextView, goodsPriceTextView, goodsMarketPriceTextView, saleCountTextView,
			lookMoreTextView;
	private TextView goodsTextView, evaluationTextView, detailTextView, recommendTextView;
	private LinearLayout titleLinearLayout;
	private BannerView bannerView;
	private ObservableScrollView scrollView;
	/**
	 * Assigned on the details thread and null until that request returns; setGoodsInfo, the click
	 * handlers and onChooseOk all read it.
	 */
	private GoodsDetailsModel model;
	private HHAtMostListView commentListView, recommendListView;
	private GoodsCommentAdapter commentAdapter;
	/**
	 * Holds the most recently opened spec popup so that onChooseOk can dismiss it; a new instance
	 * is created on each tap.
	 */
	private ShowChooseGoodsPopupWindow popupWindow;
	/**
	 * Always "1" or "2" after initOnCreate; it is sent with the details request and passed on to
	 * recommended goods and the recommend list screen.
	 */
	private String sourceType;
	/**
	 * Replaced by its obtainModel result on success and handed to the order screen as the "model"
	 * extra.
	 */
	private GoodsOrderConfirmModel confirmModel;
	private ImageView shopImageView;
	private FrameLayout frameLayout, commendFragment;
	private TextView goodsDetailTopTextView, recommendTopTextView;
	/**
	 * Caches the parameter rows; once it is non-empty, the parameter button reopens the popup
	 * without a new request.
	 */
	private List<GoodsDetailsParamModel> paramList;
	/**
	 * Blocks a second collect request while one is in flight; processHandlerMsg clears it when the
	 * reply arrives.
	 */
	private boolean isChangingCollectState = false;
	/**
	 * The scroll view's on-screen Y, measured on the first tab tap; 0 means it has not been
	 * measured yet.
	 */
	private int nestedScrollViewTop;
	private int lastY;
	private NoScrollWebView webView;

	@Override
	public boolean initOnCreate() {
		// The result is set up front, so a caller that started this screen for a result gets
		// RESULT_OK however the screen closes.
		setResult(RESULT_OK);
		setPageTitle(R.string.gmgd_goods_details);
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		topManager.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.gd_back_2, 0, 0, 0);
		topManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.gd_shop_cart_2, 0, 0, 0);
		topManager.getMoreLayout().setOnClickListener(this);
		// Only an exact "2" extra selects source 2; a missing extra or any other value falls back
		// to "1".
		if ("2".equals(getIntent().getStringExtra("sourceType"))) {
			sourceType = "2";
		} else {
			sourceType = "1";
		}
		return false;
	}

	@Override
	public void onPageLoad() {
		// Each page load issues a fresh details request; the view is filled only when its reply
		// reaches processHandlerMsg.
		getGoodsDetails();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_garden_materials_goods_details, null);
		backTextView = getViewByID(view, R.id.tv_gmgd_back);
		shopCartTextView = getViewByID(view, R.id.tv_gmgd_shop_cart);
		scrollView = getViewByID(view, R.id.sc_goods_detail);
		bannerView = getViewByID(view, R.id.bv_gmgd_gallery);
		goodsNameTextView = getViewByID(view, R.id.tv_gmgd_goods_name);
		goodsPriceTextView = getViewByID(view, R.id.tv_gmgd_goods_price);
		goodsMarketPriceTextView = getViewByID(view, R.id.tv_gmgd_goods_market_price);
		saleCountTextView = getViewByID(view, R.id.tv_gmgd_sale_count);
		chooseSpecificationTextView = getViewByID(view, R.id.tv_gmgd_choose_specification);
		paramTextView = getViewByID(view, R.id.tv_gmgd_param);
		moreCommentTextView = getViewByID(view, R.id.tv_gmgd_more_comment);
		commentListView = getViewByID(view, R.id.lv_gmgd_goods_comment);
		shopImageView = getViewByID(view, R.id.img_gmgd_shop);
		shopNameTextView = getViewByID(view, R.id.tv_gmgd_shop_name);
		shopDescTextView = getViewByID(view, R.id.tv_gmgd_shop_desc);
		lookThroughShopTextView = getViewByID(view, R.id.tv_gmgd_look_through_shop);
		webView = getViewByID(view, R.id.wv_gmgd_details);
		collectTextView = getViewByID(view, R.id.tv_gmgd_collect);
		shareTextView = getViewByID(view, R.id.tv_gmgd_share);
		chatTextView = getViewByID(view, R.id.tv_gmgd_chat);
		addShopCarTextView = getViewByID(view, R.id.tv_gmgd_add_shop_car);
		buyTextView = getViewByID(view, R.id.tv_gmgd_buy);
		frameLayout = getViewByID(view, R.id.fl_goods_detail_top);
		recommendListView = getViewByID(view, R.id.lv_gmgd_recommend);
		lookMoreTextView = getViewByID(view, R.id.tv_gmgd_look_more);
		titleLinearLayout = getViewByID(view, R.id.ll_goods_detail_title);
		goodsTextView = getViewByID(view, R.id.tv_gmgd_title_goods);
		evaluationTextView = getViewByID(view, R.id.tv_gmgd_title_evaluation);
		detailTextView = getViewByID(view, R.id.tv_gmgd_title_details);
		recommendTextView = getViewByID(view, R.id.tv_gmgd_title_recommend);
		goodsDetailTopTextView = getViewByID(view, R.id.tv_gmgd_goods_detail);
		recommendTopTextView = getViewByID(view, R.id.tv_gmgd_recommend);
		commendFragment = getViewByID(view, R.id.fl_gmgd_commend);
		return view;
	}

	@Override
	public void initValues() {
		// Clears the base top layout, leaving the layout's own overlay bar (back and cart buttons
		// plus the tab row) as the title bar.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public void initListeners() {
		backTextView.setOnClickListener(this);
		shopCartTextView.setOnClickListener(this);
		chooseSpecificationTextView.setOnClickListener(this);
		paramTextView.setOnClickListener(this);
		moreCommentTextView.setOnClickListener(this);
		lookThroughShopTextView.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		chatTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
		addShopCarTextView.setOnClickListener(this);
		buyTextView.setOnClickListener(this);
		lookMoreTextView.setOnClickListener(this);
		goodsTextView.setOnClickListener(this);
		evaluationTextView.setOnClickListener(this);
		detailTextView.setOnClickListener(this);
		recommendTextView.setOnClickListener(this);
		scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Below the dip2px(48) scroll mark the bar is transparent with the plain icons and
				// no tabs; past it, the bar turns white, switches to the "_2" icons and shows the
				// tab row.
				if (y > HHDensityUtils.dip2px(getPageContext(), 48)) {
					frameLayout.setBackgroundResource(R.color.white);
					backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gd_back_2, 0, 0, 0);
					shopCartTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gd_shop_cart_2, 0, 0, 0);
					titleLinearLayout.setVisibility(View.VISIBLE);
				} else {
					frameLayout.setBackgroundResource(R.color.transparent);
					backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gd_back, 0, 0, 0);
					shopCartTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gd_shop_cart, 0, 0, 0);
					titleLinearLayout.setVisibility(View.GONE);
				}
				// Each band edge is a section's top minus the same 48 dp value, so a section
				// counts as current once it reaches the bottom of the title bar; for example, a
				// commendFragment top of 1000 and a dip2px result of 144 give y2 = 856.
				int y2 = commendFragment.getTop() - HHDensityUtils.dip2px(getPageContext(), 48);
				int y3 = goodsDetailTopTextView.getTop() - HHDensityUtils.dip2px(getPageContext(), 48);
				int y4 = recommendTopTextView.getTop() - HHDensityUtils.dip2px(getPageContext(), 48);
				// Exactly one tab gets the highlight colour and green underline. With y2 = 856, y3
				// = 2000 and y4 = 3500, a scroll of 900 selects the evaluation tab and 3600
				// selects recommend.
				if (y < y2) {
					goodsTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.tv_verification_code));
					goodsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_green);
					evaluationTextView
							.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					evaluationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_white);
					detailTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					detailTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_white);
					recommendTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					recommendTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_white);
				} else if (y >= y2 && y < y3) {
					goodsTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					goodsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_white);
					evaluationTextView
							.setTextColor(ContextCompat.getColor(getPageContext(), R.color.tv_verification_code));
					evaluationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_green);
					detailTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					detailTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_white);
					recommendTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					recommendTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_white);
				} else if (y >= y3 && y < y4) {
					goodsTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					goodsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_white);
					evaluationTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					evaluationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_white);
					detailTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.tv_verification_code));
					detailTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_green);
					recommendTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					recommendTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_white);
				} else {
					goodsTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					goodsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_white);
					evaluationTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					evaluationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_white);
					detailTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					detailTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_white);
					recommendTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.tv_verification_code));
					recommendTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_green);
				}
			}
		});
	}

	/**
	 * Returns the view's absolute Y on the screen, not its offset inside the scroll view;
	 * scrollByDistance converts it.
	 */
	private int getViewLocationOnScreen(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1]; // 返回Y坐标（绝对屏幕坐标）;
	}

	private void scrollByDistance(int targetTop) {
		// Measured once and then reused, so a later change of the scroll view's screen position is
		// not picked up.
		if (nestedScrollViewTop == 0) { // 缓存滚动条视图Y坐标
			int[] svLoc = new int[2];
			scrollView.getLocationOnScreen(svLoc);
			nestedScrollViewTop = svLoc[1];
		}
		// The distance is relative to the current scroll. For example, a target at screen Y 1500,
		// a scroll view top of 100 and a dip2px result of 144 give 1256, which leaves the target
		// just below the title bar.
		int distance = targetTop - nestedScrollViewTop - HHDensityUtils.dip2px(getPageContext(), 48);
		scrollView.fling(distance);
		scrollView.smoothScrollBy(0, distance); // 实际滚动
	}

	private void getGoodsDetails() {
		final String userID = UserInfoUtils.getUserID(getPageContext());
		final String goodsID = getIntent().getStringExtra("goods_id");
		// The goods id is read from the intent before the thread starts; the thread only fetches
		// and parses, and the view is filled on the handler side.
		new Thread(() -> {
			String json = WjhDataManager.getGoodsDetails(userID, goodsID, sourceType);
			// A failed request still produces a model whose code processHandlerMsg uses to choose
			// the load state, so this line assumes obtainModel returns an object.
			model = new GoodsDetailsModel(json).obtainModel();
			sendHandlerMessage(MSG_WHAT_GET_GOODS_DETAILS);
		}).start();
	}

	private void setGoodsInfo() {
		setAdvert();
		setWebViewData();
		goodsNameTextView.setText(model.getGoodsName());
		// Member price and market price share one format string; the sale count uses its own
		// format.
		String price = String.format(getString(R.string.sc_format_price), model.getMemberPrice());
		goodsPriceTextView.setText(price);
		price = String.format(getString(R.string.sc_format_price), model.getMarketPrice());
		goodsMarketPriceTextView.setText(price);
		// setFlags replaces the paint's flags rather than adding to them, so anti-aliasing is set
		// again alongside the strike-through.
		goodsMarketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		price = String.format(getString(R.string.gmgd_format_sale_count), model.getSaleNum());
		saleCountTextView.setText(price);
		// An empty or null comment list leaves the comment list view without an adapter.
		if (model.getGoodsCommentList() != null && model.getGoodsCommentList().size() != 0) {
			commentAdapter = new GoodsCommentAdapter(getPageContext(), model.getGoodsCommentList());
			commentListView.setAdapter(commentAdapter);
		}
		GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_img_circle,
				model.getMerchantLogo(), shopImageView);
		shopNameTextView.setText(model.getMerchantName());
		String value = String.format(getString(R.string.gmgd_format_shop_goods_count), model.getMerchantGoodsNum());
		lookThroughShopTextView.setText(value);
		shopDescTextView.setText(model.getMerchantDesc());
		// An isCollect of "1" shows the filled icon; any other value, including null, shows the
		// empty one.
		int resourceID = R.drawable.common_collect_no;
		if ("1".equals(model.getIsCollect())) {
			resourceID = R.drawable.common_collect_yes;
		}
		collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, resourceID, 0, 0);
		GoodsRecommendListAdapter adapter = new GoodsRecommendListAdapter(getPageContext(), model.getGoodsRecommendList());
		int pading = HHDensityUtils.dip2px(getPageContext(), 10);
		// Wraps the recommend adapter so that two items share a row, with a dip2px(10) gap.
		recommendListView.setAdapter(
				new HHMultiItemRowListAdapter(getPageContext(), adapter, 2, pading, (view, adapter1, position, id) -> {
					Intent intent = new Intent(getPageContext(), GoodsDetailsActivity.class);
					// The position indexes straight into the recommend list; the new screen keeps
					// the current sourceType.
					intent.putExtra("goods_id", model.getGoodsRecommendList().get(position).getGoodsId());
					intent.putExtra("sourceType", sourceType);
					startActivity(intent);
				}));
	}

	/**
	 * Configures the shared web view and loads the goods description URL from the model.
	 */
	protected void setWebViewData() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDomStorageEnabled(true);
		// Only API 22 and newer reach this branch, because the check is a strict "> 21".
		if (Build.VERSION.SDK_INT > 21) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.getSettings().setBlockNetworkImage(false);

		webView.loadUrl(model.getGoodsDetailUrl());
		// The client is attached after loadUrl is called; its onPageFinished marks the page a
		// success and reveals the web view.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				changeLoadState(HHLoadState.SUCCESS);
				webView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Shows a waiting dialog, which processHandlerMsg dismisses for both the success message and
	 * the error message.
	 */
	private void getGoodsParamInfo() {
		final String goodsID = getIntent().getStringExtra("goods_id");
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		new Thread(() -> {
			String json = WjhDataManager.getGoodsParamater(goodsID);
			GoodsDetailsParamModel model = new GoodsDetailsParamModel(json);
			// Only code 100 fills the cache; any other code is reported through the shared error
			// message.
			if (model.getCode() == 100) {
				paramList = model.obtainList();
				sendHandlerMessage(MSG_WHAT_GET_GOODS_PARAM_INFO);
			} else {
				HandlerUtils.sendHandlerErrorMsg(getHandler(), model.getCode(), model.getMsg());
			}
		}).start();
	}

	/**
	 * Builds a new parameter popup on each call from the cached paramList.
	 */
	private void showGoodsParamInfoPopupWindow() {
		PopupWindow popupWindow = new PopupWindow(getPageContext());
		View contentView = View.inflate(this, R.layout.third_window_goods_details_goods_param_info, null);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(HHScreenUtils.getScreenWidth(this));
		// -1 is the platform's MATCH_PARENT value, so the popup covers the full height.
		popupWindow.setHeight(-1); // 屏幕的高度
		popupWindow.setOutsideTouchable(false);
		ColorDrawable cd = new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.half_transparent));
		// 实例化一个ColorDrawable颜色为半透明
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(R.style.hh_window_share_anim);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		ListView listView = getViewByID(contentView, R.id.lv_twgdgpi_param);
		GoodsDetailsParamAdapter adapter = new GoodsDetailsParamAdapter(getPageContext(), paramList);
		listView.setAdapter(adapter);
		// A tap anywhere on the content view closes the popup.
		contentView.setOnClickListener(view -> popupWindow.dismiss());
	}

	private void setAdvert() {
		bannerView.setIndicatorRes(R.drawable.banner_indicator_normal_community,
				R.drawable.banner_indicator_selected_community);
		bannerView.setIndicatorVisible(true);
		// 广告宽高与屏幕宽度相同
		int width = HHScreenUtils.getScreenWidth(getPageContext());
		// Square layout params with both sides equal to the screen width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		bannerView.setLayoutParams(params);
		List<String> imageUrlList = new ArrayList<String>();
		// A missing or empty gallery still gives the banner one page, an empty-string URL.
		if (model.getGoodsGalleryList() == null || model.getGoodsGalleryList().size() == 0) {
			imageUrlList.add("");
		} else {
			// Inside this loop, model names the gallery item, not the field; the click listener
			// below uses GoodsDetailsActivity.this.model to reach the field.
			for (TopicGallyModel model : model.getGoodsGalleryList()) {
				imageUrlList.add(model.getThumbImage());
			}
		}
		// Opens the large-image viewer on the full gallery list at the tapped position.
		bannerView.setBannerPageClickListener((view, position) -> {
			GlideImageUtils.getInstance().lookBigImage(getPageContext(),
					(ArrayList) GoodsDetailsActivity.this.model.getGoodsGalleryList(), position);
		});
		bannerView.setPages(imageUrlList, new BannerHolderCreator() {
			@Override
			public CommonBannerNormalViewHolder createViewHolder() {
				return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.RECTANGLE, R.drawable.default_img);
			}
		});
		// Auto-play starts only with two or more gallery images; a single image stays still.
		if (model != null && model.getGoodsGalleryList() != null && model.getGoodsGalleryList().size() > 1) {
			bannerView.start();
		}
	}

	/**
	 * 添加到购物车
	 * @param oneID
	 * @param twoID
	 * @param count
	 */
	private void addShopCar(String oneID, String twoID, String count) {
		// The user id is read on the calling thread; the goods id comes from the loaded model.
		String userId = UserInfoUtils.getUserID(getPageContext());
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		// 上传数据
		new Thread(() -> {
			String json = WjhDataManager.addShopCar(userId, model.getGoodsId(), oneID, twoID, count);
			int code = JsonParse.getResponceCode(json);
			String msg = HandlerUtils.getHandlerMsg(json);
			// On code 100, the server's message text is carried in obj and shown as a toast; other
			// codes go through the shared error path.
			if (code == 100) {
				Message handlerMessage = getNewHandlerMessage();
				handlerMessage.what = MSG_WHAT_ADD_SHOP_CAR;
				handlerMessage.obj = msg;
				sendHandlerMessage(handlerMessage);
			} else {
				HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
			}
		}).start();
	}

	/**
	 * Shows no progress dialog of its own; processHandlerMsg dismisses the dialog for every
	 * message anyway.
	 */
	private void orderConfirm(String oneID, String twoID, String count) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		new Thread(() -> {
			String json = WjhDataManager.orderConfirm(userId, model.getGoodsId(), count, oneID, twoID);
			confirmModel = new GoodsOrderConfirmModel(json);
			if (confirmModel.getCode() == 100) {
				confirmModel = confirmModel.obtainModel();
				sendHandlerMessage(MSG_WHAT_ORDER_CONFIRM);
			} else {
				HandlerUtils.sendHandlerErrorMsg(getHandler(), confirmModel.getCode(), confirmModel.getMsg());
			}
		}).start();
	}

	/**
	 * Sends the opposite of the current isCollect value. The model changes only after the server
	 * accepts the request.
	 */
	private void changeCollectState() {
		if (isChangingCollectState) {
			return;
		}
		isChangingCollectState = true;
		String userId = UserInfoUtils.getUserID(getPageContext());
		final String goodsId = model.getGoodsId();
		final String isChoose;
		// For example, "1" requests "0" (uncollect), and "0", null or any other value requests
		// "1".
		if ("1".equals(model.getIsCollect())) {
			isChoose = "0";
		} else {
			isChoose = "1";
		}
		new Thread(() -> {
			String json = WjhDataManager.changeGoodsCollect(userId, goodsId, isChoose);
			int code = JsonParse.getResponceCode(json);
			// On failure, an error message is sent first and the collect message follows, so the
			// busy flag is still cleared.
			if (code != 100) {
				HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(json));
			}
			Message msg = getNewHandlerMessage();
			msg.what = MSG_WHAT_CHANGE_COLLECT_STATE;
			msg.obj = isChoose;
			msg.arg1 = code;
			sendHandlerMessage(msg);
		}).start();
	}

	@Override
	public void onChooseOk(String type, int count, int oneIndex, int twoIndex) {
		popupWindow.dismiss();
		final String oneID;
		final String twoID;
		if (oneIndex != -1) {
			oneID = model.getSpecificationList().get(0).getSpecificationValueList().get(oneIndex)
					.getSpecificationValueId();
		} else {
			oneID = "0";
		}
		if (twoIndex != -1) {
			twoID = model.getSpecificationList().get(1).getSpecificationValueList().get(twoIndex)
					.getSpecificationValueId();			
		} else {
			twoID = "0";
		}
		// Type "0" adds to cart; any other type starts order confirmation. In both cases the count
		// is sent as a decimal string.
		if ("0".equals(type)) {
			addShopCar(oneID, twoID, count + "");
		} else {
			orderConfirm(oneID, twoID, count + "");
		}
	}

	/**
	 * Cart, spec, collect and chat require login and otherwise open LoginActivity; the remaining
	 * buttons act directly.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.tv_gmgd_back:
			finish();
			break;
		// 购物车
		case R.id.tv_gmgd_shop_cart:
			if (UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), ShopCartActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		// 选择商品规格
		case R.id.tv_gmgd_choose_specification:
		// The spec row, add-to-cart and buy all open the same popup, and the popup's type decides
		// the action in onChooseOk.
		case R.id.tv_gmgd_add_shop_car:
		case R.id.tv_gmgd_buy:
			if (UserInfoUtils.isLogin(getPageContext())) {
				// The data must be set before the popup is shown, and the listener is attached
				// afterwards.
				popupWindow = new ShowChooseGoodsPopupWindow(getPageContext());
				popupWindow.setData(model);
				popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				popupWindow.setOnChooseOkListener(this);
			} else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		// 查看更多商品
		case R.id.tv_gmgd_look_more:
			Intent lookMoreIntent = new Intent(getPageContext(), GoodsRecommendListActivity.class);
			lookMoreIntent.putExtra("sourceType", sourceType);
			lookMoreIntent.putExtra("goodsID", model.getGoodsId());
			startActivity(lookMoreIntent);
			break;
		// 查看商品参数
		case R.id.tv_gmgd_param:
			// The first tap fetches the parameters, and the popup then opens from the handler.
			// Later taps reuse the cache.
			if (paramList == null || paramList.size() == 0) {
				getGoodsParamInfo();
			} else {
				showGoodsParamInfoPopupWindow();
			}
			break;
		// 查看更多评论
		case R.id.tv_gmgd_more_comment:
			Intent commentIntent = new Intent(getPageContext(), GoodsCommentActivity.class);
			commentIntent.putExtra("mark", "1");
			commentIntent.putExtra("goods_id", model.getGoodsId());
			startActivity(commentIntent);
			break;
		// 查看店铺
		case R.id.tv_gmgd_look_through_shop:
			Intent lookThroughIntent = new Intent(getPageContext(), GoodsMerchantListActivity.class);
			lookThroughIntent.putExtra("merchant_id", model.getMerchantId());
			startActivity(lookThroughIntent);
			break;
		// 收藏
		case R.id.tv_gmgd_collect:
			if (UserInfoUtils.isLogin(getPageContext())) {
				changeCollectState();
			} else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		// 聊天
		case R.id.tv_gmgd_chat:
			if (UserInfoUtils.isLogin(getPageContext())) {
				CommonUtils.chat(getPageContext(), model.getUserId(), model.getMerchantName());
			} else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		// 分享
		case R.id.tv_gmgd_share:
			CommonUtils.share(getPageContext(), model.getShareTitle(), model.getShareContent(), model.getShareUrl(), model.getGoodsImg());
			break;
		// Each tab scrolls so that its section's on-screen top lands below the 48 dp title bar.
		case R.id.tv_gmgd_title_goods:
			scrollByDistance(getViewLocationOnScreen(bannerView));
			break;
		case R.id.tv_gmgd_title_evaluation:
			int top = getViewLocationOnScreen(commendFragment);
			scrollByDistance(top);
			break;
		case R.id.tv_gmgd_title_details:
			scrollByDistance(getViewLocationOnScreen(goodsDetailTopTextView));
			break;
		case R.id.tv_gmgd_title_recommend:
			scrollByDistance(getViewLocationOnScreen(recommendTopTextView));
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message first dismisses any progress dialog, including messages from requests that
		// never showed one.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		// 请求出错
		case 100:
			if (msg.arg1 == -1 || msg.arg1 == 100001) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		case MSG_WHAT_GET_GOODS_DETAILS:
			// 100 fills the page; -1 and 100001 show the failed state; any other code shows the
			// no-data state.
			switch (model.getCode()) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setGoodsInfo();
				break;
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case MSG_WHAT_ADD_SHOP_CAR:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			break;
		case MSG_WHAT_GET_GOODS_PARAM_INFO:
			showGoodsParamInfoPopupWindow();
			break;
		case MSG_WHAT_ORDER_CONFIRM:
			Intent intent = new Intent(getPageContext(), GoodsOrderAddActivity.class);
			intent.putExtra("model", confirmModel);
			startActivity(intent);
			break;
		case MSG_WHAT_CHANGE_COLLECT_STATE:
			// The icon follows the state that was requested only when arg1 is 100.
			isChangingCollectState = false;
			if (msg.arg1 != 100) {
				break;
			}
			model.setIsCollect(msg.obj.toString());
			int resourceID = R.drawable.common_collect_no;
			if ("1".equals(model.getIsCollect())) {
				resourceID = R.drawable.common_collect_yes;
			}
			collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, resourceID, 0, 0);
			break;
		}
	}
}
