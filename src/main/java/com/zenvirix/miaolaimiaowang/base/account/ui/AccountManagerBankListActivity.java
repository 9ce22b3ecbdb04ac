/*
 * Shows a paged list of banks, 30 per page, parsed from AccountDataManager.getBankList JSON.
 * Tapping a row returns that row's AccountManagerBankListModel to the caller as the "model" extra
 * with RESULT_OK and then closes the page. AccountBankActivity reads that extra in
 * onActivityResult to fill its bank name.
 */
package com.zenvirix.miaolaimiaowang.base.account.ui;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.AccountDataManager;
import com.zenvirix.miaolaimiaowang.base.account.adapter.AccountAddBankListAdapter;
import com.zenvirix.miaolaimiaowang.base.account.model.AccountManagerBankListModel;

import java.io.Serializable;
import java.util.List;

/**
 * 功能:银行列表
 */

public class AccountManagerBankListActivity extends HHBaseListViewActivity<AccountManagerBankListModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.bank_list);
	}

	@Override
	protected List<AccountManagerBankListModel> getListDataInThread(int pageIndex) {
		String bankListJson = AccountDataManager.getBankList(pageIndex);
		return new AccountManagerBankListModel(bankListJson).obtainBankList();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected BaseAdapter instanceAdapter(List list) {
		return new AccountAddBankListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent();
		// The cast to Serializable means the model type must implement it; the caller reads the
		// extra back with getSerializableExtra("model").
		intent.putExtra("model", (Serializable) getPageDataList().get(position));
		setResult(RESULT_OK, intent);
		finish();
	}

}
