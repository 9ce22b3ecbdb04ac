/*
 * Binds a merchant's goods within a class to item_merchant_goods_list rows. Each row shows the
 * goods image, name, member price and number sold. The price and sales count are formatted through
 * string resources, and the image is loaded through the shared GlideImageUtils instance.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantListClassGoodsModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class GoodsMerchantListClassGoodsAdapter extends HHBaseAdapter<GoodsMerchantListClassGoodsModel> {
    public GoodsMerchantListClassGoodsAdapter(Context context, List<GoodsMerchantListClassGoodsModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_merchant_goods_list, null);
            holder = new ViewHolder();
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_imgl_goods);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_imgl_goods_name);
            holder.priceTextView = HHViewHelper.getViewByID(convertView, R.id.tv_imgl_goods_price);
            holder.saleCountTextView = HHViewHelper.getViewByID(convertView, R.id.tv_imgl_sale_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsMerchantListClassGoodsModel model = getList().get(position);
        // The image is loaded with default_img as the placeholder drawable.
        GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getGoodsImg(), holder.imageView);
        holder.nameTextView.setText(model.getGoodsName());
        // The member price is inserted into the sc_format_price pattern, so any currency sign or
        // unit comes from that resource and not from the model.
        String priceText = String.format(getContext().getString(R.string.sc_format_price), model.getMemberPrice());
        holder.priceTextView.setText(priceText);
        // The sales number is inserted into the gmgd_format_sale_count pattern, so its wording is
        // changed in the resource and not in code.
        String saleCountText = String.format(getContext().getString(R.string.gmgd_format_sale_count),
                model.getSaleNum());
        holder.saleCountTextView.setText(saleCountText);
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;

        /**
         * The three text views are cached together with the image so that binding needs no view
         * lookups after the first inflate.
         */
        TextView nameTextView, priceTextView, saleCountTextView;
    }
}
