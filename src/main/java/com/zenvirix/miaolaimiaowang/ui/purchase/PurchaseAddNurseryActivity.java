/*
 * Collects one nursery line of a purchase, either blank or prefilled for editing, and hands the
 * result back to the activity that launched it. The name comes from a search screen, while unit,
 * sapling kind and plant state come from the shared chooser list; each reply arrives in
 * onActivityResult. Choosing a kind first fetches that kind's spec list on a worker thread, and
 * processHandlerMsg then applies the kind and rebuilds the spec input rows. Each spec row writes
 * its edits straight back into specInfoList. submit checks the required fields, packs a
 * PurchaseAddNurseryPublishModel and returns it with setResult before finishing.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.zenvirix.basemoments.view.GalleryUploadImageView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.ImageBrowerActivity;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseLevelModel;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseListActivity;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseAddNurseryPublishModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseSearchNurseryModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the form fields, the submit button and the top-bar back
 * button.
 */
public class PurchaseAddNurseryActivity extends HHBaseImageActivity implements View.OnClickListener {

	private GalleryUploadImageView uploadView;
	private TextView nameTextView, unitTextView, saplingKindTextView, plantStateTextView, detailOperateTextView, submitTextView;
	private LinearLayout specLayout, specContentLayout;
	private EditText numEditText, memoTextView;

	/**
	 * 0 means the spec rows are collapsed and 1 means they are expanded; only the detail toggle in
	 * onClick changes it.
	 */
	private int detailState = 0;

	@Override
	public boolean initOnCreate() {
		// The same is_edit flag is read again in initValues to decide whether to prefill the form.
		if (getIntent().getBooleanExtra("is_edit", false)) {
			setPageTitle(R.string.pan_edit_nursery);
		} else {
			setPageTitle(R.string.pan_add_nursery);
		}
		((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).setOnBackClickListener(this);
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_purchase_add_nursery, null);
		nameTextView = getViewByID(view, R.id.tv_pan_name);
		numEditText = getViewByID(view, R.id.et_pan_num);
		unitTextView = getViewByID(view, R.id.tv_pan_unit);
		saplingKindTextView = getViewByID(view, R.id.tv_pan_choose_sapling_kind);
		specLayout = getViewByID(view, R.id.ll_pan_details);
		detailOperateTextView = getViewByID(view, R.id.tv_add_nursery_detail_operate);
		specContentLayout = getViewByID(view, R.id.ll_pan_details_content);
		plantStateTextView = getViewByID(view, R.id.tv_pan_plant_state);
		memoTextView = getViewByID(view, R.id.et_pan_memo);
		uploadView = getViewByID(view, R.id.guiv_pan_gallery);
		submitTextView = getViewByID(view, R.id.tv_pan_submit);
		return view;
	}

	@Override
	public void initValues() {
		if (detailState == 0) {
			specContentLayout.setVisibility(View.GONE);
		} else {
			specContentLayout.setVisibility(View.VISIBLE);
		}
		// The expand toggle stays disabled until a name is shown; a search result or edit mode
		// enables it later.
		if (TextUtils.isEmpty(nameTextView.getText().toString())) {
			detailOperateTextView.setEnabled(false);
		} else {
			detailOperateTextView.setEnabled(true);
		}
		GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext());
		// The gallery width is the screen width minus 20dp; for example, a 1080px screen at
		// density 3 gives 1080 - 60 = 1020px.
		builder.browerClazz(ImageBrowerActivity.class).maxCount(MAX_IMAGE_COUNT).isEdit(true)
				.totalWidth(HHScreenUtils.getScreenWidth(getPageContext())
						- HHDensityUtils.dip2px(getPageContext(), 20))
				.uploadImageListener(new GalleryUploadImageListener());
		uploadView.init(builder);

		// Edit mode copies every field of the passed model into both the views and the private
		// unit, kind id and plant-state id, so submitting without changes returns the same values.
		if (getIntent().getBooleanExtra("is_edit", false)) {
			detailOperateTextView.setEnabled(true);
			PurchaseAddNurseryPublishModel model = (PurchaseAddNurseryPublishModel) getIntent()
					.getSerializableExtra("model");
			nameTextView.setText(model.getName());
			numEditText.setText(model.getNum());
			unit = model.getUnit();
			unitTextView.setText(unit);
			saplingKindId = model.getSaplingKindId();
			saplingKindTextView.setText(model.getSaplingKindName());
			memoTextView.setText(model.getMemo());
			plantStateId = model.getPlantStateId();
			plantStateTextView.setText(model.getPlanStateName());
			uploadView.addItemsForServer(model.getGalleryList());
			specInfoList = model.getSpecInfoList();
			addSpecItems();
		}
	}

	@Override
	public void initListeners() {
		nameTextView.setOnClickListener(this);
		unitTextView.setOnClickListener(this);
		saplingKindTextView.setOnClickListener(this);
		plantStateTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
		detailOperateTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top-bar back button is wired to this listener in initOnCreate.
		case R.id.hh_tv_top_back:
			showExitDialog();
			break;
		case R.id.tv_pan_name:
			// The search screen replies either with a typed "name" or with a catalog model;
			// onActivityResult handles both forms.
			startActivityForResult(new Intent(getPageContext(), PurchaseSearchNurseryByKeyWordsActivity.class),
					REQUEST_CODE_SEARCH_NURSERY);
			break;
		case R.id.tv_pan_unit:
			Intent chooseUnitIntent = new Intent(getPageContext(), CommonChooseListActivity.class);
			chooseUnitIntent.putExtra("title", getString(R.string.pan_choose_unit));
			chooseUnitIntent.putExtra("is_double_choose", false);
			chooseUnitIntent.putExtra("is_have_search", false);
			// Each chooser launch passes the same single-choice and no-search flags; only the
			// title, the numeric type and the request code differ.
			chooseUnitIntent.putExtra("type", 7);
			chooseUnitIntent.putExtra("model", new CommonChooseLevelModel(0));
			startActivityForResult(chooseUnitIntent, REQUEST_CODE_CHOOSE_UNIT);
			break;
		case R.id.tv_pan_choose_sapling_kind:
			Intent chooseKindIntent = new Intent(getPageContext(), CommonChooseListActivity.class);
			chooseKindIntent.putExtra("title", getString(R.string.pan_choose_sapling_kind));
			chooseKindIntent.putExtra("is_double_choose", false);
			chooseKindIntent.putExtra("is_have_search", false);
			chooseKindIntent.putExtra("type", 2);
			// The kind chooser's reply is not applied directly: onActivityResult first fetches the
			// kind's specs.
			CommonChooseLevelModel model = new CommonChooseLevelModel();
			model.setLevel(0);
			chooseKindIntent.putExtra("model", model);
			startActivityForResult(chooseKindIntent, REQUEST_CODE_CHOOSE_SAPLING_KIND);
			break;
		case R.id.tv_pan_plant_state:
			Intent chooseStateIntent = new Intent(getPageContext(), CommonChooseListActivity.class);
			chooseStateIntent.putExtra("title", getString(R.string.supply_plant_status));
			chooseStateIntent.putExtra("is_double_choose", false);
			chooseStateIntent.putExtra("is_have_search", false);
			chooseStateIntent.putExtra("type", 6);
			chooseStateIntent.putExtra("model", new CommonChooseLevelModel(0));
			startActivityForResult(chooseStateIntent, REQUEST_CODE_CHOOSE_SAPLING_PLANT_STATUS);
			break;
		case R.id.tv_add_nursery_detail_operate:
			// Flips the state, the visibility, the label and the right-hand arrow together so they
			// never disagree.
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
		case R.id.tv_pan_submit:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Shares the value 0 with REQUEST_CODE_CHOOSE_SAPLING_KIND, but handler messages and activity
	 * results arrive through separate paths.
	 */
	private static final int MSG_WHAT_GET_SAPLING_KIND_SPEC = 0;

	/**
	 * Shows the progress dialog, calls the spec service off the main thread and replaces the
	 * contents of specInfoList. It then posts the chosen level model to the handler. If the
	 * service returns no specs, the kind is left unchanged and an error message is posted instead.
	 */
	private void getSaplingSpecList(final CommonChooseLevelModel levelModel) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {

				String jsonObject = SupplyDataManager.saplingSpecList(levelModel.getFirst_level_id());
				SupplySpecInfoModel model = new SupplySpecInfoModel(jsonObject);
				List<SupplySpecInfoModel> list = model.obtainSupplyPublishSpecList();
				if (list != null && list.size() > 0) {
					// Reuses the current list when there is one, clearing it before adding the
					// fetched specs.
					if (specInfoList == null) {
						specInfoList = new ArrayList<SupplySpecInfoModel>();
					} else {
						specInfoList.clear();
					}
					specInfoList.addAll(list);
					if (specInfoList != null && specInfoList.size() > 0) {
						Message msg = getNewHandlerMessage();
						msg.what = MSG_WHAT_GET_SAPLING_KIND_SPEC;
						msg.obj = levelModel;
						sendHandlerMessage(msg);
					}
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), model.getCode(), model.getMsg());
				}
			}
		}).start();
	}

	/**
	 * Makes the spec section visible and rebuilds it from scratch, with one row per entry of
	 * specInfoList. Each row shows the spec name, the unit in parentheses and an input hint made
	 * of the input prefix plus the spec name.
	 */
	private void addSpecItems() {
		specLayout.setVisibility(View.VISIBLE);
		specContentLayout.removeAllViews();
		for (int i = 0; i < specInfoList.size(); i++) {
			final SupplySpecInfoModel specInfoModel = specInfoList.get(i);
			final View view = View.inflate(getPageContext(), R.layout.item_supply_spec_list, null);
			TextView nameTextView = getViewByID(view, R.id.tv_supply_spec_name);
			TextView unitTextView = getViewByID(view, R.id.tv_supply_spec_unit);
			final EditText valueEditText = getViewByID(view, R.id.et_supply_spec_value);
			nameTextView.setText(specInfoModel.getSpecName());
			unitTextView.setText("(" + specInfoModel.getSpecUnit() + ")");
			valueEditText.setHint(getString(R.string.input) + specInfoModel.getSpecName());
			// A stored value of "0" is shown as an empty field; "30", for example, is shown as
			// "30".
			if ("0".equals(specInfoModel.getSpecValue())) {
				valueEditText.setText("");
			} else {
				valueEditText.setText(specInfoModel.getSpecValue());
			}
			valueEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Detaches this watcher before any setText so its own edits don't re-enter
					// onTextChanged, then reattaches it at the end.
					valueEditText.removeTextChangedListener(this);
					// separator characters are not allowed as a spec value
					if (s.toString().equals("|") || ":".equals(s.toString()) || "：".equals(s.toString())) {
						valueEditText.setText(valueEditText.getText().toString().replace("|", ""));
						valueEditText.setText(valueEditText.getText().toString().replace(":", ""));
						valueEditText.setText(valueEditText.getText().toString().replace("：", ""));
					}
					valueEditText.addTextChangedListener(this);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Reads the field itself rather than s, so the model always holds the text
					// actually shown, stored as a raw string that may be empty.
					specInfoModel.setSpecValue(valueEditText.getText().toString());
				}
			});
			specContentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Checks name, number, unit and kind in that order, toasting the first one that is missing and
	 * returning. Plant state is optional. Display names are read from the views, while ids come
	 * from the private fields.
	 */
	private void submit() {
		String nameString = nameTextView.getText().toString().trim();
		if (TextUtils.isEmpty(nameString)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.pan_nursery_name_hint);
			return;
		}
		String nummyString = numEditText.getText().toString().trim();
		if (TextUtils.isEmpty(nummyString)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.pan_buy_num_hint);
			return;
		}
		if (TextUtils.isEmpty(unit)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.pan_unit_hint);
			return;
		}
		if (TextUtils.isEmpty(saplingKindId)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.pan_nursery_class_hint);
			return;
		}
		if (TextUtils.isEmpty(plantStateId)) {
			// Ensures the returned model always carries a non-empty plant-state id.
			plantStateId = "0";
		}
		String memoString = memoTextView.getText().toString().trim();

		PurchaseAddNurseryPublishModel model = new PurchaseAddNurseryPublishModel();
		model.setGalleryList(uploadView.getChooseImageList());
		model.setSpecInfoList(specInfoList);
		model.setName(nameString);
		model.setNum(nummyString);
		model.setUnit(unit);
		model.setSaplingKindId(saplingKindId);
		model.setSaplingKindName(saplingKindTextView.getText().toString().trim());
		model.setMemo(memoString);
		model.setPlantStateId(plantStateId);
		model.setPlanStateName(plantStateTextView.getText().toString().trim());
		Intent intent = new Intent();
		intent.putExtra("model", model);
		// Echoes the caller's position back, or -1 when none was given, so the caller can tell
		// which row the result belongs to.
		intent.putExtra("posi", getIntent().getIntExtra("posi", -1));
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Filled by the chooser replies, the search reply and edit-mode prefill; submit requires unit
	 * and kind but not plant state.
	 */
	private String saplingKindId, plantStateId, unit;

	private void showExitDialog() {
		// Confirming closes the activity without calling setResult, so the caller receives
		// RESULT_CANCELED and the edits are discarded.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_edit), (dialog, view) -> {
			dialog.dismiss();
			finish();
		}, (dialog, view) -> dialog.dismiss(), true);
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * The four request codes are distinct so onActivityResult can tell the replies apart.
	 */
	private static final int REQUEST_CODE_CHOOSE_SAPLING_KIND = 0;
	private static final int REQUEST_CODE_CHOOSE_SAPLING_PLANT_STATUS = 1;
	private static final int REQUEST_CODE_CHOOSE_UNIT = 2;
	private static final int REQUEST_CODE_SEARCH_NURSERY = 3;
	private List<SupplySpecInfoModel> specInfoList;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled replies are ignored, leaving every field as it was.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_SAPLING_KIND:
				if (data != null) {
					CommonChooseLevelModel chooseModel = (CommonChooseLevelModel) data
							.getSerializableExtra("model");
					// The kind's name and id are applied later in processHandlerMsg, and only if
					// the spec fetch succeeds.
					getSaplingSpecList(chooseModel);

				}
				break;
			case REQUEST_CODE_CHOOSE_SAPLING_PLANT_STATUS:
				if (data != null) {
					CommonChooseLevelModel chooseModel = (CommonChooseLevelModel) data
							.getSerializableExtra("model");
					plantStateTextView.setText(chooseModel.getFirst_level_name());
					plantStateId = chooseModel.getFirst_level_id();
				}
				break;

			case REQUEST_CODE_CHOOSE_UNIT:
				if (data != null) {
					CommonChooseLevelModel chooseModel = (CommonChooseLevelModel) data
							.getSerializableExtra("model");
					unit = chooseModel.getFirst_level_name();
					unitTextView.setText(unit);
				}
				break;
			case REQUEST_CODE_SEARCH_NURSERY:
				if (data != null) {
					// A name now exists, so the detail toggle can be used.
					detailOperateTextView.setEnabled(true);
					// An empty "name" extra means a catalog entry was picked, which sets name,
					// kind, unit and specs together. Otherwise only the name text changes, and any
					// earlier kind, unit and specs are kept.
					if (TextUtils.isEmpty(data.getStringExtra("name"))) {
						PurchaseSearchNurseryModel model = (PurchaseSearchNurseryModel) data
								.getSerializableExtra("model");
						nameTextView.setText(model.getSaplingName());
						saplingKindId = model.getSaplingKindId();
						saplingKindTextView.setText(model.getSaplingKindName());
						unit = model.getUnitName();
						unitTextView.setText(unit);
						specInfoList = model.getSaplingKindSpecList();
						addSpecItems();
					} else {
						nameTextView.setText(data.getStringExtra("name"));
					}

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Caps the gallery and limits how many images the picker may add.
	 */
	private static final int MAX_IMAGE_COUNT = 9;

	@Override
	protected void onImageSelectFinish(ArrayList<String> mList) {
		if (mList != null && mList.size() > 0) {
			uploadView.addItems(mList);
		}
	}

	private class GalleryUploadImageListener implements GalleryUploadImageView.IGalleryUploadImageListener {

		@Override
		public void onChooseImage() {
			// Asks only for the remaining slots; for example, with 4 chosen the picker is limited
			// to 5, and at 9 it is not opened.
			int chooseSize = uploadView.getChooseImageSize();
			if (chooseSize < MAX_IMAGE_COUNT) {
				getImage(MAX_IMAGE_COUNT - chooseSize);
			}
		}

		@Override
		public void onDeleteImage(final int position, String url) {
			// Asks for confirmation first, then deletes the image at the position captured when
			// the delete was tapped.
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_delete), (dialog, view) -> {
				dialog.dismiss();
				uploadView.deleteImage(position);
			}, (dialog, view) -> dialog.dismiss(), true);

		}
	}

	/**
	 * Nothing to load, because initOnCreate already sets the SUCCESS state.
	 */
	@Override
	public void onPageLoad() {

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Runs for every message, including the error message the fetch thread posts to this
		// handler, so the progress dialog closes on failure too.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_GET_SAPLING_KIND_SPEC:
			CommonChooseLevelModel chooseLevelModel = (CommonChooseLevelModel) msg.obj;
			// Applies the kind only now, after its specs have been stored, so kind and spec rows
			// always change together.
			saplingKindTextView.setText(chooseLevelModel.getFirst_level_name());
			saplingKindId = chooseLevelModel.getFirst_level_id();
			addSpecItems();
			break;
		default:
			break;
		}
	}

}
