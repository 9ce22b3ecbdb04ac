/*
 * Lists the user's sapling kinds for purchase selection, one text row per UserSaplingKindModel,
 * using the shared item_class_shop layout. A kind whose isChoosed value is "1" is drawn in the
 * main color. Every other kind is drawn in black.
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
import com.zenvirix.miaolaimiaowang.model.user.UserSaplingKindModel;

import java.util.List;

public class GoodPurchaseClassAdapter extends HHBaseAdapter<UserSaplingKindModel> {
    public GoodPurchaseClassAdapter(Context context, List<UserSaplingKindModel> list) {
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
        UserSaplingKindModel model = getList().get(position);
        // The label comes from getChooseName, which is not the class-name field the filter
        // adapters use.
        holder.textView.setText(model.getChooseName());
        // Only the exact string "1" marks a kind as selected; null, "0" or any other value fall to
        // the black branch.
        if ("1".equals(model.getIsChoosed())) {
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
