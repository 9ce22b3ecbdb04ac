/*
 * Shows an order confirmation page for a single goods item, built from a GoodsOrderConfirmModel
 * passed in the "model" intent extra. The user can pick a delivery address, opt into point
 * deduction and submit the order. setInfo fills the views once, and calculateTotalMoney recomputes
 * the displayed total whenever the checkbox changes. addOrder posts the order on a worker thread
 * and stores the parsed reply in sureModel. processHandlerMsg then opens the order details page
 * when nothing is owed, or PayActivity otherwise, and a successful payment result also leads to
 * the details page.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressInfoModel;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressListActivity;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderAddSureModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderConfirmAddressModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderConfirmGoodsModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderConfirmMerchantModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderConfirmModel;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

/**
 * 商品订单提交
 */
public class GoodsOrderAddActivity extends HHBaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * 地址列表界面通请求码
	 */
	private static final int REQUEST_CODE_CHOOSE_ADDRESS = 0;
	/**
	 * 支付成功后通请求码
	 */
	private static final int REQUEST_CODE_PAY_SUCCESS = 1;

	// 点击提交
	private static final int MSG_WHAT_ADD_ORDER = 1;
	private FrameLayout addressFrameLayout;
	private TextView chooseAddressTextView;
	private RelativeLayout addressInfoRelativeLayout;
	private TextView nameTextView;
	private TextView telTextView;
	private TextView addressDetailsTextView;
	private ImageView merchantLogoImageView;
	private TextView merchantNameTextView;
	private ImageView goodsImageView;
	private TextView goodsNameTextView;
	private TextView specificationTextView;
	private TextView priceTextView;
	private TextView buyNumTextView;
	private EditText memoEditText;
	private TextView logisticsNameTextView;
	private TextView numMoneyTextView;
	private CheckBox usePointCheckBox;
	private TextView totalMoneyTextView;
	private TextView submitTextView;
	/**
	 * 订单确认页面数据模型
	 */
	private GoodsOrderConfirmModel model;

	/**
	 * Stays "0" until a default address or a picked address supplies an id, and addOrder refuses
	 * to submit while it is "0".
	 */
	private String addressId = "0";
	/**
	 * Written by the worker thread in addOrder and read later by processHandlerMsg and by the
	 * payment branch of onActivityResult, so both of those expect a submit to have completed.
	 */
	private GoodsOrderAddSureModel sureModel;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_goods_add_order, null);
		addressFrameLayout = getViewByID(view, R.id.fl_tgao_address);
		chooseAddressTextView = getViewByID(view, R.id.tv_tgao_choose_address);
		addressInfoRelativeLayout = getViewByID(view, R.id.rl_tgao_address_info);
		nameTextView = getViewByID(view, R.id.tv_tgao_name);
		telTextView = getViewByID(view, R.id.tv_tgao_tel);
		addressDetailsTextView = getViewByID(view, R.id.tv_tgao_address_details);
		merchantLogoImageView = getViewByID(view, R.id.img_tgao_merchant_logo);
		merchantNameTextView = getViewByID(view, R.id.tv_tgao_merchant_name);
		goodsImageView = getViewByID(view, R.id.img_tgao_goods);
		goodsNameTextView = getViewByID(view, R.id.tv_tgao_goods_name);
		specificationTextView = getViewByID(view, R.id.tv_tgao_specification);
		priceTextView = getViewByID(view, R.id.tv_tgao_goods_price);
		buyNumTextView = getViewByID(view, R.id.tv_tgao_buy_num);
		memoEditText = getViewByID(view, R.id.et_tgao_memo);
		logisticsNameTextView = getViewByID(view, R.id.tv_tgao_logistics_name);
		numMoneyTextView = getViewByID(view, R.id.tv_tgao_num_money);
		usePointCheckBox = getViewByID(view, R.id.cb_tgao_use_point);
		totalMoneyTextView = getViewByID(view, R.id.tv_tgao_total_money);
		submitTextView = getViewByID(view, R.id.tv_tgao_submit_order);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.gao_order);
		// The caller must put a GoodsOrderConfirmModel under "model"; setInfo reads it and its
		// merchant and goods parts directly.
		model = (GoodsOrderConfirmModel) getIntent().getSerializableExtra("model");
		setInfo();
	}

	@Override
	public void initListeners() {
		addressFrameLayout.setOnClickListener(this);
		addressInfoRelativeLayout.setOnClickListener(this);
		usePointCheckBox.setOnCheckedChangeListener(this);
		submitTextView.setOnClickListener(this);
	}

	private void setInfo() {
		GoodsOrderConfirmAddressModel addressModel = model.getDefaultAddressInfo();
		// A missing default address, or one with an empty id, shows the choose-address prompt and
		// leaves addressId at "0".
		if (addressModel == null || TextUtils.isEmpty(addressModel.getUserAddressId())) {
			chooseAddressTextView.setVisibility(View.VISIBLE);
			addressInfoRelativeLayout.setVisibility(View.GONE);
		} else {
			addressId = addressModel.getUserAddressId();
			chooseAddressTextView.setVisibility(View.GONE);
			addressInfoRelativeLayout.setVisibility(View.VISIBLE);
			nameTextView.setText(addressModel.getConsignee());
			telTextView.setText(addressModel.getTelphone());
			addressDetailsTextView.setText(addressModel.getAddressDetail());
		}
		// The point checkbox is hidden only when the point string is exactly "0"; any other value
		// shows it, with the points and the deduction filled into the format string.
		if ("0".equals(model.getUserPoint())) {
			usePointCheckBox.setVisibility(View.GONE);
		} else {
			usePointCheckBox.setVisibility(View.VISIBLE);
			String pointText = String.format(getString(R.string.sc_format_use_point), model.getUserPoint(),
					model.getDeduction());
			usePointCheckBox.setText(pointText);
		}
		// Sets the initial total from the checkbox's current state; later changes arrive through
		// onCheckedChanged.
		calculateTotalMoney();
		GoodsOrderConfirmMerchantModel merchantModel = model.getMerchantInfo();
		GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_img_circle,
				merchantModel.getMerchantLogo(), merchantLogoImageView);
		merchantNameTextView.setText(merchantModel.getMerchantName());
		GoodsOrderConfirmGoodsModel goodsModel = model.getGoodsInfo();
		GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_img,
				goodsModel.getGoodsPhoto(), goodsImageView);
		goodsNameTextView.setText(goodsModel.getGoodsName());
		String specification = CommonUtils.getGoodsSpecification(goodsModel.getFirstSpecificationName(),
				goodsModel.getFirstSpecificationValueName(), goodsModel.getSecondSpecificationName(),
				goodsModel.getSecondSpecificationValueName());
		specificationTextView.setText(specification);
		logisticsNameTextView.setText(model.getLogisticsName());
		String price = String.format(getString(R.string.gao_format_price), goodsModel.getGoodsPrice());
		priceTextView.setText(price);
		String buyNum = String.format(getString(R.string.gao_format_num), goodsModel.getBuyNum());
		buyNumTextView.setText(buyNum);
		// The count and total come from the buy number and the undiscounted total price;
		// Html.fromHtml renders any markup in the format string.
		String numMoneyText = String.format(getString(R.string.sc_format_num_and_money_2),
				model.getGoodsInfo().getBuyNum(), model.getTotalPrice());
		numMoneyTextView.setText(Html.fromHtml(numMoneyText));
	}

	/**
	 * 计算总价
	 */
	private void calculateTotalMoney() {
		double totalMoney = 0;
		if (usePointCheckBox.isChecked()) {
			// With the box checked, the deduction is subtracted: a total price of "58.00" and a
			// deduction of "5.00" give 53.0. Both strings are parsed by TurnsUtils.getDouble with
			// 0 passed as the fallback.
			totalMoney = TurnsUtils.getDouble(model.getTotalPrice(), 0) - TurnsUtils.getDouble(model.getDeduction(), 0);
		} else {
			totalMoney = TurnsUtils.getDouble(model.getTotalPrice(), 0);
		}
		// The amount is first formatted to two decimals, so 53.0 becomes "53.00", then placed into
		// the total-money format and rendered as HTML.
		String text = String.format(getString(R.string.sc_format_total_money), String.format("%.2f", totalMoney));
		totalMoneyTextView.setText(Html.fromHtml(text));
	}

	/**
	 * 添加订单到服务器
	 */
	private void addOrder() {

		// Submission stops here with a toast until an address id has been set.
		if ("0".equals(addressId)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.gao_choose_address);
			return;
		}
		String memo = memoEditText.getText().toString().trim();
		String userID = UserInfoUtils.getUserID(getPageContext());
		String goodsId = model.getGoodsInfo().getGoodsId();
		String num = model.getGoodsInfo().getBuyNum();
		String firstSpecificationId = model.getGoodsInfo().getFirstSpecificationValueId();
		String secondSpecificationId = model.getGoodsInfo().getSecondSpecificationValueId();
		String logisticsId = model.getLogisticsId();
		// "1" means the user chose to use points and "0" means they did not; the value is copied
		// into finalDeductionType because the lambda can capture only effectively final locals.
		String deductionType = "0";
		if (usePointCheckBox.isChecked()) {
			deductionType = "1";
		}
		// The dialog is shown with the false flag and stays up until processHandlerMsg dismisses
		// it on either the success or the error message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		String finalDeductionType = deductionType;
		new Thread(() -> {
            String result = WjhDataManager.addOrderInfo(userID, goodsId, num, firstSpecificationId,
                    secondSpecificationId, logisticsId, finalDeductionType, addressId, memo);
            sureModel = new GoodsOrderAddSureModel(result).obtainModel();
            // A reply code of 100 counts as success and is signalled with MSG_WHAT_ADD_ORDER; any
            // other code goes to the error path along with the server message.
            if (sureModel.getCode() == 100) {
                sendHandlerMessage(MSG_WHAT_ADD_ORDER);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), sureModel.getCode(), sureModel.getMsg());
            }
        }).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so backing out of the picker keeps the
		// previous address, and cancelling payment leaves the user on this page.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_ADDRESS:
				if (data != null) {
					// The picker returns a UserAddressInfoModel under "model"; its id replaces
					// addressId and the address block is shown in place of the prompt.
					UserAddressInfoModel addressModel = (UserAddressInfoModel) data.getSerializableExtra("model");
					addressId = addressModel.getId();
					chooseAddressTextView.setVisibility(View.GONE);
					addressInfoRelativeLayout.setVisibility(View.VISIBLE);
					nameTextView.setText(addressModel.getConsignee());
					telTextView.setText(addressModel.getTelphone());
					// Province, city, district and street detail are joined with no separator
					// between them.
					String addressDetails = addressModel.getProvince_name() + addressModel.getCity_name()
							+ addressModel.getDistrict_name() + addressModel.getAddressDetails();
					addressDetailsTextView.setText(addressDetails);
				}
				break;
			case REQUEST_CODE_PAY_SUCCESS:
				// After payment, sureModel still holds the reply from the last submit, and its
				// order id opens the details page before this page closes.
				Intent intent = new Intent(getPageContext(), GoodsOrderDetailsActivity.class);
				intent.putExtra("order_id", sureModel.getOrderId());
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
		// Only the point checkbox triggers a recalculation of the total.
		switch (buttonView.getId()) {
		case R.id.cb_tgao_use_point:
			calculateTotalMoney();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_tgao_address:
		case R.id.rl_tgao_address_info:
			// Both the empty prompt and the filled address block open the list in choose mode and
			// expect a result under REQUEST_CODE_CHOOSE_ADDRESS.
			Intent addressIntent = new Intent(getPageContext(), UserAddressListActivity.class);
			addressIntent.putExtra("isChooseAddress", true);
			startActivityForResult(addressIntent, REQUEST_CODE_CHOOSE_ADDRESS);
			break;
		case R.id.tv_tgao_submit_order:
			addOrder();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, because both the success and the error results end the wait
		// started in addOrder.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		// Messages with what 100 carry an error: an arg1 of -1 or 100001 shows the generic network
		// error, and any other code shows the text in obj.
		case 100:
			switch (msg.arg1) {
			case -1:
			case 100001:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		case MSG_WHAT_ADD_ORDER:
			HHTipUtils.getInstance().showToast(getPageContext(), sureModel.getMsg());
			// A payable amount of 0 skips payment: the order details page opens directly and this
			// page closes.
			if (0 == TurnsUtils.getDouble(sureModel.getNeedPayPrice(), 0)) {
				Intent intent = new Intent(getPageContext(), GoodsOrderDetailsActivity.class);
				intent.putExtra("order_id", sureModel.getOrderId());
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(getPageContext(), PayActivity.class);
				BaseOrderResultInfoModel baseOrderResultModel = new BaseOrderResultInfoModel();
				// Otherwise PayActivity receives the order id, order number and amount due with
				// pay mark 1, and its result comes back under REQUEST_CODE_PAY_SUCCESS.
				baseOrderResultModel.setPayMark(1);
				baseOrderResultModel.setOrderId(sureModel.getOrderId());
				baseOrderResultModel.setOrderNo(sureModel.getOrderSn());
				baseOrderResultModel.setTotalPrice(sureModel.getNeedPayPrice());
				intent.putExtra("model", baseOrderResultModel);
				startActivityForResult(intent, REQUEST_CODE_PAY_SUCCESS);
			}
			break;
		default:
			break;
		}
	}
}
