/*
 * Binds each HHShareItemInfo in the list to a grid cell that shows its image and title resources.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.model.HHShareItemInfo;

import java.util.List;

/**
 * 分享平台网格的适配器，每项显示图片和名称
 */
public class HHShareExAdapter extends HHBaseAdapter<HHShareItemInfo> {

    public HHShareExAdapter(Context context, List<HHShareItemInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is and only a missing one is inflated. Both child views are
        // looked up again on every call.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.hh_item_share, null);
        }
        ImageView imageView = HHViewHelper.getViewByID(convertView, R.id.hh_img_share);
        TextView textView = HHViewHelper.getViewByID(convertView, R.id.hh_tv_share);
        // Reads the list directly, so position must be below getCount.
        HHShareItemInfo info = getList().get(position);
        imageView.setImageResource(info.getImageResID());
        textView.setText(info.getTitleResID());
        return convertView;
    }
}
