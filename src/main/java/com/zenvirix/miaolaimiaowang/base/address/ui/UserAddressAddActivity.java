/*
 * Lets the user enter a delivery contact, phone, region and street address, then creates a new
 * address or, when the starting intent has isEdit true, updates the address named by the "id"
 * extra. In edit mode the page load fetches the stored address on a worker thread, and
 * processHandlerMsg fills the form once code 100 arrives. Tapping the area row opens
 * UserAddressChooseAreaActivity, and its result fills provinceId, cityId, districtId and the area
 * text. Saving validates the form and sends the request on a worker thread; on code 100 the
 * handler shows the reply text, sets RESULT_OK and finishes.
 */
package com.zenvirix.miaolaimiaowang.base.address.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.AddressDataManager;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressInfoModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

public class UserAddressAddActivity extends HHBaseDataActivity implements
		View.OnClickListener {
	/**
	 * Request code for the area picker, matched in onActivityResult.
	 */
	private static final int GET_REGION_DATA = 1;
	/**
	 * These are Message.what tags that route worker-thread results through processHandlerMsg; they
	 * must stay distinct from each other and from 100, which processHandlerMsg also uses as a what
	 * value.
	 */
	private static final int ADD_ADDRESS = 0;
	private static final int EDIT_ADDRESS = 2;
	private static final int GET_ADDRESS_DETAILS = 3;

	private EditText contactEditText;
	private EditText telEditText;
	private TextView areaTextView;
	private EditText detailAddressEditText;
	private TextView isDefaultTextView;
	private TextView sureTextView;

	/**
	 * Region ids come either from a loaded address or from the picker result; an empty cityId
	 * blocks saving, and an empty districtId is replaced with "0" before sending.
	 */
	private String provinceId;
	private String cityId;
	private String districtId;
	/**
	 * Holds the state of the default-address toggle and is sent with the save; setAddressDetails
	 * and onClick keep the row's right drawable in step with it.
	 */
	private boolean isDefault = false;

	/**
	 * Written by the detail worker thread and read only after GET_ADDRESS_DETAILS reaches
	 * processHandlerMsg with code 100.
	 */
	private UserAddressInfoModel model;

	@Override
	public boolean initOnCreate() {
		// Add mode marks the page loaded at once and returns true; edit mode returns false and
		// leaves the load state to the detail reply handled in processHandlerMsg.
		boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
		if (isEdit) {
			setPageTitle(R.string.ua_edit_address);
			return false;
		} else {
			setPageTitle(R.string.ua_add_address);
			changeLoadState(HHLoadState.SUCCESS);
			return true;
		}
	}

	@Override
	public void onPageLoad() {
		getAddressDetails();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.address_activity_user_add, null);
		contactEditText = getViewByID(view, R.id.et_uaa_contact);
		telEditText = getViewByID(view, R.id.et_uaa_tel);
		areaTextView = getViewByID(view, R.id.tv_uaa_area);
		detailAddressEditText = getViewByID(view, R.id.et_uaa_details_address);
		isDefaultTextView = getViewByID(view, R.id.tv_uaa_default);
		sureTextView = getViewByID(view, R.id.tv_uaa_save);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		areaTextView.setOnClickListener(this);
		isDefaultTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	/**
	 * Reads the id on the calling thread, then runs the network call and parsing off it; model is
	 * assigned before the message is sent, so the handler can read it when arg1 carries the result
	 * code.
	 */
	private void getAddressDetails() {
		final String id = getIntent().getStringExtra("id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = AddressDataManager.getAddressDetails(id);
				UserAddressInfoModel infoModel = new UserAddressInfoModel(
						result);
				model = infoModel.obtainAddressInfo();
				Message msg = getNewHandlerMessage();
				msg.what = GET_ADDRESS_DETAILS;
				msg.arg1 = infoModel.getCode();
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void setAddressDetails() {
		contactEditText.setText(model.getConsignee());
		telEditText.setText(model.getTelphone());
		// The area label is the three names joined with no separator, the same way
		// onActivityResult builds it from the picker extras.
		areaTextView.setText(model.getProvince_name() + model.getCity_name()
				+ model.getDistrict_name());
		detailAddressEditText.setText(model.getAddressDetails());
		provinceId = model.getProvince_id();
		cityId = model.getCity_id();
		districtId = model.getDistrict_id();
		// Only the string "1" counts as default; any other value, including null, shows the
		// unchecked drawable.
		isDefault = "1".equals(model.getIs_default());
		int res;
		if (isDefault) {
			res = R.drawable.address_default_yes;
		} else {
			res = R.drawable.address_default_no;
		}
		isDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
	}

	/**
	 * 
	 * 编辑收货地址
	 */
	private void editAddress() {
		// Checks run in screen order: contact, phone present, mobile format, city, then detail
		// text. The first failure shows a toast and returns, so nothing is sent until all checks
		// pass.
		final String id = getIntent().getStringExtra("id");
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String consignee = contactEditText.getText().toString().trim();
		if (TextUtils.isEmpty(consignee)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.ua_contact_hint);
			return;
		}
		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.ua_tel_hint);
			return;
		}
		if (!HHFormatUtils.isMobile(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_tel_format_error);
			return;
		}
		// The area counts as chosen once cityId is set; a district is not required.
		if (TextUtils.isEmpty(cityId)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.ua_area_hint);
			return;
		}
		// This writes "0" into the field itself, so the value persists. For example, an area
		// picked without a district goes out with district "0" on this and any later save.
		if (TextUtils.isEmpty(districtId))
			districtId = "0";
		final String addressDetails = detailAddressEditText
				.getText().toString().trim();
		if (TextUtils.isEmpty(addressDetails)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.ua_details_address_hint);
			return;
		}

		// The dialog is dismissed at the top of processHandlerMsg, which does this for any message
		// it receives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.ua_editting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = AddressDataManager.editAddressInfo(id, userId,
						consignee, tel, provinceId, cityId, districtId,
						addressDetails, isDefault);
				// Code 100 means success, and the reply text travels in obj for the toast; any
				// other code is passed with its text to HandlerUtils.sendHandlerErrorMsg.
				int responceCode = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (responceCode == 100) {
					Message message = getNewHandlerMessage();
					message.what = EDIT_ADDRESS;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(),
							responceCode, msg);
				}
			}
		}).start();
	}

	/**
	 * 
	 * 添加收货地址
	 */
	private void addAddress() {
		// Runs the same validation sequence as editAddress but needs no address id; note that
		// addAddress takes isDefault before the region ids, unlike editAddress.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String consignee = contactEditText.getText().toString().trim();
		if (TextUtils.isEmpty(consignee)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.ua_contact_hint);
			return;
		}
		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.ua_tel_hint);
			return;
		}
		if (!HHFormatUtils.isMobile(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_tel_format_error);
			return;
		}
		if (TextUtils.isEmpty(cityId)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.ua_area_hint);
			return;
		}
		if (TextUtils.isEmpty(districtId))
			districtId = "0";
		final String addressDetails = detailAddressEditText
				.getText().toString().trim();
		if (TextUtils.isEmpty(addressDetails)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.ua_details_address_hint);
			return;
		}

		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.ua_saving);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = AddressDataManager.addAddress(userId, consignee,
						tel, addressDetails, isDefault, provinceId, cityId,
						districtId);
				int responceCode = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (responceCode == 100) {
					Message message = getNewHandlerMessage();
					message.what = ADD_ADDRESS;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(),
							responceCode, msg);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful picker return under GET_REGION_DATA updates the area; a cancel keeps
		// the previous ids and text.
		if (resultCode == RESULT_OK) {
			if (requestCode == GET_REGION_DATA) {
				provinceId = data.getStringExtra("provinceId");
				cityId = data.getStringExtra("cityId");
				districtId = data.getStringExtra("districtId");
				String provinceName = data.getStringExtra("provinceName");
				String cityName = data.getStringExtra("cityName");
				String districtName = data.getStringExtra("districtName");
				areaTextView.setText(provinceName + cityName + districtName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_uaa_area:
			// Starts the picker at level 1 under parent "1", so its first list holds the children
			// of region "1".
			Intent intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
			intent.putExtra("layerId", 1);
			intent.putExtra("pid", "1");
			startActivityForResult(intent, GET_REGION_DATA);
			break;
		case R.id.tv_uaa_default:
			// Toggles the value locally only; the choice is sent with the next save.
			isDefault = !isDefault;
			int res;
			if (isDefault) {
				res = R.drawable.address_default_yes;
			} else {
				res = R.drawable.address_default_no;
			}
			isDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					res, 0);
			break;
		case R.id.tv_uaa_save:
			// The same isEdit extra read in initOnCreate picks the request, so the page title and
			// the save action match.
			if (getIntent().getBooleanExtra("isEdit", false)) {
				editAddress();
			} else {
				addAddress();
			}
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, including the detail load, which shows no dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case EDIT_ADDRESS:
		case ADD_ADDRESS:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			// Returns RESULT_OK with no data to the starting activity, then closes.
			setResult(RESULT_OK);
			finish();
			break;
		case GET_ADDRESS_DETAILS:
			// arg1 holds the parse code: 100 fills the form, -1 marks the load as failed, and any
			// other value is shown as no data.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setAddressDetails();
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		// A what of 100 carries an error: the obj text is shown unless arg1 is -1, in which case
		// the generic network error string is shown instead.
		case 100:
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		}

	}
}
