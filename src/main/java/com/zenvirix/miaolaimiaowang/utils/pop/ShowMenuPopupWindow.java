/*
 * Shows a full-screen menu with share, report, optional remake and cancel entries over a
 * half-transparent background. The constructor wires dismissal; showView then attaches the
 * caller's listeners and decides whether the remake entry appears, so those entries get their
 * listeners only once showView has run.
 */
package com.zenvirix.miaolaimiaowang.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.miaolaimiaowang.R;

public class ShowMenuPopupWindow extends PopupWindow {

    private TextView shareTextView;

    private TextView reportTextView;

    private TextView remakeTextView;

    private View lineView1;

    private View lineView2;


    /**
     * Tapping cancel or the root view dismisses the menu; share, report and remake get their
     * listeners later, in showView.
     */
    public ShowMenuPopupWindow(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.popup_merchant_menu, null);
        shareTextView = HHViewHelper.getViewByID(view, R.id.tv_menu_pop_share);
        reportTextView = HHViewHelper.getViewByID(view, R.id.tv_menu_pop_report);
        lineView2 = HHViewHelper.getViewByID(view, R.id.view_comment_pop_view2);
        lineView1 = HHViewHelper.getViewByID(view, R.id.view_menu_pop_view1);
        remakeTextView = HHViewHelper.getViewByID(view, R.id.tv_menu_pop_remake);
        TextView cancelTextView = HHViewHelper.getViewByID(view, R.id.tv_menu_pop_cancel);

        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent));
        setBackgroundDrawable(dw);
        view.setOnClickListener(v -> dismiss());
        cancelTextView.setOnClickListener(v -> dismiss());
    }

    /**
     * Each listener may be null, and its wrapper then ignores the tap. The wrappers do not dismiss
     * the menu, so a caller that wants it closed calls dismiss itself.
     */
    public void showView(Context context, final View.OnClickListener shareClickListener,
                         final View.OnClickListener reportClickListener,
                         final View.OnClickListener remakeClickListener, boolean isRemake) {
        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != shareClickListener) {
                    shareClickListener.onClick(v);
                }
            }
        });
        reportTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != reportClickListener) {
                    reportClickListener.onClick(v);
                }
            }
        });
        // With isRemake false both the remake entry and lineView2 are hidden; with true the entry
        // is made visible and lineView2 is left as it is.
        if (isRemake) {
            remakeTextView.setVisibility(View.VISIBLE);
            remakeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != remakeClickListener) {
                        remakeClickListener.onClick(v);
                    }
                }
            });
        } else {
            remakeTextView.setVisibility(View.GONE);
            lineView2.setVisibility(View.GONE);
        }
    }
}
