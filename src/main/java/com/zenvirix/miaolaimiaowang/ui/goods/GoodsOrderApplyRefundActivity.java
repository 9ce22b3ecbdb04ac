/*
 * Collects an after-sale request for one order: the refund type and order id arrive as intent
 * extras, the reason is picked on a separate list page, and the user types a description and phone
 * and attaches up to three images. All image handling works on one list, mList, which keeps an
 * "add" placeholder as its last item while fewer than three images are attached; picking, deleting
 * and previewing all rely on that layout. Submitting validates the fields, posts everything on a
 * background thread, and handles the result on the handler, which closes the page on success.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.gallery.CommonGalleryImgAdapter;
import com.zenvirix.miaolaimiaowang.base.setting.model.UserFeedBackGalleryModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请售后页
 */
public class GoodsOrderApplyRefundActivity extends HHBaseImageActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterViewClickListener {
	// 申请退款
	private static final int MSG_WHAT_APPLY_REFUND = 0;
	/** 选择原因 */
	private static final int CHOOSE_REASON = 2;


	private TextView applyTypeTextView, applyReasonTextView, sureTextView;
	private EditText descriptionEditText;
	private EditText phoneEditText;
	private HHAtMostGridView certificateGridView;
	private List<UserFeedBackGalleryModel> mList;// 数据源
	private CommonGalleryImgAdapter adapter;// 图片适配器

	/**
	 * Maximum number of attached images; the "add" tile is not counted.
	 */
	private int imageCount = 3;
	/**
	 * Set only from the reason page's result; stays null until a reason is picked, which blocks
	 * submission.
	 */
	private String applyReason;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.goar_apply_after_sale);
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_goods_order_apply_refund, null);
		applyTypeTextView = getViewByID(view, R.id.tv_goar_apply_type);
		applyReasonTextView = getViewByID(view, R.id.tv_goar_apply_reason);
		descriptionEditText = getViewByID(view, R.id.et_goar_description);
		phoneEditText = getViewByID(view, R.id.et_goar_tel);
		certificateGridView = getViewByID(view, R.id.gv_goar_certificate);
		sureTextView = getViewByID(view, R.id.tv_goar_sure);
		return view;
	}

	@Override
	public void initValues() {
		// Only "1", "2" and "3" map to a label; any other value leaves the type text as the layout
		// sets it.
		String type = getIntent().getStringExtra("refund_type");
		if ("1".equals(type)) {
			applyTypeTextView.setText(R.string.goar_refund_type_1);
		} else if ("2".equals(type)) {
			applyTypeTextView.setText(R.string.goar_refund_type_2);
		} else if ("3".equals(type)) {
			applyTypeTextView.setText(R.string.goar_refund_type_3);
		}
		String phone = UserInfoUtils.getLoginName(getPageContext());
		phoneEditText.setText(phone);
		// Starts with the single "add" placeholder so the grid shows an add tile before any image
		// is chosen.
		mList = new ArrayList<>();
		UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
		model.setBig_img("add");
		mList.add(model);
		adapter = new CommonGalleryImgAdapter(getPageContext(), mList);
		certificateGridView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		applyTypeTextView.setOnClickListener(this);
		applyReasonTextView.setOnClickListener(this);
		certificateGridView.setOnItemClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	// 提交
	private void applyCustomerService() {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String orderId = getIntent().getStringExtra("order_id");
		// Checks run in this order: reason, description, phone. The first empty one shows its hint
		// toast and stops the submit.
		if (TextUtils.isEmpty(applyReason)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.goar_apply_reason_hint);
			return;
		}
		final String apply_whys = descriptionEditText.getText().toString().trim();
		if (TextUtils.isEmpty(apply_whys)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.goar_apply_explain_hint);
			return;
		}
		final String mobile = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.goar_tel_hint);
			return;
		}
		// The server gets reason and description joined by one space, e.g. reason "X" and
		// description "Y" are sent as "X Y".
		final String desc = applyReason + " " + apply_whys;
		final String type = getIntent().getStringExtra("refund_type");
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; results go back only through handler messages, so the
				// views are touched only in processHandlerMsg.
				String json = WjhDataManager.applyRefund(userId, orderId, mobile, type, desc, mList);
				int responceCode = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				if (responceCode == 100) {// 100为获取数据成功的code
					Message handlerMsg = getNewHandlerMessage();
					handlerMsg.what = MSG_WHAT_APPLY_REFUND;
					handlerMsg.obj = msg;
					sendHandlerMessage(handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
				}
			}
		}).start();
	}

	/**
	 * 选取图片结束
	 */
	@Override
	protected void onImageSelectFinish(ArrayList<String> imgList) {
		for (int i = 0; i < imgList.size(); i++) {
			String imgFilePath = imgList.get(i);
			UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
			model.setThumb_img(imgFilePath);
			model.setBig_img(imgFilePath);
			model.setSource_img(imgFilePath);
			// Inserts before the last item so the "add" placeholder stays at the end.
			mList.add(mList.size() - 1, model);
		}
		// At three images plus the placeholder the size is 4, so the placeholder is dropped and no
		// more images can be added.
		if (mList.size() == (imageCount + 1)) {
			mList.remove(mList.size() - 1);
		}
		certificateGridView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case CHOOSE_REASON:
					if (data != null) {
						applyReason = data.getStringExtra("name");
						applyReasonTextView.setText(applyReason);
					}
					break;
			}
		}
	}

	private void delete(int position) {
		mList.remove(position);
		// After a removal from a full list the placeholder is gone, so it is appended again to let
		// the user add another image.
		if (!"add".equals(mList.get(mList.size() - 1).getBig_img())) {
			UserFeedBackGalleryModel model = new UserFeedBackGalleryModel();
			model.setBig_img("add");
			mList.add(model);
		}
		adapter = new CommonGalleryImgAdapter(getPageContext(), mList);
		certificateGridView.setAdapter(adapter);
	}

	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
			// 删除照片
			case R.id.iv_avtivity_delete_photo:
				// The placeholder tile has no image to delete, so a tap on its delete button is
				// ignored.
				if (!"add".equals(mList.get(position).getBig_img())) {
					delete(position);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.gv_goar_certificate:
				// The add tile is only the last item when the placeholder is present. The request
				// is for the remaining slots, 4 - size: with one image the size is 2, so 2 more
				// are allowed.
				if (position == mList.size() - 1 && "add".equals(mList.get(mList.size() - 1).getBig_img())) {
					getImage(imageCount - mList.size() + 1);
				} else {
					// Placeholder entries are skipped. Because the placeholder is always last, the
					// tapped position is the same index in this preview list.
					ArrayList<TopicGallyModel> intentList = new ArrayList<>();
					for (int i = 0; i < mList.size(); i++) {
						if (!"add".equals(mList.get(i).getBig_img())) {
							TopicGallyModel gallyModel = new TopicGallyModel();
							gallyModel.setThumbImg(mList.get(i).getBig_img());
							gallyModel.setBigImg(mList.get(i).getBig_img());
							gallyModel.setSourceImg(mList.get(i).getBig_img());
							intentList.add(gallyModel);
						}
					}
					GlideImageUtils.getInstance().lookBigImage(getPageContext(), intentList, position);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.tv_goar_apply_type:
				// Tapping the type does nothing here; the type comes only from the intent.
				break;
			case R.id.tv_goar_apply_reason:
				intent = new Intent(getPageContext(), GoodsOrderApplyRefundClassActivity.class);
				// Mark "2" makes the list page show refund reasons instead of refund types.
				intent.putExtra("mark", "2");
				startActivityForResult(intent, CHOOSE_REASON);
				break;
			case R.id.tv_goar_sure:
				applyCustomerService();
				break;
			default:
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed first for every message, since both success and failure end the progress
		// dialog started on submit.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			// 申请退款
			case MSG_WHAT_APPLY_REFUND:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// RESULT_OK lets the caller know a request was sent.
				setResult(RESULT_OK);
				finish();
				break;
			// Handles error messages: arg1 of -1 or 100001 shows the generic network error, and
			// any other code shows the text sent back by the server.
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
		}
	}

	@Override
	public void onPageLoad() {

	}
}
