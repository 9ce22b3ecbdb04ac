/*
 * Shows the garden-materials home tab: a search header, an ad banner, a category grid, a
 * merchant-join image, and recommended and new goods lists. onPageLoad fetches the page data on a
 * worker thread and stores the parsed result in the shared model field. It then posts
 * MSG_WHAT_GET_DATA, and processHandlerMsg fills every view through setData only when the response
 * code is 100. Item and button clicks are routed by view id to other screens, reading ids from the
 * same model that filled the adapters.
 */
package com.zenvirix.miaolaimiaowang.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.zenvirix.huahansoftcustomviewutils.banner.view.BannerView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.MainGardenMaterialsClassAdapter;
import com.zenvirix.miaolaimiaowang.adapter.main.MainGardenMaterialsGoodsAdapter;
import com.zenvirix.miaolaimiaowang.base.search.BaseKeyWordsSearchActivity;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.goods.MainGardenMaterialsModel;
import com.zenvirix.miaolaimiaowang.model.main.AdImageModel;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.RongUtils;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsMerchantListClassGoodsActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.MerchantClassListActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantApplyActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.banner.CommonBannerNormalClickListener;
import com.zenvirix.miaolaimiaowang.utils.banner.CommonBannerNormalViewHolder;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MainGardenMaterialsFragment extends HHBaseDataFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Message id posted by the loading thread and matched in processHandlerMsg to hand the parsed
	 * model to the UI side.
	 */
	private static final int MSG_WHAT_GET_DATA = 0;

	private View topView;

	/**
	 * Replaced by each load on the worker thread; the click handlers index into its lists using
	 * positions from adapters built from those same lists.
	 */
	private MainGardenMaterialsModel model;
	private BannerView bannerView;
	private HHAtMostGridView classGridView;
	private ImageView merchantJoinImageView;
	private HHAtMostListView recommendGoodsListView, newGoodsListView;
	private TextView recommendGoodsMoreTextView, newGoodsMoreTextView, serviceTextView, telTextView;

	private MainGardenMaterialsClassAdapter classAdapter;
	private MainGardenMaterialsGoodsAdapter recommendGoodsAdapter, newGoodsAdapter;

	@Override
	public boolean initOnCreate() {
		// The custom header is installed here, at creation, before any page data is loaded.
		initTopView();
		return false;
	}

	@Override
	public void onPageLoad() {
		getMainGardenMaterialsInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.frag_main_graden_materials, null);
		bannerView = getViewByID(view, R.id.bv_mgm_advert);
		classGridView = getViewByID(view, R.id.gv_mgm_class);
		merchantJoinImageView = getViewByID(view, R.id.img_mgm_merchant_join);
		recommendGoodsListView = getViewByID(view, R.id.lv_mgm_recommend);
		newGoodsListView = getViewByID(view, R.id.lv_mgm_new);
		recommendGoodsMoreTextView = getViewByID(view, R.id.tv_mgm_recommend_goods_more);
		newGoodsMoreTextView = getViewByID(view, R.id.tv_mgm_new_goods_more);
		serviceTextView = getViewByID(view, R.id.tv_mgm_service);
		telTextView = getViewByID(view, R.id.tv_mgm_tel);
		return view;
	}

	@Override
	public void initValues() {
		// 10dp in pixels, used as the margin on all four sides of the merchant-join image.
		int space = HHDensityUtils.dip2px(getPageContext(), 10);
		// Screen width minus the 10dp margin on each side; the height is a quarter of it, e.g.
		// 1080 px minus 60 px at density 3 gives 1020 x 255.
		int imgWidth = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth / 4);
		params.setMargins(space, space, space, space);
		merchantJoinImageView.setLayoutParams(params);
	}

	@Override
	public void initListeners() {
		merchantJoinImageView.setOnClickListener(this);
		serviceTextView.setOnClickListener(this);
		telTextView.setOnClickListener(this);
		classGridView.setOnItemClickListener(this);
		recommendGoodsListView.setOnItemClickListener(this);
		newGoodsListView.setOnItemClickListener(this);
		recommendGoodsMoreTextView.setOnClickListener(this);
		newGoodsMoreTextView.setOnClickListener(this);
	}

	private void initTopView() {
		// Clearing the base top layout leaves the 49dp search bar as the only header content.
		getBaseTopLayout().removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				HHDensityUtils.dip2px(getPageContext(), 49));
		topView = View.inflate(getPageContext(), R.layout.top_view_frag_main_graden_materials, null);
		getBaseTopLayout().addView(topView, params);
		topView.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(),BaseKeyWordsSearchActivity.class);
			// The search screen receives the mark "7" as a string extra; tapping anywhere on the
			// header opens it.
			intent.putExtra("mark","7");
			startActivity(intent);
		});
	}

	private void getMainGardenMaterialsInfo() {
		// The user id is read on the calling thread before the worker starts, so the worker only
		// does the network request and parsing.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		new Thread(() -> {
			String result = WjhDataManager.getMainGardenMaterialsInfo(userId);
			model = new MainGardenMaterialsModel(result);
			// The payload is only unpacked when the code is 100; processHandlerMsg checks the same
			// code before touching any list.
			if (model.getCode() == 100) {
				model.obtainModel();
			}
			// View changes happen in processHandlerMsg after this message, not on the worker
			// thread.
			sendHandlerMessage(MSG_WHAT_GET_DATA);
		}).start();
	}

	private void setAdvert() {
		bannerView.setIndicatorRes(R.drawable.banner_indicator_normal_community,
				R.drawable.banner_indicator_selected_community);
		bannerView.setIndicatorVisible(true);
		int imgWidth = HHScreenUtils.getScreenWidth(getPageContext());
		// The banner is full screen width and half as tall, e.g. 1080 px wide gives 1080 x 540.
		int imgHeight = imgWidth / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgHeight);
		bannerView.setLayoutParams(params);
		List<String> imageList = new ArrayList<>();
		List<AdImageModel> advertList;
		// With no ads, one empty image URL and one blank AdImageModel keep the image list and the
		// click list the same length (1 each), so the banner shows a single page with its default
		// image.
		if (model.getAdList() != null && model.getAdList().size() != 0) {
			advertList = model.getAdList();
			for (AdImageModel adImageModel : model.getAdList()) {
				imageList.add(adImageModel.getThumbImage());
			}
		} else {
			imageList.add("");
			advertList = new ArrayList<>();
			advertList.add(new AdImageModel());
		}
		bannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), advertList));
		bannerView.setPages(imageList, new BannerHolderCreator() {
			@Override
			public CommonBannerNormalViewHolder createViewHolder() {
				return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.ROUND, R.drawable.default_img);
			}
		});
		// Auto-scrolling starts only with two or more ads, so the single placeholder page never
		// scrolls.
		if (model != null && model.getAdList() != null && model.getAdList().size() > 1) {
			bannerView.start();
		}
	}

	private void setData() {
		setAdvert();
		// Each adapter is set only when its list is non-empty; an empty list leaves whatever
		// adapter the view already had.
		if (model.getGoodsClassList() != null && model.getGoodsClassList().size() != 0) {
			classAdapter = new MainGardenMaterialsClassAdapter(getPageContext(), model.getGoodsClassList());
			classGridView.setAdapter(classAdapter);
		}
		GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img_4_1, model.getSetImage(),
				merchantJoinImageView);
		if (model.getRecommendList() != null && model.getRecommendList().size() != 0) {
			recommendGoodsAdapter = new MainGardenMaterialsGoodsAdapter(getPageContext(), model.getRecommendList());
			recommendGoodsListView.setAdapter(recommendGoodsAdapter);
		}
		if (model.getNewShelvesList() != null && model.getNewShelvesList().size() != 0) {
			newGoodsAdapter = new MainGardenMaterialsGoodsAdapter(getPageContext(), model.getNewShelvesList());
			newGoodsListView.setAdapter(newGoodsAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click source is told apart by the parent view id, and position indexes the same
		// model list that was handed to that view's adapter.
		if (parent.getId() == R.id.gv_mgm_class) {
			Intent intent = new Intent(getPageContext(), MerchantClassListActivity.class);// 分类中间活动
			intent.putExtra("first_class_id", model.getGoodsClassList().get(position).getClassId());
			startActivity(intent);
		} else if (parent.getId() == R.id.lv_mgm_new) {
			Intent intent = new Intent(getPageContext(), GoodsDetailsActivity.class);// 商品详情
			intent.putExtra("goods_id", model.getNewShelvesList().get(position).getGoodsId());
			startActivity(intent);
		} else if (parent.getId() == R.id.lv_mgm_recommend) {
			Intent intent = new Intent(getPageContext(), GoodsDetailsActivity.class);// 商品详情
			intent.putExtra("goods_id", model.getRecommendList().get(position).getGoodsId());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Both goods lists and the banner are handled elsewhere; this switch covers only the plain
		// clickable views registered in initListeners.
		switch (v.getId()) {
		case R.id.img_mgm_merchant_join:
			// Merchant application requires login; logged-out users are sent to the login screen
			// instead.
			if (UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), MerchantApplyActivity.class);// 商家入驻
				startActivity(intent);
			} else {
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		case R.id.tv_mgm_new_goods_more:
		// Both "more" links open the same merchant goods list, with class id "0" and empty
		// keywords.
		case R.id.tv_mgm_recommend_goods_more:
			Intent intent = new Intent(getPageContext(), GoodsMerchantListClassGoodsActivity.class);//商家活动
			intent.putExtra("class_id", "0");
			intent.putExtra("key_words", "");
			startActivity(intent);
			break;
		case R.id.tv_mgm_service:
			// Chat with the customer-service account from the model also requires login; the two
			// "0" flags are passed through to the chat screen.
			if(UserInfoUtils.isLogin(getPageContext())){
				Bundle bundle = new Bundle();
				bundle.putString("targetId",model.getCustomerUserId());
				bundle.putString("targetName",model.getCustomerNickName());
				bundle.putString("isAutoBuy", "0");
				bundle.putString("isShowBuyBtn", "0");
				RongUtils.startChat(getPageContext(),bundle,null);
			}else{
				startActivity(new Intent(getPageContext(), LoginActivity.class));
			}
			break;
		case R.id.tv_mgm_tel:
			HHSystemUtils.callPhone(getPageContext(),model.getServiceTel());
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message before the message type is checked.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_GET_DATA:
			// 100 is the only code treated as success; any other code sets the FAILED state and
			// leaves the views unchanged.
			if (model.getCode() == 100) {
				changeLoadState(HHLoadState.SUCCESS);
				setData();
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;

		default:
			break;
		}
	}
}
