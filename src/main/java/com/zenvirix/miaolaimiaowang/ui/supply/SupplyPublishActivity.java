/*
 * Runs a form that either publishes a new nursery-stock supply listing or edits an existing one,
 * depending on the "mark" extra (1 publishes, anything else edits the listing named by
 * "supplyId"). Field values reach the shared request object req from several places: child pickers
 * through onActivityResult, background lookups, the gallery listener and, last, checkArgs. Each
 * network call runs on its own thread and posts a Message that processHandlerMsg handles on the UI
 * side. A submit must pass checkArgs before supplyPublishOrEdit sends req. On success the page
 * opens the listing's detail screen with the id returned by the server.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.basemoments.model.GalleryUploadImageModel;
import com.zenvirix.basemoments.view.GalleryUploadImageView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.ImageBrowerActivity;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressChooseAreaActivity;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseLevelModel;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseListActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseSearchNurseryModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyGalleryInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;
import com.zenvirix.miaolaimiaowang.param.SupplyPublishAndEditReq;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseSearchNurseryByKeyWordsActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplyPublishActivity extends HHBaseImageActivity implements View.OnClickListener {
	/**
	 * Handler message codes are SUPPLY_PUBLISH, GET_SAPLING_KIND_SPEC, GET_SUPPLY_INFO and
	 * MSG_WHAT_REGION_NAME_TO_ID. They are read in processHandlerMsg, which also handles what 100,
	 * so new codes must stay clear of 0 to 3 and of 100.
	 */
	private final int SUPPLY_PUBLISH = 0;
	private final int GET_SAPLING_KIND_SPEC = 2;
	private final int GET_SUPPLY_INFO = 3;
	private static final int MSG_WHAT_REGION_NAME_TO_ID = 1;
	/** 获取省市区代码 */
	private final int REQUEST_CODE_GET_REGION = 10;
	/** 获取苗木种类 */
	private final int REQUEST_CODE_CHOOSE_SAPLING_KIND = 11;
	/**
	 * Request codes 10 to 13 are matched in onActivityResult, one per child screen started from
	 * onClick.
	 */
	private final int REQUEST_CODE_CHOOSE_SAPLING_PLANT_STATUS = 12;
	private static final int REQUEST_CODE_SEARCH_NURSERY = 13;

	/**
	 * Upper limit on gallery images, passed to the gallery builder and used in onChooseImage to
	 * work out how many more may be picked.
	 */
	private static final int MAX_IMAGE_COUNT = 9;

	/** 苗木名称 */
	private TextView nameTextView;
	/** 苗木价格 */
	private EditText priceEditText;
	/** 苗木数量 */
	private EditText numberEditText;
	/** 苗木产地 */
	private EditText addressEditText;
	/** 展开、收起详细信息的文本按钮 */
	private TextView detailOperateTextView;
	/** 苗木状态(种植状态) */
	private EditText plantStatusEditText;
	/** 详细信息布局 */
	private LinearLayout specLayout, specContentLayout;
	/** 苗木备注 */
	private EditText memoEditText;
	/** 相册组件 */
	private GalleryUploadImageView uploadView;
	/** 提交 */
	private TextView submitTextView;
	/** 详情展开状态：0-收起，1-展开，默认收起 */
	private int detailState = 0;

	/**
	 * Request payload filled bit by bit by pickers, lookups, deletions and checkArgs, then sent as
	 * a whole by supplyPublishOrEdit.
	 */
	private SupplyPublishAndEditReq req;
	/**
	 * Set by the getSupplyInfo thread and read on the UI side in the GET_SUPPLY_INFO case; it
	 * stays null if parsing gave nothing, which shows the failed state.
	 */
	private SupplyInfoModel infoModel;
	/**
	 * Id decoded from the publish response and handed to the detail screen; it keeps its earlier
	 * value if the response can't be parsed.
	 */
	private String supplyID;
	/**
	 * Spec rows shown in specContentLayout; each row's TextWatcher writes its typed value back
	 * into its model, and checkArgs joins the list into req's spec string.
	 */
	private List<SupplySpecInfoModel> specInfoModels;

	@Override
	public boolean initOnCreate() {
		req = new SupplyPublishAndEditReq();
		// An absent "mark" extra defaults to 1, so the page publishes unless the caller asks for
		// edit mode.
		req.setOperType(getIntent().getIntExtra("mark", 1));
		req.setSupplyUserId(UserInfoUtils.getUserID(getPageContext()));
		if (1 == req.getOperType()) {
			// 发布
			setPageTitle(R.string.supply_publish);
		} else {
			// 编辑
			setPageTitle(R.string.supply_edit);
			req.setSupplyId(getIntent().getStringExtra("supplyId"));
		}
		return false;
	}

	@Override
	public void onPageLoad() {
		// Publish mode tries to prefill the origin from the region names passed in; edit mode
		// loads the stored listing instead.
		if (1 == req.getOperType()) {
			regionNameToID();
		} else {
			getSupplyInfo();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_supply_publish, null);
		nameTextView = getViewByID(view, R.id.tv_supply_p_sapling_name);
		priceEditText = getViewByID(view, R.id.et_supply_p_sapling_price);
		numberEditText = getViewByID(view, R.id.et_supply_p_sapling_number);
		addressEditText = getViewByID(view, R.id.et_supply_p_sapling_origin);
		detailOperateTextView = getViewByID(view, R.id.tv_supply_publish_detail_operate);
		plantStatusEditText = getViewByID(view, R.id.et_supply_p_sapling_plant_status);
		// 详细信息布局
		specLayout = getViewByID(view, R.id.ll_supply_p_details);
		specContentLayout = getViewByID(view, R.id.ll_supply_p_details_content);
		memoEditText = getViewByID(view, R.id.et_supply_p_sapling_remarks);
		// 相册组件
		uploadView = getViewByID(view, R.id.guiv_supply_p_gallery);
		submitTextView = getViewByID(view, R.id.tv_supply_publish_submit);
		return view;
	}

	@Override
	public void initValues() {
		// 限制输入数字格式
		CommonUtils.decimalNumber(priceEditText, 2, 9);
		((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getBackTextView().setOnClickListener(this);
		// Matches the collapsed default of detailState, so the spec section starts hidden until
		// the toggle is tapped.
		if (detailState == 0) {
			specContentLayout.setVisibility(View.GONE);
		} else {
			specContentLayout.setVisibility(View.VISIBLE);
		}
		// The details toggle stays disabled until a sapling name is chosen, because the spec rows
		// come from that choice; onActivityResult and setValueByModel enable it.
		if (TextUtils.isEmpty(nameTextView.getText().toString())) {
			detailOperateTextView.setEnabled(false);
		} else {
			detailOperateTextView.setEnabled(true);
		}
		// The gallery works in edit mode only when operType is 2, and its width is the screen
		// width less 20dp, for example 1080px less 60px at density 3.
		GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext())
				.browerClazz(ImageBrowerActivity.class).maxCount(MAX_IMAGE_COUNT).isEdit(2 == req.getOperType())
				.totalWidth(HHScreenUtils.getScreenWidth(getPageContext())
						- HHDensityUtils.dip2px(getPageContext(), 20))
				.uploadImageListener(new GalleryUploadImageListener());
		uploadView.init(builder);
	}

	@Override
	public void initListeners() {
		nameTextView.setOnClickListener(this);
		addressEditText.setOnClickListener(this);
		detailOperateTextView.setOnClickListener(this);
		plantStatusEditText.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The origin field opens the region picker instead of taking typed text; the result is
		// written to req and the field in onActivityResult.
		case R.id.et_supply_p_sapling_origin: {
			// 地址
			Intent intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
			intent.putExtra("layerId", 1);
			intent.putExtra("pid", "1");
			startActivityForResult(intent, REQUEST_CODE_GET_REGION);
		}
			break;
		case R.id.tv_supply_p_sapling_name: {
			// 苗木名称
			Intent intent = new Intent(getPageContext(), PurchaseSearchNurseryByKeyWordsActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SEARCH_NURSERY);
		}
			break;
		case R.id.et_supply_p_sapling_plant_status: {
			// 种植状态
			Intent intent = new Intent(getPageContext(), CommonChooseListActivity.class);
			intent.putExtra("title", getString(R.string.supply_plant_status));
			intent.putExtra("is_double_choose", false);
			intent.putExtra("is_have_search", false);
			intent.putExtra("type", 6);
			// Opens a single-choice list with no search box; the chosen model returns under the
			// "model" extra.
			intent.putExtra("model", new CommonChooseLevelModel(0));
			startActivityForResult(intent, REQUEST_CODE_CHOOSE_SAPLING_PLANT_STATUS);
		}
			break;
		// 展开详细信息
		case R.id.tv_supply_publish_detail_operate:
			// Flips detailState between 0 and 1 and swaps the label and arrow icon to match the
			// new visibility.
			if (detailState == 0) {
				detailState = 1;
				specContentLayout.setVisibility(View.VISIBLE);
				detailOperateTextView.setText(R.string.detail_info_retract);
				detailOperateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_info_retract, 0);
			} else {
				detailState = 0;
				specContentLayout.setVisibility(View.GONE);
				detailOperateTextView.setText(R.string.detail_info_extend);
				detailOperateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_info_extend, 0);
			}
			break;
		case R.id.tv_supply_publish_submit: {
			// 提交
			if (checkArgs()) {
				supplyPublishOrEdit();
			}
		}
			break;
		// The title bar's back button and the hardware back key both go through the same
		// leave-confirmation dialog.
		case R.id.hh_tv_top_back:
			showExitDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> list) {
		// A null or empty selection leaves the gallery unchanged.
		if (list != null && list.size() > 0) {
			uploadView.addItems(list);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers return nothing, so only RESULT_OK results change req or the form.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_GET_REGION:
				// 省市区
				if (data == null) {
					return;
				}
				String provinceId = data.getStringExtra("provinceId");
				String provinceName = data.getStringExtra("provinceName");
				String cityId = data.getStringExtra("cityId");
				String cityName = data.getStringExtra("cityName");
				String districtId = data.getStringExtra("districtId");
				String districtName = data.getStringExtra("districtName");
				req.setProvinceId(provinceId);
				req.setCityId(cityId);
				req.setDistrictId(districtId);
				req.setProvinceName(provinceName);
				req.setCityName(cityName);
				req.setDistrictName(districtName);
				// The shown origin is the three names joined with no separator, for example
				// "Zhejiang" + "Hangzhou" + "Xihu" gives "ZhejiangHangzhouXihu".
				addressEditText.setText(provinceName + cityName + districtName);
				break;
			case REQUEST_CODE_CHOOSE_SAPLING_KIND: {
				// 苗木种类
				if (data == null) {
					return;
				}
				// The spec list for this kind is fetched on a background thread and drawn when
				// GET_SAPLING_KIND_SPEC comes back.
				CommonChooseLevelModel model = (CommonChooseLevelModel) data.getSerializableExtra("model");
				getSaplingSpecList(model);
			}
				break;
			case REQUEST_CODE_CHOOSE_SAPLING_PLANT_STATUS: {
				if (data == null) {
					return;
				}
				CommonChooseLevelModel model = (CommonChooseLevelModel) data.getSerializableExtra("model");
				// Only the first level of the chosen model is used: its name fills the field and
				// its id goes into req.
				plantStatusEditText.setText(model.getFirst_level_name());
				req.setSaplingPlantStatusId(model.getFirst_level_id());
			}
				break;
			case REQUEST_CODE_SEARCH_NURSERY:
				if (data != null) {
					detailOperateTextView.setEnabled(true);
					// An empty "name" extra means a catalogue entry was picked; its kind id, unit
					// and spec list replace those in req and rebuild the spec rows.
					if (TextUtils.isEmpty(data.getStringExtra("name"))) {
						PurchaseSearchNurseryModel model = (PurchaseSearchNurseryModel) data
								.getSerializableExtra("model");
						nameTextView.setText(model.getSaplingName());
						req.setSaplingKindId(model.getSaplingKindId());
						req.setUnitName(model.getUnitName());
						specInfoModels = model.getSaplingKindSpecList();
						addSpecItems();
					} else {
						// A free-typed name only sets the text, so req keeps any earlier kind id
						// and specInfoModels keeps any earlier specs.
						nameTextView.setText(data.getStringExtra("name"));
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/** 显示退出对话框 */
	private void showExitDialog() {
		// Confirming closes the page and discards unsent edits; the last argument is passed as
		// true here and as false by the publish success dialog.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_edit), new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				finish();
			}
		}, new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}

	/** 加载详情的布局 */
	private void addSpecItems() {
		// Rebuilds every spec row from specInfoModels, so it must run after the list is replaced
		// and on the UI thread.
		specLayout.setVisibility(View.VISIBLE);
		// Removing old rows first keeps a second call from doubling the rows when the kind
		// changes.
		specContentLayout.removeAllViews();
		for (int i = 0; i < specInfoModels.size(); i++) {
			final SupplySpecInfoModel specInfoModel = specInfoModels.get(i);
			View view = View.inflate(getPageContext(), R.layout.item_supply_spec_list, null);
			TextView nameView = getViewByID(view, R.id.tv_supply_spec_name);
			TextView unitView = getViewByID(view, R.id.tv_supply_spec_unit);
			final EditText specValueEditText = getViewByID(view, R.id.et_supply_spec_value);
			nameView.setText(specInfoModel.getSpecName());
			unitView.setText("(" + specInfoModel.getSpecUnit() + ")");
			specValueEditText.setHint(getString(R.string.input) + specInfoModel.getSpecName());
			// In edit mode the stored value is shown, except that a stored "0" appears as an empty
			// field with only the hint visible.
			if (2 == req.getOperType()) {
				if ("0".equals(specInfoModel.getSpecValue())) {
					specValueEditText.setText("");
				} else {
					specValueEditText.setText(specInfoModel.getSpecValue());
				}
			}
			// The watcher keeps the model in step with the field, so checkArgs reads the models
			// rather than the views.
			specValueEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The watcher unhooks itself while it rewrites the text, so its own setText
					// calls don't trigger it again, and hooks back on at the end.
					specValueEditText.removeTextChangedListener(this);
					// Text is cleaned only when the whole field is exactly one "|", ":" or "："
					// character, so typing one of them into an empty field leaves it empty; "|" is
					// also the row separator that checkArgs uses.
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
					// Runs after each edit, including the cleanup rewrite, so the model always
					// holds the field's final text.
					specInfoModel.setSpecValue(specValueEditText.getText().toString());
				}
			});
			specContentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/** 检测发布苗木信息的参数是否完整 */
	private boolean checkArgs() {
		// Checks run in order (name, price, quantity, origin, images), and the first failure shows
		// its hint toast and stops.
		String name = nameTextView.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.supply_name_hint);
			return false;
		}
		String price = priceEditText.getText().toString();
		// A price of 0 or below fails, and so does the fallback value 0 passed to getDouble; for
		// example "0.00" is rejected and "12.5" passes.
		if (TurnsUtils.getDouble(price, 0) <= 0) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.supply_price_hint);
			return false;
		}
		String number = numberEditText.getText().toString();
		// The quantity must parse as an int above 0, with 0 as the fallback, so "0" or an empty
		// field is rejected.
		if (TurnsUtils.getInt(number, 0) <= 0) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.supply_number_hint);
			return false;
		}
		String origin = addressEditText.getText().toString();
		if (TextUtils.isEmpty(origin)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.supply_origin_hint);
			return false;
		}
		// At least one image, either newly chosen or already on the server, is required.
		if (uploadView.getChooseImageSize() == 0) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_upload_image);
			return false;
		}
		// The memo is optional and is sent as "" when blank.
		String memo = memoEditText.getText().toString();
		if (TextUtils.isEmpty(memo)) {
			memo = "";
		}
		// The spec string is set only when there are specs; otherwise req keeps whatever spec
		// string it already had.
		if (specInfoModels != null && specInfoModels.size() > 0) {
			String specStr = "";
			for (SupplySpecInfoModel model : specInfoModels) {
				// Each spec becomes "id,name,value,unit", and specs are joined with "|"; for
				// example two specs give "3,height,120,cm|4,width,80,cm".
				String content = model.getSpecId() + "," + model.getSpecName() + "," + model.getSpecValue() + ","
						+ model.getSpecUnit();
				if (TextUtils.isEmpty(specStr)) {
					specStr += content;
				} else {
					specStr = specStr + "|" + content;
				}
			}
			// Name, price, quantity, memo and image list are copied into req only after every
			// check passes, so a failed check leaves them untouched.
			req.setSaplingSpecStr(specStr);
		}
		req.setSaplingName(name);
		req.setPrice(price);
		req.setNumber(number);
		req.setMemo(memo);
		req.setList(uploadView.getChooseImageList());
		return true;
	}

	/** 发布苗木信息 */
	private void supplyPublishOrEdit() {
		// The dialog stays until processHandlerMsg, which dismisses it on every message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The same call covers both publish and edit; req's operType tells the server
				// which one.
				String json = SupplyDataManager.supplyPublish(req);
				int responceCode = JsonParse.getResponceCode(json);
				// The new id is read from result.supply_id and Base64-decoded. A missing "result"
				// object raises a NullPointerException that is caught here, so a failed response
				// still reaches the code check below.
				try {
					JSONObject result = new JSONObject(json);
					JSONObject result1 = result.optJSONObject("result");
					supplyID = HHEncryptUtils.decodeBase64(result1.optString("supply_id"));
				} catch (JSONException | NullPointerException e) {
					e.printStackTrace();
				}
				// Code 100 means success and goes to the SUPPLY_PUBLISH case with the server's
				// message; any other code is sent as an error message.
				if (100 == responceCode) {
					HandlerUtils.sendHandlerMessage(getHandler(), SUPPLY_PUBLISH, responceCode,
							HandlerUtils.getHandlerMsg(json));
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(json));
				}
			}
		}).start();
	}

	/** 获取苗木种类的规格列表 */
	private void getSaplingSpecList(final CommonChooseLevelModel levelModel) {
		// A null model returns before the progress dialog is shown.
		if (levelModel == null) {
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the first-level id of the chosen kind is sent to the spec lookup.
				String json = SupplyDataManager.saplingSpecList(levelModel.getFirst_level_id());
				SupplySpecInfoModel infoModel = new SupplySpecInfoModel(json);
				List<SupplySpecInfoModel> list = infoModel.obtainSupplyPublishSpecList();
				// A non-empty reply replaces the list's contents in place; an empty or failed
				// reply leaves the earlier specs as they are.
				if (list != null && list.size() > 0) {
					if (specInfoModels == null) {
						specInfoModels = new ArrayList<>();
					} else {
						specInfoModels.clear();
					}
					specInfoModels.addAll(list);
				}
				// The UI is told only when some specs exist, and the chosen model travels in
				// msg.obj so the handler can store its kind id in req.
				if (specInfoModels != null && specInfoModels.size() > 0) {
					Message message = getNewHandlerMessage();
					message.what = GET_SAPLING_KIND_SPEC;
					message.obj = levelModel;
					sendHandlerMessage(message);
				}

			}
		}).start();
	}

	/** 获取供应商编辑页面信息 */
	private void getSupplyInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The edit form is loaded for this user and listing id, with the fixed arguments
				// "0", "0" and "1".
				String json = SupplyDataManager.getSupplyInfo(req.getSupplyUserId(), req.getSupplyId(), "0", "0", "1");
				infoModel = new SupplyInfoModel(json).obtainSupplyInfoModel();
				sendHandlerMessage(GET_SUPPLY_INFO);
			}
		}).start();
	}

	/** 根据省市区名称获取对应的ID */
	private void regionNameToID() {
		// The region names come from the launching Intent and are joined into one query string,
		// for example province + city + address.
		final String province = getIntent().getStringExtra("province");
		final String city = getIntent().getStringExtra("city");
		final String address = getIntent().getStringExtra("address");
		new Thread(() -> {
			String json = UserDataManager.regionNameToID(province + city + address);
			int responceCode = JsonParse.getResponceCode(json);
			if (responceCode == 100) {
				String provinceId = JsonParse.getResult(json, "result", "province_id");
				String cityId = JsonParse.getResult(json, "result", "city_id");
				String districtId = JsonParse.getResult(json, "result", "district_id");
				// A province id of "0" counts as no match: req's region stays empty and the origin
				// must then be picked by hand.
				if (!"0".equals(provinceId)) {
					req.setProvinceId(provinceId);
					req.setCityId(cityId);
					req.setDistrictId(districtId);
					req.setProvinceName(province);
					req.setCityName(city);
					req.setDistrictName(address);
				}
			}
			// The response code is sent even when the lookup fails, so the handler can end the
			// loading state either way.
			Message msg = getNewHandlerMessage();
			msg.what = MSG_WHAT_REGION_NAME_TO_ID;
			msg.arg1 = responceCode;
			sendHandlerMessage(msg);
		}).start();
	}
	/**
	 * Copies the loaded listing into the form and into req's region, kind and plant-status fields,
	 * so saving without changes sends the stored values back.
	 */
	private void setValueByModel() {
		// 苗木名称
		nameTextView.setText(infoModel.getSaplingName());
		// 价格
		priceEditText.setText(infoModel.getPrice());
		// 苗木数量
		numberEditText.setText(infoModel.getNumber());
		// 苗木地址
		addressEditText.setText(
				infoModel.getProvinceName() + infoModel.getCityName() + infoModel.getDistrictName());
		// Stored specs are added to specInfoModels and drawn; with none, the spec section stays
		// hidden.
		List<SupplySpecInfoModel> list = infoModel.getSpecList();
		if (list != null && list.size() > 0) {
			specLayout.setVisibility(View.VISIBLE);
			detailOperateTextView.setEnabled(true);
			// The stored specs are appended without clearing, so the list holds only these specs
			// when this runs on a list that is still empty.
			if (specInfoModels == null) {
				specInfoModels = new ArrayList<>();
			}
			specInfoModels.addAll(list);
			addSpecItems();
		} else {
			specLayout.setVisibility(View.GONE);
		}
		// 种植状态
		plantStatusEditText.setText(infoModel.getPlantStatusName());
		// 备注
		memoEditText.setText(infoModel.getMemo());
		// 图片
		List<SupplyGalleryInfoModel> galleryList = infoModel.getGalleryList();
		if (galleryList != null && galleryList.size() > 0) {
			List<GalleryUploadImageModel> itemsList = new ArrayList<>();
			for (SupplyGalleryInfoModel model : galleryList) {
				itemsList.add(model.obtainUploadImageInfoModel());
			}
			uploadView.addItemsForServer(itemsList);
		}
		// The region ids and names are set straight in req because the origin field only shows the
		// joined text.
		req.setProvinceId(infoModel.getProvinceId());
		req.setProvinceName(infoModel.getProvinceName());
		req.setCityId(infoModel.getCityId());
		req.setCityName(infoModel.getCityName());
		req.setDistrictId(infoModel.getDistrictId());
		req.setDistrictName(infoModel.getDistrictName());
		req.setSaplingKindId(infoModel.getSaplingKindId());
		req.setSaplingPlantStatusId(infoModel.getPlantStatusId());
	}


	@Override
	public void processHandlerMsg(Message msg) {
		// Every message ends a wait, so the progress dialog is closed before the switch.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			// The success dialog has only a confirm action; it opens the listing detail, returns
			// RESULT_OK so the calling list can reload, and closes this page.
			case SUPPLY_PUBLISH:
				//发布
				DialogUtils.showOptionDialog(getPageContext(), msg.obj.toString(), (dialog, v) -> {
					dialog.dismiss();
					Intent intent = new Intent(getPageContext(), SupplyInfoActivity.class);
					intent.putExtra("supplyId", supplyID);
					startActivity(intent);
					// 编辑的来源（我的供应）收到RESULT_OK后重新加载列表
					setResult(RESULT_OK);
					finish();
				}, null, false);

				break;
			case GET_SAPLING_KIND_SPEC:
				// 获取苗木种类规格
				CommonChooseLevelModel levelModel = (CommonChooseLevelModel) msg.obj;
				req.setSaplingKindId(levelModel.getFirst_level_id());
				addSpecItems();
				break;
			case GET_SUPPLY_INFO:
				// 获取供应商编辑页面信息
				if (infoModel == null) {
					changeLoadState(HHLoadState.FAILED);
				} else if (100 == infoModel.getCode()) {
					changeLoadState(HHLoadState.SUCCESS);
					setValueByModel();
				} else {
					changeLoadState(HHLoadState.NODATA);
				}
				break;
			case MSG_WHAT_REGION_NAME_TO_ID:
				// Only codes -1 and 100001 make the page fail to load. Any other code still shows
				// the form, with the origin filled only when the lookup set a province id.
				if (msg.arg1 == -1 || msg.arg1 == 100001) {
					changeLoadState(HHLoadState.FAILED);
				} else {
					changeLoadState(HHLoadState.SUCCESS);
					if (!TextUtils.isEmpty(req.getProvinceId())) {
						addressEditText.setText(
								req.getProvinceName() + req.getCityName() + req.getDistrictName());
					}
				}
				break;
			// Error toast: an arg1 of -1 shows the network-error string, and anything else shows
			// msg.obj as text.
			case 100:
				if (-1 == msg.arg1) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is caught on key down and sent to the leave-confirmation dialog instead of
		// closing the page at once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 相册的上传照片回调接口
	 */
	private class GalleryUploadImageListener implements GalleryUploadImageView.IGalleryUploadImageListener {
		@Override
		public void onChooseImage() {
			// Asks the picker only for the free slots, for example 3 chosen of 9 allows 6 more;
			// with all 9 taken nothing opens.
			int chooseSize = uploadView.getChooseImageSize();
			if (chooseSize < MAX_IMAGE_COUNT) {
				getImage(MAX_IMAGE_COUNT - chooseSize);
			}
		}

		@Override
		public void onDeleteImage(final int position, final String galleryId) {
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_delete), new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View v) {
					dialog.dismiss();
					// Ids other than "0" are added to req's comma-separated delete list, for
					// example "12" and then "12,15"; the image leaves the gallery in both cases.
					if (!"0".equals(galleryId)){
						String deleteGalleryIdsStr = req.getDeleteGalleryIdsStr();
						String newIds;
						if (TextUtils.isEmpty(deleteGalleryIdsStr)) {
							newIds = galleryId;
						} else {
							newIds = deleteGalleryIdsStr + "," + galleryId;
						}
						req.setDeleteGalleryIdsStr(newIds);
					}
					uploadView.deleteImage(position);
				}
			}, new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View v) {
					dialog.dismiss();
				}
			}, true);
		}
	}
}
