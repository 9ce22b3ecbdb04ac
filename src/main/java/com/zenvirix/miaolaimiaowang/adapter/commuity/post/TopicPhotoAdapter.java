/*
 * Shows a grid of photos for a post, where an entry whose big image is "-1" is drawn as the upload
 * tile and every other entry as a photo with a delete badge. The tiles are square, their size is
 * computed once in the constructor, and each delete tap reports the tile's position to the
 * AdapterViewClickListener.
 */
package com.zenvirix.miaolaimiaowang.adapter.commuity.post;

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
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class TopicPhotoAdapter extends HHBaseAdapter<TopicGallyModel> {
    private android.widget.FrameLayout.LayoutParams params;
    private AdapterViewClickListener clickListener;

    public TopicPhotoAdapter(Context context, List<TopicGallyModel> list, int type,
                             AdapterViewClickListener clickListener) {
        super(context, list);
        // The tile side is a quarter of the screen width minus 50dp, using integer division; for
        // example, a 1080px screen where 50dp is 150px gives 930 / 4 = 232px.
        int screenWidthHalf = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 50);
        int space = screenWidthHalf / 4;
        params = new FrameLayout.LayoutParams(space, space);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so the shared
        // params instance is applied to each new image view.
        ViewHolder holder = new ViewHolder();
        View v = View.inflate(getContext(), R.layout.item_photo_layout, null);
        holder.imageView = HHViewHelper.getViewByID(v, R.id.iv_add_photo);
        holder.imageView.setLayoutParams(params);
        holder.delImage = HHViewHelper.getViewByID(v, R.id.iv_delete_photo);
        v.setTag(holder);
        TopicGallyModel model = getList().get(position);
        // The "-1" marker selects the upload tile, whose delete badge is hidden.
        if (model.getBigImage().equals("-1")) {
            holder.imageView.setImageResource(R.drawable.upload);
            holder.delImage.setVisibility(View.GONE);
        } else {
            holder.delImage.setVisibility(View.VISIBLE);
            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getBigImage(), holder.imageView);
        }
        holder.delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position captured at bind time is reported, and the view argument is
                // passed as null.
                clickListener.adapterViewClick(position, null);
            }
        });
        return v;
    }

    private class ViewHolder {
        ImageView imageView;
        ImageView delImage;
    }
}
