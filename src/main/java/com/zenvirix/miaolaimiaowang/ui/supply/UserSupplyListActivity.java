/*
 * Lists the user's own supply posts in pages of 30 and lets each one be viewed, edited, deleted or
 * pinned. Each server call runs on a new background thread behind a progress dialog and reports
 * back through the page handler as a Message. processHandlerMsg switches on that Message's what
 * value, dismisses the dialog and updates the list. The top-bar refresh button first asks for
 * refresh points and shows the server's answer in a confirm dialog. Only on confirm does it call
 * refresh, which reloads from page 1 on success.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.supply.SupplyIndexListAdapter;
import com.zenvirix.miaolaimiaowang.base.window.CommonBottomOperPopupWindow;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.imp.BaseOnItemClickListener;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyIndexInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyIndexModel;
import com.zenvirix.miaolaimiaowang.param.SupplyIndexReq;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 我的供应列表
 */
public class UserSupplyListActivity extends
		HHBaseRefreshListViewActivity<SupplyIndexInfoModel> implements AdapterViewClickListener {
	/**
	 * Handler message codes. They share the what values with REQUEST_CODE_REFRESH (2),
	 * REQUEST_CODE_REFRESH_POINTS (3) and the 100 case in processHandlerMsg, so any new code must
	 * stay distinct from all of these.
	 */
	private final int SUPPLY_DELETE = 0;
	private final int SUPPLY_TOP = 1;

	/**
	 * Built once in loadActivityInfo and reused for every page. getListDataInThread only changes
	 * its page, and supplyTop reads the user id back from it.
	 */
	private SupplyIndexReq supplyReq;

	private SupplyIndexListAdapter adapter;

	/**
	 * Created lazily on the first item click and kept for later clicks. Its item listener is
	 * replaced every time it is shown.
	 */
	private CommonBottomOperPopupWindow popupWindow;
	
	/**
	 * Only REQUEST_CODE_FOR_EDIT is an activity request code; the other two are handler message
	 * codes.
	 */
	private final int REQUEST_CODE_FOR_EDIT = 10;
	private final int REQUEST_CODE_REFRESH = 2;
	private final int REQUEST_CODE_REFRESH_POINTS = 3;

	@Override
	protected void loadActivityInfo() {

		setPageTitle(R.string.my_supply);

		supplyReq = new SupplyIndexReq();
		
		supplyReq.setSupplyType(2);
		// The user id stored here is the one later sent with pin requests.
		supplyReq.setSupplyUserId(UserInfoUtils.getUserID(getPageContext()));

		// Turns the top bar's more view into a green refresh button with 5dp padding on every
		// side. Tapping its layout starts the refresh-points check, not the refresh itself.
		HHDefaultTopViewManager avalibleManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		avalibleManager.getMoreTextView().setBackground(getResources().getDrawable(R.drawable.shape_bg_green_light_90));
		avalibleManager.getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.refresh, 0, 0, 0);
		avalibleManager.getMoreTextView().setText(R.string.refresh);
		avalibleManager.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
		int dip2px = HHDensityUtils.dip2px(getPageContext(), 5);
		avalibleManager.getMoreTextView().setPadding(dip2px, dip2px, dip2px, dip2px);
		avalibleManager.getMoreLayout().setOnClickListener(view -> getRefreshPoints());
	}
	
	@Override
	public void initValues() {
		super.initValues();
	}
	
	/**
	 * 获取刷新积分
	 */
	private void getRefreshPoints() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting,false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. Only code 100 posts REQUEST_CODE_REFRESH_POINTS with
				// the server message; any other code is sent as an error message.
				String responseResult = SupplyDataManager.getRefreshPoints(UserInfoUtils.getUserID(getPageContext()));
				int responceCode = JsonParse.getResponceCode(responseResult);
				if (100 == responceCode) {
					Message message = getHandler().obtainMessage();
					message.what = REQUEST_CODE_REFRESH_POINTS;
					message.arg1 = responceCode;
					message.obj = HandlerUtils.getHandlerMsg(responseResult);
					sendHandlerMessage(message);
				}else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(responseResult));
				}
			}
		}).start();
	}
	
	/**
	 * 提醒弹框
	 */
	private void remind(String str) {
		// Confirming runs refresh() and then dismisses the dialog; cancelling only dismisses it.
		DialogUtils.showCallOptionDialog(getPageContext(), str,
				new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						refresh();
						dialog.dismiss();
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On code 100 this posts REQUEST_CODE_REFRESH, which makes processHandlerMsg toast
				// the message and reload from page 1.
				String responseResult = SupplyDataManager.refreshSupply(UserInfoUtils.getUserID(getPageContext()));
				int responceCode = JsonParse.getResponceCode(responseResult);
				if (100 == responceCode) {
					Message message = getHandler().obtainMessage();
					message.what = REQUEST_CODE_REFRESH;
					message.arg1 = responceCode;
					message.obj = HandlerUtils.getHandlerMsg(responseResult);
					sendHandlerMessage(message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode,HandlerUtils.getHandlerMsg(responseResult));
				}
			}
		}).start();
	}

	private void showOperWindow(final int position) {
		if (popupWindow == null) {
			popupWindow = new CommonBottomOperPopupWindow(getPageContext(), R.array.supply_user_oper);
		}
		// The listener is set on every call, not only when the popup is created, so the captured
		// position is always the row just tapped; position1 is the chosen menu row. Row 0 opens
		// the detail page, row 1 opens the publish screen in edit mode (mark 2) for a result, and
		// row 2 asks for confirmation before deleting.
		popupWindow.setItemClickLinstener(new BaseOnItemClickListener() {

			@Override
			public void onItemClicked(int position1) {
				switch (position1) {
				case 0:
					Intent intent = new Intent(getPageContext(), SupplyInfoActivity.class);
					intent.putExtra("supplyId", getPageDataList().get(position).getSupplyId());
					startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent(getPageContext(), SupplyPublishActivity.class);
					intent1.putExtra("mark", 2);
					intent1.putExtra("supplyId", getPageDataList().get(position).getSupplyId());
					// Returning RESULT_OK for this code reloads the list from page 1 in
					// onActivityResult.
					startActivityForResult(intent1,REQUEST_CODE_FOR_EDIT);
					break;

				case 2:
					DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_delete),
							new HHDialogListener() {

								@Override
								public void onClick(Dialog dialog, View v) {
									dialog.dismiss();
									supplyDelete(position);
								}
							}, new HHDialogListener() {

								@Override
								public void onClick(Dialog dialog, View v) {
									dialog.dismiss();
								}
							}, true);
					break;
				}
			}
		});

		popupWindow.showAtLocation(getBaseParentLayout());
	}

	@Override
	protected List<SupplyIndexInfoModel> getListDataInThread(int pageIndex) {
		// pageIndex is written into the shared request before fetching, so every page reuses the
		// same filters.
		supplyReq.setPage(pageIndex);
		String indexSupplyInfo = SupplyDataManager.getSupplyList(supplyReq);
		SupplyIndexModel model = new SupplyIndexModel(indexSupplyInfo).obtainSupplyIndexModel();
		if (null != model) {
			return model.getIndexList();
		}
		// A response that does not parse into a model yields null, not an empty list.
		return null;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<SupplyIndexInfoModel> list) {
		// Passing this makes button taps inside the adapter arrive in adapterViewClick.
		adapter = new SupplyIndexListAdapter(getPageContext(), list, this);
		return adapter;
	}

	@Override
	protected void onItemClickListener(final int position) {
		// 显示底部弹框
		showOperWindow(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			// Only a successful edit triggers a reload; other results and request codes are
			// ignored here.
			if (REQUEST_CODE_FOR_EDIT == requestCode) {
				setPageIndex(1);
				onPageLoad();
			}
		}
	}
	
	@Override
	public void adapterViewClick(final int position, View view) {
		// Taps coming from the adapter always toggle the pin state through supplyTop.
		supplyTop(position);
	}

	/**
	 * 删除供应
	 * 
	 * @param position
	 */
	private void supplyDelete(final int position) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SupplyDataManager.supplyDelete(getPageDataList().get(position).getSupplyId());
				int code = JsonParse.getResponceCode(result);
				if (100 == code) {
					// The tapped index travels in arg1 along with the server message.
					HandlerUtils.sendHandlerMessage(getHandler(), SUPPLY_DELETE, position,
							HandlerUtils.getHandlerMsg(result));
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
				}
			}
		}).start();
	}

	private void supplyTop(final int position) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SupplyDataManager.supplyTopOper(supplyReq.getSupplyUserId(),
						getPageDataList().get(position).getSupplyId());
				int code = JsonParse.getResponceCode(result);
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), SUPPLY_TOP, position,
							HandlerUtils.getHandlerMsg(result));
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
			case REQUEST_CODE_REFRESH_POINTS:
				remind(msg.obj.toString());
				break;
		case SUPPLY_DELETE:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// Deleting shifts positions, so the list reloads from page 1 instead of patching the
			// local list.
			setPageIndex(1);
			onPageLoad();
			break;
			
		case SUPPLY_TOP:
			
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			int position = msg.arg1;
			// Flips the flag locally instead of reloading. "1" becomes "0", and any other value,
			// including null, becomes "1"; the adapter is then redrawn.
			if ("1".equals(getPageDataList().get(position).getIsTop())) {
				getPageDataList().get(position).setIsTop("0");
			} else {
				getPageDataList().get(position).setIsTop("1");
			}
			adapter.notifyDataSetChanged();
			
			
			break;
		case REQUEST_CODE_REFRESH:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			setPageIndex(1);
			onPageLoad();
			break;
			
		case 100:
			// An arg1 of -1 shows the generic network-error string; otherwise the server's message
			// text is shown.
			if (-1 == msg.arg1) {
				
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		}
	}

	@Override
	protected int getPageSize() {
		// Rows requested per page.
		return 30;
	}

}
