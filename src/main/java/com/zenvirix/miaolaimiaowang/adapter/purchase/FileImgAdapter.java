/*
 * Shows the chosen image paths as thumbnails, each with a delete icon. Every bind sizes the
 * thumbnail from the screen width, loads the image with a default placeholder, and attaches a
 * listener. That listener reports the row's position and the tapped view to the listener given at
 * construction, so the owner can remove that image and refresh the adapter.
 */
package com.zenvirix.miaolaimiaowang.adapter.purchase;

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
 * 添加的图片
 */
public class FileImgAdapter extends HHBaseAdapter<String> {
    private Context context;
    /**
     * Kept from the constructor; the count and the image paths are read from this reference.
     */
    private List<String> list;
    private AdapterViewClickListener listener;

    public FileImgAdapter(Context context, List<String> list, AdapterViewClickListener listener) {
        super(context, list);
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
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.file_img_item, null);
            holder.imageView = HHViewHelper.getViewByID(convertView,
                    R.id.iv_file_add_photo);
            holder.delImageView = HHViewHelper.getViewByID(convertView, R.id.iv_file_delete_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Content width is the screen width minus 20dp. The image is a quarter of that less 40dp
        // wide and a quarter of that less 25dp tall. For example, a 1080px screen at density 3
        // gives a contentWidth of 1020, so the image is 900/4 = 225px wide and 945/4 = 236px tall,
        // rounded down.
        int contentWidth = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 20);
        FrameLayout.LayoutParams layoutParamsInsImg = new FrameLayout.LayoutParams((contentWidth - HHDensityUtils.dip2px(context, 40)) / 4, (contentWidth - HHDensityUtils.dip2px(context, 25)) / 4);
        holder.imageView.setLayoutParams(layoutParamsInsImg);

        GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, list.get(position), holder.imageView);
        holder.delImageView.setOnClickListener(new MyClickListenr(position));
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView, delImageView;
    }

    private class MyClickListenr implements View.OnClickListener {
        int posi;

        public MyClickListenr(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            // This listener is set only on the delete icon and reports the position captured at
            // the last bind.
            if (view.getId() == R.id.iv_file_delete_photo) {
                listener.adapterViewClick(posi, view);
            }
        }
    }
}
