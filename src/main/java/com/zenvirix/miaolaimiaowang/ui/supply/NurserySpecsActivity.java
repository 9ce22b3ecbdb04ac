/*
 * Shows one supply listing, collects a counter-offer (price, quantity, per-spec values and a
 * deposit choice) and sends it into a chat with the supplier. onPageLoad fetches the supply on a
 * worker thread. processHandlerMsg then fills the header and, only on success, starts the
 * spec-list fetch, whose result becomes one input row per spec. startChat validates the input and
 * records the offer on the server in the background. Only after that succeeds does the ADD_REQUEST
 * message open the chat and close this page. Worker threads hand results to the UI thread through
 * handler messages keyed by the constants below.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.AlbetiaApplication;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.data.ZlmDataManager;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.RongUtils;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.provider.CustomizeMessage;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NurserySpecsActivity extends HHBaseDataActivity implements View.OnClickListener {
	/**
	 * These what-codes route each worker result to its branch in processHandlerMsg, which also
	 * treats what 100 as an error toast, so they must stay distinct from 100.
	 */
	private final int GET_SUPPLY_INFO_DATA = 0;
	private static final int GET_SAPLING_KIND_SPEC = 1;
	private static final int ADD_REQUEST = 2;
	private ImageView pictureImageView;
	private TextView nameTextView;
	private TextView priceTextView;
	private EditText modifyPriceEditText;
	private TextView unitTextView;
	private EditText numEditText;
	private LinearLayout specContentLayout;
	private CheckBox payDepositCheckBox;
	private TextView sendTextView;
	/**
	 * Written by the worker thread in getSupplyInfo and read on the UI thread once
	 * GET_SUPPLY_INFO_DATA arrives; setValueByModel and startChat dereference it without a null
	 * check.
	 */
	private SupplyInfoModel model;
	/**
	 * Stays null until the first non-empty spec list arrives. Each row's TextWatcher writes typed
	 * values into these same model objects, so startChat reads spec input from here rather than
	 * from the views.
	 */
	private List<SupplySpecInfoModel> specInfoModels;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.nursery_specs);
		return false;
	}

	@Override
	public void onPageLoad() {
		getSupplyInfo();
	}

	/**
	 * Reads the "supplyId" intent extra and the user ID off the UI thread, then posts
	 * GET_SUPPLY_INFO_DATA whether or not parsing produced a model.
	 */
	private void getSupplyInfo() {
		new Thread(() -> {
			String userID = UserInfoUtils.getUserID(getPageContext());
			String supplyID = getIntent().getStringExtra("supplyId");
			Map<String, String> map = new HashMap<>();
			// Both keys are seeded with "0" before getRequestMap, and the values read back from
			// the returned map are what reach the server.
			map.put("la", "0");
			map.put("lo", "0");
			//获取经纬度
			Map<String, String> requestMap = UserInfoUtils.getRequestMap(AlbetiaApplication.getMyApplicationContext(), map);
			String lat = requestMap.get("la");
			String lng = requestMap.get("lo");
			HHLog.i("chen","lat=="+lat+"==lng=="+lng);
			// Longitude is passed before latitude in this call.
			String result = SupplyDataManager.getSupplyInfo(userID, supplyID, lng, lat,"1");
			model = new SupplyInfoModel(result).obtainSupplyInfoModel();
			sendHandlerMessage(GET_SUPPLY_INFO_DATA);
		}).start();
	}

	private void getSaplingSpecList(final String nurseryID) {
		// Shown on the UI thread before the worker starts; only the GET_SAPLING_KIND_SPEC branch
		// of processHandlerMsg dismisses it.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SupplyDataManager.saplingSpecList(nurseryID);
				List<SupplySpecInfoModel> supplyInfoModels = new SupplySpecInfoModel(result).obtainSupplyPublishSpecList();
				// A null or empty result leaves the previous list untouched, so rows from an
				// earlier load are rebuilt unchanged.
				if (supplyInfoModels != null && supplyInfoModels.size() > 0) {
					if (specInfoModels == null) {
						specInfoModels = new ArrayList<>();
					} else {
						specInfoModels.clear();
					}
					specInfoModels.addAll(supplyInfoModels);
				}
				// The UI message, and with it the dialog dismissal, is sent whether or not any
				// spec is present.
				sendHandlerMessage(GET_SAPLING_KIND_SPEC);
			}
		}).start();
	}

	private void addSpecItems() {
		// Clearing first keeps a repeated load from appending a second copy of every spec row.
		specContentLayout.removeAllViews();
		for (int i = 0; i < specInfoModels.size(); i++) {
			final SupplySpecInfoModel specInfoModel = specInfoModels.get(i);
			View itemView = View.inflate(getPageContext(), R.layout.item_supply_spec_list, null);
			TextView specNameTextView = getViewByID(itemView, R.id.tv_supply_spec_name);
			TextView specUnitTextView = getViewByID(itemView, R.id.tv_supply_spec_unit);
			final EditText specValueEditText = getViewByID(itemView, R.id.et_supply_spec_value);
			specNameTextView.setText(specInfoModel.getSpecName());
			specUnitTextView.setText("(" + specInfoModel.getSpecUnit() + ")");
			specValueEditText.setHint(getString(R.string.input) + specInfoModel.getSpecName());
			specValueEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Detaching itself before the setText calls keeps those calls from re-entering
					// this watcher; it is attached again below.
					specValueEditText.removeTextChangedListener(this);
					// Fires only when the whole text is exactly one of these characters. Typing
					// "|" into an empty field leaves it empty, but "12|" is kept because s is
					// "12|". startChat joins specs with "|".
					if (s.toString().equals("|") || ":".equals(s.toString()) || "：".equals(s.toString())) {
						specValueEditText.setText(specValueEditText.getText().toString().replace("|", ""));
						specValueEditText.setText(specValueEditText.getText().toString().replace(":", ""));
						specValueEditText.setText(specValueEditText.getText().toString().replace("：", ""));
					}
					specValueEditText.addTextChangedListener(this);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					//记录输入的规格值
					specInfoModel.setSpecValue(specValueEditText.getText().toString().trim());
				}
			});
			specContentLayout.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_nursery_specs, null);
		pictureImageView = getViewByID(view, R.id.iv_specs_nursery_picture);
		nameTextView = getViewByID(view, R.id.tv_specs_nursery_name);
		priceTextView = getViewByID(view, R.id.tv_specs_nursery_price);
		modifyPriceEditText = getViewByID(view, R.id.et_specs_modify_price);
		unitTextView = getViewByID(view, R.id.tv_specs_nursery_unit);
		numEditText = getViewByID(view, R.id.et_specs_input_num);
		specContentLayout = getViewByID(view, R.id.ll_nursery_spec_list);
		payDepositCheckBox = getViewByID(view, R.id.cb_specs_pay_deposit);
		sendTextView = getViewByID(view, R.id.tv_nursery_specs_send);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		sendTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
			case GET_SUPPLY_INFO_DATA:
				if (model == null) {
					changeLoadState(HHLoadState.FAILED);
				} else if (100 == model.getCode()) {
					changeLoadState(HHLoadState.SUCCESS);
					setValueByModel();
					getSaplingSpecList(model.getSaplingKindId());
				} else {
					// Any other code shows the no-data state, whose click handler only switches
					// the page back to loading.
					getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeLoadState(HHLoadState.LOADING);
						}
					}, false);
					changeLoadState(HHLoadState.NODATA);
				}
				break;
			case GET_SAPLING_KIND_SPEC:
				// The dialog closes even when no spec list ever arrived; in that case no rows are
				// built.
				HHTipUtils.getInstance().dismissProgressDialog();
				if (specInfoModels != null) {
					addSpecItems();
				}
				break;
			case ADD_REQUEST:
				// msg.obj is the CustomizeMessage and the data Bundle holds the chat target, both
				// built in startChat after the offer was recorded.
				RongUtils.startChat(getPageContext(), msg.getData(), (CustomizeMessage) msg.obj);
				//跳转到聊天界面后关闭当前页面
				finish();
				break;
			case 100:
				// An arg1 of -1 shows the generic network error string; otherwise the text in obj
				// is shown.
				HHTipUtils.getInstance().showToast(getPageContext(), -1 == msg.arg1 ? getString(R.string.hh_net_error) : msg.obj.toString());
				break;
		}
	}

	/**
	 * 设置数据
	 */
	private void setValueByModel() {
		// Only the first gallery image is loaded, and nothing is loaded when the gallery is null
		// or empty. The price line reads e.g. "120/pc".
		if (model.getGalleryList() != null && model.getGalleryList().size() > 0) {
			GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_img_5_4_round,
					model.getGalleryList().get(0).getSourceImage(), pictureImageView);
		}
		nameTextView.setText(model.getNurseryName());
		priceTextView.setText(model.getPrice() + "/" + model.getUnitName());
		unitTextView.setText("/" + model.getUnitName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_nursery_specs_send:
				//和供应商聊天
				startChat(true);
				break;

		}
	}

	/**
	 * 校验输入后进入和供应商的聊天界面
	 *
	 */
	private void startChat(boolean isAutoBuy) {

		// Checks run in the order login, price, quantity. Each failure returns before anything is
		// sent, and a missing login opens LoginActivity instead of a toast.
		if (!UserInfoUtils.isLogin(getPageContext())) {
			startActivity(new Intent(getPageContext(), LoginActivity.class));
			return;
		}
		String price = modifyPriceEditText.getText().toString().trim();
		if (TextUtils.isEmpty(price)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_modify_price);
			return;
		}
		// The price shown in the chat message carries currency and unit, e.g. input "120" with
		// unit "pc" becomes "¥120/pc".
		price = "¥" + price + "/" + model.getUnitName();
		String number = numEditText.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_nursery_num);
			return;
		}
		//先把没填写型号尺寸的去掉
		List<SupplySpecInfoModel> sendSpecs = specInfoModels == null ? null : new ArrayList<>(specInfoModels);
		if (sendSpecs != null) {
			// Specs left empty or equal to "0" are removed from a copy of specInfoModels, so the list
			// passed to CustomizeMessage holds only filled-in values. The rows on screen are not
			// rebuilt.
			Iterator<SupplySpecInfoModel> iterator = sendSpecs.iterator();
			while (iterator.hasNext()) {
				SupplySpecInfoModel specInfoModel = iterator.next();
				if (TextUtils.isEmpty(specInfoModel.getSpecValue()) || "0".equals(specInfoModel.getSpecValue())) {
					iterator.remove();
				}
			}
		}
		// isIncludeEarn is "1" when payDepositCheckBox is checked, otherwise "0".
		String isIncludeEarn = payDepositCheckBox.isChecked() ? "1" : "0";
		//如果是自动跳转到聊天界面
		Bundle bundle = new Bundle();
		bundle.putString("targetId", model.getSupplyUserId());
		//标题为苗木名称
		bundle.putString("targetName", model.getNurseryName());
		bundle.putString("isShowBuyBtn", "0");
		// The only caller, onClick, passes true, so this is always "1" as the code stands.
		bundle.putString("isAutoBuy", isAutoBuy ? "1" : "0");
		String faceImg = "";
		if (model.getGalleryList() != null && model.getGalleryList().size() > 0) {
			faceImg = model.getGalleryList().get(0).getThumbImg();
		}
		// formatPrice is built from the listing's own price and unit, while price above carries
		// the buyer's counter price.
		String formatPrice = String.format(getString(R.string.pol_format_price_unit), model.getPrice(), model.getUnitName());
		CustomizeMessage customize = new CustomizeMessage(model.getSupplyId(), model.getSupplyId(), faceImg,
				model.getSaplingName(), formatPrice, "0", "1", price, number, sendSpecs, isIncludeEarn);
		// 还价先记到服务器（每项规格"id,名称,值,单位"，用"|"连接），消息的msgId为还价请求的id，卖家同意后买家凭它下单
		String specStr = "";
		// Two specs (3, Height, 150, cm) and (5, Crown, 80, cm) give
		// "3,Height,150,cm|5,Crown,80,cm". When sendSpecs is null the string stays empty.
		for (int i = 0; sendSpecs != null && i < sendSpecs.size(); i++) {
			SupplySpecInfoModel spec = sendSpecs.get(i);
			specStr += (i == 0 ? "" : "|") + spec.getSpecId() + "," + spec.getSpecName() + "," + spec.getSpecValue() + "," + spec.getSpecUnit();
		}
		final String saplingSpec = specStr;
		// counterPrice is the raw trimmed input without the "¥" and unit that price gained above.
		final String counterPrice = modifyPriceEditText.getText().toString().trim();
		new Thread(() -> {
			String json = ZlmDataManager.addRequestInfo(saplingSpec, counterPrice, number, isIncludeEarn,
					UserInfoUtils.getUserID(getPageContext()), model.getSupplyId());
			// Only code 100 attaches the request ID as msgId and posts ADD_REQUEST. Every other
			// code goes to the error path, so the chat never opens without a recorded request.
			int code = JsonParse.getResponceCode(json);
			if (100 == code) {
				customize.setMsgId(JsonParse.getResult(json, "result", "request_id"));
				Message msg = getNewHandlerMessage();
				msg.what = ADD_REQUEST;
				msg.obj = customize;
				msg.setData(bundle);
				sendHandlerMessage(msg);
			} else {
				HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(json));
			}
		}).start();
	}
}
