/*
 * Shows the user's income and expense records as a paged, refreshable list, 30 records per page.
 * For each page index it fetches JSON for the current user from AccountDataManager, parses it into
 * AccountRecordModel items and hands them to AccountDetailListAdapter. Row dividers are turned off
 * and item clicks do nothing.
 */
package com.zenvirix.miaolaimiaowang.base.account.ui;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.AccountDataManager;
import com.zenvirix.miaolaimiaowang.base.account.adapter.AccountDetailListAdapter;
import com.zenvirix.miaolaimiaowang.base.account.model.AccountRecordModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 功能:收支明细列表
 */
public class AccountDetailListActivity extends HHBaseRefreshListViewActivity<AccountRecordModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.account_transaction_list);
	}

	@Override
	protected List<AccountRecordModel> getListDataInThread(int pageIndex) {
		// Runs once for each page index it is asked for; the user id is read on every call, so
		// each page uses the current login.
		String userID = UserInfoUtils.getUserID(getPageContext());
		String accountDetailList = AccountDataManager.getAccountDetailList(userID, pageIndex);
		return new AccountRecordModel(accountDetailList).obtainAccountRecordList();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected BaseAdapter instanceAdapter(List<AccountRecordModel> list) {
		return new AccountDetailListAdapter(getPageContext(), list);
	}

	/**
	 * 取消item的间隔线
	 */
	@Override
	public void initValues() {
		super.initValues();
		// super.initValues() runs first, then the divider height is set to zero on the page's list
		// view.
		getPageListView().setDividerHeight(0);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void onItemClickListener(int position) {

	}

}
