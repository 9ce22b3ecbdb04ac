/*
 * Binds each second-level class model to a grid cell with a square thumbnail and a name. getView
 * inflates the cell once and caches its two views in a holder stored in the view tag. On every
 * call it resizes the image, asks the shared Glide helper to load the thumbnail with a default
 * placeholder, and sets the class name.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsMerchantListClassSecondModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * Description:店铺商品第二级列表的适配器
 */
public class ShopsGoodsThirdClassAdapter extends HHBaseAdapter<GoodsMerchantListClassSecondModel> {

    public ShopsGoodsThirdClassAdapter(Context context, List<GoodsMerchantListClassSecondModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_goods_third_class, null);
            holder.imageView = HHViewHelper.getViewByID(view, R.id.iv_class_image);
            holder.nameTextView = HHViewHelper.getViewByID(view, R.id.tv_class_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GoodsMerchantListClassSecondModel model = getList().get(position);
        // Screen width minus 140 dp, split into three equal squares: a 1080 px screen at 3x
        // density gives (1080 - 420) / 3 = 220 px per side, with integer division dropping any
        // remainder. It is recomputed on each bind, even for recycled cells.
        int itemWidth = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 140)) / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        holder.imageView.setLayoutParams(params);
        GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getWebThumbImg(), holder.imageView);
        holder.nameTextView.setText(model.getClassName());
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
    }
}
