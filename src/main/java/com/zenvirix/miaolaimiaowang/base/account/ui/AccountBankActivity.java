/*
 * Lets the user add a bank card or edit an existing one, chosen by the boolean "isAdd" intent
 * extra. In edit mode onPageLoad fetches the account on a worker thread into model, which
 * initValues then uses to prefill the form. The bank-name field opens
 * AccountManagerBankListActivity for a result, and a watcher groups the card number into fours as
 * it is typed. Saving first validates every field, then posts to the server on a worker thread.
 * Every worker thread reports back through the handler, so all UI changes happen in
 * processHandlerMsg, which also finishes the page with RESULT_OK on success.
 */
package com.zenvirix.miaolaimiaowang.base.account.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.AccountDataManager;
import com.zenvirix.miaolaimiaowang.base.account.model.AccountManagerBankListModel;
import com.zenvirix.miaolaimiaowang.base.account.model.UserAccountInfoModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.VerifyCodeUtils;

/**
 * 功能:账户添加或修改银行信息
 */
public class AccountBankActivity extends HHBaseDataActivity implements View.OnClickListener {

	/**
	 * Form widgets bound in initView; the listeners set in initListeners rely on initView having
	 * run first.
	 */
	private EditText verCodeEditText, bankNumEditText, userNameEditText, openBankEditText;
	private TextView bankNameTextView, getCodeTextView, sureTextView;
	/**
	 * Handler what codes: GET_ACCOUNT_INFO carries the load result code in arg1, and ACCOUNT_ADD
	 * marks a successful save from both the add and the edit path.
	 */
	private final static int GET_ACCOUNT_INFO = 0;
	private final static int ACCOUNT_ADD = 1;
	private final static int ACCOUNT_EDIT = 2;
	/**
	 * Request code for the bank picker, matched again in onActivityResult.
	 */
	private final static int REQUEST_CODE_ACCOUNT_ADD = 10;
	/**
	 * Written on the worker thread in getUserAccountInfo before its message is sent; in edit mode
	 * initValues and editUserAccountInfo read it.
	 */
	private UserAccountInfoModel model;

	@SuppressWarnings("static-access")
	@Override
	public boolean initOnCreate() {
		// The same "isAdd" extra is read again in initValues and checkAccountInfo, so title,
		// button text and save endpoint all follow one mode.
		boolean isAdd = getIntent().getBooleanExtra("isAdd", false);
		if (isAdd) {
			setPageTitle(R.string.account_add_bank_card);
			// Add mode has nothing to fetch, so the page is marked loaded at once; edit mode
			// leaves the state to be set when GET_ACCOUNT_INFO arrives.
			changeLoadState(HHLoadState.SUCCESS);
			return true;
		}
		setPageTitle(R.string.account_edit_bank_card);
		return false;
	}

	@Override
	public void onPageLoad() {
		getUserAccountInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.account_fragment_add, null);
		verCodeEditText = getViewByID(view, R.id.et_account_add_ver_code);
		getCodeTextView = getViewByID(view, R.id.tv_account_add_get_code);
		bankNumEditText = getViewByID(view, R.id.et_account_add_bank_num);
		bankNameTextView = getViewByID(view, R.id.tv_account_add_bank_name);
		userNameEditText = getViewByID(view, R.id.et_account_add_user_name);
		openBankEditText = getViewByID(view, R.id.et_account_add_open_bank);
		sureTextView = getViewByID(view, R.id.tv_account_add_sure);
		return view;
	}

	@Override
	public void initValues() {
		Intent intent = getIntent();
		boolean isAdd = intent.getBooleanExtra("isAdd", false);
		if (isAdd) {
			sureTextView.setText(getString(R.string.account_add_sure));
		} else {
			// Edit mode requires model to be non-null here, because it is filled only by the fetch
			// in getUserAccountInfo.
			bankNumEditText.setText(model.getUserAccount());
			bankNameTextView.setText(model.getBankName());
			userNameEditText.setText(model.getCardMaster());
			openBankEditText.setText(model.getOpenBank());
			sureTextView.setText(getString(R.string.account_edit_sure));
		}
	}

	/**
	 * 监听用户银行卡号
	 */
	@Override
	public void initListeners() {
		getCodeTextView.setOnClickListener(this);
		bankNumEditText.addTextChangedListener(new TextWatcher() {
			// oldLength and emptyNumB describe the text before an edit, curLength the text after
			// it, and emptyNumA counts the spaces the reformat inserted.
			private int oldLength = 0, curLength = 0, emptyNumA = 0, emptyNumB = 0;
			private boolean isChange = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				curLength = s.length();
				// Reformatting runs only when the length changed and more than three characters
				// remain, so text of three characters or fewer is left alone.
				if (curLength != oldLength && curLength > 3) {
					isChange = true;
				} else {
					isChange = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The spaces present before the edit are counted so that afterTextChanged can work
				// out how many new spaces push the cursor right.
				oldLength = s.length();
				emptyNumB = 0;
				for (int i = 0; i < s.toString().length(); i++) {
					if (s.charAt(i) == ' ') {
						emptyNumB++;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChange) {
					int editEnd = bankNumEditText.getSelectionEnd();
					// Example: "12345678" gets a space inserted after index 3 at position 4 and
					// after index 7 at position 9, giving "1234 5678 ", which is trimmed to "1234
					// 5678" below.
					String str = s.toString().replaceAll(" ", "");
					StringBuffer buffer = new StringBuffer(str);
					int index = 1;
					emptyNumA = 0;
					for (int i = 0; i < str.length(); i++) {
						if ((i + 1) % 4 == 0) {
							buffer.insert(i + index, " ");
							index++;
							emptyNumA++;
						}
					}

					String edit = buffer.toString();
					// The loop adds a space after every full group of four, so a length that is a
					// multiple of four would otherwise end with a space.
					if (edit.endsWith(" ")) {
						edit = edit.substring(0, edit.length() - 1);
					}
					// setText fires this watcher again; the text is already grouped, so the nested
					// pass leaves it unchanged.
					bankNumEditText.setText(edit);

					// The cursor is moved right by the number of newly added spaces so it stays
					// after the character just typed.
					if (emptyNumA > emptyNumB) {
						editEnd = editEnd + (emptyNumA - emptyNumB);
					}
					// The position is kept within 0 and the text length, and it snaps to the end
					// when it falls one short of the end.
					if (editEnd > edit.length() || (editEnd + 1) == edit.length()) {
						editEnd = edit.length();
					} else if (editEnd < 0) {
						editEnd = 0;
					}
					bankNumEditText.setSelection(editEnd);
					isChange = false;
				}
			}
		});
		bankNameTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	// ==============================================获取账户信息，修改的时候使用
	private void getUserAccountInfo() {
		final String accountId = getIntent().getStringExtra("accountId");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userAccountInfo = AccountDataManager.getUserAccountInfo(accountId);
				// model is assigned before the message is sent, so the handler always sees the
				// parsed result.
				model = new UserAccountInfoModel(userAccountInfo).obtainUserAccountInfoModel();
				Message msg = getNewHandlerMessage();
				msg.what = GET_ACCOUNT_INFO;
				msg.arg1 = model.getCode();
				sendHandlerMessage(msg);
			}
		}).start();
	}

	// ==============================================校验银行信息
	private void checkAccountInfo() {
		// Fields are checked in form order; the first failure shows a toast and stops the save.
		String verCode = verCodeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(verCode)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_code));
			return;
		}
		// Only the ends are trimmed, so the grouping spaces added by the watcher stay in the card
		// number that is sent.
		String bankNum = bankNumEditText.getText().toString().trim();
		if (TextUtils.isEmpty(bankNum)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_bank_card_num));
			return;
		}
		String bankName = bankNameTextView.getText().toString().trim();
		// The bank counts as not chosen while the field still shows the choose_bank_name prompt
		// text.
		if (getString(R.string.choose_bank_name).equals(bankName)) {
			HHTipUtils.getInstance()
					.showToast(getPageContext(), getString(R.string.please) + getString(R.string.choose_bank_name));
			return;
		}
		String trueName = userNameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(trueName)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.please_input_account_master_name));
			return;
		}
		String openBank = openBankEditText.getText().toString().trim();
		if (TextUtils.isEmpty(openBank)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_open_bank));
			return;
		}
		boolean isAdd = getIntent().getBooleanExtra("isAdd", false);

		if (isAdd) {
			// ------------------------添加银行的接口
			addUserAccountInfo(verCode, bankNum, bankName, trueName, openBank);
		} else {
			// ------------------------修改银行的接口
			editUserAccountInfo(verCode, bankNum, bankName, trueName, openBank);
		}
	}

	// ==============================================添加用户银行信息
	private void addUserAccountInfo(final String verify_code, final String account_no, final String bankName,
			final String true_name, final String openBank) {
		// The user id is read on the UI thread before the worker starts.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		// The dialog is dismissed in processHandlerMsg, which runs for every message the worker
		// sends.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String addUserAccountInfo = AccountDataManager.addUserAccountInfo(userId, verify_code, account_no,
						bankName, true_name, openBank);
				int responceCode = JsonParse.getResponceCode(addUserAccountInfo);
				String handlerMsg = HandlerUtils.getHandlerMsg(addUserAccountInfo);
				// Code 100 is the success code; any other code goes through the error message
				// path.
				if (responceCode == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), ACCOUNT_ADD, responceCode, handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
				}
			}
		}).start();
	}

	// ==============================================修改用户银行信息
	private void editUserAccountInfo(final String verify_code, final String account_no, final String bankName,
			final String true_name, final String openBank) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// model.getUserAccountId() is needed here, so edit mode depends on the earlier
				// account fetch.
				String addUserAccountInfo = AccountDataManager.editUserAccountInfo(
						UserInfoUtils.getUserID(getPageContext()), model.getUserAccountId(), verify_code, account_no,
						bankName, true_name, openBank);
				int responceCode = JsonParse.getResponceCode(addUserAccountInfo);
				String handlerMsg = HandlerUtils.getHandlerMsg(addUserAccountInfo);
				if (responceCode == 100) {
					// Edit success reuses ACCOUNT_ADD, so both paths show the server message and
					// finish the page the same way.
					HandlerUtils.sendHandlerMessage(getHandler(), ACCOUNT_ADD, responceCode, handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, handlerMsg);
				}
			}

		}).start();
	}

	@SuppressWarnings("static-access")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns the chosen AccountManagerBankListModel under the "model" extra, and
		// only its bank name is used here.
		if (resultCode == this.RESULT_OK && requestCode == REQUEST_CODE_ACCOUNT_ADD && data != null) {
			AccountManagerBankListModel bankListModel = (AccountManagerBankListModel) data.getSerializableExtra("model");
			bankNameTextView.setText(bankListModel.getBankName());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_account_add_get_code:
			// 获取手机验证码
			VerifyCodeUtils.getVerifyCodeByUserId(getPageContext(), "21", getCodeTextView);
			break;
		case R.id.tv_account_add_bank_name:
			// 银行名选择列表
			intent = new Intent(getPageContext(), AccountManagerBankListActivity.class);
			startActivityForResult(intent, REQUEST_CODE_ACCOUNT_ADD);
			break;
		case R.id.tv_account_add_sure:
			// 确定
			checkAccountInfo();

			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any message means the background work is done, so the progress dialog is always closed
		// first.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_ACCOUNT_INFO:
			// For the account fetch, -1 shows the failed state, 100 shows the loaded form, and any
			// other code shows the no-data state.
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case ACCOUNT_ADD:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// RESULT_OK tells the caller that the card list changed.
			setResult(RESULT_OK);
			finish();
			break;
		case 100:
			// 请求失败
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;

		default:
			break;
		}
	}
}
