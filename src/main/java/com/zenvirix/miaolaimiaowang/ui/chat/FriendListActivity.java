/*
 * Shows the logged-in user's friend list with a header row that opens the new-friend screen.
 * getFriendList runs the relation request on a worker thread, parses the result only when the
 * response code is 100, and posts the code to the handler. processHandlerMsg then sets the load
 * state and, on success, sorts and binds the list. Tapping a friend opens the merchant page for
 * that friend's user id.
 */
package com.zenvirix.miaolaimiaowang.ui.chat;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.chat.FriendDividerItemDecoration;
import com.zenvirix.miaolaimiaowang.adapter.chat.FriendListAdapter;
import com.zenvirix.miaolaimiaowang.adapter.chat.FriendListSectionItemDecoration;
import com.zenvirix.miaolaimiaowang.data.ChatDataManager;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.chat.FriendListModel;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.Collections;
import java.util.List;

/**
 * 好友列表
 */
public class FriendListActivity extends
		HHBaseDataActivity implements View.OnClickListener, AdapterViewClickListener {

	/**
	 * Tags the message carrying the friend-list response code; processHandlerMsg switches on it.
	 */
	private static final int MSG_WHAT_GET_FRIEND = 0;

	private RecyclerView recyclerView;
	private LinearLayout newLinearLayout;

	private FriendListAdapter adapter;
	/**
	 * Assigned by the worker thread only on code 100, otherwise left as it was; adapterViewClick
	 * indexes it by adapter position, so it must stay the same list the adapter was given.
	 */
	private List<FriendListModel> listModels;

	@Override
	public boolean initOnCreate() {
		setTheme(R.style.FriendListPickerTheme);
		setPageTitle(R.string.friend_list_title);
		// Tapping the no-data view switches the page back to the loading state.
		getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA,
				v -> changeLoadState(HHLoadState.LOADING), false);
		return false;
	}

	@Override
	public void onPageLoad() {
		getFriendList();
	}

	/**
	 * 获取数据
	 */
	private void getFriendList() {
		new Thread(() -> {
			// Runs on a new thread so the request does not hold the UI thread; the user id comes
			// from the page context and "1" is passed as given.
			String parseAll = ChatDataManager
					.msgUserRelationList(UserInfoUtils.getUserID(getPageContext()), "1");
			int responceCode = JsonParse.getResponceCode(parseAll);
			// Only code 100 parses the body; any other code skips parsing and is still posted
			// below.
			if (100 == responceCode) {
				FriendListModel model = new FriendListModel(parseAll);
				listModels = model.obtainFriendListModels();
			}
			// The code travels in arg1 so view changes happen in processHandlerMsg on the handler,
			// not on this thread.
			HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_FRIEND,
					responceCode, "");
		}).start();

	}

	@Override
	public View initView() {
		View view = View
				.inflate(getPageContext(), R.layout.activity_friend_list, null);
		// Kept so setFriendList can attach layout, decorations and adapter after the data arrives.
		recyclerView = getViewByID(view, R.id.cp_city_recyclerview);

		return view;
	}

	@Override
	public void initValues() {
		View view = View.inflate(getPageContext(),
				R.layout.view_friend_list_top, null);
		newLinearLayout = getViewByID(view, R.id.llayout_new_friend);
		newLinearLayout.setOnClickListener(this);
		// Switched to vertical so the inflated header stacks under whatever the top layout already
		// holds instead of beside it.
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(view);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.llayout_new_friend) {
			startActivity(new Intent(getPageContext(), NewFriendActivity.class));
		}
	}

	@Override
	public void adapterViewClick(int position, View v) {
		Intent intent = new Intent(getPageContext(), MerchantIndexActivity.class);
		// Position indexes listModels directly, which lines up because the adapter was built from
		// this same sorted list.
		intent.putExtra("certification_user_id", listModels.get(position).getUserId());
		startActivity(intent);

	}


	/**
	 * 展示列表
	 */
	private void setFriendList() {
		HHLog.i("lyb", "====" + -87);
		if (null != listModels && listModels.size() > 0) {
            // Sorted before the section decoration and adapter are built so both see the same
            // order.
            Collections.sort(listModels);
			LinearLayoutManager manager = new LinearLayoutManager(getPageContext(),
					LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(manager);
			recyclerView.setHasFixedSize(true);
			// Indexes 0 and 1 fix drawing order: section headers first, dividers second.
			recyclerView.addItemDecoration(new FriendListSectionItemDecoration(
					getPageContext(), listModels), 0);
			recyclerView.addItemDecoration(new FriendDividerItemDecoration(getPageContext()), 1);
			adapter = new FriendListAdapter(getPageContext(),
					listModels, this);
			recyclerView.setAdapter(adapter);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, whatever its code.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_GET_FRIEND:
			// 100 shows success and binds the list, 101 shows the no-data view, and any other
			// code, for example -1, shows the failed view.
			if (100 == msg.arg1) {
				changeLoadState(HHLoadState.SUCCESS);
				setFriendList();
			} else if (101 == msg.arg1) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				changeLoadState(HHLoadState.FAILED);
			}
			break;

		default:
			break;
		}
	}

}
