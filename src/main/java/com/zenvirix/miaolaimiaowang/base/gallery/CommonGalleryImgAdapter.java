/*
 * Fills a four-column grid of square image cells from any list of CommonGalleryImageImp items.
 * Each bind sizes the cell from the screen width and then either shows the add drawable or loads
 * the big image through Glide. It also wires the delete button to the hosting context when that
 * context implements AdapterViewClickListener. The type field only controls whether delete buttons
 * appear on picture cells.
 */
package com.zenvirix.miaolaimiaowang.base.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 图片宫格：大图地址为"add"的一项显示为添加按钮，其余显示图片和删除按钮；
 * 删除按钮的点击交给实现了AdapterViewClickListener的context。setType(0)时只展示图片，不显示删除按钮。
 */
public class CommonGalleryImgAdapter extends HHBaseAdapter<CommonGalleryImageImp> {
    /**
     * Read on each bind, so a change shows on rows bound afterwards; any value other than 0 shows
     * delete buttons.
     */
    private int type = 1;
    private AdapterViewClickListener listener;

    public CommonGalleryImgAdapter(Context context, List<? extends CommonGalleryImageImp> list) {
        // The cast lets callers pass lists of a concrete model type; the adapter only reads items
        // through the interface getters.
        super(context, (List<CommonGalleryImageImp>) list);
        // The listener is taken only from the context; if the context does not implement the
        // interface, delete taps do nothing.
        if (context instanceof AdapterViewClickListener) {
            listener = (AdapterViewClickListener) context;
        }
    }

    /**
     * @param type 0：只展示；1：可删除（默认）
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.common_gallery_item_add, null);
            holder = new ViewHolder();
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.iv_avtivity_add_photo);
            holder.delImageView = HHViewHelper.getViewByID(convertView, R.id.iv_avtivity_delete_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每行四张，留出60dp的边距
        int itemWidth = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 60)) / 4;
        // Width and height both use itemWidth, so cells are square: on a 1080 px screen at density
        // 3, 60 dp is 180 px and each cell is (1080 - 180) / 4 = 225 px, with integer division
        // dropping any remainder.
        holder.imageView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
        String path = getList().get(position).getBig_img();
        // The literal "add" marks the add tile; equals is called on the constant, so a null big
        // image path falls through to the picture branch.
        if ("add".equals(path)) {
            holder.imageView.setImageResource(R.drawable.base_gallery_add);
            holder.delImageView.setVisibility(View.GONE);
        } else {
            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, path, holder.imageView);
            // Set in both branches on every bind because a recycled row keeps the visibility from
            // its previous item.
            holder.delImageView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        }
        // Rebound each time because a recycled row may now show another position; the captured
        // position tells the listener which item's delete button was tapped.
        holder.delImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.adapterViewClick(position, v);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView, delImageView;
    }
}
