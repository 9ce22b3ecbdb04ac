/*
 * Lists sapling kinds by name in rows that reuse the area-choice item layout, marking selected
 * kinds with a check drawable to the right of the text. Rows are recycled through a holder kept in
 * the view's tag. The drawable is set or cleared on every bind, so a reused row never keeps the
 * previous item's mark.
 */
package com.zenvirix.miaolaimiaowang.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.ui.user.UserSaplingModel;

import java.util.List;

public class UserSaplingKindAdapter extends HHBaseAdapter<UserSaplingModel> {

    public UserSaplingKindAdapter(Context context, List<UserSaplingModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.address_item_user_choose_area, null);
            holder = new ViewHolder();
            holder.areaNameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_iuaca_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserSaplingModel model = getList().get(position);
        holder.areaNameTextView.setText(model.getSaplingName());
        // Only the string "1" means selected; any other value, including null, clears all four
        // compound drawables.
        if ("1".equals(model.getIsSelected())) {
            holder.areaNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.kind_selected, 0);
        } else {
            holder.areaNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }

    /**
     * Holds the single name view, found once when the row is inflated.
     */
    private class ViewHolder {
        TextView areaNameTextView;
    }
}
