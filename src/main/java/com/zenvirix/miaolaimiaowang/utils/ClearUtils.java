/*
 * Measures and deletes everything under a cache path for display in a TextView. getCacheSize walks
 * the tree on an AsyncTask and writes a KB or MB label, while clear deletes the tree on a plain
 * thread and reports back through the shared Handler. The single instance keeps the last measured
 * size in the size field. In label mode, clear reads that field to refuse clearing when it is
 * zero, so getCacheSize has to run first for that check to reflect the real cache. clearTask
 * cancels a size computation that is still pending.
 */
package com.zenvirix.miaolaimiaowang.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.miaolaimiaowang.R;

import java.io.File;

/**
 * 清除缓存的工具类
 */
public class ClearUtils {
    private static ClearUtils clearUtils;
    private AsyncTask<Void, Void, Long> clearTask;
    private float size = 0.0f;
    private final int CLEAR = 0;
    private Dialog dialog;
    /**
     * This Handler is bound to the looper of the thread that first called getInstance. It
     * dismisses the progress dialog, then either resets the size label or shows a toast, depending
     * on what clear put in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HHTipUtils.getInstance().dismissProgressDialog();
            super.handleMessage(msg);
            if (dialog != null) {
                dialog.dismiss();
            }

            switch (msg.what) {
                case CLEAR:
                    // msg.obj is a TextView when clear was asked to refresh the label. Otherwise
                    // the cast throws ClassCastException, and the catch treats obj as the Context
                    // used for the success toast.
                    try {
                        TextView help = (TextView) msg.obj;
                        help.setText(R.string.size_zero);
                        // Resetting the size makes a later label-mode clear stop at the no_clear
                        // toast until the size is measured again.
                        size = 0.0f;
                    } catch (Exception e) {
                        Context context = (Context) msg.obj;
                        HHTipUtils.getInstance().showToast(context, R.string.clear_success);
                    }
                    break;
            }
        }
    };

    public static ClearUtils getInstance() {
        if (clearUtils == null) {
            clearUtils = new ClearUtils();
        }
        return clearUtils;
    }

    /**
     * 获取缓存大小
     *
     * @param path 地址
     * @param text 显示缓存的控件
     */
    public void getCacheSize(final String path, final TextView text, final Context context) {
        Log.i("cyb", "缓存getCacheSize==");
        clearTask = new AsyncTask<Void, Void, Long>() {

            @Override
            protected Long doInBackground(Void... params) {
                // Integer division turns bytes into whole kilobytes, so 1536 bytes gives 1.
                return getSize(path) / 1024;
            }

            @Override
            protected void onPostExecute(Long result) {
                super.onPostExecute(result);
                if (isCancelled()) {
                    return;
                }
                long size = result;
                ClearUtils.this.size = size;
                String showSize;
                // Sizes of 1024 KB and above are shown in MB with two decimals, so 2048 KB becomes
                // 2.00 followed by the Mb string. After this the field holds MB rather than KB,
                // but clear only compares it with zero.
                if (ClearUtils.this.size >= 1024) {
                    ClearUtils.this.size /= 1024f;
                    showSize = String.format("%.2f", ClearUtils.this.size) + context.getString(R.string.Mb);
                } else {
                    showSize = String.format("%.2f", ClearUtils.this.size) + context.getString(R.string.kb);

                }
                Log.i("cyb", "缓存大小 showSize==" + showSize);
                text.setText(showSize);

            }
        };

        clearTask.execute();

    }

    /**
     * 清除缓存的异步
     */
    public void clearTask() {
        // Only a task that has not finished is cancelled, and passing true interrupts a running
        // doInBackground.
        if (null != clearTask && clearTask.getStatus() != AsyncTask.Status.FINISHED) {
            clearTask.cancel(true);
        }
    }

    /**
     * 遍历文件，查找大小
     *
     * @param path
     * @return
     */
    private long getSize(String path) {
        // A missing path counts as 0, and a directory contributes only the sum of its files'
        // lengths, found recursively.
        long len = 0l;
        File f = new File(path);
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] f2 = f.listFiles();
                for (int i = 0; i < f2.length; i++) {
                    len += getSize(f2[i].getAbsolutePath());
                }
            } else {
                len += f.length();
            }
        }
        return len;
    }

    /**
     * 清除文件
     *
     * @param sizeTextView      text ：显示缓存大小的控件
     * @param context           上下文
     * @param is_show_clear_dlg 为true时清除后更新控件，否则提示清除成功
     */
    public void clear(final String path, final TextView sizeTextView, final Context context, final boolean is_show_clear_dlg) {
        // The zero-size check applies only in label mode; in toast mode the delete always runs.
        if (size == 0.0f && is_show_clear_dlg) {
            HHTipUtils.getInstance().showToast(context, R.string.no_clear);
            return;
        }
        HHTipUtils.getInstance().showProgressDialog(context, R.string.clearing);

        new Thread(new Runnable() {
            public void run() {
                deleteFile(path);
                sizeTextView.setTag(context);
                Message msg = handler.obtainMessage();
                msg.what = CLEAR;
                // The choice of obj here decides which branch the handler takes.
                if (is_show_clear_dlg) {
                    msg.obj = sizeTextView;
                } else {
                    msg.obj = context;
                }
                handler.sendMessage(msg);
            }

        }).start();
    }

    /**
     * 删除文件
     *
     * @param path
     */
    private void deleteFile(String path) {

        // Children are deleted before their directory, because File.delete does not remove a
        // directory that still has entries.
        File f = new File(path);
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                File[] f2 = f.listFiles();
                for (File file : f2) {
                    deleteFile(file.getAbsolutePath());
                }
                f.delete();
            }
        }

    }
}
