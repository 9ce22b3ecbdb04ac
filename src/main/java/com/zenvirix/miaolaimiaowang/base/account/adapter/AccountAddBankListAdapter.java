/*
 * Lists bank names: each row's container gets one padded 14sp TextView holding the model's bank
 * name, rebuilt on every getView call.
 */
package com.zenvirix.miaolaimiaowang.base.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.model.AccountManagerBankListModel;

import java.util.List;

public class AccountAddBankListAdapter extends HHBaseAdapter<AccountManagerBankListModel> {


    public AccountAddBankListAdapter(Context context, List<AccountManagerBankListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the container only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.account_item_add_bank_list, null);
            holder.linearLayout = HHViewHelper.getViewByID(convertView, R.id.ll_itv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountManagerBankListModel model = getList().get(position);
        // Clearing first keeps a recycled row from holding on to its old TextView and showing two
        // names.
        holder.linearLayout.removeAllViews();
        TextView textView = new TextView(getContext());
        // Converts 10 dp to pixels for the screen density and uses it on all four sides.
        int padding = HHDensityUtils.dip2px(getContext(), 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(model.getBankName());
        textView.setTextSize(14.0f);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
        holder.linearLayout.addView(textView);
        return convertView;
    }

    private class ViewHolder {
        LinearLayout linearLayout;
    }
}
