/*
 * Base activity for pages that take payments: it shows a payment-password popup, starts WeChat or
 * Alipay payment, and routes the results to abstract hooks that subclasses implement. Password
 * entry ends in pwdInputComplete. An Alipay result is checked in processHandlerMsg and ends in
 * handleAlipayPaySuccess. A WeChat result arrives as a local broadcast caught by PayReceiver and
 * ends in handleWechatPayResult on success. Subclasses must call registerBroadcastReceiver for
 * WeChat results to be received, and unregisterBroadcastReceiver when done. One popup instance is
 * created lazily and shared by both showPwdInputWindow overloads and clearPwd.
 */
package com.zenvirix.miaolaimiaowang.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.model.WxPayModel;
import com.zenvirix.miaolaimiaowang.base.account.utils.AlipayTools;
import com.zenvirix.miaolaimiaowang.base.account.utils.WXPayTools;
import com.zenvirix.miaolaimiaowang.base.setting.ui.PwdPaySetActivity;
import com.zenvirix.miaolaimiaowang.base.window.PwdInputPopupWindow;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;

/**
 * 支付管理的基类
 */
public abstract class BasePayActivity extends HHBaseDataActivity {

    /**
     * Request code for opening the password-setup screen for a result, so subclasses can recognise
     * its return in onActivityResult.
     */
    protected static final int REQUEST_CODE_SET_PAY_PWD = 10;
    private LocalBroadcastManager localBroadcastManager;
    private PayReceiver receiver;

    private PwdInputPopupWindow mPwdInputPopupWindow;

    /**
     * Receives the password typed in the popup; called from the listener of either
     * showPwdInputWindow overload.
     */
    protected abstract void pwdInputComplete(String pwd);

    /**
     * 显示密码输入弹框
     */
    protected void showPwdInputWindow() {
        // The popup is built once and reused, so later calls only rebind its listener and show it
        // again.
        if (null == mPwdInputPopupWindow) {
            mPwdInputPopupWindow = new PwdInputPopupWindow(getPageContext());
        }
        mPwdInputPopupWindow.setValue(true, new PwdInputPopupWindow.PwdInputListener() {
            @Override
            public void onPwdInputComplete(String pwd) {
                pwdInputComplete(pwd);
            }

            @Override
            public void onPwdClick(boolean flag) {
                Intent intent = new Intent(getPageContext(), PwdPaySetActivity.class);
                startActivity(intent);
            }
        });
        mPwdInputPopupWindow.showAtLocation(getBaseParentLayout(), Gravity.CENTER, 0, 0);
    }

    /**
     * With flag false no popup appears: a dialog with the set-pay-password hint lets the user
     * either open the setup screen for a result or dismiss. With flag true the shared popup is
     * shown, with flag passed on to it.
     */
    protected void showPwdInputWindow(final boolean flag) {
        if (!flag) {
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_set_pay_pwd),
                    new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            Intent intent = new Intent(getPageContext(), PwdPaySetActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SET_PAY_PWD);
                        }
                    }, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }, true);
        } else {
            if (null == mPwdInputPopupWindow) {
                mPwdInputPopupWindow = new PwdInputPopupWindow(getPageContext());
            }
            mPwdInputPopupWindow.setValue(flag, new PwdInputPopupWindow.PwdInputListener() {
                @Override
                public void onPwdInputComplete(String pwd) {
                    pwdInputComplete(pwd);
                }

                @Override
                public void onPwdClick(boolean flag) {
                    // The flag passed back by the popup decides whether the setup screen is opened
                    // for a result, which returns under REQUEST_CODE_SET_PAY_PWD, or opened
                    // without waiting for one.
                    if (flag) {
                        Intent intent = new Intent(getPageContext(), PwdPaySetActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SET_PAY_PWD);
                    } else {
                        Intent intent = new Intent(getPageContext(), PwdPaySetActivity.class);
                        startActivity(intent);
                    }

                }
            });
            mPwdInputPopupWindow.showAtLocation(getBaseParentLayout(), Gravity.CENTER, 0, 0);
        }

    }

    /**
     * 清空密码
     */
    protected void clearPwd() {
        if (null != mPwdInputPopupWindow) {
            mPwdInputPopupWindow.clearPwd();
        }
    }

    /**
     * 注册广播监听
     */
    protected void registerBroadcastReceiver() {
        // Listens for the three WeChat payment outcome actions through the app-local broadcast
        // manager; each call creates a new receiver and replaces the stored one.
        receiver = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("meet_pay_state_success");
        filter.addAction("meet_pay_state_cancel");
        filter.addAction("meet_pay_state_failed");

        localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * 取消广播注册
     */
    protected void unregisterBroadcastReceiver() {
        // Does nothing if registerBroadcastReceiver was never called.
        if (null != receiver) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * 微信支付
     */
    protected void wechatPay(WxPayModel payModel) {
        // A null model shows the WeChat payment failure toast instead of starting a payment.
        if (null != payModel) {
            WXPayTools.getInstance(getPageContext()).pay(getPageContext(), payModel);
        } else {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.wx_pay_fa);
        }
    }

    /**
     * 支付宝支付
     */
    protected void alipayPay(String model) {
        AlipayTools.pay(BasePayActivity.this, getHandler(), model);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Only what 10000 is handled: obj is cast to a String and passed to AlipayTools.isSuccess.
        // A result that is not a success produces no callback or toast here.
        switch (msg.what) {
            case 10000:
                String str = (String) msg.obj;
                if (AlipayTools.isSuccess(str)) {
                    //支付宝支付成功后调用
                    handleAlipayPaySuccess();
                }
                break;
        }
    }

    /**
     * 支付宝支付成功后调用
     */
    protected abstract void handleAlipayPaySuccess();

    protected abstract void handleWechatPayResult(String action);

    private class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every outcome first dismisses the progress dialog; only success reaches the subclass
            // hook, and cancel or any other action shows a toast.
            HHTipUtils.getInstance().dismissProgressDialog();
            if ("meet_pay_state_success".equals(intent.getAction())) {
                handleWechatPayResult(intent.getAction());
            } else if ("meet_pay_state_cancel".equals(intent.getAction())) {
                HHTipUtils.getInstance().showToast(context, R.string.wx_pay_cancel);
            } else {
                // Any action other than success or cancel, which with this filter means failed,
                // shows the failure toast.
                HHTipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
            }
        }
    }
}
