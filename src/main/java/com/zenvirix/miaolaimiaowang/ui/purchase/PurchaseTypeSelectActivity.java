/*
 * Offers two purchase types and opens the matching creation screen; nothing is returned and this
 * screen stays on the back stack beneath it.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;

/**
 * 采购--》采购类型选择
 * 
 */
public class PurchaseTypeSelectActivity extends HHBaseActivity implements View.OnClickListener {
	private TextView normalTextView ,projectTextView;


	@Override
	public View initView() {
		View rootView = View.inflate(getPageContext(), R.layout.activity_purchase_type_select, null);
		normalTextView = (TextView) getViewByID(rootView, R.id.tv_purchase_type_normal);
		projectTextView = (TextView) getViewByID(rootView,R.id.tv_purchase_type_project);

		return rootView;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.select_purchase_type);
	}

	@Override
	public void initListeners() {
		normalTextView.setOnClickListener(this);
		projectTextView.setOnClickListener(this);
	}

	/**
	 * No background work runs here, so handler messages are ignored.
	 */
	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		// Normal and project each open their own add screen; any other id does nothing.
		switch (v.getId()){
			case R.id.tv_purchase_type_normal:
				startActivity(new Intent(getPageContext(),PurchaseAddNormalPurchaseActivity.class));
				break;
			case  R.id.tv_purchase_type_project:
				startActivity(new Intent(getPageContext(),PurchaseAddProjectPurchaseActivity.class));
				break;

		}
	}
}
