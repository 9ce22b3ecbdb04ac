/*
 * Binds account change records to list rows: title, time, balance, description and the changed
 * amount, with the amount's color set by whether the record is income. Each inflated row looks its
 * views up once and keeps them in a ViewHolder on the view's tag, so recycled rows only rebind
 * text and color.
 */
package com.zenvirix.miaolaimiaowang.base.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.model.AccountRecordModel;

import java.util.List;

public class AccountDetailListAdapter extends HHBaseAdapter<AccountRecordModel> {

    public AccountDetailListAdapter(Context context, List<AccountRecordModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.account_item_detail, null);
            holder = new ViewHolder();
            holder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_detail_title);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_detail_time);
            holder.freeMoneyTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_detail_free_money);
            holder.detailTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_detail_detail);
            holder.numTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_account_detail_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountRecordModel recordModel = getList().get(position);
        holder.titleTextView.setText(recordModel.getLogTitle());
        holder.timeTextView.setText(recordModel.getAddTime());
        // The balance follows the free_money label and a "￥" sign, so a balance of "12.50" reads
        // as the label then "￥12.50".
        holder.freeMoneyTextView.setText(getContext().getString(R.string.free_money) + "￥" + recordModel.getAccountBalance());
        holder.detailTextView.setText(recordModel.getLogDesc());
        // isIncome "1" gets main_base_color; every other value, including null, takes the
        // wallet_yellow branch. Both branches set the color because a recycled row may still carry
        // the other one.
        if ("1".equals(recordModel.getIsIncome())) {
            holder.numTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
            // The fee text is shown as supplied; no sign or currency symbol is added here.
            holder.numTextView.setText(recordModel.getAccountChangeFees());
        } else {
            holder.numTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.wallet_yellow));
            holder.numTextView.setText(recordModel.getAccountChangeFees());
        }
        return convertView;
    }


    private class ViewHolder {
        TextView titleTextView;
        //时间
        TextView timeTextView;
        //余额
        TextView freeMoneyTextView;
        //详情
        TextView detailTextView;
        //数量
        TextView numTextView;
    }
}
