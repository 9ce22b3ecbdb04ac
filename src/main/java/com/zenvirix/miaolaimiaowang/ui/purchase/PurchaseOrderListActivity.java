/*
 * Shows the purchase order list as five swipeable pages kept in step with a row of radio buttons.
 * The title depends on the "user_type" extra. Each page is a PurchaseOrderListFragment told apart
 * by its "mark" argument. Two listeners map a radio child index to a page index and back, so the
 * buttons' order must match the pages' order.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.CommonPSTAdapter;
import com.zenvirix.miaolaimiaowang.fragment.purchase.PurchaseOrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购订单列表
 */
@SuppressLint("HandlerLeak")
public class PurchaseOrderListActivity extends HHBaseActivity {

	// view
	private ViewPager vp;

	private RadioGroup radioGroup;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_purchase_order_list, null);
		vp = (ViewPager) getViewByID(view, R.id.vp_pol);
		radioGroup = (RadioGroup) getViewByID(view, R.id.rb_order);
		return view;
	}

	@Override
	public void initValues() {
		// Only "0" gives the purchase-order title; any other value, including a missing extra
		// (null), gives the supply-order title.
		if ("0".equals(getIntent().getStringExtra("user_type"))) {
			setPageTitle(R.string.purchase_order);
		} else {
			setPageTitle(R.string.pol_supply_order);
		}
		initVP();
	}

	@Override
	public void initListeners() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Turns the checked button's id into its child index and uses that as the page
				// index. This relies on the buttons being direct children of the group in page
				// order.
				vp.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
			}
		});
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Page index back to button: the group needs at least as many children as there
				// are pages.
				radioGroup.check(radioGroup.getChildAt(arg0).getId());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initVP() {
		PurchaseOrderListFragment fragment;
		List<Fragment> list = new ArrayList<Fragment>();
		// Five pages whose "mark" arguments are "0" through "4".
		for (int i = 0; i < 5; i++) {
			fragment = new PurchaseOrderListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("mark", i + "");
			fragment.setArguments(bundle);
			list.add(fragment);
		}
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), list);
		vp.setAdapter(adapter);
		// A limit equal to the page count keeps all five fragments alive, so switching tabs does
		// not rebuild them.
		vp.setOffscreenPageLimit(list.size());
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message only closes the progress dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
	}

}
