/*
 * Binds withdrawal records to list rows showing the request time split over two lines, the amount,
 * the target account and a processing state. Views are looked up once per inflated row and cached
 * in a ViewHolder on its tag, so recycled rows only rebind their text.
 */
package com.zenvirix.miaolaimiaowang.base.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.model.AccountWithDrawListModel;

import java.util.Date;
import java.util.List;

/**
 * 描述: 提现记录
 */
public class AccountWithDrawListAdapter extends HHBaseAdapter<AccountWithDrawListModel> {

    public AccountWithDrawListAdapter(Context context, List<AccountWithDrawListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.account_item_withdraw_list, null);
            holder.addTimeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_withdraw_list_add_time);
            holder.amountTextView = HHViewHelper.getViewByID(convertView, R.id.tv_withdraw_list_amount);
            holder.accountTextView = HHViewHelper.getViewByID(convertView, R.id.tv_withdraw_list_account);
            holder.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_withdraw_list_deal_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountWithDrawListModel model = getList().get(position);
        // Slashes become dashes so a time stored as "yyyy/MM/dd HH:mm:ss" also parses with the
        // dashed pattern.
        Date date = HHFormatUtils.convertToDate(model.getAddTime().replace("/", "-"), "yyyy-MM-dd HH:mm:ss");
        // The same Date is formatted twice: the date on the first line, hours and minutes without
        // seconds on the second.
        String day = HHFormatUtils.convertToString(date, "yyyy-MM-dd");
        String hour = HHFormatUtils.convertToString(date, "HH:mm");
        holder.addTimeTextView.setText(day + "\n" + hour);
        holder.amountTextView.setText(model.getWithdrawalsAmount());
        // The account is put into the withdraw_account format string rather than shown bare.
        holder.accountTextView.setText(String.format(getContext().getString(R.string.withdraw_account), model.getWithdrawalsAccount()));
        // State codes "0", "1" and "2" each pick their own string resource; any other code leaves
        // whatever text the view already holds, which on a recycled row is an earlier record's
        // state.
        switch (model.getDealState()) {
            case "0":
                holder.stateTextView.setText(getContext().getString(R.string.withdraw_list_state_0));
                break;
            case "1":
                holder.stateTextView.setText(getContext().getString(R.string.withdraw_list_state_1));
                break;
            case "2":
                holder.stateTextView.setText(getContext().getString(R.string.withdraw_list_state_2));
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        TextView addTimeTextView;
        TextView amountTextView;
        TextView accountTextView;
        TextView stateTextView;
    }
}
