/*
 * Lists the signed-in user's attached phone numbers and lets the user add one, which leads to a
 * payment screen, or delete one. Every server call runs on a new thread that stores its result in
 * a field (list or model) and then posts a message code, so processHandlerMsg can read that field
 * when the message arrives. Loading fills the list view through GET_ATTACHED_PHONE_LIST. Adding
 * goes dialog, then addAttachedPhone, then ADD_ATTACHED_PHONE_SUCCESS, then PayActivity, and a
 * RESULT_OK reloads the list. A delete click from the adapter goes through delAttachedPhone and
 * DEL_ATTACHED_PHONE_SUCCESS, which also reloads.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.user.UserAttachedPhoneAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.model.user.UserAttachPhoneModel;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.VerifyCodeUtils;

import java.util.List;

/**
 * 子号管理
 * 
 */
public class UesrAttachedPhoneListActivity extends HHBaseDataActivity implements AdapterViewClickListener {
	/** 获取子号列表 **/
	private static final int GET_ATTACHED_PHONE_LIST = 0;
	/** 添加子号信息成功 **/
	private static final int ADD_ATTACHED_PHONE_SUCCESS = 2;
	/** 成功支付 **/
	private static final int PAY_ATTACHED_PHONE = 3;
	/** 删除附属电话成功 **/
	private static final int DEL_ATTACHED_PHONE_SUCCESS = 4;

	private HHAtMostListView listView;
	/** 增加子号 **/
	private TextView addAttachedPhoneTextView;
	/** 弹出框 **/
	private Dialog dialog;
	/**
	 * Numbers from the last fetch. The worker thread writes it, and processHandlerMsg and
	 * delAttachedPhone read it; delAttachedPhone indexes it with the adapter's tag.
	 */
	private List<String> list;
	private UserAttachedPhoneAdapter adapter;
	/**
	 * Order info from the last successful add. It is assigned on the worker thread before the
	 * message is sent, so the ADD_ATTACHED_PHONE_SUCCESS case finds it filled.
	 */
	private BaseOrderResultInfoModel model;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.attached_phone);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_attached_phone, null);
		listView = getViewByID(view, R.id.lv_attached_phone_list);
		addAttachedPhoneTextView = getViewByID(view, R.id.tv_attached_phone_add);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		addAttachedPhoneTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
				case R.id.tv_attached_phone_add:
					showEditDialog();

					break;

				default:
					break;

				}
			}
		});

	}

	@Override
	public void onPageLoad() {
		// Also reached after a delete and after a RESULT_OK from the payment screen, so each of
		// these refetches the whole list.
		getAttachedPhone();

	}

	@Override
	public void adapterViewClick(int tag, View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_attached_phone_del:
			// The tag goes straight into list.get, so it must be a valid index into the list the
			// adapter was built from.
			delAttachedPhone(tag);

			break;

		default:
			break;
		}

	}

	/** 获取附属电话列表 **/
	private void getAttachedPhone() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				// A null list from the model is what the handler treats as a failed load.
				String result = UserDataManager.userSubMobileNumInfoList(UserInfoUtils.getUserID(getPageContext()));
				UserAttachPhoneModel model = new UserAttachPhoneModel(result);
				list = model.obtainUserInfoModel();
				sendHandlerMessage(GET_ATTACHED_PHONE_LIST);
			}
		}).start();

	}

	/** 展现 **/
	private void showEditDialog() {

		// Each click builds a new dialog and overwrites the field, so the success case dismisses
		// only the most recently shown one.
		dialog = new Dialog(getPageContext(), R.style.hh_dialog);
		View dialogView = View.inflate(getPageContext(), R.layout.activity_attached_phone_dialog, null);
		final EditText phoneEditText = getViewByID(dialogView, R.id.et_dialog_attached_phone);
		final EditText verificationCodeEditText = getViewByID(dialogView, R.id.et_dialog_verification_code);
		final TextView getVerificationCodeTextView = getViewByID(dialogView, R.id.tv_dialog_get_verification_code);
		getVerificationCodeTextView.setTextColor(getResources().getColor(R.color.tv_verification_code));
		final TextView sureTextView = getViewByID(dialogView, R.id.tv_dialog_sure);
		// The cost comes from the "cost" extra of the intent that opened this page and is
		// formatted into the confirm button's label.
		sureTextView.setText(String.format(getString(R.string.sure_money), getIntent().getStringExtra("cost")));
		TextView cancelTextView = getViewByID(dialogView, R.id.tv_dialog_cancel);
		dialog.setContentView(dialogView);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// The dialog is the screen width less 100 dp worth of pixels. For example, a 1080 px
		// screen where the conversion gives 300 px yields a 780 px wide dialog.
		layoutParams.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 100);
		dialog.getWindow().setAttributes(layoutParams);
		dialog.show();

		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked, phone first and then code. The progress dialog and
				// request start only when both fields have text.
				if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_number);
				} else if (TextUtils.isEmpty(verificationCodeEditText.getText().toString())) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_code_number);
				} else {
					HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);

					addAttachedPhone(phoneEditText.getText().toString(), verificationCodeEditText.getText().toString());

				}

			}
		});
		getVerificationCodeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone text is passed as typed, even if empty, and the button view is handed
				// over so the helper can act on it.
				VerifyCodeUtils.getVerifiCode(getPageContext(), phoneEditText.getText().toString(), "0",
						getVerificationCodeTextView);

			}
		});

	}

	/** 增加子号
	 * @param attachedPhone
	 * @param verificationCode
	 */
	private void addAttachedPhone(final String attachedPhone, final String verificationCode) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				String result = UserDataManager
						.addUserSubMobileNumInfo(UserInfoUtils.getUserID(getPageContext()), attachedPhone,
								verificationCode);
				int responceCode = JsonParse.getResponceCode(result);
				// A response code of 100 takes the success branch. The parsed model is replaced by
				// the attached-phone order model extracted from it.
				if (responceCode == 100) {
					model = new BaseOrderResultInfoModel(result);
					model = model.obtainAttachedPhoneOrderInfoModel();
					sendHandlerMessage(ADD_ATTACHED_PHONE_SUCCESS);
				} else {
					// On failure no message is posted, so the progress dialog is dismissed and the
					// server's "msg" is shown from this thread directly.
					HHTipUtils.getInstance().dismissProgressDialog();
					HHTipUtils.getInstance().showToast(getPageContext(), JsonParse.getParamInfo(result, "msg"));
				}

			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message code, so each handled result ends the waiting state.
		HHTipUtils.getInstance().dismissProgressDialog();

		switch (msg.what) {
		case GET_ATTACHED_PHONE_LIST:
			// Only a null list counts as failure; an empty list still reaches SUCCESS with an
			// empty adapter.
			if (list != null) {
				changeLoadState(HHLoadState.SUCCESS);
				adapter = new UserAttachedPhoneAdapter(getPageContext(), list, this);
				listView.setAdapter(adapter);
			} else {
				changeLoadState(HHLoadState.FAILED);
			}

			break;

		case ADD_ATTACHED_PHONE_SUCCESS:

			dialog.dismiss();
			Intent intent = new Intent(getPageContext(), PayActivity.class);
			// Pay mark 4 is set before the model is put into the intent, so PayActivity receives
			// it with the mark already applied.
			model.setPayMark(4);
			intent.putExtra("model", model);
			// PAY_ATTACHED_PHONE serves here as the request code. Its case in the switch below
			// does nothing, and the reload happens in onActivityResult.
			startActivityForResult(intent, PAY_ATTACHED_PHONE);
			break;

		case PAY_ATTACHED_PHONE:

			break;
		case DEL_ATTACHED_PHONE_SUCCESS:

			onPageLoad();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any child activity returning RESULT_OK triggers a
		// reload.
		if (resultCode == RESULT_OK) {
			onPageLoad();
		}
	}

	/** 删除附属号
	 * @param tag
	 */
	private void delAttachedPhone(final int tag) {
		// The progress dialog is shown on the UI thread before the worker starts. Both branches
		// below dismiss it.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The list entry is read when the thread runs, not when the click happened.
				String result = UserDataManager
						.delUserSubMobileNumInfo(UserInfoUtils.getUserID(getPageContext()), list.get(tag));

				int responceCode = JsonParse.getResponceCode(result);
				if (responceCode == 100) {
					HHTipUtils.getInstance().dismissProgressDialog();
					HHTipUtils.getInstance().showToast(getPageContext(), JsonParse.getParamInfo(result, "msg"));
					// A successful delete shows the server message first, then posts the message
					// that reloads the list.
					sendHandlerMessage(DEL_ATTACHED_PHONE_SUCCESS);
				} else {
					HHTipUtils.getInstance().dismissProgressDialog();
					HHTipUtils.getInstance().showToast(getPageContext(), JsonParse.getParamInfo(result, "msg"));
				}

			}
		}).start();

	}
}
