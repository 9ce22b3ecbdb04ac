/*
 * Runs the shopping-cart screen as the view half of a presenter pair. The presenter loads the cart
 * by user id and pushes results back through the v-prefixed callbacks. Taps on merchants, goods,
 * the top-bar button and the bottom bars go to presenter p-methods, with list positions as
 * arguments. Two widgets hold state that is read back later: the check-all image's tag and the
 * top-bar label's text. The presenter is attached in initOnCreate and detached in onDestroy.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCarMerchantGoodsBean;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCartMerchantBean;
import com.zenvirix.miaolaimiaowang.base.shopcart.presenter.ShopCartPresenter;
import com.zenvirix.miaolaimiaowang.base.shopcart.view.IShopCartView;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.imp.BaseCallBack;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsMerchantListActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * <p>
 * 功能描述：购物车主页面
 */
public class ShopCartActivity extends HHBaseDataActivity implements IShopCartView, AdapterViewClickListener,
		View.OnClickListener, ShopCartMerchantGoodsAdapter.OnMerchantGoodsClickListener {

	/**
	 * Tags the order-confirmation launch so that onActivityResult can tell that result apart from
	 * others.
	 */
	private static final int REQUEST_CODE_SURE_ORDER = 0;

	/**
	 * Created and attached in initOnCreate, and every later callback calls it without a null
	 * check.
	 */
	private ShopCartPresenter presenter;
	private HHAtMostListView listView;
	private ShopCartMerchantAdapter adapter;

	private LinearLayout invalidLinearLayout;
	private TextView invalidCountTextView;
	private TextView clearInvalidTextView;
	private HHAtMostListView invalidListView;

	private LinearLayout normalLayout;
	private TextView numAndMoneyTextView;

	private LinearLayout editLayout;
	private ImageView checkAllImageView;
	private TextView goSettleTextView, deleteTextView;

	/**
	 * Its text is the only record of whether the cart is in manage mode, and onClick compares it
	 * against string resources.
	 */
	private TextView moreTextView;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.sc_shop_car);
		// Tapping the no-data placeholder puts the page back into the LOADING state.
		getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeLoadState(HHLoadState.LOADING);
			}
		}, false);
		presenter = new ShopCartPresenter();
		presenter.attachView(this);
		return false;
	}

	@Override
	public void onPageLoad() {
		presenter.initData(UserInfoUtils.getUserID(getPageContext()));
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.sc_activity_shop_car, null);

		listView = (HHAtMostListView) getViewByID(view, R.id.lv_sc_shop_car);

		invalidLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_sc_invalid_goods);
		invalidCountTextView = (TextView) getViewByID(view, R.id.tv_sc_invalid_goods_count);
		clearInvalidTextView = (TextView) getViewByID(view, R.id.tv_sc_invalid_goods_clear);
		invalidListView = (HHAtMostListView) getViewByID(view, R.id.lv_sc_invalid_goods_list);

		normalLayout = (LinearLayout) getViewByID(view, R.id.ll_sc_bottom_normal);
		numAndMoneyTextView = (TextView) getViewByID(view, R.id.tv_sc_num_and_money);

		editLayout = (LinearLayout) getViewByID(view, R.id.ll_sc_bottom_edit);
		checkAllImageView = (ImageView) getViewByID(view, R.id.img_sc_check_all);
		goSettleTextView = (TextView) getViewByID(view, R.id.tv_sc_go_settle);
		deleteTextView = (TextView) getViewByID(view, R.id.tv_sc_delete);
		return view;
	}

	@Override
	public void initValues() {
		// The cast assumes the default top-bar manager. moreTextView is captured here because
		// vChangeShopsCartState and onClick dereference it.
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		topManager.getMoreTextView().setText(R.string.sc_manager);
		moreTextView = topManager.getMoreTextView();
		moreTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
		topManager.getMoreLayout().setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		clearInvalidTextView.setOnClickListener(this);
		checkAllImageView.setOnClickListener(this);
		goSettleTextView.setOnClickListener(this);
		deleteTextView.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, but only for a logged-in user, so the cart refreshes after
		// returning from other pages such as order confirmation.
		if (UserInfoUtils.isLogin(getPageContext())) {
			// 初始化数据
			presenter.initData(UserInfoUtils.getUserID(getPageContext()));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}

	@Override
	public void vShowToast(String text) {
		HHTipUtils.getInstance().showToast(getPageContext(), text);
	}

	@Override
	public void vShowToast(int textId) {
		HHTipUtils.getInstance().showToast(getPageContext(), textId);
	}

	@Override
	public void vShowProgressDialog(int textId) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), textId);
	}

	@Override
	public void vDismissProgressDialog() {
		HHTipUtils.getInstance().dismissProgressDialog();
	}

	@Override
	public void vChangeLoadState(HHLoadState state) {
		this.changeLoadState(state);
	}

	@Override
	public void vSetNodataHint(String hint) {
		this.getLoadViewManager().setLoaddingViewInfo(HHLoadState.NODATA, 0, hint);
	}

	@Override
	public void vSetPageInfo(List<ShopCartMerchantBean> merchantList) {
		// Resets totals to 0 and 0.00, switches to normal mode and marks check-all as unchecked
		// (tag 1) before binding a new adapter. A freshly loaded list therefore starts with
		// nothing selected.
		vSetShopsCartCheckGoodsNumAndMoney(new String[]{"0", "0.00"});
		vChangeShopsCartState(0);
		checkAllImageView.setTag(1);
		checkAllImageView.setImageResource(R.drawable.sc_uncheck);
		// A new adapter is built on each call instead of updating the old one, and vRefreshAdapter
		// notifies whichever one is current.
		adapter = new ShopCartMerchantAdapter(getPageContext(), merchantList, this);
		listView.setAdapter(adapter);
	}

	@Override
	public void vSetInvalidGoodsList(List<ShopCarMerchantGoodsBean> goodsInfoList) {
		// A null or empty list hides the whole invalid-goods section. Otherwise the count goes
		// into the format string, so 3 invalid items formats with 3.
		if (null != goodsInfoList && goodsInfoList.size() > 0) {
			invalidLinearLayout.setVisibility(View.VISIBLE);
			invalidCountTextView.setText(
					String.format(getString(R.string.sc_invalid_goods_count), goodsInfoList.size()));

			// The invalid list gets its own adapter with no click listener passed in.
			ShopShoppingCartListAdapter invalidAdapter = new ShopShoppingCartListAdapter(getPageContext(), goodsInfoList);
			invalidListView.setAdapter(invalidAdapter);
		} else {
			invalidLinearLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void vRefreshAdapter() {
		// adapter stays null until the first vSetPageInfo, so a refresh before any data arrives
		// does nothing.
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void vChangeShopsCartState(int newState) {
		// State 1 is edit mode: the label reads finished and the delete bar replaces the settle
		// bar. State 0 restores normal mode, and any other value changes nothing.
		if (1 == newState) {
			moreTextView.setText(R.string.sc_finished);
			normalLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
		} else if (0 == newState) {
			moreTextView.setText(R.string.sc_manager);
			normalLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void vSetShopsCartCheckGoodsNumAndMoney(String[] numAndMoney) {
		// Only numAndMoney[1] goes into the format, so the array needs at least two entries. For
		// example, {"2", "35.00"} shows 35.00.
		String html = String.format(getString(R.string.sc_format_num_and_money), numAndMoney[1]);
		numAndMoneyTextView.setText(Html.fromHtml(html));
	}

	@Override
	public void vChangeShopsCartAllGoodsState(int allCheckState) {
		// The tag keeps the state for onClick. 0 shows the checked icon (everything selected) and
		// 1 shows the unchecked icon.
		checkAllImageView.setTag(allCheckState);
		if (0 == allCheckState) {
			checkAllImageView.setImageResource(R.drawable.sc_check);
		} else if (1 == allCheckState) {
			checkAllImageView.setImageResource(R.drawable.sc_uncheck);
		}
	}

	@Override
	public void vToMerchant(String merchantId, String merchantName) {
		Intent intent = new Intent(getPageContext(), GoodsMerchantListActivity.class);
		// The merchant page receives only the id, under the key merchant_id.
		intent.putExtra("merchant_id", merchantId);
		startActivity(intent);
	}

	@Override
	public void vSureOrder(String ids) {
		Intent intent = new Intent(getPageContext(), ShopCartSureOrderActivity.class);
		intent.putExtra("shop_cart_ids", ids);
		// ids go under shop_cart_ids. The result comes back to onActivityResult under
		// REQUEST_CODE_SURE_ORDER.
		startActivityForResult(intent, REQUEST_CODE_SURE_ORDER);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The ordered goods are removed from the cart only when both the request code matches and
		// the result is RESULT_OK. A cancelled confirmation leaves the cart as it is.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SURE_ORDER) {
			// 下单成功后删除购物车商品
			presenter.pDeleteShopCarGoodsAfterOrderSuccess();
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// position is the merchant row. Tapping the merchant name opens that merchant, and tapping
		// its check icon toggles selection of the merchant's goods through the presenter.
		switch (view.getId()) {
			case R.id.tv_shop_cart_merchant:
				presenter.pToMerchantPage(position);
				break;
			case R.id.iv_shop_cart_merchant_check:
				presenter.pChangeMerchantCheckState(position);
				break;
		}
	}

	@Override
	public void onMerchantGoodsClick(final int parentPosition, final int listPosition, View view) {
		// parentPosition indexes the merchant and listPosition indexes the goods item within that
		// merchant.
		switch (view.getId()) {
			case R.id.img_isc_check_state:
				presenter.pChangeGoodsCheckState(parentPosition, listPosition);
				break;
			case R.id.tv_isc_buy_num:
				// 选择购买数量
				String currentNumStr = ((TextView) view).getText().toString().trim();
				// The dialog is prefilled with the quantity currently shown. Its callback delivers
				// the new quantity as an Object, which is cast to String before being passed on
				// with the user id.
				DialogUtils.showShopsCartDiaLog(getPageContext(), getString(R.string.shops_cart_count), currentNumStr,
						new BaseCallBack() {
							@Override
							public void callBack(Object obj) {
								String newBuyNumStr = (String) obj;
								presenter.pChangeShopCarGoodsNum(parentPosition, listPosition, newBuyNumStr,
										UserInfoUtils.getUserID(getPageContext()));
							}
						});
				break;
			case R.id.img_isc_num_add:
				// Increment and decrement both go through the presenter with the same positions,
				// which decides the new quantity.
				presenter.pAddGoodsNum(UserInfoUtils.getUserID(getPageContext()), parentPosition, listPosition);
				break;
			case R.id.img_isc_num_reduce:
				presenter.pReduceGoodsNum(UserInfoUtils.getUserID(getPageContext()), parentPosition, listPosition);
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_ll_top_more:
				// The mode is inferred by comparing the trimmed label with the manager and
				// finished strings. A label matching neither is ignored.
				String text = moreTextView.getText().toString().trim();
				if (getString(R.string.sc_manager).equals(text)) {
					presenter.pChangeShopsCartState(1);
				} else if (getString(R.string.sc_finished).equals(text)) {
					presenter.pChangeShopsCartState(0);
				}
				break;
			case R.id.tv_sc_invalid_goods_clear:
				// 删除全部无效宝贝
				presenter.pClearInvalidGoods(UserInfoUtils.getUserID(getPageContext()));
				break;
			case R.id.tv_sc_go_settle:
				// 去结算
				presenter.pGoSettle();
				break;
			case R.id.img_sc_check_all:
				// 全选按钮
				int currentState = (int) checkAllImageView.getTag();
				// A tag of 1 (not all checked) requests state 0, meaning select everything. Any
				// other tag requests 1, meaning clear the selection.
				if (1 == currentState) {
					presenter.pChangeShopsCartAllGoodsState(0);
				} else {
					presenter.pChangeShopsCartAllGoodsState(1);
				}
				break;
			case R.id.tv_sc_delete:
				// 删除选中商品
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sc_delete_choose_goods),
						new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
								// Confirming dismisses the dialog and then batch-deletes the
								// selected goods, while cancelling only dismisses it.
								presenter.pDeleteShopsCartGoodsBatch(UserInfoUtils.getUserID(getPageContext()));
							}
						}, new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
							}
						}, true);
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any handler message only closes the progress dialog, whatever its content.
		HHTipUtils.getInstance().dismissProgressDialog();
	}
}
