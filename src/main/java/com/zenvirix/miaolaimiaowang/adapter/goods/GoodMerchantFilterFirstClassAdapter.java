/*
 * Renders first-level goods filter categories as single text rows in item_class_shop, each with a
 * right arrow. The row whose model reports isChoose "1" gets the main color on the background
 * color. Every other row gets black text on white.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsFilterFirstModel;

import java.util.List;

public class GoodMerchantFilterFirstClassAdapter extends HHBaseAdapter<GoodsFilterFirstModel> {
    public GoodMerchantFilterFirstClassAdapter(Context context, List<GoodsFilterFirstModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_class_shop, null);
            holder.textView = HHViewHelper.getViewByID(convertView, R.id.tv_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsFilterFirstModel model = getList().get(position);
        holder.textView.setText(model.getClassName());
        // The arrow is reapplied on each bind, so every row in this list shows it regardless of
        // recycling.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_arrow_right, 0);
        // Putting the constant first keeps a null isChoose from throwing; null or any value other
        // than "1" counts as not chosen.
        if ("1".equals(model.getIsChoose())) {
            holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
            // The background is set in both branches, so a recycled row never keeps the previous
            // item's highlight.
            holder.textView.setBackgroundResource(R.color.background);
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            holder.textView.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
