/*
 * Renders a list of strings as plain text rows built in code, used for selectable filter options.
 * Each row can show a right arrow, take a custom padding and highlight one selected position in
 * the main color. setSelection only records the position, so the owner must refresh the list for
 * the new color to appear.
 */
package com.zenvirix.miaolaimiaowang.adapter.purchase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;

import java.util.List;

public class FilterFileAdapter extends HHBaseAdapter<String> {

    private boolean isNeedArrow = false;
    private int pad = 0;
    /**
     * A value of -1 means no row is highlighted, since no position matches it.
     */
    private int selectPosi = -1;

    public FilterFileAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public FilterFileAdapter(Context context, List<String> list, boolean isNeedArrow) {
        super(context, list);
        this.isNeedArrow = isNeedArrow;
    }

    public FilterFileAdapter(Context context, List<String> list, int pad) {
        super(context, list);
        this.pad = pad;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            TextView textView = new TextView(getContext());
            convertView = textView;
            textView.setTextSize(14);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Default padding of 10dp, applied once when the row is created; this local name hides
            // the pad field.
            int pad = HHDensityUtils.dip2px(getContext(), 10);
            textView.setPadding(pad, pad, pad, pad);
            // The arrow set here is always replaced below by the isNeedArrow check, so only that
            // flag decides whether the arrow shows.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_arrow_right, 0);
            holder.textView = textView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isNeedArrow) {
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_arrow_right, 0);
        } else {
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.textView.setText(getList().get(i));
        // A positive pad from the constructor, taken as pixels, replaces the 10dp default;
        // otherwise the default stays.
        if (pad > 0) {
            holder.textView.setPadding(pad, pad, pad, pad);
        }

        // The color is set on every bind, so a recycled row that was highlighted before goes back
        // to black.
        if (selectPosi == i) {
            holder.textView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
        } else {
            holder.textView.setTextColor(getContext().getResources().getColor(R.color.text_black));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }

    public void setSelection(int mPosi) {
        this.selectPosi = mPosi;
    }
}
