/*
 * Supplies the cells of one emoticon page: each position shows the drawable at that index of the
 * page's array, centered in a 35dp-high row.
 */
package com.zenvirix.baseutils.emoticon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 表情列表适配器
 * <p>
 *
 */
public class EmoticonAdapter extends BaseAdapter {
	// 保存一页的表情（20个表情+1个删除键）
	private int[] emoticon;

	/**
	 * @param emoticon 表情页索引
	 */
	public EmoticonAdapter(int emoticon) {
		// The index picks one of the five page arrays in EmoticonUtils.emotions, so valid values
		// are 0 to 4; each page has 21 entries, and the last one is the delete button.
		this.emoticon = EmoticonUtils.emotions[emoticon];
	}

	@Override
	public int getCount() {
		return emoticon.length;
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are provided, so click handlers must work from the position
		// alone, where position 20 is the delete button.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		// A new row is built on every call without using convertView; at density 3, the 35dp row
		// height becomes 105 px.
		LinearLayout itemLayout = new LinearLayout(context);
		itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT
				, EmoticonUtils.dip2px(context, 35)));
		itemLayout.setGravity(Gravity.CENTER);
		ImageView emoticonImageView = new ImageView(context);
		LinearLayout.LayoutParams emoticonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
				, LinearLayout.LayoutParams.WRAP_CONTENT);
		emoticonImageView.setLayoutParams(emoticonLayoutParams);
		emoticonImageView.setImageResource(emoticon[position]);
		emoticonImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		itemLayout.addView(emoticonImageView);
		return itemLayout;
	}

}
