/*
 * Confirms a cart checkout. On page load it fetches the order preview for the cart ids in the
 * launching intent on a background thread; the handler then fills the address block and builds
 * merchant and goods views by hand. The user can choose another address, toggle point use (which
 * recomputes the shown total) and type a memo for each merchant. Submitting sends the address id,
 * a joined string of cart ids, logistics and memo for each merchant, and the point flag. The
 * result either opens the order list when nothing is due or opens payment, whose success also
 * leads to the order list. The fields model, addressId and sureModel carry state between the
 * worker threads and the handler.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressInfoModel;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressListActivity;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.ShopCartSureOrderDefaultAddressModel;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.ShopCartSureOrderGoodsModel;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.ShopCartSureOrderMerchantModel;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.ShopCartSureOrderModel;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.ShopCartSureOrderSureModel;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsOrderListActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 确认订单
 */
@SuppressWarnings("ALL")
public class ShopCartSureOrderActivity extends HHBaseDataActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Handler message codes. The literal 100 in processHandlerMsg is a third, error, case.
	 */
	private static final int MSG_WHAT_ORDER_CONFIRM = 0;
	private static final int MSG_WHAT_ADD_SHOP_CART_ORDER = 1;
	/**
	 * Activity request codes, kept separate from the handler codes above even where the numbers
	 * match.
	 */
	private static final int REQUEST_CODE_CHOOSE_ADDRESS = 0;
	private static final int REQUEST_CODE_PAY_SUCCESS = 1;
	// 控件
	private FrameLayout addressFrameLayout;// 添加地址图片
	private TextView chooseAddressTextView;// 选择地址文字
	private RelativeLayout addressInfoRelativeLayout;// 地址信息
	private TextView nameTextView;// 收货人姓名
	private TextView telTextView;// 收货人电话
	private TextView addressDetailsTextView;// 地址详情
	private LinearLayout goodsLayout;// 商品列表
	private CheckBox usePointCheckBox;// 使用积分
	private TextView totalMoneyTextView;// 总金额
	private TextView submitTextView;// 提交订单
	// 对象
	private ShopCartSureOrderModel model;
	/**
	 * "0" means no address has been chosen yet, and submitting is refused while it holds.
	 */
	private String addressId = "0";
	/**
	 * Set by the submit thread and read by the handler when the order-created message arrives.
	 */
	private ShopCartSureOrderSureModel sureModel;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.sc_sure_order);
		return false;
	}

	@Override
	public void onPageLoad() {
		// Every page load, including the first, starts the preview request.
		shopCartOrderConfirm();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.sc_activity_shop_cart_sure_order, null);
		addressFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_scso_address);
		chooseAddressTextView = (TextView) getViewByID(view, R.id.tv_scso_choose_address);
		addressInfoRelativeLayout = (RelativeLayout) getViewByID(view, R.id.rl_scso_address_info);
		nameTextView = (TextView) getViewByID(view, R.id.tv_scso_name);
		telTextView = (TextView) getViewByID(view, R.id.tv_scso_tel);
		addressDetailsTextView = (TextView) getViewByID(view, R.id.tv_scso_address_details);
		goodsLayout = (LinearLayout) getViewByID(view, R.id.ll_scso_goods);
		usePointCheckBox = (CheckBox) getViewByID(view, R.id.cb_scso_use_point);
		totalMoneyTextView = (TextView) getViewByID(view, R.id.tv_scso_total_money);
		submitTextView = (TextView) getViewByID(view, R.id.tv_scso_submit_order);
		return view;
	}

	/**
	 * Reads model right away, so it depends on the preview request having filled it.
	 */
	@Override
	public void initValues() {
		// 积分
		if ("0".equals(model.getUserPoint())) {
			usePointCheckBox.setVisibility(View.GONE);
		} else {
			usePointCheckBox.setVisibility(View.VISIBLE);
			String format = getString(R.string.sc_format_use_point);
			String point = String.format(format, model.getUserPoint(), model.getDeduction());
			usePointCheckBox.setText(point);
		}
		// The first total follows the checkbox's current state, before the change listener is
		// attached.
		calculateTotalMoney();
		addressFrameLayout.setOnClickListener(this);
		addressInfoRelativeLayout.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		usePointCheckBox.setOnCheckedChangeListener(this);
	}

	/**
	 * 购物车结算
	 */
	private void shopCartOrderConfirm() {
		// The user id and cart ids are read on the UI thread before the worker starts.
		final String memberId = UserInfoUtils.getUserID(getPageContext());
		final String shopCartIds = getIntent().getStringExtra("shop_cart_ids");
		new Thread(() -> {
            String result = ShopCartDataManager.shopCartOrderConfirm(memberId, shopCartIds);
            // Code 100 means success, and only then is the response parsed further by obtainModel.
            // On failure the raw model stays in place so the handler can read its code.
            model = new ShopCartSureOrderModel(result);
            if (model.getCode() == 100) {
                model = model.obtainModel();
            }
            sendHandlerMessage(MSG_WHAT_ORDER_CONFIRM);
        }).start();
	}

	/**
	 * 设置订单信息
	 */
	private void setOrderInfo() {
		// 收货人信息
		ShopCartSureOrderDefaultAddressModel defaultAddressInfo = model.getDefaultAddressInfo();
		// With no default address, or one with an empty id, the choose-address prompt shows and
		// addressId stays "0".
		if (defaultAddressInfo == null || TextUtils.isEmpty(defaultAddressInfo.getAddressId())) {
			chooseAddressTextView.setVisibility(View.VISIBLE);
			addressInfoRelativeLayout.setVisibility(View.GONE);
		} else {
			addressId = defaultAddressInfo.getAddressId();
			chooseAddressTextView.setVisibility(View.GONE);
			addressInfoRelativeLayout.setVisibility(View.VISIBLE);
			nameTextView.setText(defaultAddressInfo.getConsignee());
			telTextView.setText(defaultAddressInfo.getTelphone());
			addressDetailsTextView.setText(defaultAddressInfo.getAddressDetail());
		}
		// 商家
		goodsLayout.removeAllViews();
		for (int i = 0; i < model.getMerchantList().size(); i++) {
			View merchantView = View.inflate(getPageContext(), R.layout.sc_activity_shop_cart_sure_order_merchant,
					null);
			ImageView merchantLogoImageView = (ImageView) getViewByID(merchantView, R.id.img_scsom_merchant_logo);
			TextView merchantNameTextView = (TextView) getViewByID(merchantView, R.id.tv_scsom_merchant_name);
			TextView logisticsTextView = (TextView) getViewByID(merchantView, R.id.tv_scsom_logistics_name);
			EditText memoEditText = (EditText) getViewByID(merchantView, R.id.et_scsom_memo);
			TextView numMoneyTextView = (TextView) getViewByID(merchantView, R.id.tv_scsom_num_money);
			final ShopCartSureOrderMerchantModel merchantModel = model.getMerchantList().get(i);
			GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_img_circle,
					merchantModel.getMerchantLogo(), merchantLogoImageView);
			merchantNameTextView.setText(merchantModel.getMerchantName());
			logisticsTextView.setText(merchantModel.getLogisticsName());
			String merchantStr = getString(R.string.sc_format_num_and_money_2);
			String merchantNumMoney = String.format(merchantStr, merchantModel.getMerchantBuyNum(),
					merchantModel.getMerchantTotalPrice());
			// Rendered as HTML so that markup in the count-and-money format resource takes effect.
			numMoneyTextView.setText(Html.fromHtml(merchantNumMoney));
			// Each memo edit is written straight into its merchant model, where getShopCartIdStr
			// reads it at submit time.
			memoEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					merchantModel.setMemo(s.toString());
				}
			});
			LinearLayout merchantGoodsLayout = (LinearLayout) getViewByID(merchantView, R.id.ll_scsom_goods);
			// 商品
			for (int j = 0; j < merchantModel.getGoodsList().size(); j++) {
				View goodsView = View.inflate(getPageContext(),
						R.layout.sc_activity_shop_cart_sure_order_merchant_goods, null);
				ImageView goodsImageView = (ImageView) getViewByID(goodsView, R.id.img_scsomg_goods);
				TextView goodsNameTextView = (TextView) getViewByID(goodsView, R.id.tv_scsomg_goods_name);
				TextView specificationTextView = (TextView) getViewByID(goodsView, R.id.tv_scsomg_specification);
				TextView priceTextView = (TextView) getViewByID(goodsView, R.id.tv_scsomg_goods_price);
				TextView buyNumTextView = (TextView) getViewByID(goodsView, R.id.tv_scsomg_buy_num);
				ShopCartSureOrderGoodsModel goodsModel = merchantModel.getGoodsList().get(j);
				GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_img_circle,
						goodsModel.getGoodsPhoto(), goodsImageView);
				goodsNameTextView.setText(goodsModel.getGoodsName());
				// 规格
				String specification = CommonUtils.getGoodsSpecification(goodsModel.getFirstSpecificationName(),
						goodsModel.getFirstSpecificationValueName(), goodsModel.getSecondSpecificationName(),
						goodsModel.getSecondSpecificationValueName());
				specificationTextView.setText(specification);
				String priceString = String.format(getString(R.string.sc_format_price), goodsModel.getGoodsPrice());
				priceTextView.setText(priceString);
				String buyNum = String.format(getString(R.string.sc_format_num), goodsModel.getBuyNum());
				buyNumTextView.setText(buyNum);

				merchantGoodsLayout.addView(goodsView);
			}
			goodsLayout.addView(merchantView);
		}
	}

	/**
	 * 购物车生成订单
	 */
	private void addShopCartOrderInfo() {
		// Stops here with a toast until an address id has been set, either from the default
		// address or from the address list.
		if ("0".equals(addressId)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.sc_choose_address);
			return;
		}
		final String userId = UserInfoUtils.getUserID(getPageContext());
		// 是否使用积分
		String usePointStr = "0";
		if (usePointCheckBox.isChecked()) {
			usePointStr = "1";
		}
		final String usePoint = usePointStr;
		final String messageStr = getShopCartIdStr();
		// Disabled to block a second submit. Only the error branch of the handler turns it back
		// on; on success the screen moves on.
		submitTextView.setEnabled(false);
		new Thread(() -> {
            String result = ShopCartDataManager.addShopCartOrderInfo(userId, addressId, messageStr, usePoint);
            sureModel = new ShopCartSureOrderSureModel(result);
            // Unlike the preview request, the response is always passed through obtainModel before
            // the code is checked.
            sureModel = sureModel.obtainModel();
            // On success the server's message text travels in obj. Any other code goes to the
            // handler through HandlerUtils along with its message.
            if (sureModel.getCode() == 100) {
                Message msg = getNewHandlerMessage();
                msg.what = MSG_WHAT_ADD_SHOP_CART_ORDER;
                msg.obj = sureModel.getMsg();
                sendHandlerMessage(msg);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), sureModel.getCode(), sureModel.getMsg());
            }
        }).start();
	}

	/**
	 * 将每个商家的购物车id、物流方式id和备注拼接成提交用的字符串
	 */
	private String getShopCartIdStr() {
		// Merchants are joined with "|"; within each merchant, the comma-joined cart ids, the
		// logistics id and the memo are joined with "&". For example, merchant A with cart ids 11
		// and 12, logistics 3 and memo "hi", and merchant B with cart id 20, logistics 5 and memo
		// "ok", give "11,12&3&hi|20&5&ok".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < model.getMerchantList().size(); i++) {
			List<ShopCartSureOrderGoodsModel> goodsList = model.getMerchantList().get(i).getGoodsList();
			for (int j = 0; j < goodsList.size(); j++) {
				builder.append(goodsList.get(j).getShopCartId());
				// A comma goes only between ids, so the last id in each merchant has no trailing
				// comma.
				if (j < goodsList.size() - 1) {
					builder.append(",");
				}
			}
			builder.append("&");
			builder.append(model.getMerchantList().get(i).getLogisticsId());
			builder.append("&");
			builder.append(model.getMerchantList().get(i).getMemo());
			// The "|" separator is left off after the last merchant.
			if (i < model.getMerchantList().size() - 1) {
				builder.append("|");
			}
		}
		return builder.toString();
	}

	/**
	 * 计算总金额
	 */
	private void calculateTotalMoney() {
		// 订单总金额
		double totalPrice = 0;
		// With points on, the deduction is subtracted from the total: "100.00" and "5.5" give
		// 94.50. Both values are parsed with 0 passed as the fallback.
		if (usePointCheckBox.isChecked()) {
			totalPrice = TurnsUtils.getDouble(model.getTotalPrice(), 0) - TurnsUtils.getDouble(model.getDeduction(), 0);
		} else {
			totalPrice = TurnsUtils.getDouble(model.getTotalPrice(), 0);
		}
		// The number is first rounded to two decimals, then inserted into the total-money resource
		// and rendered as HTML.
		String totalMoneyStr = String.format(getString(R.string.sc_format_total_money), String.format("%.2f", totalPrice));
		totalMoneyTextView.setText(Html.fromHtml(totalMoneyStr));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results from either child screen are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_ADDRESS:
				if (data != null) {
					// Takes the chosen address and sets addressId so that the next submit passes
					// the check. The displayed address joins province, city, district and details
					// with no separator.
					UserAddressInfoModel model = (UserAddressInfoModel) data.getSerializableExtra("model");
					addressId = model.getId();
					chooseAddressTextView.setVisibility(View.GONE);
					addressInfoRelativeLayout.setVisibility(View.VISIBLE);
					nameTextView.setText(model.getConsignee());
					telTextView.setText(model.getTelphone());
					addressDetailsTextView
							.setText(model.getProvince_name() + model.getCity_name() + model.getDistrict_name() + model.getAddressDetails());
				}
				break;
			// After a successful payment, opens the order list with posi 2 and closes this screen.
			case REQUEST_CODE_PAY_SUCCESS:
				Intent intent = new Intent(getPageContext(), GoodsOrderListActivity.class);
				intent.putExtra("posi", 2);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// Only the point checkbox triggers a recalculation.
		if (id == R.id.cb_scso_use_point) {
			calculateTotalMoney();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The empty-address frame and the filled address block both open the address list in
		// choose mode.
		if (id == R.id.fl_scso_address || id == R.id.rl_scso_address_info) {
			// 选择地址
			Intent intent = new Intent(getPageContext(), UserAddressListActivity.class);
			intent.putExtra("isChooseAddress", true);
			startActivityForResult(intent, REQUEST_CODE_CHOOSE_ADDRESS);

		} else if (id == R.id.tv_scso_submit_order) {
			// 提交订单
			addShopCartOrderInfo();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any incoming message closes the progress dialog first.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_ORDER_CONFIRM:
			// The preview succeeded only on code 100. Any other code switches the page to its
			// failed state and builds no views.
			if (model.getCode() == 100) {
				changeLoadState(HHLoadState.SUCCESS);
				setOrderInfo();
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;
		case MSG_WHAT_ADD_SHOP_CART_ORDER:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// The order is placed: the cart that started this screen removes the ordered goods.
			setResult(RESULT_OK);
			// When the amount due parses to exactly 0, payment is skipped and the order list opens
			// directly.
			if (0.0 == TurnsUtils.getDouble(sureModel.getNeedPayPrice(), 0)) {// 0元付款
				Intent intent = new Intent(getPageContext(), GoodsOrderListActivity.class);
				intent.putExtra("posi", 2);
				startActivity(intent);
				finish();
			} else {// 支付
				Intent intent = new Intent(getPageContext(), PayActivity.class);
				BaseOrderResultInfoModel baseModel = new BaseOrderResultInfoModel();
				baseModel.setPayMark(1);
				baseModel.setOrderNo(sureModel.getOrderSn());
				baseModel.setTotalPrice(sureModel.getNeedPayPrice());
				intent.putExtra("model", baseModel);
				// Started for a result so that REQUEST_CODE_PAY_SUCCESS can lead on to the order
				// list.
				startActivityForResult(intent, REQUEST_CODE_PAY_SUCCESS);
			}
			break;
		// Error messages carry the result code in arg1 and the server text in obj; this branch
		// re-enables submit so the user can try again.
		case 100:
			submitTextView.setEnabled(true);
			int code = msg.arg1;
			// Codes -1 and 100001 show the generic network error; any other code shows the
			// server's own message.
			if (code == -1 || code == 100001) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		default:
			break;
		}
	}

}
