/*
 * Full-screen popup with a ten-digit keypad for entering a six-digit numeric payment password.
 * Each digit key appends to pwd and fills the next of six dot images, and the delete key removes
 * the last digit and clears its dot. On the sixth digit the popup dismisses itself and hands the
 * whole string to PwdInputListener.onPwdInputComplete. setValue supplies the listener and picks
 * the label of the extra text button, whose click is forwarded through onPwdClick. Entry state
 * persists across shows until clearPwd is called.
 */
package com.zenvirix.miaolaimiaowang.base.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.miaolaimiaowang.R;

/**
 *
 * @describe：输入密码的popupWindow
 *
 **/

public class PwdInputPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Dots for positions one to six; at any time the first length images show the filled drawable
     * and the rest are cleared.
     */
    private ImageView imageView1, imageView2, imageView3, imageView4,
            imageView5, imageView6;
    private TextView pwdTextView;
    /** 密码 */
    private int length = 0;
    /**
     * Always holds exactly length digits, appended by addPsw and trimmed by delPwd.
     */
    private String pwd = "";
    /** 是否已经设置支付密码 */
    private boolean isSetPayPwd = true;

    /**
     * Stays null until setValue is called, and the popup then reports nothing.
     */
    private PwdInputListener pwdInputListener;

    public PwdInputPopupWindow(Context context) {
        super(context);
        View popView = View.inflate(context, R.layout.pwd_window_putin, null);
        TextView cancelText = (TextView) HHViewHelper.getViewByID(popView,
                R.id.tv_putin_cancel);
        TextView textView1 = (TextView) HHViewHelper.getViewByID(popView,
                R.id.tv_psw_1);
        TextView textView2 = (TextView) HHViewHelper.getViewByID(popView,
                R.id.tv_psw_2);
        TextView textView3 = (TextView) HHViewHelper.getViewByID(popView,
                R.id.tv_psw_3);
        TextView textView4 = (TextView) HHViewHelper.getViewByID(popView,
                R.id.tv_psw_4);
        TextView textView5 = (TextView) HHViewHelper.getViewByID(popView,
                R.id.tv_psw_5);
        TextView textView6 = (TextView) HHViewHelper.getViewByID(popView,
                R.id.tv_psw_6);
        TextView textView7 = (TextView) HHViewHelper.getViewByID(popView,
                R.id.tv_psw_7);
        TextView textView8 = (TextView) HHViewHelper.getViewByID(popView,
                R.id.tv_psw_8);
        TextView textView9 = (TextView) HHViewHelper.getViewByID(popView,
                R.id.tv_psw_9);
        TextView textView0 = (TextView) HHViewHelper.getViewByID(popView,
                R.id.tv_psw_0);
        pwdTextView = (TextView) HHViewHelper.getViewByID(popView,
                R.id.tv_psw_find);
        imageView1 = (ImageView) HHViewHelper.getViewByID(popView,
                R.id.img_psw1);
        imageView2 = (ImageView) HHViewHelper.getViewByID(popView,
                R.id.img_psw2);
        imageView3 = (ImageView) HHViewHelper.getViewByID(popView,
                R.id.img_psw3);
        imageView4 = (ImageView) HHViewHelper.getViewByID(popView,
                R.id.img_psw4);
        imageView5 = (ImageView) HHViewHelper.getViewByID(popView,
                R.id.img_psw5);
        imageView6 = (ImageView) HHViewHelper.getViewByID(popView,
                R.id.img_psw6);
        int screenW = HHScreenUtils.getScreenWidth(context);
        // Six equal square cells share the screen width minus a fixed 87dp margin, using integer
        // division. For example, a 1080px screen at density 3 gives (1080 - 261) / 6 = 136px per
        // cell.
        int itemW = (screenW - HHDensityUtils.dip2px(context, 87.0F)) / 6;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                itemW, itemW);
        // One LayoutParams instance is shared by all six dots, so all of them get the same size.
        imageView1.setLayoutParams(params);
        imageView2.setLayoutParams(params);
        imageView3.setLayoutParams(params);
        imageView4.setLayoutParams(params);
        imageView5.setLayoutParams(params);
        imageView6.setLayoutParams(params);
        ImageView deleteImg = (ImageView) HHViewHelper.getViewByID(popView,
                R.id.img_psw_del);
        cancelText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);
        textView5.setOnClickListener(this);
        textView6.setOnClickListener(this);
        textView7.setOnClickListener(this);
        textView8.setOnClickListener(this);
        textView9.setOnClickListener(this);
        textView0.setOnClickListener(this);
        deleteImg.setOnClickListener(this);
        pwdTextView.setOnClickListener(this);
        setContentView(popView);
        // 设置PopupWindow的大小
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Covers the whole screen with a half-transparent background, and outside touches do not
        // dismiss it, so only cancel or completing the entry closes it.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.hh_window_share_anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,
                R.color.half_transparent)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * isSetPayPwd chooses the label of pwdTextView: forget_pwd2 when true, set_pay_pwd when false.
     */
    public void setValue(boolean isSetPayPwd, PwdInputListener pwdInputListener) {
        this.pwdInputListener = pwdInputListener;
        this.isSetPayPwd = isSetPayPwd;
        if (isSetPayPwd) {
            pwdTextView.setText(R.string.forget_pwd2);
        } else {
            pwdTextView.setText(R.string.set_pay_pwd);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_putin_cancel:
                dismiss();
                break;
            case R.id.tv_psw_1:
                addPsw("1");
                break;
            case R.id.tv_psw_2:
                addPsw("2");
                break;
            case R.id.tv_psw_3:
                addPsw("3");
                break;
            case R.id.tv_psw_4:
                addPsw("4");
                break;
            case R.id.tv_psw_5:
                addPsw("5");
                break;
            case R.id.tv_psw_6:
                addPsw("6");
                break;
            case R.id.tv_psw_7:
                addPsw("7");
                break;
            case R.id.tv_psw_8:
                addPsw("8");
                break;
            case R.id.tv_psw_9:
                addPsw("9");
                break;
            case R.id.tv_psw_0:
                addPsw("0");
                break;
            case R.id.img_psw_del:
                delPwd();
                break;
            case R.id.tv_psw_find:
                if (pwdInputListener != null) {
                    // The listener receives false when isSetPayPwd is true and true otherwise.
                    pwdInputListener.onPwdClick(!isSetPayPwd);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加密码
     */
    private void addPsw(String num) {
        // Digits beyond six are ignored, yet the switch below still runs. At length 6 this repeats
        // case 6, dismissing again and reporting the same pwd.
        if (length < 6) {
            pwd = pwd + num;
            length++;
        }
        // length has already been incremented, so it names the dot to fill. For example, entering
        // "4" after "12" makes length 3 and fills imageView3.
        switch (length) {
            case 1:
                imageView1.setImageResource(R.drawable.account_pwd_round);

                break;
            case 2:
                imageView2.setImageResource(R.drawable.account_pwd_round);

                break;
            case 3:
                imageView3.setImageResource(R.drawable.account_pwd_round);

                break;
            case 4:
                imageView4.setImageResource(R.drawable.account_pwd_round);

                break;
            case 5:
                imageView5.setImageResource(R.drawable.account_pwd_round);

                break;
            case 6:
                imageView6.setImageResource(R.drawable.account_pwd_round);
                // The popup dismisses itself before reporting, and length and pwd are not reset
                // here, so clearPwd is needed before the next entry.
                dismiss();
                if (pwdInputListener != null) {
                    pwdInputListener.onPwdInputComplete(pwd);
                }
                break;
        }
    }

    /**
     * 删除密码
     */
    private void delPwd() {
        // The dot at the current length is cleared before length drops. For example, at "123"
        // imageView3 is cleared, pwd becomes "12" and length becomes 2. At length 0 nothing
        // changes.
        switch (length) {
            case 1:
                imageView1.setImageResource(0);

                break;
            case 2:
                imageView2.setImageResource(0);

                break;
            case 3:
                imageView3.setImageResource(0);

                break;
            case 4:
                imageView4.setImageResource(0);

                break;
            case 5:
                imageView5.setImageResource(0);

                break;
            case 6:
                imageView6.setImageResource(0);

                break;
        }
        if (length > 0) {
            pwd = pwd.substring(0, pwd.length() - 1);
            length--;
        }
    }

    /**
     * Resets the entry to empty and clears all six dots; call it before showing the popup again
     * after a completed or partial entry.
     */
    public void clearPwd() {
        length = 0;
        pwd = "";
        imageView1.setImageResource(0);
        imageView2.setImageResource(0);
        imageView3.setImageResource(0);
        imageView4.setImageResource(0);
        imageView5.setImageResource(0);
        imageView6.setImageResource(0);
    }

    /**
     * onPwdClick fires from the text button; onPwdInputComplete fires with the six-digit string
     * once all cells are filled.
     */
    public interface PwdInputListener {
        void onPwdClick(boolean isForgetPwd);

        void onPwdInputComplete(String pwd);
    }
}
