/*
 * Base page that shows a PwdInputPopupWindow for a payment password. putInPsw creates the window
 * once, clears it and sets a fresh listener before each showing. That listener hands a finished
 * password to onPswInPutComplete, leaving the window open. A tap on the forgot-password link
 * closes the window and calls forgetPSw.
 */
package com.zenvirix.miaolaimiaowang.base.account.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.base.window.PwdInputPopupWindow;

/**
 * 需要输入支付密码的页面的基类：putInPsw()弹出密码键盘，输满六位后把密码交给onPswInPutComplete，
 * 点击“忘记密码”时调用forgetPSw
 */
public abstract class PutInPwdActivity extends HHBaseDataActivity implements View.OnClickListener {
    private PwdInputPopupWindow pwdWindow;

    /**
     * @param psw    输入的支付密码
     * @param window 密码键盘，由子类决定何时关闭
     */
    protected abstract void onPswInPutComplete(String psw, PopupWindow window);

    /**
     * 忘记支付密码
     */
    protected abstract void forgetPSw();

    /**
     * 弹出支付密码键盘，每次打开都是空的
     */
    protected void putInPsw() {
        // Created lazily on first use and reused afterwards.
        if (pwdWindow == null) {
            pwdWindow = new PwdInputPopupWindow(getPageContext());
        }
        // Clears the previous entry, so each opening starts empty.
        pwdWindow.clearPwd();
        pwdWindow.setValue(true, new PwdInputPopupWindow.PwdInputListener() {
            @Override
            public void onPwdInputComplete(String pwd) {
                // Hands the window over without closing it; the subclass closes it after handling
                // the password.
                onPswInPutComplete(pwd, pwdWindow);
            }

            @Override
            public void onPwdClick(boolean flag) {
                // Dismissed before forgetPSw, so the next page does not open behind the keypad.
                pwdWindow.dismiss();
                forgetPSw();
            }
        });
        // Anchored to the decor view and centred on the whole window.
        pwdWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 子类处理自己的点击后先调用这里；本页面没有其他可点击的控件
     */
    @Override
    public void onClick(View v) {
    }
}
