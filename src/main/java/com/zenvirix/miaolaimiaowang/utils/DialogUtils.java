/*
 * Builds and shows dialogs. Three methods build message dialogs with two buttons through
 * HHDialogUtils.Builder, one builds an operation list from an array resource, and one builds a
 * custom dialog for entering a shopping cart quantity. Each method creates a new dialog and shows
 * it at once. Callers get results only through the listener or callback they pass in, and nothing
 * is kept between calls.
 */
package com.zenvirix.miaolaimiaowang.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHDialogUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.imp.HHDialogOperListener;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.BaseCallBack;

/**
 * 这个类是用来生成各种对话框的
 */
public class DialogUtils {
    /**
     * 带确定和取消按钮以及内容的普通对话框
     *
     * @param context
     * @param message
     * @param positiveListener
     * @param negativeListener
     * @param isShowAllButton
     */
    public static void showOptionDialog(Context context, String message, HHDialogListener positiveListener, HHDialogListener negativeListener, boolean isShowAllButton) {
        // isShowAllButton is passed straight to the builder's isShowAllBotton.
        HHDialogUtils.Builder builder = new HHDialogUtils.Builder(context);
        builder.setMessage(message);
        builder.setPositiveListener(positiveListener);
        builder.setNegativeListener(negativeListener);
        builder.isShowAllBotton(isShowAllButton);
        builder.createOptionDialog().show();
    }

    /**
     * 带确定和取消按钮以及内容的普通对话框
     * 对内容进行颜色的特殊处理
     *
     * @param context
     * @param message
     * @param positiveListener
     * @param negativeListener
     * @param isShowAllButton
     */
    public static void showCallOptionDialog(Context context, String message, HHDialogListener positiveListener, HHDialogListener negativeListener, boolean isShowAllButton) {
        // This differs from showOptionDialog only in setting the message text color to
        // main_base_color.
        HHDialogUtils.Builder builder = new HHDialogUtils.Builder(context);
        builder.setMessage(message);
        builder.setContentTextColor(R.color.main_base_color);
        builder.setPositiveListener(positiveListener);
        builder.setNegativeListener(negativeListener);
        builder.isShowAllBotton(isShowAllButton);
        builder.createOptionDialog().show();
    }

    /**
     * @param context
     * @param message
     * @param leftButtonTxt
     * @param rightButtonTxt
     * @param positiveListener
     * @param negativeListener
     * @param isShowAllButton
     */
    public static void showOptionAgreeDialog(Context context, String message, String leftButtonTxt, String rightButtonTxt, HHDialogListener positiveListener, HHDialogListener negativeListener, boolean isShowAllButton) {
        // Adds caller-supplied labels for the left and right buttons and colors the right one with
        // main_base_color.
        HHDialogUtils.Builder builder = new HHDialogUtils.Builder(context);
        builder.setMessage(message);
        builder.setPositiveListener(positiveListener);
        builder.setNegativeListener(negativeListener);
        builder.setLeftBottonText(leftButtonTxt);
        builder.setRightBottonText(rightButtonTxt);
        builder.setRightBottonTextColor(R.color.main_base_color);
        builder.isShowAllBotton(isShowAllButton);
        builder.createOptionDialog().show();
    }

    /**
     * 显示操作选项列表对话框
     *
     * @param context
     * @param id       选项数组资源id
     * @param listener
     */
    public static void showOperDialog(Context context, int id, HHDialogOperListener listener) {
        // With source type 0 and setResID, the builder takes its items from the given array
        // resource; the clicked item is reported to listener.
        HHDialogUtils.BuilderOper builder = new HHDialogUtils.BuilderOper(context);
        // 显示原数据
        builder.setSourcesType(0);
        builder.setResID(id);
        // 各个属性
        builder.setDpMargin(30);
        builder.setDpPadding(12);
        builder.setTextSize(16);
        builder.setDividerColor(R.color.main_base_color);
        builder.setTextColor(R.color.main_base_color);
        // 监听
        builder.setItemClickListener(listener);
        builder.createOperDialog().show();
    }

    /**
     * 显示输入加入购物车的数量
     */
    public static void showShopsCartDiaLog(final Context context, String fbText, String shopsCount, final BaseCallBack back) {
        final Dialog dialog = new Dialog(context, R.style.hh_dialog);
        View contentView = View.inflate(context, R.layout.sc_dialog_edit_shops_cart_count, null);
        TextView msgTextView = (TextView) HHViewHelper.getViewByID(contentView, R.id.tv_dialog_tip);
        final EditText countEditText = (EditText) HHViewHelper.getViewByID(contentView, R.id.et_shops_cart_count);
        TextView cancel = (TextView) HHViewHelper.getViewByID(contentView, R.id.tv_shops_cart_count_cancel);
        final TextView sure = (TextView) HHViewHelper.getViewByID(contentView, R.id.tv_shops_cart_count_sure);
        dialog.setContentView(contentView);
        //设置窗口宽高
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog width is the screen width minus 30dp. For example, a 1080 px screen at
        // density 3 gives 1080 - 90 = 990 px.
        params.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 30);
        dialog.getWindow().setAttributes(params);
        // Touching outside does not close the dialog, so only the two buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        msgTextView.setText(fbText);
        countEditText.setText(shopsCount);
        // The cursor is placed after the prefilled count.
        if (!TextUtils.isEmpty(shopsCount)) {
            countEditText.setSelection(shopsCount.length());
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, the confirm button does nothing and the dialog stays open.
                // Empty input shows a toast and also keeps the dialog open.
                if (back != null) {
                    String countText = countEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(countText)) {
                        HHTipUtils.getInstance().showToast(context, context.getString(R.string.input_shops_cart_count));
                        return;
                    }
                    // The trimmed text is passed to the callback as a String before the dialog is
                    // dismissed.
                    back.callBack(countText);
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the dialog without invoking the callback.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
