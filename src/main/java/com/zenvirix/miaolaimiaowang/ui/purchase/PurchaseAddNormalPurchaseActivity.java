/*
 * Builds a purchase request from a contact phone number, a province and city, an end date,
 * optional pay type, invoice and offer choices, and a list of nursery entries, then posts it to
 * the server. Each choice is picked in another activity started for a result, and onActivityResult
 * copies the returned ids and names into fields that addPurchaseInfo later reads. Network calls
 * run on plain background threads and report back through handler messages that processHandlerMsg
 * handles on the page. The pay-type list loads once during initValues and its first entry becomes
 * the preset pay type.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseAddPurchaseNurseryAdapter;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseLevelModel;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseListActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseAddNurseryPublishModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchasePayTypeModel;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PurchaseAddNormalPurchaseActivity extends HHBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Handler message code for a pay-type list that loaded with response code 100; it must stay
	 * distinct from MSG_WHAT_ADD_PURCHASE_INFO and from 100, the case that processHandlerMsg
	 * treats as an error.
	 */
	private static final int GET_PAY_TYPE_LIST = 10;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
	 * must be unique.
	 */
	private static final int REQUEST_CODE_GET_REGION = 0;
	private static final int REQUEST_CODE_CHOOSE_PAY_TYPE = 1;
	private static final int REQUEST_CODE_CHOOSE_INVOICE = 2;
	private static final int REQUEST_CODE_CHOOSE_OFFER = 3;
	private static final int REQUEST_CODE_ADD_NURSERY = 4;
	private static final int REQUEST_CODE_EDIT_NURSERY = 5;
	
	/**
	 * Handler message code for a successful submit; obj holds the server's message text.
	 */
	private static final int MSG_WHAT_ADD_PURCHASE_INFO = 0;

	private EditText telEditText;
	/**
	 * Area picked in the area chooser; provinceId doubles as the "area chosen" check in
	 * addPurchaseInfo.
	 */
	private String provinceId, provinceName, cityName, cityId, districtId, districtName;
	private TextView useAreaTextView, endTimeTextView, payTypeTextView, invoiceTextView, offerTextView,
			addNurseryTextView, submitTextView;
	private HHAtMostListView listView;

	/**
	 * Ids of the optional choices; any left empty is sent as "0".
	 */
	private String endTime, payTypeId, invoiceId, offerClassId;
	private List<PurchasePayTypeModel> payTypeList;
	/**
	 * Nursery entries in display order; the adapter shares this list, so every change is followed
	 * by notifyDataSetChanged.
	 */
	private List<PurchaseAddNurseryPublishModel> nurseryList = new ArrayList<>();
	private PurchaseAddPurchaseNurseryAdapter nurseryAdapter;
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_purchase_add_purchase, null);
		telEditText = (EditText) getViewByID(view, R.id.et_pap_tel);
		useAreaTextView = (TextView) getViewByID(view, R.id.tv_pap_use_area);
		endTimeTextView = (TextView) getViewByID(view, R.id.tv_pap_end_time);
		payTypeTextView = (TextView) getViewByID(view, R.id.tv_pap_pay_type);
		invoiceTextView = (TextView) getViewByID(view, R.id.tv_pap_invoice);
		offerTextView = (TextView) getViewByID(view, R.id.et_pap_memo);
		addNurseryTextView = (TextView) getViewByID(view, R.id.tv_pap_add_nursery);
		listView = (HHAtMostListView) getViewByID(view, R.id.lv_pap_nursery);
		submitTextView = (TextView) getViewByID(view, R.id.tv_pap_submit);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.pap_add_purchase);
		((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).setOnBackClickListener(this);
		nurseryAdapter = new PurchaseAddPurchaseNurseryAdapter(getPageContext(), nurseryList);
		listView.setAdapter(nurseryAdapter);
		// Started last, after the adapter exists, so a quick reply finds the views ready.
		getPayTypeList();
	}

	@Override
	public void initListeners() {
		useAreaTextView.setOnClickListener(this);
		endTimeTextView.setOnClickListener(this);
		payTypeTextView.setOnClickListener(this);
		invoiceTextView.setOnClickListener(this);
		offerTextView.setOnClickListener(this);
		addNurseryTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	private void getPayTypeList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; the list field is set here and only read in
				// processHandlerMsg after the message arrives.
				String result = WjhDataManager.getPayTypeList();
				PurchaseAddNormalPurchaseActivity.this.payTypeList = new PurchasePayTypeModel(result).obtainList();
				// Only a response code of 100 tells the page, so a failed load leaves pay type
				// unset until the user picks one.
				if (100 == JsonParse.getResponceCode(result)) {
					sendHandlerMessage(GET_PAY_TYPE_LIST);
				}
			}
		}).start();
	}
	
	/**
	 * Checks the inputs in a fixed order and stops at the first failure with a toast: at least one
	 * nursery, a phone number, a valid mobile format, a chosen area, then an end date.
	 */
	private void addPurchaseInfo(){
		if (nurseryList.size() == 0) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.pap_add_nursery_hint);
			return;
		}
		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.pap_tel_hint);
			return;
		}
		if (!HHFormatUtils.isMobile(tel)) {
			// 电话格式输入错误
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_tel_format_error);
			return;
		}
		if(TextUtils.isEmpty(provinceId)){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.pap_use_area_hint);
			return;
		}
		// Reads the shown text rather than the endTime field; the picker sets both to the same
		// value.
		final String endTimeText = endTimeTextView.getText().toString().trim();
		if (TextUtils.isEmpty(endTimeText)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.pap_end_time_hint);
			return;
		}
		// Optional choices the user skipped are sent as "0".
		if(TextUtils.isEmpty(payTypeId)){
			payTypeId = "0";
		}
		if(TextUtils.isEmpty(invoiceId)){
			invoiceId = "0";
		}
		if(TextUtils.isEmpty(offerClassId)){
			offerClassId = "0";
		}
		final String userID = UserInfoUtils.getUserID(getPageContext());
		// The area chooser is opened for province and city only, so no district is sent: id "0"
		// and an empty name.
		districtId = "0";
		districtName = "";
		// Not cancelable; processHandlerMsg dismisses it when any reply message arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(()->{

				String result = WjhDataManager.addPurchaseInfo(userID, "", tel, provinceId, cityId, districtId,
						provinceName, cityName, districtName, endTimeText, payTypeId, invoiceId, offerClassId,
						nurseryList);
				int responceCode = JsonParse.getResponceCode(result);
				String handlerMsg = HandlerUtils.getHandlerMsg(result);
				// On 100 the server's message goes to the success dialog; any other code goes
				// through the shared error helper.
				if (responceCode == 100) {
					Message newHandlerMessage = getNewHandlerMessage();
					newHandlerMessage.what = MSG_WHAT_ADD_PURCHASE_INFO;
					newHandlerMessage.obj = handlerMsg;
					sendHandlerMessage(newHandlerMessage);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
				}
			}).start();
	}

	//显示退出的对话框
	private void showExitDialog() {
		// Confirming closes the page and drops all entered data; the other button only closes the
		// dialog.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_edit), (dialog,view)-> {
				dialog.dismiss();
				finish();
			}, (dialog,view)-> dialog.dismiss() ,true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing. Each branch also ignores a null Intent, so a choice is
		// kept until a new one comes back.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GET_REGION:
				if(data!=null){
					provinceId = data.getStringExtra("provinceId");
					cityId = data.getStringExtra("cityId");
					provinceName = data.getStringExtra("provinceName");
					cityName = data.getStringExtra("cityName");
					useAreaTextView.setText(provinceName+" "+cityName);
				}
				break;
			case REQUEST_CODE_CHOOSE_PAY_TYPE:
				if(data != null){
					// The chooser returns the pick as a serialized CommonChooseLevelModel; its
					// first-level id and name are what this page uses.
					CommonChooseLevelModel model =  (CommonChooseLevelModel) data.getSerializableExtra("model");
					payTypeTextView.setText(model.getFirst_level_name());
					payTypeId = model.getFirst_level_id();
				}
				break;
			case REQUEST_CODE_CHOOSE_INVOICE:
				if(data != null){
					CommonChooseLevelModel model =  (CommonChooseLevelModel) data.getSerializableExtra("model");
					invoiceTextView.setText(model.getFirst_level_name());
					invoiceId = model.getFirst_level_id();
				}
				break;
			case REQUEST_CODE_CHOOSE_OFFER:
				if(data != null){
					CommonChooseLevelModel model =  (CommonChooseLevelModel) data.getSerializableExtra("model");
					offerTextView.setText(model.getFirst_level_name());
					offerClassId = model.getFirst_level_id();
				}
				break;
			// A new nursery is appended after the existing ones.
			case REQUEST_CODE_ADD_NURSERY:
				if(data != null){
					PurchaseAddNurseryPublishModel m = (PurchaseAddNurseryPublishModel) data.getSerializableExtra("model");
					nurseryList.add(m);
					nurseryAdapter.notifyDataSetChanged();
				}
				break;
			case REQUEST_CODE_EDIT_NURSERY:
				if(data != null){
					PurchaseAddNurseryPublishModel publishModel = (PurchaseAddNurseryPublishModel)data.getSerializableExtra("model");
					int position = data.getIntExtra("posi", -1);
					// Removing and then inserting at the same index replaces the entry in place.
					// For example, with three entries and posi 1, the middle entry is swapped
					// while the other two keep their order.
					nurseryList.remove(position);
					nurseryList.add(position, publishModel);
					nurseryAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// 返回按钮或实体按钮
		showExitDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//修改
		Intent intent = new Intent(getPageContext(), PurchaseAddNurseryActivity.class);
		// The entry and its index are sent out together, and REQUEST_CODE_EDIT_NURSERY writes the
		// returned model back at that same index.
		intent.putExtra("model", nurseryList.get(position));
		intent.putExtra("posi", position);
		intent.putExtra("is_edit", true);
		startActivityForResult(intent, REQUEST_CODE_EDIT_NURSERY);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pap_use_area:
			// 选择使用地
			Intent intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
			// Opens the area chooser at the first level under parent "1"; the "city" flag matches
			// the province and city this page reads back.
			intent.putExtra("layerId", 1);
			intent.putExtra("pid", "1");
			intent.putExtra("city", true);
			startActivityForResult(intent, REQUEST_CODE_GET_REGION);
			break;
		case R.id.tv_pap_end_time:
			// 选择结束时间
			showTimeWindow();
			break;
		case R.id.tv_pap_pay_type:
			//选择支付方式
			Intent payTypeInent = new Intent(getPageContext(), CommonChooseListActivity.class);
			payTypeInent.putExtra("title", getString(R.string.pap_choose_pay_type));
			payTypeInent.putExtra("is_double_choose", false);
			payTypeInent.putExtra("is_have_search", false);
			payTypeInent.putExtra("type", 3);
			// The three choosers differ only in title and "type" (3 pay type, 4 invoice, 5 offer);
			// each also gets a fresh CommonChooseLevelModel(0).
			payTypeInent.putExtra("model", new CommonChooseLevelModel(0));
			startActivityForResult(payTypeInent, REQUEST_CODE_CHOOSE_PAY_TYPE);
			break;
		case R.id.tv_pap_invoice:
			//选择发票类型
			Intent invoiceInent = new Intent(getPageContext(), CommonChooseListActivity.class);
			invoiceInent.putExtra("title", getString(R.string.pap_choose_invoice));
			invoiceInent.putExtra("is_double_choose", false);
			invoiceInent.putExtra("is_have_search", false);
			invoiceInent.putExtra("type", 4);
			invoiceInent.putExtra("model", new CommonChooseLevelModel(0));
			startActivityForResult(invoiceInent, REQUEST_CODE_CHOOSE_INVOICE);
			break;
		case R.id.et_pap_memo:
			//选择报价
			Intent offerInent = new Intent(getPageContext(), CommonChooseListActivity.class);
			offerInent.putExtra("title", getString(R.string.pap_choose_offer));
			offerInent.putExtra("is_double_choose", false);
			offerInent.putExtra("is_have_search", false);
			offerInent.putExtra("type", 5);
			offerInent.putExtra("model", new CommonChooseLevelModel(0));
			startActivityForResult(offerInent, REQUEST_CODE_CHOOSE_OFFER);
			break;
		case R.id.tv_pap_add_nursery:
			//添加苗圃
			startActivityForResult(new Intent(getPageContext(), PurchaseAddNurseryActivity.class), REQUEST_CODE_ADD_NURSERY);
			break;
		case R.id.tv_pap_submit:
			//提交
			addPurchaseInfo();
			break;
		// The top-bar back view was given this listener in initValues.
		case R.id.hh_tv_top_back:
			//返回
			showExitDialog();
			break;
		}
	}

	private void showTimeWindow() {
		final Calendar nowDate = Calendar.getInstance();
		final Calendar endDate = Calendar.getInstance();
		// The picker allows dates from today up to 100 years ahead.
		endDate.add(Calendar.YEAR, 100);
		TimePickerBuilder builder = new TimePickerBuilder(getPageContext(), (date, v) -> {
			// Formats as year-month-day with zero padding; for example, the fifth of March gives a
			// month of 03 and a day of 05.
			endTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
			endTimeTextView.setText(endTime);
		});
		// The picker opens on today's date.
		TimePickerView timePickerView = builder.setDate(nowDate).setRangDate(nowDate, endDate).build();
		timePickerView.show();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, since each one ends a background call.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_PAY_TYPE_LIST:
			// Presets the first pay type from the list; an empty or null list leaves the field
			// unset.
			if(payTypeList!=null && payTypeList.size()>0){
				payTypeId = payTypeList.get(0).getChooseId();
				payTypeTextView.setText(payTypeList.get(0).getChooseName());
			}
			break;
		case MSG_WHAT_ADD_PURCHASE_INFO:
			// Both buttons close the dialog and leave the page, so after a successful submit the
			// page always closes. false is passed where showExitDialog passes true.
			DialogUtils.showOptionDialog(getPageContext(), msg.obj.toString(), new HHDialogListener() {
				
				@Override
				public void onClick(Dialog dialog, View v) {
					dialog.dismiss();
					finish();
				}
			}, new HHDialogListener() {
				
				@Override
				public void onClick(Dialog dialog, View v) {
					dialog.dismiss();
					finish();
				}
			}, false);
			break;
		// Error replies carry the response code in arg1. Codes -1 and 100001 show the generic
		// network-error tip; any other code shows the server text from obj.
		case 100:
			if (msg.arg1 == -1 || msg.arg1 == 100001) {
				// 网络错误
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		}
	}

}
