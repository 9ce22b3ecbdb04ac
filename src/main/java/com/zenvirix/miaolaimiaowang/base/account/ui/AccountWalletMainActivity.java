/*
 * Shows the user's wallet balance and frozen amount, and routes taps to recharge, withdrawal,
 * bank-card, transaction-detail and withdrawal-list pages. getAccountFree fetches wallet data on a
 * worker thread and stores it in model, then posts a GET_ACCOUNT_FREE message whose arg1 carries
 * the response code. processHandlerMsg handles that message on the handler side, sets the load
 * state and fills the views through setDate. The withdraw and bank-card branches of onClick read
 * model, so they depend on a load having succeeded. Pages started for a result trigger a fresh
 * load when they return RESULT_OK.
 */
package com.zenvirix.miaolaimiaowang.base.account.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.AccountDataManager;
import com.zenvirix.miaolaimiaowang.base.account.model.WalletModel;
import com.zenvirix.miaolaimiaowang.base.setting.ui.PwdPaySetActivity;
import com.zenvirix.miaolaimiaowang.base.window.WalletHelpPopupWindow;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

public class AccountWalletMainActivity extends HHBaseDataActivity implements View.OnClickListener {

	// 我的账户的金额和冻结金额
	private TextView feesTextView, freezingAmountTextView;
	private ImageView helpImageView;// 账户问号详情
	// 充值，提现，银行卡，交易明细
	private TextView rechargeTextView, withdrawTextView, myBankCardTextView, transactionDetailsTextView;
	// 提现列表
	private TextView withdrawListTextView;
	// 钱包帮助窗口
	private WalletHelpPopupWindow walletHelpPopupWindow;
	/**
	 * Wallet snapshot, replaced by the worker thread only when the response code is 100, and read
	 * by setDate and by the withdraw and bank-card click branches.
	 */
	private WalletModel model;

	/** 提现 */
	private static final int REQUEST_CODE_WITH_DRAW = 11;
	/** 交押金 */
	private static final int START_TO_VIP = 13;
	/** 添加银行卡 */
	private static final int ADD_BANK_CARD = 15;

	private static final int REQUEST_CODE_RECHARGE = 10;

	private static final int REQUEST_CODE_SET_PAY_PWD = 12;

	/**
	 * Handler what-code for the wallet load result; the response code itself travels in arg1.
	 */
	private static final int GET_ACCOUNT_FREE = 0;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.account_my_wallet);
		return false;
	}

	@Override
	public void onPageLoad() {
		getAccountFree();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.account_activity_my_wallet, null);
		feesTextView = getViewByID(view, R.id.tv_account_fees);
		freezingAmountTextView = getViewByID(view, R.id.tv_account_freezing_amount);
		helpImageView = getViewByID(view, R.id.iv_account_wallet_help);
		rechargeTextView = getViewByID(view, R.id.tv_account_my_wallet_recharge);
		withdrawTextView = getViewByID(view, R.id.tv_account_my_wallet_withdraw);
		myBankCardTextView = getViewByID(view, R.id.tv_account_my_bank_card);
		transactionDetailsTextView = getViewByID(view, R.id.tv_account_transaction_details);
		withdrawListTextView = getViewByID(view, R.id.tv_account_withdraw_list);
		return view;
	}

	@Override
	public void initValues() {

	}

	@Override
	public void initListeners() {
		helpImageView.setOnClickListener(this);
		rechargeTextView.setOnClickListener(this);
		withdrawTextView.setOnClickListener(this);
		myBankCardTextView.setOnClickListener(this);
		transactionDetailsTextView.setOnClickListener(this);
		withdrawListTextView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed sub-pages leave the shown balance as it was; only RESULT_OK reloads.
		if (RESULT_OK == resultCode) {
			// Recharge, withdrawal, pay-password setup, the request-13 page and adding a card all
			// reload wallet data (a new card's id comes back with it).
			switch (requestCode) {
			case REQUEST_CODE_RECHARGE:// 充值成功
			case REQUEST_CODE_WITH_DRAW:
			case REQUEST_CODE_SET_PAY_PWD:
			case START_TO_VIP:
			case ADD_BANK_CARD:
				getAccountFree();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取钱包信息
	 */
	private void getAccountFree() {
		// The user id is read on the calling thread before the worker starts, so the Runnable only
		// captures a final string.
		final String user_id = UserInfoUtils.getUserID(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = AccountDataManager.getWalletinfo(user_id);
				int code = JsonParse.getResponceCode(result);
				Message msg = new Message();
				msg.what = GET_ACCOUNT_FREE;
				msg.arg1 = code;
				// Only code 100 builds a new model; for any other code the previous model stays,
				// but the message is still sent so processHandlerMsg can mark the page as failed.
				if (code == 100) {
					model = new WalletModel(result).obtainWalletModel();
				}
				// Posting through the handler hands the result to processHandlerMsg, which is
				// where the views are updated.
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置数据
	 */
	private void setDate() {
		// The balance text is shown as returned; the frozen amount is inserted into the
		// account_my_wallet_freezing_amount format string.
		feesTextView.setText(model.getUserFees());
		freezingAmountTextView.setText(
				String.format(getString(R.string.account_my_wallet_freezing_amount), model.getFreezingAmount()));
	}

	/**
	 * 显示钱包帮助窗口
	 */
	private void showWalletHelpWindow() {
		// The popup is created on the first tap and reused on later taps.
		if (null == walletHelpPopupWindow) {
			walletHelpPopupWindow = new WalletHelpPopupWindow(getPageContext());
		}
		walletHelpPopupWindow.showAsDropDown(helpImageView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_account_wallet_help:
			// 点击帮助
			showWalletHelpWindow();
			break;
		case R.id.tv_account_my_wallet_recharge:// 跳转到充值
			startActivityForResult(new Intent(getPageContext(), AccountRechargeActivity.class), REQUEST_CODE_RECHARGE);
			break;
		case R.id.tv_account_my_wallet_withdraw:// 提现
			// The pay-password check comes first: a flag of "0" shows the set-password dialog and
			// stops, so the card-binding check is only reached once a pay password exists.
			if ("0".equals(model.getIs_bind_pay_pwd())) {
				// 尚未设置支付密码
				showsetPswDialog();
				break;
			}
			// With a pay password set, "1" opens the withdraw page for a result; any other value
			// offers to add a card first.
			if ("1".equals(model.getIsBind())) {
				// 储值卡已绑定
				startActivityForResult(new Intent(getPageContext(),// 跳转到提现
						AccountWithDrawActivity.class), REQUEST_CODE_WITH_DRAW);
			} else {
				// 储值卡尚未绑定
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.account_please_add_bank_card),
						new HHDialogListener() {

							@Override
							public void onClick(Dialog dialog, View view) {
								dialog.dismiss();
								Intent intent = new Intent(getPageContext(), AccountBankActivity.class);
								// Add mode. The ADD_BANK_CARD result reloads the wallet in
								// onActivityResult.
								intent.putExtra("isAdd", true);
								startActivityForResult(intent, ADD_BANK_CARD);
							}
						}, new HHDialogListener() {

							@Override
							public void onClick(Dialog dialog, View view) {
								dialog.dismiss();
							}
						}, true);
			}
			break;
		case R.id.tv_account_my_bank_card:// 我的银行卡
			// 判断是添加还是已添加的
			if ("1".equals(model.getIsBind())) {
				// 储值卡已绑定
				Intent intent = new Intent(getPageContext(), AccountBankActivity.class);
				intent.putExtra("isAdd", false);
				intent.putExtra("accountId", model.getUserAccountId());
				startActivity(intent);
			} else {
				// 未绑定
				Intent intent = new Intent(getPageContext(), AccountBankActivity.class);
				intent.putExtra("isAdd", true);
				startActivityForResult(intent, ADD_BANK_CARD);
			}
			break;
		case R.id.tv_account_transaction_details:// 交易明细
			startActivity(new Intent(getPageContext(),// 跳转到交易明细
					AccountDetailListActivity.class));
			break;
		case R.id.tv_account_withdraw_list:// 提现列表
			startActivity(new Intent(getPageContext(), AccountWithDrawListActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 支付密码未设置选择框
	 */
	private void showsetPswDialog() {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_set_pay_pwd), new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				// 跳到支付密码设置
				startActivityForResult(new Intent(getPageContext(), PwdPaySetActivity.class), REQUEST_CODE_SET_PAY_PWD);
				// The dialog is closed after the password page is launched; the cancel listener
				// only closes it.
				dialog.dismiss();
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	@Override
	public void processHandlerMsg(Message msg) {

		switch (msg.what) {
		// 获取钱包信息
		case GET_ACCOUNT_FREE:
			// Both -1 and any code other than 100 end in FAILED; only 100 marks success and fills
			// the views.
			switch (msg.arg1) {
			case -1:// 网络错误
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setDate();
				break;

			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		default:
			break;
		}
	}

}
