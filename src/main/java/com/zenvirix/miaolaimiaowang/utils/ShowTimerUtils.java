/*
 * Runs a once-per-second countdown on a get-code button. The button is disabled, its label is
 * replaced on each tick with the seconds left, and the original label and clickability come back
 * when the timer ends. One lazily created shared instance serves all callers.
 */
package com.zenvirix.miaolaimiaowang.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;

/**
 * 获取验证码按钮的倒计时：计时期间按钮不可点，显示剩余秒数，结束后恢复原文字并可再次点击
 */
public class ShowTimerUtils {
    private static ShowTimerUtils timerUtils;

    /**
     * Created on the first call and then kept for the life of the process.
     */
    public static ShowTimerUtils getInstence() {
        if (timerUtils == null) {
            timerUtils = new ShowTimerUtils();
        }
        return timerUtils;
    }

    /**
     * @param textView 获取验证码按钮
     * @param seconds  倒计时秒数
     */
    public void showTimer(final TextView textView, int seconds, final Context context) {
        // Read before the first tick changes the label, so onFinish can put the original text
        // back.
        final CharSequence text = textView.getText();
        textView.setEnabled(false);
        // seconds * 1000L multiplies in long; a 60-second call runs 60000 ms with a tick every
        // 1000 ms.
        new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, rounded down: with 59400 ms left it shows 59.
                textView.setText(context.getString(R.string.app_timer_resend, "" + (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                textView.setText(text);
                textView.setEnabled(true);
            }
        }.start();
    }
}
