/*
 * Shows the user's own purchase lists as two PurchaseMyListFragment pages in a ViewPager, with a
 * RadioGroup tab bar that stays in step with the pager in both directions. initValues uses the
 * views found in initView, so initView must run first. The add button starts the purchase flow.
 * getCertificationInfo fetches the user's certification status on a background thread and posts a
 * message to the handler. processHandlerMsg then opens a publishing screen if the user or the
 * company is certified, and otherwise offers a dialog that leads to certification.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.CommonPSTAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.fragment.purchase.PurchaseMyListFragment;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplyPublishActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCertificationActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的采购
 */
public class PurchaseMyActivity extends HHBaseActivity implements View.OnClickListener {
	private ImageView backImageView, addImageView;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	/**
	 * Message code for the certification result; it must differ from 100, which processHandlerMsg
	 * treats as the error code.
	 */
	private static final int MSG_WHAT_GET_CERTIFICATION_INFO = 2;
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_purchase, null);
		backImageView = (ImageView) view.findViewById(R.id.iv_my_purchase_back);
		addImageView = (ImageView) view.findViewById(R.id.iv_my_purchase_add);
		// The add button starts hidden, but initListeners still registers its click handler.
		addImageView.setVisibility(View.GONE);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_my_purchase);
		viewPager = (ViewPager) view.findViewById(R.id.vp_my_purchase);
		return view;
	}

	@Override
	public void initValues() {
		// Clears the base activity's top bar; the back and add images come from the inflated
		// layout instead.
		getBaseTopLayout().removeAllViews();
		fragments = new ArrayList<Fragment>();
		// Builds one list fragment per tab; the loop count must match the number of RadioButtons
		// in rg_my_purchase, because tab indexes map straight to page indexes.
		for (int i = 0; i < 2; i++) {
			PurchaseMyListFragment listFragment = new PurchaseMyListFragment();
			Bundle bundle = new Bundle();
			// Each page gets its index as a string under "type": page 0 gets "0" and page 1 gets
			// "1".
			bundle.putString("type", "" + i);
			listFragment.setArguments(bundle);
			fragments.add(listFragment);
		}
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments);
		viewPager.setAdapter(adapter);
		// A limit of 2 with only two pages keeps both fragments alive, so switching tabs does not
		// rebuild either list.
		viewPager.setOffscreenPageLimit(2);
		// "mark" chooses the starting tab and defaults to 0; it must be a valid child index of
		// radioGroup (0 or 1 here), because getChildAt returns null for any other value.
		int mark = getIntent().getIntExtra("mark", 0);
		viewPager.setCurrentItem(mark);
		radioGroup.check(radioGroup.getChildAt(mark).getId());
		((RadioButton) radioGroup.getChildAt(mark)).setTextSize(14);
	}

	@Override
	public void initListeners() {
		backImageView.setOnClickListener(this);
		addImageView.setOnClickListener(this);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Swiping checks the matching tab, which fires onCheckedChanged; that asks the
				// pager for the page it already shows, which does not fire another page change, so
				// the two listeners do not loop.
				radioGroup.check(radioGroup.getChildAt(arg0).getId());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Turns the checked button id into its position in the group, which is also the
				// page index.
				viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
				// Restyles every button on each change: the checked one gets the green shape and
				// white text, and all the others go transparent with black text.
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton radioButton = (RadioButton) group.getChildAt(i);
					if (checkedId == group.getChildAt(i).getId()) {
						radioButton.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.shape_bg_green_5));
						radioButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
					} else {
						radioButton.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
						radioButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_purchase_add:
			// Type 1 means a normal purchase in processHandlerMsg; any other value opens
			// SupplyPublishActivity instead.
			getCertificationInfo(1);
			break;
		case R.id.iv_my_purchase_back:
			finish();
			break;
		}
	}
	/**
	 *  网络获取认证信息，更新认证状态
	 * @param type
	 */
	private void getCertificationInfo(final int type) {
		// The user id is read on the UI thread before the worker starts, so the thread only
		// captures final values.
		final String userID = UserInfoUtils.getUserID(getPageContext());
		// The progress dialog cannot be cancelled; processHandlerMsg dismisses it for every
		// message, success or error.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread() {
			@Override
			public void run() {
				String json = UserDataManager.getCertificationInfo(userID);
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				// 100 is the success code; any other code goes to HandlerUtils and comes back to
				// processHandlerMsg as what 100.
				if (code == 100) {
					String isUserCertification = JsonParse.getResult(json, "result", "is_user_certification");
					String isCompanyCertification = JsonParse.getResult(json, "result","is_company_certification");
					Bundle bundle = new Bundle();
					bundle.putString("is_user_certification", isUserCertification);
					bundle.putString("is_company_certification", isCompanyCertification);
					Message msg1 = getHandler().obtainMessage();
					msg1.what = MSG_WHAT_GET_CERTIFICATION_INFO;
					// arg1 carries the requested type to the UI thread, so processHandlerMsg knows
					// which screen to open.
					msg1.arg1 = type;
					msg1.obj = bundle;
					sendHandlerMessage(msg1);
				} else {
					// 错误码处理
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}.start();
	}

	/**
	 * Asks the user to get certified: confirming opens UserCertificationActivity, and cancelling
	 * only closes the dialog.
	 */
	private void showCertDialog() {
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.hint_to_cert), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						Intent intenet = new Intent(getPageContext(),
								UserCertificationActivity.class);
						startActivity(intenet);
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_GET_CERTIFICATION_INFO:
			Bundle bundle = (Bundle) msg.obj;
			String isUserCertification = bundle.getString("is_user_certification");
			String isCompanyCertification = bundle.getString("is_company_certification");
			// Either user or company certification is enough; "1".equals is null-safe, so a
			// missing field counts as not certified.
			if ("1".equals(isUserCertification) || "1".equals(isCompanyCertification)) {
				// 已认证先进行采购类型判断
				if (msg.arg1 == 1) {// 普通采购
					startActivity(new Intent(getPageContext(), PurchaseAddNormalPurchaseActivity.class));
				} else {// 供应采购
					startActivity(new Intent(getPageContext(), SupplyPublishActivity.class));
				}
			} else {
				// 未认证
				showCertDialog();
			}
			break;
		// The error path reads arg1 as the failure code and obj as the message text to toast.
		case 100:
			// 错误码处理
			int arg1 = msg.arg1;
			if (arg1 == -1 || arg1 == 100001) {
				// 无网络和网络超时
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
			} else {
				// 服务器请求失败
				HHTipUtils.getInstance().showToast(getPageContext(),(String) msg.obj);
			}
			break;
		}
	}

}
