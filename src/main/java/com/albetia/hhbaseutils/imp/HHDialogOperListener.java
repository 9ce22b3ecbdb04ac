package com.albetia.hhbaseutils.imp;

import android.app.Dialog;

/**
 * 操作选项对话框的点击监听
 */
public interface HHDialogOperListener {
    /**
     * @param dialog   被点击的对话框
     * @param position 被点击的选项的位置
     */
    void onClick(Dialog dialog, int position);
}
