/*
 * Hosts six order-list fragments in a ViewPager that is kept in step with a RadioGroup of tabs.
 * initVP builds one fragment per tab with an "order_state" argument and selects the starting tab
 * from the "posi" extra. The two listeners mirror page selection into the radio check and back
 * again. For that to work, the tab child index and the page index must line up one to one.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.CommonPSTAdapter;
import com.zenvirix.miaolaimiaowang.fragment.goods.GoodsOrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class GoodsOrderListActivity extends HHBaseActivity {
    private ViewPager vp;
    private RadioGroup radioGroup;
    private List<Fragment> list;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_goods_order_list, null);
        radioGroup = getViewByID(view, R.id.rg_gol);
        vp = getViewByID(view, R.id.vp_gol);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.my_order);
        initVP();
    }

    @Override
    public void initListeners() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This assumes the radio group's child at each page index is that page's tab.
                // Extra or reordered children would check the wrong tab.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                vp.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
            }
        });
    }

    /**
     * 初始化vp等相关信息,创建各订单状态的fragment
     */
    private void initVP() {
        list = new ArrayList<>();
        // The six pages, index 0 to 5, map to states 0, 1, 2, 3, 6 and 4. Indexes 4 and 5 replace
        // the raw index with other state codes.
        for (int i = 0; i <= 5; i++) {
            GoodsOrderListFragment fragment = new GoodsOrderListFragment();
            Bundle bundle = new Bundle();
            if (i == 4) {
                bundle.putString("order_state", "6");
            } else if (i == 5) {
                bundle.putString("order_state", "4");
            } else {
                bundle.putString("order_state", i + "");
            }
            fragment.setArguments(bundle);
            list.add(fragment);
        }
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), list);
        vp.setAdapter(adapter);
        vp.setPageMargin(HHDensityUtils.dip2px(getPageContext(), 10));
        // A limit equal to the page count keeps all six fragments alive once they are created.
        vp.setOffscreenPageLimit(list.size());
        // "posi" defaults to 0 and must be between 0 and 5, because the next line checks the radio
        // child at that same index.
        vp.setCurrentItem(getIntent().getIntExtra("posi", 0));
        radioGroup.check(radioGroup.getChildAt(getIntent().getIntExtra("posi", 0)).getId());
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
