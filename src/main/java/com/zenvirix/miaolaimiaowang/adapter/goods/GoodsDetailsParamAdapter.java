/*
 * Shows goods detail parameters as name–value rows. Each GoodsDetailsParamModel gives the
 * attribute name and its value, which are put into two cached TextViews of the
 * third_item_goods_details_goods_param layout.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsDetailsParamModel;

import java.util.List;

public class GoodsDetailsParamAdapter extends HHBaseAdapter<GoodsDetailsParamModel> {
    public GoodsDetailsParamAdapter(Context context, List<GoodsDetailsParamModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied when the row is created.
            convertView = View.inflate(getContext(), R.layout.third_item_goods_details_goods_param, null);
            holder = new ViewHolder();
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_tigdgp_name);
            holder.valueTextView = HHViewHelper.getViewByID(convertView, R.id.tv_tigdgp_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsDetailsParamModel model = getList().get(position);
        // Both fields are set on every bind, so recycled rows never show a stale pair.
        holder.nameTextView.setText(model.getGoodsClassAttributeName());
        holder.valueTextView.setText(model.getGoodsClassattributeValueName());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView, valueTextView;
    }
}
