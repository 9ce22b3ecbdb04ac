/*
 * Bottom-anchored popup menu that lists strings in a ListView above a cancel button and reports
 * which row was tapped. The options come either from a string-array resource given to the
 * constructor or later from initData, and both fill the same list through PopWindowStringAdapter.
 * Tapping a row calls the BaseOnItemClickListener with the row position and then dismisses the
 * popup. Tapping cancel, or lifting a touch above the pop_layout panel, also dismisses it. Click
 * handling works only after setItemClickLinstener or initData has been called, because init
 * installs no row listener.
 */
package com.zenvirix.miaolaimiaowang.base.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.PopWindowStringAdapter;
import com.zenvirix.miaolaimiaowang.imp.BaseOnItemClickListener;

import java.util.Arrays;
import java.util.List;

public class CommonBottomOperPopupWindow extends PopupWindow {

    private ListView listView;
    private View view;

    private Context mContext;

    public CommonBottomOperPopupWindow(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * arrays is a string-array resource id; its items become the menu rows.
     */
    public CommonBottomOperPopupWindow(Context context, int arrays) {
        super(context);
        init(context, Arrays.asList(context.getResources().getStringArray(arrays)));
    }

    /**
     * Shared by both constructors; a null or empty oper leaves the ListView without an adapter
     * until initData supplies one.
     */
    private void init(Context context, List<String> oper) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.item_bottom_popup_window, null);

        listView = (ListView) view.findViewById(R.id.listView);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        if (oper != null && oper.size() > 0) {
            PopWindowStringAdapter adapter = new PopWindowStringAdapter(
                    context, oper);
            listView.setAdapter(adapter);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CommonBottomOperPopupWindow.this.dismiss();
            }
        });
        // 设置ContentView
        setContentView(view);
        // Full width and content height, so the menu spans the screen bottom; being focusable lets
        // the popup take key and touch input while shown.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.hh_window_share_anim);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
                R.color.item_bg)));
        //添加触摸事件监听，点击弹出内容以外的区域时关闭
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // pop_layout's top is measured within the inflated root, the same coordinate space
                // as event.getY() on that root. For example, with a top of 300px, a touch lifted
                // at y=120 dismisses the popup and one at y=400 does not.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, including ones that are not
                // dismissals.
                return true;
            }
        });
    }

    /**
     * 设置监听
     */
    public void setItemClickLinstener(final BaseOnItemClickListener listener) {
        // Replaces any row listener set earlier, including one from initData; a null listener
        // still dismisses on a row tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (listener != null) {
                    listener.onItemClicked(position);
                }
                CommonBottomOperPopupWindow.this.dismiss();

            }
        });
    }

    /**
     * A null values keeps the current adapter but still replaces the row listener; a non-null
     * list, even an empty one, replaces the adapter.
     */
    public void initData(List<String> values, final BaseOnItemClickListener listener) {
        if (values != null) {
            PopWindowStringAdapter adapter = new PopWindowStringAdapter(
                    mContext, values);
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (listener != null) {
                    listener.onItemClicked(position);
                }
                CommonBottomOperPopupWindow.this.dismiss();

            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showAtLocation(View parent) {
        // Shows the popup at the bottom of the parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

}
