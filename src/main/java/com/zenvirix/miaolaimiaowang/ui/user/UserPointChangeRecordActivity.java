/*
 * Shows the user's point change records as a refreshable list. getListDataInThread fetches one
 * page for the stored user ID and parses it into models, and instanceAdapter wraps the list in a
 * UserPointChangeRecordAdapter. Item clicks do nothing.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.user.UserPointChangeRecordAdapter;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.user.UserPointChangeRecordModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

public class UserPointChangeRecordActivity extends HHBaseRefreshListViewActivity<UserPointChangeRecordModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.point_change);
	}

	@Override
	protected List<UserPointChangeRecordModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		String result = UserDataManager.getPointChangeRecordList(userId, pageIndex);
		return new UserPointChangeRecordModel(result).obtainUserPointChangeRecordModelList();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserPointChangeRecordModel> list) {
		return new UserPointChangeRecordAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClickListener(int position) {
		
	}

	@Override
	public void initValues() {
		super.initValues();
		// Sets the divider height to zero after the base setup, so rows sit flush against each
		// other.
		getPageListView().setDividerHeight(0);
	}

	@Override
	protected int getPageSize() {
		// Each page request asks for 30 records.
		return 30;
	}

}
