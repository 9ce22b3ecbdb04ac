/*
 * Lists goods classes as text rows and colours each row by its check flag. The highlight is set
 * again on every bind from the model at that position, so recycled rows keep no colour from
 * before.
 */
package com.zenvirix.miaolaimiaowang.adapter.tender;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.tender.ClassModel;

import java.util.List;

public class TenderClassAdapter extends HHBaseAdapter<ClassModel> {

	public TenderClassAdapter(Context context, List<ClassModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Follows the ViewHolder pattern: inflate and tag on the first use of a row, read the tag
		// on reuse.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_class_shop, null);
			holder.textView = HHViewHelper.getViewByID(convertView, R.id.tv_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClassModel model=getList().get(position);
		holder.textView.setText(model.getGoodsClassName());

		// Only the exact string "1" counts as checked. Any other value, including null, falls to
		// the black branch. Both branches set a colour because a recycled row may still carry the
		// highlight.
		if("1".equals(model.getIsCheck())){
			holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
		}else {
			holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}
}
