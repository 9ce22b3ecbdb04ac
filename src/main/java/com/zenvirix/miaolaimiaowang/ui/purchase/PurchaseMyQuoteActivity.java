/*
 * Shows the user's quotes in two swipeable tabs, normal purchase quotes and project purchase
 * quotes, reusing the my-purchase layout. initView wires the layout's own back button and hides
 * its add button. initValues relabels the two radio buttons and attaches both fragments to the
 * ViewPager. initListeners keeps the checked radio button and the current page at the same index.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.CommonPSTAdapter;
import com.zenvirix.miaolaimiaowang.fragment.purchase.PurchaseMyNormalQuoteListFragment;
import com.zenvirix.miaolaimiaowang.fragment.purchase.PurchaseMyProjectQuoteListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报价：普通采购的报价和项目采购的报价两个标签页（与“我的采购”同一布局）
 */
public class PurchaseMyQuoteActivity extends HHBaseActivity {
    private RadioGroup radioGroup;
    private ViewPager viewPager;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_my_purchase, null);
        view.findViewById(R.id.iv_my_purchase_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This page has no add action.
        view.findViewById(R.id.iv_my_purchase_add).setVisibility(View.GONE);
        radioGroup = view.findViewById(R.id.rg_my_purchase);
        viewPager = view.findViewById(R.id.vp_my_purchase);
        return view;
    }

    @Override
    public void initValues() {
        // The layout brings its own header with a back button, so the base activity's top bar is
        // emptied.
        getBaseTopLayout().removeAllViews();
        ((RadioButton) radioGroup.getChildAt(0)).setText(R.string.app_normal_quote);
        ((RadioButton) radioGroup.getChildAt(1)).setText(R.string.project_quote);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PurchaseMyNormalQuoteListFragment());
        fragments.add(new PurchaseMyProjectQuoteListFragment());
        viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments));
        // With two fragments the limit is 2, which keeps both alive so switching tabs does not
        // rebuild either list.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The page starts on the normal-quote tab.
        radioGroup.check(radioGroup.getChildAt(0).getId());
    }

    @Override
    public void initListeners() {
        // 标签与页面按下标对应，两边互相跟随
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's index within the group is the page index: the first button
                // maps to page 0, the second to page 1.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Calling check with the already checked id, or setCurrentItem with the current
                // page, fires no further change, so the two listeners do not loop.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }
}
