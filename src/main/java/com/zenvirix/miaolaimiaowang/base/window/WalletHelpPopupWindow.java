/*
 * Small transparent help popup that closes on any tap on its content and drops down 20px over its
 * anchor. On API level 24 and above, showAsDropDown first sets the window height from the space
 * between the anchor's visible bottom and the screen bottom, then shows it. Below API level 24 it
 * keeps its wrap-content height.
 */
package com.zenvirix.miaolaimiaowang.base.window;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.zenvirix.miaolaimiaowang.R;

/**
 *
 * @describe：钱包帮助PopupWindow
 *
 **/

public class WalletHelpPopupWindow extends PopupWindow {

    public WalletHelpPopupWindow(Context context) {
        super(context);
        View popView = View.inflate(context, R.layout.account_popu_wallet_help, null);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A tap anywhere on the content closes the popup.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT < 24) {
            showAsDropDown(anchor, 0, -20);
        } else {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Height runs from the anchor's visible bottom to the bottom of the display. For
            // example, 1920 - 400 = 1520px. The height set here stays on the window for later
            // shows.
            int anchorHeight = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(anchorHeight);
            // The -20 y offset moves the popup 20px up so it overlaps the anchor's lower edge.
            showAsDropDown(anchor, 0, -20);
        }
    }
}
