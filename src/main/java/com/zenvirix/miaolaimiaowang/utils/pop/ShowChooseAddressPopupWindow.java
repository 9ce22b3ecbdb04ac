/*
 * Shows one area list in a grid and hands each interaction back to the caller, which supplies the
 * list, the title name and the listeners on every showView call. Unlike HHChooseAddressPopupWindow
 * it fetches nothing and keeps no selection; the caller decides which layer to show next.
 */
package com.zenvirix.miaolaimiaowang.utils.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.tender.ChooseAddressAdapter;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressAreaInfoModel;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;

import java.util.List;

public class ShowChooseAddressPopupWindow extends PopupWindow {

    private GridView addressGridView;

    private TextView currentTextView;

    private TextView backTextView;


    /**
     * Inflates the same layout as HHChooseAddressPopupWindow and fills the parent; tapping the
     * ll_second_choose_address view dismisses the window, and the second background call replaces
     * the half-transparent colour.
     */
    public ShowChooseAddressPopupWindow(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.popu_choose_address, null);
        LinearLayout botView = HHViewHelper.getViewByID(view, R.id.ll_second_choose_address);
        currentTextView = HHViewHelper.getViewByID(view, R.id.tv_second_choose_address_current);
        backTextView = HHViewHelper.getViewByID(view, R.id.tv_second_choose_address_back);
        addressGridView = HHViewHelper.getViewByID(view, R.id.gv_second_choose_address);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent));
        setBackgroundDrawable(dw);
        setBackgroundDrawable(new BitmapDrawable());
        botView.setOnClickListener(view1 -> dismiss());
    }

    /**
     * Rebinds the adapter and all three listeners each call, so only the latest call's listeners
     * fire. layerType 1 hides the back view and titles the grid with the national string; other
     * layers show back and format cityName into the title. Any listener may be null, and its tap
     * then does nothing.
     */
    public void showView(Context context, int layerType, String cityName, List<UserAddressAreaInfoModel> list,
                         final AdapterViewClickListener adapterViewClickListener,
                         final View.OnClickListener onClickListener, final View.OnClickListener noneClickListener) {
        ChooseAddressAdapter adapter = new ChooseAddressAdapter(context, list);
        addressGridView.setAdapter(adapter);
        String current_title;
        if (1 == layerType) {
            backTextView.setVisibility(View.GONE);
            current_title = String.format(context.getString(R.string.choose_city1),
                    context.getString(R.string.national));
        } else {
            backTextView.setVisibility(View.VISIBLE);
            current_title = String.format(context.getString(R.string.choose_city1), cityName);
        }
        currentTextView.setText(current_title);
        addressGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapterViewClickListener != null) {
                    // Passes only the tapped position and view; mapping them to an entry of list
                    // is left to the listener.
                    adapterViewClickListener.adapterViewClick(position, view);
                }
            }
        });
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onClick(v);
                }
            }
        });
        // The title forwards taps only on layer 1; on deeper layers it ignores them.
        currentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != noneClickListener) {
                    if (1 == layerType) {
                        noneClickListener.onClick(v);
                    }
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.showAsDropDown(anchor, xoff, yoff);
        } else {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
