/*
 * Lists a merchant's first-level goods classes, one name per row in
 * item_goods_merchant_list_class_first. The class name from each GoodsMerchantListClassFirstModel
 * goes into a TextView cached in the row's ViewHolder.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantListClassFirstModel;

import java.util.List;

public class GoodsMerchantListClassFirstAdapter extends HHBaseAdapter<GoodsMerchantListClassFirstModel> {
    public GoodsMerchantListClassFirstAdapter(Context context, List<GoodsMerchantListClassFirstModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_goods_merchant_list_class_first, null);
            holder = new ViewHolder();
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_igmlf_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsMerchantListClassFirstModel model = getList().get(position);
        // No selection state is drawn here, so every row looks the same apart from its name.
        holder.nameTextView.setText(model.getClassName());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
    }
}
