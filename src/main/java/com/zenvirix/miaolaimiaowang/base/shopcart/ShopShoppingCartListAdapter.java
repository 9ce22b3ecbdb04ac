/*
 * Shows cart goods as list rows, each with the item's photo and name, reading from the list held
 * by the base adapter. getView inflates the row layout only when no recycled view is passed in. It
 * then finds the two child views and keeps them in a ViewHolder stored as the view's tag. On every
 * call, recycled or not, it fills both views from the bean at the given position.
 */
package com.zenvirix.miaolaimiaowang.base.shopcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.shopcart.model.bean.ShopCarMerchantGoodsBean;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 *  功能：购物车展示列表
 */

public class ShopShoppingCartListAdapter extends HHBaseAdapter<ShopCarMerchantGoodsBean> {

    public ShopShoppingCartListAdapter(Context context, List<ShopCarMerchantGoodsBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(),R.layout.sc_item_shop_cart_list,null);
            holder.goodsImgImageView = HHViewHelper.getViewByID(convertView,R.id.iv_shop_cart_list_goods_img);
            holder.goodsNameTextView = HHViewHelper.getViewByID(convertView,R.id.tv_shop_cart_list_goods_name);
            // Storing the holder as the tag lets a recycled row reuse its views without looking
            // them up again.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ShopCarMerchantGoodsBean shopCarMerchantGoodsBean = getList().get(position);
        // Both views are set on every call, so a recycled row never keeps the previous item's
        // photo or name.
        GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, shopCarMerchantGoodsBean.getGoodsPhoto(), holder.goodsImgImageView);
        holder.goodsNameTextView.setText(shopCarMerchantGoodsBean.getGoodsName());
        return convertView;
    }

    private class ViewHolder {
        ImageView goodsImgImageView;
        TextView goodsNameTextView;
    }
}
