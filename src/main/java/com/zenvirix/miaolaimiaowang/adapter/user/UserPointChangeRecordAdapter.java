/*
 * Binds each point-change record in the adapter's list to a row inflated from item_point_change,
 * showing its title, time, description, the balance after the change and the signed change amount.
 * getView reuses a recycled row when the list view passes one and takes its cached text views from
 * the view's tag instead of looking them up again. It then overwrites every field, so no value
 * from a previously shown record stays on a reused row.
 */
package com.zenvirix.miaolaimiaowang.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.user.UserPointChangeRecordModel;

import java.util.List;

public class UserPointChangeRecordAdapter extends HHBaseAdapter<UserPointChangeRecordModel> {

    public UserPointChangeRecordAdapter(Context context, List<UserPointChangeRecordModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle; the holder is stored as the
        // view's tag so the else branch can get back the same five views.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_point_change, null);
            holder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_point_change_title);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_point_change_time);
            holder.descTextView = HHViewHelper.getViewByID(convertView, R.id.tv_point_change_desc);
            holder.currentPointTextView = HHViewHelper.getViewByID(convertView, R.id.tv_point_change_current_point);
            holder.changedPointTextView = HHViewHelper.getViewByID(convertView, R.id.tv_point_change_changed_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserPointChangeRecordModel model = getList().get(position);
        holder.titleTextView.setText(model.getLogTitle());
        holder.timeTextView.setText(model.getAddTime());
        holder.descTextView.setText(model.getLogDesc());
        //当前积分余额
        holder.currentPointTextView.setText(String.format(getContext().getString(R.string.current_point),
                model.getAccountBalance()));
        //积分变化数额
        if ("1".equals(model.getIsIncome())) {
            // Only the exact string "1" counts as income: a change fee of 20 then shows as "+20"
            // in black, while "0", null or any other value shows "-20" in yellow. The sign is
            // prepended here from this flag, not taken from the fee value.
            holder.changedPointTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            holder.changedPointTextView.setText("+" + model.getAccountChangeFees());
        } else {
            holder.changedPointTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.wallet_yellow));
            holder.changedPointTextView.setText("-" + model.getAccountChangeFees());
        }
        return convertView;
    }

    /**
     * Caches the row's text views so that binding a recycled row skips the ID lookups.
     */
    private class ViewHolder {
        TextView titleTextView, timeTextView, descTextView, currentPointTextView, changedPointTextView;
    }
}
