/*
 * Lets the user pay a bond for the order passed in the "model" extra, choosing between account
 * balance, WeChat and Alipay. onPageLoad refreshes the balance and pay-password flag on a worker
 * thread. The confirm button checks the choice and then either opens the password window (balance)
 * or calls pay directly. pay submits the order off the main thread and posts a PAY message whose
 * bundle names the pay type, and processHandlerMsg then starts the Alipay or WeChat flow or, for
 * balance, finishes at once. The balance, Alipay-success and WeChat-result routes all end in
 * afterPay, which returns RESULT_OK.
 */
package com.zenvirix.miaolaimiaowang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.BasePayActivity;
import com.zenvirix.miaolaimiaowang.base.account.model.WxPayModel;
import com.zenvirix.miaolaimiaowang.data.BaseAppDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOrderInfoActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

public class PayBondActivity extends BasePayActivity implements View.OnClickListener {
    /**
     * These are the message codes used in what. getUserFees posts the literal 0 rather than
     * GET_USER_FEES, so the two values must stay equal.
     */
    private static final int GET_USER_FEES = 0;
    private static final int PAY = 1;
    private TextView amountTextView;
    private CheckBox freesCheckBox, wechatCheckBox, alipayCheckBox;
    private TextView sureTextView;
    /**
     * Order data from the launching intent: total price, balance, pay-password flag, pay mark and
     * order id. getUserFees and onActivityResult update it in place.
     */
    private BaseOrderResultInfoModel infoModel;

    /**
     * WeChat payment parameters, built on the worker thread in pay and read later by
     * processHandlerMsg. The field is assigned before the PAY message is sent, so the handler
     * reads the new value.
     */
    private WxPayModel model;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.pay);
        // The caller must supply this Serializable extra, because every later step reads infoModel
        // without a null check.
        infoModel = (BaseOrderResultInfoModel) getIntent().getSerializableExtra("model");
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_pay, null);
        amountTextView = getViewByID(view, R.id.tv_pay_pay_amount);
        freesCheckBox = getViewByID(view, R.id.cb_pay_blance);
        wechatCheckBox = getViewByID(view, R.id.cb_pay_type_wechat);
        alipayCheckBox = getViewByID(view, R.id.cb_pay_type_alipay);
        sureTextView = getViewByID(view, R.id.tv_pay_sure);
        return view;
    }


    @Override
    public void initValues() {
        // The formatted total goes through Html.fromHtml, so the total_pay string may carry
        // markup.
        String string = String.format(getString(R.string.total_pay), infoModel.getTotalPrice());
        amountTextView.setText(Html.fromHtml(string));
        // 获取余额
        freesCheckBox.setText(String.format(getString(R.string.have_balance), infoModel.getUserFees()));
        registerBroadcastReceiver();
    }

    @Override
    public void initListeners() {
        freesCheckBox.setOnClickListener(this);
        wechatCheckBox.setOnClickListener(this);
        alipayCheckBox.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }

    public void onPageLoad() {
        getUserFees();
    }

    @Override
    protected void pwdInputComplete(String pwd) {
        // Password entry only follows a balance choice, so this submits pay type "1" with the
        // entered password.
        pay("1", pwd);
    }

    @Override
    protected void handleAlipayPaySuccess() {
        afterPay();
    }

    @Override
    protected void handleWechatPayResult(String result) {
        // Any WeChat result, whatever its content, leads to afterPay.
        afterPay();
    }

    @Override
    public void onClick(View v) {
        // The three check boxes act as one radio group: a click checks the tapped box and clears
        // the other two, so after any click at most one is checked.
        switch (v.getId()) {
            case R.id.cb_pay_blance:
                freesCheckBox.setChecked(true);
                wechatCheckBox.setChecked(false);
                alipayCheckBox.setChecked(false);
                break;
            case R.id.cb_pay_type_wechat:
                freesCheckBox.setChecked(false);
                wechatCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
                break;
            case R.id.cb_pay_type_alipay:
                freesCheckBox.setChecked(false);
                alipayCheckBox.setChecked(true);
                wechatCheckBox.setChecked(false);
                break;
            case R.id.tv_pay_sure:
                // Pressing confirm with no method chosen only shows a hint.
                if (!freesCheckBox.isChecked() && !wechatCheckBox.isChecked() && !alipayCheckBox.isChecked()) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_pay_type);
                    return;
                }
                if (freesCheckBox.isChecked()) {
                    //验证余额
                    if (TurnsUtils.getDouble(infoModel.getUserFees(), 0) < TurnsUtils.getDouble(infoModel.getTotalPrice(), 0)) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_choose_pay_type);
                        return;
                    }
                    //输入密码
                    showPwdInputWindow("1".equals(infoModel.getIsSetPayPwd()));
                } else if (wechatCheckBox.isChecked()) {
                    //微信支付
                    if (CommonUtils.checkWeChatInstalled(getPageContext())) {
                        // Pay type "3" is WeChat and "2" is Alipay, and processHandlerMsg branches
                        // on the same strings.
                        pay("3", "");
                    } else {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_install_first_wx);
                    }
                } else {
                    if (CommonUtils.checkAliPayInstalled(getPageContext())) {
                        pay("2", "");
                    } else {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_install_first_ali);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户余额，和是否绑定余额支付
     */
    private void getUserFees() {
        // The user id is read on the main thread; only the network call and JSON parsing run on
        // the worker.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userFess = BaseAppDataManager.getUserFees(userId);
                int responceCode = JsonParse.getResponceCode(userFess);
                // Only a 100 response updates the model. The code is posted either way, so
                // processHandlerMsg can set SUCCESS (100), FAILED (-1) or NODATA (anything else).
                if (100 == responceCode) {
                    //0=未设置  1=已设置
                    infoModel.setIsSetPayPwd(JsonParse.getResult(userFess, "result", "is_bind_pay_pwd"));
                    infoModel.setUserFees(JsonParse.getResult(userFess, "result", "user_fees"));
                }
                Message msg = getNewHandlerMessage();
                msg.what = 0;
                msg.arg1 = responceCode;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 支付保证金
     */
    private void pay(final String payType, final String password) {
        // The dialog is not cancelable and stays up until processHandlerMsg dismisses it on the
        // next handled message.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The second argument is passed empty, and password is empty for WeChat and
                // Alipay.
                String data = UserDataManager.addBondOrderInfo(UserInfoUtils.getUserID(getPageContext()), "", payType, password);
                int responceCode = JsonParse.getResponceCode(data);
                String msg = JsonParse.getParamInfo(data, "msg");
                if (responceCode == 100) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hint", msg);
                    bundle.putString("pay_type", payType);
                    if ("2".equals(payType)) {
                        String alipyInfo = JsonParse.getResult(data, "result", "alipay_result");
                        bundle.putString("alipyInfo", alipyInfo);

                    } else if ("3".equals(payType)) {
                        // 微信
                        model = new WxPayModel(data);
                        model = model.obtainWxPayModel();
                    }
                    // The bond is recorded as paid locally as soon as the server accepts the
                    // order, before any Alipay or WeChat step runs.
                    UserInfoUtils.saveUserInfo(getPageContext(), "is_pay_bond", "1");

                    Message msg2 = getNewHandlerMessage();
                    msg2.what = PAY;
                    msg2.obj = bundle;
                    sendHandlerMessage(msg2);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        }).start();
    }

    private void afterPay() {
        // Pay mark 2 also opens the purchase order detail for this order with user type "0"; any
        // other mark just returns.
        if (2 == infoModel.getPayMark()) {
            Intent intent = new Intent(getPageContext(), PurchaseOrderInfoActivity.class);
            intent.putExtra("orderId", infoModel.getOrderId());
            intent.putExtra("userType", "0");
            startActivity(intent);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every handled message first dismisses the progress dialog and clears the password input,
        // so a failed balance payment leaves no stale password.
        HHTipUtils.getInstance().dismissProgressDialog();
        clearPwd();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case GET_USER_FEES:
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
            // Messages with what 100 carry a text in obj that is shown as a toast. When arg1 is
            // -1, a network-error toast is shown first.
            case 100:
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            case PAY:
                String hint = "";
                Bundle bundle = (Bundle) msg.obj;
                hint = bundle.getString("hint");
                String type = bundle.getString("pay_type");
                if ("2".equals(type)) {
                    String alipayInfo = bundle.getString("alipyInfo");
                    alipayPay(alipayInfo);
                } else if ("3".equals(type)) {
                    // This uses the model field set by the worker thread, not anything from the
                    // bundle.
                    wechatPay(model);
                } else {
                    // Balance payments need no third-party step, so the server hint is shown and
                    // the page finishes right away.
                    HHTipUtils.getInstance().showToast(getPageContext(), hint);
                    afterPay();
                }
                break;


            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Request code 10 returning OK marks the pay password as set, so the next balance
            // payment opens the window with true.
            if (10 == requestCode) {
                infoModel.setIsSetPayPwd("1");
            }

        }
    }
}
