/*
 * Lets the user enter a withdrawal amount, shows the fee as the amount is typed, and submits the
 * request after a pay password is entered. The page first loads apply data (balance, fee rate,
 * account, explanation text) into model on a worker thread, and initValues and the amount watcher
 * read that model. Tapping confirm hides the keyboard and, 300 ms later, a handler message checks
 * the amount and calls putInPsw. The password callback onPswInPutComplete then calls
 * submitWithdraw, whose reply either closes the page with RESULT_OK or shows an error toast.
 */
package com.zenvirix.miaolaimiaowang.base.account.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.AccountDataManager;
import com.zenvirix.miaolaimiaowang.base.account.model.UserApplyDataModel;
import com.zenvirix.miaolaimiaowang.base.setting.ui.PwdPaySetActivity;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

public class AccountWithDrawActivity extends PutInPwdActivity {

	/** 输入款项 */
	private EditText moneyEditText;
	/** 手续费 */
	private TextView handlingFeeTextView;
	/** 选择账户 */
	private TextView accountNumTextView;
	/** 确定 */
	private TextView submitTextView;
	/** 说明 */
	private TextView explainTextView;

	private static final int WITHDRAW = 0;

	private static final int GET_WITH_DRAW_FREE = 1;

	/** 隐藏软键盘成功后 */
	private static final int HIDE_SYSTEM_KEY_BOARD_SUCCESS = 20;

	/**
	 * Written by getUserApplyData's worker thread; supplies balance, rate, account text,
	 * explanation and the account id sent with the withdrawal.
	 */
	private UserApplyDataModel model;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.account_promote);
		return false;
	}

	@Override
	public void onPageLoad() {
		getUserApplyData();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.account_activity_withdraw, null);
		moneyEditText = getViewByID(view, R.id.et_with_draw_money);
		handlingFeeTextView = getViewByID(view, R.id.tv_with_draw_handling_fee);
		accountNumTextView = getViewByID(view, R.id.tv_with_draw_chose_account);
		submitTextView = getViewByID(view, R.id.tv_with_draw_sure);
		explainTextView = getViewByID(view, R.id.tv_with_draw_explain);
		return view;
	}

	@Override
	public void initValues() {
		// 限制输入框两位小数
		CommonUtils.decimalNumber(moneyEditText, 2, 7);
		// 设置最大提现
		String maxWithDrawFree = String.format(getString(R.string.with_draw_max_money), model.getUserFees());
		// The hint shows the current balance as the maximum that can be withdrawn.
		moneyEditText.setHint(maxWithDrawFree);
		// The fee starts at 0.00 until the user types an amount.
		handlingFeeTextView.setText(String.format(getString(R.string.handling_fee), "0.00"));
		// 设置用户账号
		accountNumTextView.setText(model.getAccountInfoModel().getUserAccount());
		// 设置提现说明
		explainTextView.setText(model.getUserWithdrawalExplain());
	}

	@Override
	public void initListeners() {
		submitTextView.setOnClickListener(this);
		moneyEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				double money = 0, rate = 0;
				// Empty or unparsable text counts as 0, and so does an unparsable balance.
				float editMoney = TurnsUtils.getFloat(s.toString().trim(), 0.00f);
				float account = TurnsUtils.getFloat(model.getUserFees(), 0.00f);
				// Example: with a balance of "50.00", typing 80 resets the field to "50.00" and
				// the fee is computed from 50 instead of 80.
				if (editMoney > account) {
					// 输入金额过大
					moneyEditText.setText(model.getUserFees());
					// setText here fires this watcher again; on that pass the amount equals the
					// balance, so the else branch runs and the reset stops.
					moneyEditText.setSelection(model.getUserFees().length());// 光标到末尾
					money = TurnsUtils.getDouble(model.getUserFees(), 0.00);
					rate = TurnsUtils.getDouble(model.getRate(), 0.00);
				} else {
					money = TurnsUtils.getDouble(s.toString().trim(), 0.00);
					rate = TurnsUtils.getDouble(model.getRate(), 0.00);
				}
				// The fee is amount times rate, rounded to two places for display; for example, 20
				// at rate 0.006 gives 0.12.
				double handlingFee = money * rate;
				handlingFeeTextView.setText(
						String.format(getString(R.string.handling_fee), TurnsUtils.setDecimalCount(handlingFee, 2)));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 获取用户提现申请数据
	 */
	private void getUserApplyData() {
		final String user_id = UserInfoUtils.getUserID(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = AccountDataManager.getUserApplyData(user_id);
				// The model is built from whatever came back, and its own code decides success in
				// processHandlerMsg.
				model = new UserApplyDataModel(result).obtainUserApplyDataModel();
				Message msg = new Message();
				msg.what = GET_WITH_DRAW_FREE;
				msg.arg1 = model.getCode();
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 提现申请
	 * 
	 * @param psw
	 *            支付密码
	 */
	private void submitWithdraw(final String psw) {
		final String user_id = UserInfoUtils.getUserID(getPageContext());
		// The account id comes from the earlier apply-data load, so a submit needs that load to
		// have filled model.
		final String packageId = model.getAccountInfoModel().getUserAccountId();
		final String money = moneyEditText.getText().toString().trim();

		// The progress dialog stays up until the next handler message, because processHandlerMsg
		// dismisses it first on every message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.add_withdraw_ing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = AccountDataManager.addWithDrawApply(user_id, packageId, money, psw);
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				// Success posts WITHDRAW with the server text; every other code goes to
				// HandlerUtils.sendHandlerErrorMsg with the code and text.
				if (code == 100) {
					Message sendMsg = getNewHandlerMessage();
					sendMsg.what = WITHDRAW;
					sendMsg.obj = msg;
					sendHandlerMessage(sendMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSystemKeyBoard() {
		// The keyboard is hidden from a worker thread, and validation only runs when the message
		// posted 300 ms later arrives.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HHSystemUtils.hideSystemKeyBoard(getPageContext(), moneyEditText);
				Message message = getNewHandlerMessage();
				message.what = HIDE_SYSTEM_KEY_BOARD_SUCCESS;
				getHandler().sendMessageDelayed(message, 300);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_with_draw_sure:// 确定
			hideSystemKeyBoard();
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message dismisses the progress dialog, including the load result and the keyboard
		// message, and not only the withdrawal reply.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		// 获取用户申请提现信息
		case GET_WITH_DRAW_FREE:
			switch (msg.arg1) {
			case -1:// 网络错误
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;

			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		// 提现申请
		case WITHDRAW:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// RESULT_OK makes the wallet page reload its balance in its onActivityResult.
			setResult(RESULT_OK);
			finish();
			break;
		case HIDE_SYSTEM_KEY_BOARD_SUCCESS:// 隐藏软键盘
			// 判断状态
			String withdrawFree = moneyEditText.getText().toString().trim();
			// Checks run in order: an empty field shows a prompt, then a zero amount (an
			// unparsable one also counts as 0) shows a warning, and only a non-zero amount opens
			// password entry.
			if (TextUtils.isEmpty(withdrawFree)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						getString(R.string.please) + getString(R.string.input_with_draw_money));
				return;
			}
			double doubleFree = TurnsUtils.getDouble(withdrawFree, 0);
			if (0 == doubleFree) {
				HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.withdraw_count_not_0));
				return;
			}
			putInPsw();
			break;
		case 100:// 请求出错
			// A what of 100 carries an error: arg1 -1 shows the network error string, and any
			// other value shows the text in obj.
			if (msg.arg1 == -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPswInPutComplete(String psw, PopupWindow window) {
		// The password popup is closed before the request starts, and the entered password is
		// passed on to submitWithdraw.
		window.dismiss();
		submitWithdraw(psw);
	}

	@Override
	protected void forgetPSw() {
		startActivity(new Intent(getPageContext(), PwdPaySetActivity.class));
	}

}
