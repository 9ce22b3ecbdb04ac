/*
 * Renders second-level goods filter categories as text rows in item_class_shop. Only the text
 * color changes: the main color when the model's isChoose is "1", black otherwise. Unlike the
 * first-level list, it sets no arrow or background, so those come from the layout.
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
import com.zenvirix.miaolaimiaowang.model.goods.GoodsFilterSecondModel;

import java.util.List;

public class GoodMerchantFilterSecondClassAdapter extends HHBaseAdapter<GoodsFilterSecondModel> {
    public GoodMerchantFilterSecondClassAdapter(Context context, List<GoodsFilterSecondModel> list) {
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
        GoodsFilterSecondModel model = getList().get(position);
        holder.textView.setText(model.getClassName());
        // The string constant is compared first, so a null flag is handled as not chosen. Both
        // branches set a color so that recycled rows are repainted.
        if ("1".equals(model.getIsChoose())) {
            holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
