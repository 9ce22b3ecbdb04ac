/*
 * Feeds a ViewPager an endless run of one-line TextViews. getCount reports Integer.MAX_VALUE, and
 * instantiateItem maps each position back into the list by modulo. Each view is built on demand,
 * and its click opens PurchaseDetailsActivity for that entry. The view is its own page key, so
 * destroyItem simply removes it.
 */
package com.zenvirix.miaolaimiaowang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.model.main.WantListModel;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseDetailsActivity;

import java.util.List;

/**
 * 首页求购跑马灯：竖向ViewPager的每页一条求购信息，页数不设上限，第position页显示第position % size条，
 * 点击打开该求购详情
 */
public class MainNewsAdapter extends PagerAdapter {
    private List<WantListModel> list;
    private Context context;

    public MainNewsAdapter(List<WantListModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Makes the page count effectively unbounded, so the pager can keep moving forward through
        // the same entries.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps positions onto the list: with 3 entries, position 7 shows entry 7 % 3 = 1. The
        // list must be non-empty, since 0 entries make the modulo throw ArithmeticException.
        final WantListModel model = list.get(position % list.size());
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        // One line, cut with an ellipsis, so long purchase text keeps every page the same height.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        textView.setText(model.getStrPurchaseInfo());
        // The listener captures this page's model, so the tap opens the entry shown, not whichever
        // page is current.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PurchaseDetailsActivity.class);
                // PurchaseDetailsActivity gets the entry through this extra key.
                intent.putExtra("purchase_inventory_id", model.getPurchaseInventoryId());
                context.startActivity(intent);
            }
        });
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
