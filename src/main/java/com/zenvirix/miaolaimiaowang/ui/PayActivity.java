/*
 * Order payment screen that gets the order model from the "model" extra, loads the user's balance
 * and pay-password flag, and pays with balance, WeChat or Alipay. Network calls run on worker
 * threads and report back through handler messages handled in processHandlerMsg. GET_USER_FEES
 * sets the page load state. PAY either passes Alipay or WeChat data to the BasePayActivity payment
 * methods, or for a balance payment shows the hint and ends at once. A balance payment first asks
 * for the password through showPwdInputWindow, whose completion calls pay with type "1". All three
 * payment methods end in afterPay, which returns RESULT_OK and closes the page.
 */
package com.zenvirix.miaolaimiaowang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOrderInfoActivity;
import com.zenvirix.miaolaimiaowang.utils.CommonUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

/**
 * 订单支付页面
 */

public class PayActivity extends BasePayActivity implements View.OnClickListener {
    /**
     * Handler message codes; processHandlerMsg also handles what 100 as a request error.
     */
    private static final int GET_USER_FEES = 0;
    private static final int PAY = 1;
    private TextView amountTextView;
    private CheckBox freesCheckBox, wechatCheckBox, alipayCheckBox;
    private TextView sureTextView;
    /**
     * Built on the pay worker thread for WeChat and read on the main thread when the PAY message
     * arrives.
     */
    private WxPayModel model;
    private BaseOrderResultInfoModel infoModel;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.pay);
        infoModel = (BaseOrderResultInfoModel) getIntent().getSerializableExtra("model");
        // Returns true and marks the page loaded only when payMark is 2 and the model already
        // carries a balance string; in every other case it returns false.
        if (2 != infoModel.getPayMark() || TextUtils.isEmpty(infoModel.getUserFees())) {
            return false;
        }
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public void onPageLoad() {
        // Fetches the balance and the pay-password flag; the result comes back as a GET_USER_FEES
        // message.
        getUserFees();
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
        // The total price is formatted into the total_pay resource and rendered as HTML.
        String amount = String.format(getString(R.string.total_pay), infoModel.getTotalPrice());
        amountTextView.setText(Html.fromHtml(amount));
        freesCheckBox.setText(String.format(getString(R.string.have_balance), infoModel.getUserFees()));
        // Paired with unregisterBroadcastReceiver in onDestroy; both come from BasePayActivity.
        registerBroadcastReceiver();
    }

    @Override
    public void initListeners() {
        freesCheckBox.setOnClickListener(this);
        wechatCheckBox.setOnClickListener(this);
        alipayCheckBox.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
    }

    @Override
    protected void pwdInputComplete(String pwd) {
        // Called when the password window is filled in; pays with type "1" (balance) and the
        // entered password.
        pay("1", pwd);
    }

    @Override
    protected void handleWechatPayResult(String code) {
        // Both SDK success callbacks end in afterPay; the WeChat result code is not checked here.
        afterPay();
    }

    @Override
    protected void handleAlipayPaySuccess() {
        afterPay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_sure:
                //点击立即支付按钮
                if (!freesCheckBox.isChecked() && !wechatCheckBox.isChecked() && !alipayCheckBox.isChecked()) {
                    //请选择支付方式
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_pay_type);
                    return;
                }
                if (freesCheckBox.isChecked()) {
                    // Both strings are parsed as doubles with 0 as the fallback; a balance of
                    // "30.5" against a total of "50" is too low and asks for another method, while
                    // equal amounts are allowed.
                    if (TurnsUtils.getDouble(infoModel.getUserFees(), 0) < TurnsUtils.getDouble(infoModel.getTotalPrice(), 0)) {
                        //余额不足，提示选择其他支付方式
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_choose_pay_type);
                        return;
                    }
                    //余额支付
                    showPwdInputWindow("1".equals(infoModel.getIsSetPayPwd()));
                } else if (wechatCheckBox.isChecked()) {
                    if (CommonUtils.checkWeChatInstalled(getPageContext())) {
                        pay("3", "");
                    } else {
                        //没有微信，提示安装
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_install_first_wx);
                    }
                } else {
                    //支付宝支付
                    if (CommonUtils.checkAliPayInstalled(getPageContext())) {
                        pay("2", "");
                    } else {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_install_first_ali);
                    }
                }
                break;
            case R.id.cb_pay_blance:
                //选择余额支付
                freesCheckBox.setChecked(true);
                wechatCheckBox.setChecked(false);
                alipayCheckBox.setChecked(false);
                break;
            case R.id.cb_pay_type_wechat:
                //选择微信支付
                freesCheckBox.setChecked(false);
                wechatCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
                break;
            case R.id.cb_pay_type_alipay:
                //选择支付宝支付
                freesCheckBox.setChecked(false);
                alipayCheckBox.setChecked(true);
                wechatCheckBox.setChecked(false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the pay password as set locally, so the next balance payment asks for the password
        // instead of asking to set one.
        if(resultCode==Activity.RESULT_OK&&requestCode==10){
            //支付密码设置完成的回调
            infoModel.setIsSetPayPwd("1");
        }
    }

    /**
     * 获取用户余额，判断是否设置支付密码
     */
    private void getUserFees() {
        // The user id is read on the main thread before the worker starts.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {

            @Override
            public void run() {
                String userFees = BaseAppDataManager.getUserFees(userId);
                int code = JsonParse.getResponceCode(userFees);
                // Only code 100 writes the flag and balance into the shared infoModel; a message
                // is sent for every code so the page always leaves its loading state.
                if (100 == code) {
                    infoModel.setIsSetPayPwd(JsonParse.getResult(userFees, "result", "is_bind_pay_pwd"));
                    infoModel.setUserFees(JsonParse.getResult(userFees, "result", "user_fees"));
                }
                Message msg = getNewHandlerMessage();
                msg.what = GET_USER_FEES;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 去支付
     *
     * @param type 支付方式：1余额 2支付宝 3微信
     * @param pwd  支付密码
     */
    private void pay(final String type, final String pwd) {
        // A non-cancelable progress dialog that every handled message dismisses.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payMark is sent as a string together with the chosen type and the password,
                // which is empty for the app payment methods.
                String payInfo = BaseAppDataManager.hybridpaycashier(infoModel.getOrderNo(), infoModel.getPayMark() + "", type, pwd);
                int code = JsonParse.getResponceCode(payInfo);
                String meg = JsonParse.getParamInfo(payInfo, "msg");
                if (code == 100) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hint", meg);
                    bundle.putString("pay_type", type);
                    // Alipay data travels in the bundle, while the parsed WeChat model is kept in
                    // the model field.
                    if ("2".equals(type)) {
                        bundle.putString("alipyInfo", JsonParse.getResult(payInfo, "result", "alipay_result"));
                    } else if ("3".equals(type)) {
                        model = new WxPayModel(payInfo).obtainWxPayModel();
                    }
                    Message msg = getNewHandlerMessage();
                    msg.what = PAY;
                    msg.obj = bundle;
                    sendHandlerMessage(msg);
                } else {
                    // Failures are posted as an error message carrying the code and the server's
                    // msg text.
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, meg);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message first closes the progress dialog and clears the entered password, so a
        // failed balance payment needs the password typed again.
        HHTipUtils.getInstance().dismissProgressDialog();
        clearPwd();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case GET_USER_FEES:
                // arg1 100 means loaded, -1 means failed, and any other code means no data.
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;

                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case 100:
                //请求出错
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            case PAY:
                Bundle bundle = (Bundle) msg.obj;
                String payType = bundle.getString("pay_type");
                // Alipay and WeChat start their SDK flows and finish later through the handle
                // callbacks; a balance payment is already complete and ends here.
                if ("2".equals(payType)) {
                    alipayPay(bundle.getString("alipyInfo"));
                } else if ("3".equals(payType)) {
                    wechatPay(model);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), bundle.getString("hint"));
                    afterPay();
                }
                break;
        }
    }

    private void afterPay(){
        //成功跳转页面
        if(2==infoModel.getPayMark()){
            Intent intent=new Intent(getPageContext(),PurchaseOrderInfoActivity.class);
            intent.putExtra("orderId",infoModel.getOrderId());
            intent.putExtra("userType","0");
            startActivity(intent);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
