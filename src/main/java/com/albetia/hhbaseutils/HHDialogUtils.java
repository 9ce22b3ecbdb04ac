/*
 * Builds two kinds of styled Dialog from builder settings. Builder inflates a message layout with
 * a left and a right text button; it can hide the left button and its divider, and it centres a
 * window that is screen width minus 60dp. BuilderOper builds one clickable row per entry of a
 * string-array resource, separated by 1px dividers, and pins a window of screen width minus twice
 * the margin to the bottom. In both, a click goes to an optional listener that receives the
 * dialog; the dialog dismisses itself only when no listener is set. The shared setWidth applies
 * the width and gravity.
 */
package com.albetia.hhbaseutils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.imp.HHDialogOperListener;

/**
 * 对话框的工具类：确定/取消对话框与操作选项对话框
 */
public class HHDialogUtils {

    /**
     * 带内容和确定、取消按钮的对话框，左边为取消，右边为确定
     */
    public static class Builder {
        private final Context mContext;
        private String mMessage;
        /**
         * When a listener is set, the click does not dismiss the dialog, so the listener must
         * dismiss it. The field is read when the click happens, so calling a setter on this
         * builder after building changes what an existing dialog calls.
         */
        private HHDialogListener mPositiveListener;
        private HHDialogListener mNegativeListener;
        /**
         * Defaults to true, so both buttons show unless isShowAllBotton(false) is called.
         */
        private boolean mShowAllButton = true;
        /**
         * 0 keeps the layout's own colour. A nonzero value is treated as a colour resource id and
         * resolved when the dialog is built.
         */
        private int mContentTextColor;
        /**
         * null keeps the text that the inflated layout already has. The same applies to
         * mRightText.
         */
        private String mLeftText;
        private String mRightText;
        private int mRightTextColor;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * 确定按钮（右边）的监听，为null时点击只关闭对话框
         */
        public Builder setPositiveListener(HHDialogListener listener) {
            mPositiveListener = listener;
            return this;
        }

        /**
         * 取消按钮（左边）的监听，为null时点击只关闭对话框
         */
        public Builder setNegativeListener(HHDialogListener listener) {
            mNegativeListener = listener;
            return this;
        }

        /**
         * 是否显示两个按钮，false时只显示确定按钮
         */
        public Builder isShowAllBotton(boolean showAll) {
            mShowAllButton = showAll;
            return this;
        }

        /**
         * 内容文字颜色的资源id
         */
        public Builder setContentTextColor(int colorResID) {
            mContentTextColor = colorResID;
            return this;
        }

        public Builder setLeftBottonText(String text) {
            mLeftText = text;
            return this;
        }

        public Builder setRightBottonText(String text) {
            mRightText = text;
            return this;
        }

        /**
         * 右边按钮文字颜色的资源id
         */
        public Builder setRightBottonTextColor(int colorResID) {
            mRightTextColor = colorResID;
            return this;
        }

        public Dialog createOptionDialog() {
            // Every build creates a new Dialog and a new view tree, so one builder can produce
            // several independent dialogs.
            final Dialog dialog = new Dialog(mContext, R.style.hh_dialog);
            View view = View.inflate(mContext, R.layout.hh_dialog_option, null);
            TextView msgTextView = HHViewHelper.getViewByID(view, R.id.hh_tv_dialog_msg);
            TextView leftTextView = HHViewHelper.getViewByID(view, R.id.hh_tv_dialog_cancel);
            TextView rightTextView = HHViewHelper.getViewByID(view, R.id.hh_tv_dialog_sure);
            View dividerView = HHViewHelper.getViewByID(view, R.id.hh_v_dialog_divider);
            msgTextView.setText(mMessage);
            // Text colours are resolved here, once, so changing a colour on the builder later does
            // not restyle a dialog that already exists.
            if (mContentTextColor != 0) {
                msgTextView.setTextColor(ContextCompat.getColor(mContext, mContentTextColor));
            }
            if (mLeftText != null) {
                leftTextView.setText(mLeftText);
            }
            if (mRightText != null) {
                rightTextView.setText(mRightText);
            }
            if (mRightTextColor != 0) {
                rightTextView.setTextColor(ContextCompat.getColor(mContext, mRightTextColor));
            }
            // GONE, not INVISIBLE, so the hidden left button and its divider take no space in the
            // layout.
            if (!mShowAllButton) {
                leftTextView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
            // Without a negative listener the left button only dismisses. With one, the listener
            // gets the dialog and the clicked view and decides what happens.
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick(dialog, v);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(dialog, v);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(view);
            // The width is the screen minus 60dp in total. For example, a 1080px screen at density
            // 3 gives 1080 - (int)(180.5) = 900px, centred.
            setWidth(dialog, HHScreenUtils.getScreenWidth(mContext) - HHDensityUtils.dip2px(mContext, 60), Gravity.CENTER);
            return dialog;
        }
    }

    /**
     * 从底部弹出的操作选项对话框
     */
    public static class BuilderOper {
        private final Context mContext;
        /**
         * 0, the default, reads the rows from the string-array resource mResID. Any other value
         * produces no rows.
         */
        private int mSourcesType;
        /**
         * 0 means no resource was set, and it also produces no rows.
         */
        private int mResID;
        /**
         * Defaults to 0dp, so the dialog spans the full screen width unless a margin is set.
         */
        private int mDpMargin;
        /**
         * Defaults to 12dp. It is applied to all four sides of each row, not only top and bottom.
         */
        private int mDpPadding = 12;
        /**
         * Passed to TextView.setTextSize(float), which interprets the value as sp.
         */
        private float mTextSize = 16;
        /**
         * 0 leaves the dividers with no background, so they take up 1px but are not drawn.
         */
        private int mDividerColor;
        private int mTextColor;
        private HHDialogOperListener mItemClickListener;

        public BuilderOper(Context context) {
            mContext = context;
        }

        /**
         * 选项的来源，0为字符串数组资源（setResID）
         */
        public BuilderOper setSourcesType(int type) {
            mSourcesType = type;
            return this;
        }

        /**
         * 选项所在的字符串数组资源id
         */
        public BuilderOper setResID(int resID) {
            mResID = resID;
            return this;
        }

        /**
         * 对话框距屏幕左右两边的距离（dp）
         */
        public BuilderOper setDpMargin(int dp) {
            mDpMargin = dp;
            return this;
        }

        /**
         * 选项文字的上下内边距（dp）
         */
        public BuilderOper setDpPadding(int dp) {
            mDpPadding = dp;
            return this;
        }

        /**
         * 选项文字大小（sp）
         */
        public BuilderOper setTextSize(float size) {
            mTextSize = size;
            return this;
        }

        /**
         * 分割线颜色的资源id
         */
        public BuilderOper setDividerColor(int colorResID) {
            mDividerColor = colorResID;
            return this;
        }

        /**
         * 选项文字颜色的资源id
         */
        public BuilderOper setTextColor(int colorResID) {
            mTextColor = colorResID;
            return this;
        }

        public BuilderOper setItemClickListener(HHDialogOperListener listener) {
            mItemClickListener = listener;
            return this;
        }

        public Dialog createOperDialog() {
            final Dialog dialog = new Dialog(mContext, R.style.hh_dialog);
            // With a nonzero type or no resource id, the array is empty and the dialog shows only
            // the background shape.
            String[] items = mSourcesType == 0 && mResID != 0
                    ? mContext.getResources().getStringArray(mResID) : new String[0];
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundResource(R.drawable.hh_shape_dialog_bg);
            // The padding is converted to pixels once, outside the loop, and reused for every row.
            int padding = HHDensityUtils.dip2px(mContext, mDpPadding);
            for (int i = 0; i < items.length; i++) {
                // A divider goes before every row except the first, so n items give n-1 dividers.
                // Each divider is 1 pixel tall whatever the screen density.
                if (i > 0) {
                    View divider = new View(mContext);
                    if (mDividerColor != 0) {
                        divider.setBackgroundColor(ContextCompat.getColor(mContext, mDividerColor));
                    }
                    layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                TextView textView = new TextView(mContext);
                textView.setText(items[i]);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(mTextSize);
                if (mTextColor != 0) {
                    textView.setTextColor(ContextCompat.getColor(mContext, mTextColor));
                }
                textView.setPadding(padding, padding, padding, padding);
                // A final copy of i is made for the click handler. The listener gets this index
                // into the string array, not the text.
                final int position = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in Builder, a set listener replaces dismissal, and the field is read
                        // when the click happens.
                        if (mItemClickListener != null) {
                            mItemClickListener.onClick(dialog, position);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            // The margin is applied on both sides. For example, 10dp at density 2 gives screen
            // width minus 2*20 = 40px, anchored to the bottom edge.
            setWidth(dialog, HHScreenUtils.getScreenWidth(mContext) - 2 * HHDensityUtils.dip2px(mContext, mDpMargin),
                    Gravity.BOTTOM);
            return dialog;
        }
    }

    /**
     * 设置对话框的宽度和位置
     */
    private static void setWidth(Dialog dialog, int width, int gravity) {
        Window window = dialog.getWindow();
        // Does nothing when the dialog has no window. Only the width and gravity change; the
        // height keeps whatever the window already had.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }
}
