/*
 * Shows short toasts and one progress dialog through a single lazily created shared instance.
 * Toasts always use the application context. When called off the main thread they are posted to
 * the main looper, so any thread may call showToast. Each showProgressDialog first dismisses the
 * dialog held in mProgressDialog, so only the latest one stays on screen until
 * dismissProgressDialog clears the field.
 */
package com.albetia.hhbaseutils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示的工具类：Toast和进度对话框
 */
public class HHTipUtils {
    private static HHTipUtils mInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * 当前显示的进度对话框，同一时间只显示一个
     */
    private Dialog mProgressDialog;

    private HHTipUtils() {
    }

    /**
     * synchronized so that two threads calling this for the first time cannot both create an
     * instance.
     */
    public static synchronized HHTipUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HHTipUtils();
        }
        return mInstance;
    }

    /**
     * 显示Toast
     */
    public void showToast(Context context, int msgResID) {
        showToast(context, context.getString(msgResID));
    }

    /**
     * 显示Toast，非主线程调用时转到主线程显示
     */
    public void showToast(Context context, final String msg) {
        // The posted runnable captures only the application context, so a toast shown later does
        // not hold on to the caller's Activity.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 显示可取消的进度对话框
     */
    public void showProgressDialog(Context context, int msgResID) {
        showProgressDialog(context, context.getString(msgResID), true);
    }

    public void showProgressDialog(Context context, int msgResID, boolean cancelable) {
        showProgressDialog(context, context.getString(msgResID), cancelable);
    }

    public void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, msg, true);
    }

    /**
     * 显示进度对话框，已有显示的对话框时先关闭它
     *
     * @param context    Activity的context
     * @param msg        提示文字
     * @param cancelable 是否可按返回键取消
     */
    public void showProgressDialog(Context context, String msg, boolean cancelable) {
        // Closing the previous dialog first keeps mProgressDialog pointing at no more than one
        // shown dialog.
        dismissProgressDialog();
        // Needs an Activity context, since a dialog window cannot be shown from an application
        // context.
        Dialog dialog = new Dialog(context, R.style.hh_dialog);
        View view = View.inflate(context, R.layout.hh_dialog_progress, null);
        TextView msgTextView = HHViewHelper.getViewByID(view, R.id.hh_tv_progress_msg);
        msgTextView.setText(msg);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        mProgressDialog = dialog;
        dialog.show();
    }

    /**
     * 关闭进度对话框，可在任意线程调用
     */
    public void dismissProgressDialog() {
        // The field is read and cleared before dismissing, so a second call finds null and does
        // nothing.
        final Dialog dialog = mProgressDialog;
        mProgressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
