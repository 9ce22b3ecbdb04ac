/*
 * Builds one centred TextView per string for a plain list adapter, reusing recycled rows when
 * given. Only rows this adapter created come back as convertView.
 */
package com.zenvirix.miaolaimiaowang.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;

import java.util.List;

/**
 * 底部弹出菜单的文字列表，每行一个居中的选项
 */
public class PopWindowStringAdapter extends HHBaseAdapter<String> {

    public PopWindowStringAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every recycled row being a TextView made below.
        TextView textView = (TextView) convertView;
        // Padding, gravity, size and colour are applied only on creation; recycled rows already
        // carry them.
        if (textView == null) {
            textView = new TextView(getContext());
            int padding = HHDensityUtils.dip2px(getContext(), 12);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
        }
        // Set on every call, since a recycled row still shows the text of its previous position.
        textView.setText(getList().get(position));
        return textView;
    }
}
