/*
 * Wraps the HHDialogUtils builders in two static calls. Each call configures a builder, creates
 * the dialog and shows it at once, so callers never hold the dialog. The first gives a message
 * dialog with positive and negative listeners, and the second gives a bottom list dialog whose
 * items come from an array resource.
 */
package com.zenvirix.basemoments.utils;

import android.content.Context;

import com.albetia.hhbaseutils.HHDialogUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.imp.HHDialogOperListener;
import com.zenvirix.basemoments.R;

public class DialogUtils {
    /**
     * 显示提示对话框
     * 
     * @param context
     * @param message
     * @param positivelistener
     * @param negativelistener
     * @param isShowAllbotton
     */
    public static void showOptionDialog(Context context, String message,
            HHDialogListener positivelistener, HHDialogListener negativelistener,
            boolean isShowAllbotton) {
        HHDialogUtils.Builder builder = new HHDialogUtils.Builder(context);
        builder.setMessage(message);
        builder.setPositiveListener(positivelistener);
        builder.setNegativeListener(negativelistener);
        // isShowAllbotton is passed to the builder unchanged, and both listeners are set either
        // way.
        builder.isShowAllBotton(isShowAllbotton);
        builder.createOptionDialog().show();
    }

    /**
     * 显示底部弹出框
     * 
     * @param context
     * @param resId
     *            数组的id
     * @param listener
     */
    public static void showOperDialog(Context context, int resId, HHDialogOperListener listener) {
        HHDialogUtils.BuilderOper builder = new HHDialogUtils.BuilderOper(context);
        builder.setSourcesType(0);
        builder.setResID(resId);//资源数据
        
        // Margin, padding and text size are fixed here, so every list dialog from this helper
        // looks the same; the two colors are passed as resource ids, not as resolved color values.
        builder.setDpMargin(50);
        builder.setDpPadding(12);
        builder.setTextSize(16);
        builder.setDividerColor(R.color.background);
        builder.setTextColor(R.color.text_black);
        builder.setItemClickListener(listener);
        builder.createOperDialog().show();
    }
}
