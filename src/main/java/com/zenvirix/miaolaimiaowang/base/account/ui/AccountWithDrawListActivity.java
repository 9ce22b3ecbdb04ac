/*
 * Lists the user's withdrawal records in a paged, refreshable list. Each requested page index is
 * fetched with getWithdrawalsList for the current user, parsed into models, and shown through
 * AccountWithDrawListAdapter; tapping a row does nothing.
 */
package com.zenvirix.miaolaimiaowang.base.account.ui;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.AccountDataManager;
import com.zenvirix.miaolaimiaowang.base.account.adapter.AccountWithDrawListAdapter;
import com.zenvirix.miaolaimiaowang.base.account.model.AccountWithDrawListModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

public class AccountWithDrawListActivity extends HHBaseRefreshListViewActivity<AccountWithDrawListModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.account_withdraw_list);
	}

	@Override
	protected List<AccountWithDrawListModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		String result = AccountDataManager.getWithdrawalsList(userId, pageIndex);
		return new AccountWithDrawListModel(result).obtainAccountWithDrawList();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<AccountWithDrawListModel> list) {
		return new AccountWithDrawListAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClickListener(int position) {

	}

	@Override
	protected int getPageSize() {
		// Each page requested from the base list holds up to 30 items.
		return 30;
	}

}
