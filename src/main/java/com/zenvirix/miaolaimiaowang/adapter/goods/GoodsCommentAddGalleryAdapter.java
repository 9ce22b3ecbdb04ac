/*
 * Shows the photos picked for a goods review as a grid of square thumbnails, each with a delete
 * button. A last entry equal to the string "add" is drawn as an add tile instead of a photo. The
 * list is shared with the caller, which is told through OnCommentListener when a delete button is
 * tapped. The adapter does not remove anything itself.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.OnCommentListener;

import java.util.List;

public class GoodsCommentAddGalleryAdapter extends BaseAdapter {
    private Context context;
    /**
     * These are image paths or URLs, with an optional trailing "add" marker; a null list is shown
     * as empty.
     */
    private List<String> list;
    private OnCommentListener listener;


    public GoodsCommentAddGalleryAdapter(Context context, List<String> list, OnCommentListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is returned in place of the element, so getItem does not return the path
        // string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so row IDs cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.common_gallery_item_add, null);
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.iv_avtivity_add_photo);
            holder.delImageView = HHViewHelper.getViewByID(convertView, R.id.iv_avtivity_delete_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Four tiles share the screen width minus 60 dp. For example, (1080 - 180) / 4 = 225 px
        // when 60 dp converts to 180 px. Integer division drops any remainder.
        int itemWidth = (HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 60)) / 4;
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(itemWidth,itemWidth);
        holder.imageView.setLayoutParams(params);
        // The add tile is only recognised at the last position. An "add" string anywhere else
        // would be sent to Glide as a path.
        if (position == list.size() - 1 && "add".equals(list.get(list.size() - 1))) {
            holder.imageView.setImageResource(R.drawable.base_gallery_add);
            holder.delImageView.setVisibility(View.GONE);
        } else {
            // Glide loads the image at the tile's size, using default_img both as the placeholder
            // and when loading fails.
            Glide.with(context).load(list.get(position)).placeholder(R.drawable.default_img).override(itemWidth,
                    itemWidth).error(R.drawable.default_img).into(holder.imageView);
            holder.delImageView.setImageResource(R.drawable.base_delete_gray);
            holder.delImageView.setVisibility(View.VISIBLE);
        }
        // The listener is set on every row, but on the add tile the button is hidden, so it cannot
        // be tapped there.
        holder.delImageView.setOnClickListener(new MyClickListenr(position));
        return convertView;
    }

    private class MyClickListenr implements View.OnClickListener {

        int posi;

        public MyClickListenr(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            // The switch acts only on the delete view's ID. It forwards the position captured at
            // bind time.
            switch (v.getId()) {
                case R.id.iv_avtivity_delete_photo:
                    listener.onItemDelClick(posi);
                    break;
            }

        }
    }

    private class ViewHolder {
        ImageView imageView, delImageView;
    }
}
