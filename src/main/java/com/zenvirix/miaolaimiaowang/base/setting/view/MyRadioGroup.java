/*
 * Makes RadioButtons nested anywhere inside a LinearLayout behave as one exclusive group. After
 * inflation, every RadioButton in the tree gets the shared childListener. When one becomes
 * checked, the listener unchecks the button whose id was stored, stores the new id and tells the
 * group listener. checkedId is the only shared state, so buttons must keep distinct ids.
 */
package com.zenvirix.miaolaimiaowang.base.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：与RadioGroup一样同时只能选中一个RadioButton，但RadioButton可以放在子布局里（例如两行两列）
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * Written only by childListener and bindRadioButtons.
     */
    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // 取消其他按钮时也会回调，只处理选中
            if (!isChecked) {
                return;
            }
            // findViewById searches all descendants, so the old button is found even inside a
            // nested layout: checking B while A is stored unchecks A, then stores B.
            if (checkedId != View.NO_ID && checkedId != buttonView.getId()) {
                View old = findViewById(checkedId);
                if (old instanceof RadioButton) {
                    ((RadioButton) old).setChecked(false);
                }
            }
            checkedId = buttonView.getId();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, checkedId);
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens only here, so buttons must already be in the inflated layout; buttons
        // added later are not part of the group.
        bindRadioButtons(this);
    }

    /**
     * 给布局里所有层级的RadioButton加上互斥的监听，并记下布局中已选中的那个
     */
    private void bindRadioButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                // A generated id is needed because checkedId and findViewById work by id.
                if (button.getId() == View.NO_ID) {
                    button.setId(View.generateViewId());
                }
                // If several buttons are checked in the layout, checkedId holds the last one found
                // in depth-first order.
                if (button.isChecked()) {
                    checkedId = button.getId();
                }
                // A CompoundButton keeps one change listener, so this replaces any listener set on
                // the button earlier.
                button.setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                bindRadioButtons((ViewGroup) child);
            }
        }
    }

    /**
     * @return 选中的RadioButton的id，没有选中时为View.NO_ID
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
