/*
 * Lists nearby points of interest, showing each one's name above its address. When a search
 * keyword is stored, its first occurrence in the name is drawn in the app's main color. changeText
 * only stores the keyword, and each row picks it up the next time getView binds it.
 */
package com.zenvirix.baidumap.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.search.core.PoiInfo;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.baidumap.R;

import java.util.List;

public class HHLocationNearbyAddressAdapter extends HHBaseAdapter<PoiInfo> {

	/**
	 * Null or empty turns highlighting off.
	 */
	private String keyWords;

	public HHLocationNearbyAddressAdapter(Context context, List<PoiInfo> list) {
		super(context, list);
	}

	/**
	 * 改变文字显示的样式
	 * @param text 搜索的keyword
	 */
	public void changeText(String text) {
		keyWords = text;
	}

	/**
	 * The mask drops the alpha byte, e.g. 0xFF3F51B5 becomes "#3F51B5", which is the form the font
	 * tag's color attribute takes.
	 */
	private String int2Hex(int color) {

		//将int类型的color转化为16进制颜色值字符串
		return  String.format("#%06X", (0xFFFFFF & color));
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; a recycled view brings its
		// ViewHolder back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.hh_location_item_nearby_address, null);
			holder.addressTextView = (TextView) HHViewHelper.getViewByID(convertView,
					R.id.tv_hh_location_nearby_address_name);
			holder.addressInfoTextView = (TextView) HHViewHelper.getViewByID(convertView,
					R.id.tv_hh_location_nearby_address_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiInfo model = getList().get(arg0);
		// The name is split around the first match only, e.g. "Central Park" with the keyword
		// "Park" gives start 8 and length 4, so the pieces are "Central ", the colored "Park" and
		// an empty tail.
		if (!TextUtils.isEmpty(keyWords) && model.getName().contains(keyWords)) {
			int start = model.getName().indexOf(keyWords);
			int length = keyWords.length();
			int currentColor = ContextCompat.getColor(getContext(), R.color.main_base_color);
			// escape the place name so it is shown as plain text inside the markup
			Spanned html = Html.fromHtml(TextUtils.htmlEncode(model.getName().substring(0, start))
					+ "<font color="+int2Hex(currentColor)+">"
					+ TextUtils.htmlEncode(model.getName().substring(start, start + length))
					+ "</font>" + TextUtils.htmlEncode(model.getName().substring(start + length)));

			holder.addressTextView.setText(html);
		} else {
			// Without a keyword, or when the keyword is not in the name, the name is shown
			// unstyled.
			holder.addressTextView.setText(model.getName());
		}
		holder.addressInfoTextView.setText(model.getAddress());
		return convertView;
	}

	private class ViewHolder {

		TextView addressTextView;
		TextView addressInfoTextView;
	}

}
