/*
 * Shows a paged list of tenders that can be filtered in one of three modes held in `mark`: newest
 * ("1"), by tender class ("2") or by region ("3"). Each server call runs on a new worker thread,
 * which stores its result in a field (`tempList`, `classModels`, `firstList`…) and then posts a
 * message; `processHandlerMsg` picks the UI step from the message code on the handler thread.
 * `setListByOrderMark` resets the filter ids for the current mode, restyles the three header
 * buttons and, when asked, reloads from page 1 through `onRefresh`, `onPageLoad`, `getTenderInfo`
 * and `setListInfo`. A full page of 30 adds a footer, and scrolling to the end then fetches the
 * next page.
 */
package com.zenvirix.miaolaimiaowang.ui.tender;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView.OnRefreshListener;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.tender.TenderClassAdapter;
import com.zenvirix.miaolaimiaowang.adapter.tender.TenderListAdapter;
import com.zenvirix.miaolaimiaowang.base.address.AddressDataManager;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressAreaInfoModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.tender.ClassModel;
import com.zenvirix.miaolaimiaowang.model.tender.TenderListModel;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.pop.ShowChooseAddressPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 标讯列表
 * 
 */
public class TenderInfoActivity extends HHBaseDataActivity implements
		OnClickListener, OnRefreshListener, OnScrollListener,
		OnItemClickListener {
	/**
	 * Handler message codes. The three GET_*_CLASS values also serve as region layer numbers for
	 * the server and the address popup. All five values are distinct, so the switch in
	 * processHandlerMsg can tell the replies apart.
	 */
	private static final int GET_FIRST_CLASS = 1;
	private static final int GET_SECOND_CLASS = 2;
	private static final int GET_THIRD_CLASS = 3;
	private static final int MSG_WHAT_GET_TANDER = 0;
	private static final int MSG_WHAT_GET_CLASS = 10;

	private HHRefreshListView listView;
	/** 头部选择 */
	private RadioButton newPubRadioButton, classRadioButton, areaRadioButton;

	private View topView;
	/** 底部加载view */
	private View footerView;
	/**
	 * list holds every row loaded so far and backs the adapter. tempList holds the last page
	 * fetched; a worker thread writes it and the handler thread reads it.
	 */
	private List<TenderListModel> list, tempList;
	/**
	 * pageCount is the size of the last page received, where 30 means the page was full and more
	 * may follow. visibleCount is computed in onScroll.
	 */
	private int pageIndex = 1, pageCount = 30, visibleCount = 0;
	private boolean isLoadingMore = false;
	private TenderListAdapter adapter;
	/**
	 * Filter ids sent with every list request, where "0" means no filter. mark selects which
	 * header button is active and which ids setListByOrderMark clears.
	 */
	private String tender_type_id = "0", city_id = "0", province_id = "0",
			mark = "1";
	/** 标讯分类包装类 */
	private List<ClassModel> classModels;
	/** 选择分类 */
	private ListView classListView;
	private PopupWindow classPopupWindow;
	private View popView;
	private TenderClassAdapter classAdapter;
	/**
	 * Region lists for layers 1 to 3, each filled by getAddressList for its layer.
	 */
	private List<UserAddressAreaInfoModel> firstList, secondList, thirdList;
	private ShowChooseAddressPopupWindow addressPopupWindow;
	/**
	 * Name of the province or city picked most recently, passed to the address popup.
	 */
	private String chooseCityName;
	/**
	 * Built in initPopupWindow and replayed by onClick each time the class popup reopens.
	 */
	private ScaleAnimation mPopupAnimation;

	@Override
	public boolean initOnCreate() {
		// Tapping the no-data view only switches the load state back to LOADING.
		getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						changeLoadState(HHLoadState.LOADING);
					}
				}, false);
		setPageTitle(R.string.tender_info);
		initTop();
		return false;
	}

	/**
	 * 初始化顶部
	 */
	private void initTop() {
		// 头部View
		topView = View.inflate(getPageContext(), R.layout.view_tender_top,
				null);
		newPubRadioButton = getViewByID(topView, R.id.rb_tender_new_pub);
		classRadioButton = getViewByID(topView, R.id.rb_tender_class);
		areaRadioButton = getViewByID(topView, R.id.rb_tender_area);
		// Set to vertical so the inflated filter bar stacks with the other children of the top
		// layout.
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(topView);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void onPageLoad() {
		getTenderInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_tender_list, null);
		listView = getViewByID(view, R.id.lv_tende);
		return view;
	}

	@Override
	public void initValues() {
		listView.setDividerHeight(0);
		// Applies the styling for mark "1" without fetching; the first request comes from
		// onPageLoad.
		setListByOrderMark(false);
	}

	@Override
	public void initListeners() {
		newPubRadioButton.setOnClickListener(this);
		classRadioButton.setOnClickListener(this);
		areaRadioButton.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Shows a blocking progress dialog and fetches the classes on a worker thread, assigning
	 * classModels there. The reply carries the response code in arg1 and the server message as
	 * obj. processHandlerMsg then prepends an "All" entry and builds and shows the popup.
	 */
	private void getTenderClassList() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = MainDataManager.tenderTypeList();
				ClassModel model = new ClassModel(result);
				classModels = model.obtainClassModels();
				HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_CLASS, JsonParse.getResponceCode(result), HandlerUtils.getHandlerMsg(result));
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_tender_new_pub:
			mark = "1";
			setListByOrderMark(true);
			break;
		case R.id.rb_tender_class:
			// The first tap only fetches the classes; the popup appears once the reply arrives.
			if (classModels == null || classModels.size() < 1) {
				getTenderClassList();
				return;
			}
			// Tapping the button while the popup is open closes it, and the dismiss listener
			// restores the normal styling.
			if(classPopupWindow != null && classPopupWindow.isShowing()) {
				classPopupWindow.dismiss();
				return;
			}
			classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_up, 0);
			classRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
			classPopupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
			popView.startAnimation(mPopupAnimation);
			break;
		case R.id.rb_tender_area:
			// The province list is fetched once, with layer 1 and parent id "1", and is then
			// reused.
			if(firstList == null) {
				getAddressList(GET_FIRST_CLASS, "1");
				return;
			}
			showAddressPopupWindow(firstList, GET_FIRST_CLASS);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取详细地址
	 */
	private void getAddressList(final int layerType, final String pid) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = AddressDataManager.getAreaList(pid, layerType+"");
				List<UserAddressAreaInfoModel> areaList = new UserAddressAreaInfoModel(result).obtainAreaList();
				if(GET_FIRST_CLASS == layerType) {
					firstList = areaList;
				} else if(GET_SECOND_CLASS == layerType) {
					secondList = areaList;
				} else if(GET_THIRD_CLASS == layerType) {
					thirdList = areaList;
				}
				int responceCode = JsonParse.getResponceCode(result);
				if(100 == responceCode) {
					// The three checks map each layer to the same code, so what equals layerType
					// for layers 1 to 3.
					Message msg = getNewHandlerMessage();
					if(GET_FIRST_CLASS == layerType) {
						msg.what = GET_FIRST_CLASS;
					}
					if(GET_SECOND_CLASS == layerType) {
						msg.what = GET_SECOND_CLASS;
					}
					if (GET_THIRD_CLASS == layerType) {
						msg.what = GET_THIRD_CLASS;
					}
					msg.arg1 = layerType;
					sendHandlerMessage(msg);
				} else {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							HHTipUtils.getInstance().dismissProgressDialog();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 显示选择地址pop
	 */
	private void showAddressPopupWindow(final List<UserAddressAreaInfoModel> list, final int layerType) {
		if(addressPopupWindow == null) {
			addressPopupWindow = new ShowChooseAddressPopupWindow(getPageContext());
		}
		addressPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setListByOrderMark(false);
			}
		});
		addressPopupWindow.showView(getPageContext(), layerType, chooseCityName, list,
				new AdapterViewClickListener() {

					@Override
					public void adapterViewClick(int position, View view) {
						// For example, tapping position 2 on layer 1 stores that province's id and
						// name, then fetches layer 2 with that id as parent; the popup reopens
						// when the reply arrives.
						if(GET_FIRST_CLASS == layerType) {
							province_id = firstList.get(position).getRegionId();
							chooseCityName = firstList.get(position).getRegionName();
							getAddressList(GET_SECOND_CLASS, province_id);
						} else if(GET_SECOND_CLASS == layerType) {
							// When the city list is non-empty, the city is the final choice. Its
							// id becomes city_id, the filter switches to region mode, page 1
							// reloads and the popup closes.
							if(secondList != null && secondList.size() > 0) {
								city_id = secondList.get(position).getRegionId();
								areaRadioButton.setText(secondList.get(position).getRegionName());
								mark = "3";
								setListByOrderMark(true);
								addressPopupWindow.dismiss();
								changeLoadState(HHLoadState.LOADING);
								return;
							}
							city_id = secondList.get(position).getRegionId();
							chooseCityName = secondList.get(position).getRegionName();
							getAddressList(GET_THIRD_CLASS, city_id);
						} else if(GET_THIRD_CLASS == layerType) {
							// The district id goes into city_id, and province_id keeps the
							// province picked at layer 1.
							city_id = thirdList.get(position).getRegionId();
							areaRadioButton.setText(thirdList.get(position).getRegionName());
							mark = "3";
							setListByOrderMark(true);
							addressPopupWindow.dismiss();
							changeLoadState(HHLoadState.LOADING);
						}
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Going back reuses the cached list of the previous layer, so no request
						// is made.
						if(GET_SECOND_CLASS == layerType) {
							showAddressPopupWindow(firstList, 1);
						} else if(GET_THIRD_CLASS == layerType) {
							showAddressPopupWindow(secondList, 2);
						}
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Setting both ids to "0" removes the region filter, shown as nationwide.
						// mark stays "3", so no class id is cleared.
						province_id = "0";
						city_id = "0";
						areaRadioButton.setText(R.string.national);
						mark = "3";
						setListByOrderMark(true);
						addressPopupWindow.dismiss();
					}
				});
		// The up arrow marks the open popup. The dismiss listener's setListByOrderMark(false)
		// later restores the down arrows and colours without reloading.
		areaRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_up, 0);
		addressPopupWindow.showAsDropDown(topView, 0, 0);
	}

	/**
	 * 初始化分类popupWindow
	 */
	private void initPopupWindow() {
		// Called only from a successful class reply, so classModels is already filled, with "All"
		// at index 0. The popup is shown at the end right away.
		popView = View.inflate(getPageContext(), R.layout.view_shop_class, null);
		classListView = getViewByID(popView, R.id.lv_goods_class);
		classAdapter = new TenderClassAdapter(getPageContext(), classModels);
		classListView.setAdapter(classAdapter);

		classPopupWindow = new PopupWindow(popView);
		classPopupWindow.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		classPopupWindow.setFocusable(true);
		// A background drawable, here fully transparent, is set together with outside-touchable so
		// that a tap outside the popup closes it.
		classPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		classPopupWindow.setOutsideTouchable(true);
		// 动画效果
		mPopupAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
		// The animation scales the height from 0 to full while the width stays 1. The pivot is the
		// horizontal centre at the top edge, so the list drops down over 300 ms.
		mPopupAnimation.setDuration(300);
		classPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				setListByOrderMark(false);
			}
		});
		classListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the already checked and applied class does nothing. Otherwise exactly one
				// entry ends up checked.
				if("1".equals(classModels.get(position).getIsCheck())
						&& TextUtils.equals(tender_type_id, classModels.get(position).getGoodsClassId())) {
					return;
				}
				// Only the tapped position is checked; every other entry is unchecked.
				for (int i = 0; i < classModels.size(); i++) {
					if(i == position) {
						classModels.get(i).setIsCheck("1");
					} else {
						classModels.get(i).setIsCheck("0");
					}
				}
				classAdapter.notifyDataSetChanged();
				classRadioButton.setText(classModels.get(position).getGoodsClassName());
				classPopupWindow.dismiss();
				HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
				// The id is set before the call because mode "2" keeps tender_type_id and clears
				// only the region ids. The "All" entry has id "0", which means no class filter.
				tender_type_id = classModels.get(position).getGoodsClassId();
				mark = "2";
				setListByOrderMark(true);
			}
		});
		classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_up, 0);
		classRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
		classPopupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
		popView.startAnimation(mPopupAnimation);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (UserInfoUtils.isLogin(getPageContext())) {
			if (position - 1 >= list.size()) {
				return;
			}
			Intent intent = new Intent(getPageContext(), TenderDetailActivity.class);
			intent.putExtra("tender_id", list.get(position-1).getTenderId());
			startActivity(intent);
		} else {
			Intent intent = new Intent(getPageContext(), LoginActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 根据标记选择列表排序
	 */
	private void setListByOrderMark(boolean isOrder) {
		// Mode "1" clears all three filters, "2" clears only the region ids, and "3" keeps them
		// all. The active button is highlighted, and both drop-down arrows are reset to down.
		switch (mark) {
		case "1":
			tender_type_id = "0";
			province_id = "0";
			city_id = "0";
			newPubRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
			classRadioButton.setTextColor(getResources().getColor(R.color.text_black));
			areaRadioButton.setTextColor(getResources().getColor(R.color.text_black));
			classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
			areaRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
			break;
		case "2":
			province_id = "0";
			city_id = "0";
			newPubRadioButton.setTextColor(getResources().getColor(R.color.text_black));
			classRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
			areaRadioButton.setTextColor(getResources().getColor(R.color.text_black));
			classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
			areaRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
			break;
		case "3":
			newPubRadioButton.setTextColor(getResources().getColor(R.color.text_black));
			classRadioButton.setTextColor(getResources().getColor(R.color.text_black));
			areaRadioButton.setTextColor(getResources().getColor(R.color.main_base_color));
			classRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
			areaRadioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_down, 0);
			break;

		default:
			break;
		}
		// Only a true argument reloads. It shows the progress dialog, which the reply in
		// processHandlerMsg dismisses.
		if(isOrder) {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
			onRefresh();
		}
	}
	
	/**
	 * 设置
	 */
	private void setListInfo(int responceCode) {
		// Runs on the handler thread after each list reply. tempList is null when the code was not
		// 100, empty when the server sent no rows, and otherwise holds one page.
		if (null != listView) {
			listView.onRefreshComplete();
		}
		if (null != tempList) {
			// For example, a page of 12 rows sets pageCount to 12, so the footer is removed and
			// onScrollStateChanged stops paging. A null tempList keeps the previous pageCount.
			pageCount = tempList.size();
		}
		if (null != footerView && listView.getFooterViewsCount() > 0 && pageCount != 30) {
			listView.removeFooterView(footerView);
		}
		if (null == tempList) {
			if (pageIndex == 1) {
				// On page 1, response code 101 is treated as an empty result, and any other
				// failure as a load error.
				if (responceCode == 101) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
		} else if (tempList.size() == 0) {
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.NODATA);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
			}
		} else {
			if (pageIndex == 1) {
				changeLoadState(HHLoadState.SUCCESS);
				if (null == list) {
					list = new ArrayList<TenderListModel>();
				} else {
					list.clear();
				}
				list.addAll(tempList);
				// The footer is added only when the first page is full and none is attached yet.
				// The inflated view is kept and reused.
				if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
					if (null == footerView) {
						footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
					}
					listView.addFooterView(footerView);
				}
				// Page 1 builds a new adapter over the refilled list, while later pages only
				// append and notify.
				adapter = new TenderListAdapter(getPageContext(), list);
				listView.setAdapter(adapter);
			} else {
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page once scrolling stops, provided no load is running, the last page was
		// full and the last row is visible. processHandlerMsg clears isLoadingMore when the list
		// reply arrives.
		if (!isLoadingMore && pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			isLoadingMore = true;
			pageIndex++;
			onPageLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Counts data rows up to the last visible one by subtracting header and footer views. For
		// example, first 23, 9 visible, 1 header and 1 footer gives 30, which matches an adapter
		// holding 30 rows.
		visibleCount = firstVisibleItem
				+ visibleItemCount
				- listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 makes setListInfo replace list instead of appending to it.
		pageIndex = 1;
		onPageLoad();
	}

	/**
	 * 获取标讯列表
	 */
	private void getTenderInfo() {
		// The worker reads the current filter ids and pageIndex when it runs. It parses a page
		// into tempList on code 100 and sets it to null otherwise, then reports the code in arg1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = MainDataManager.tenderInfoList(UserInfoUtils.getUserID(getPageContext()),
						tender_type_id, city_id, province_id, pageIndex);
				final int responceCode = JsonParse.getResponceCode(result);
				if (100 == responceCode) {
					TenderListModel model = new TenderListModel(result);
					tempList = model.obtainTenderListModels();
				} else {
					tempList = null;
				}
				HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_GET_TANDER, responceCode, "");
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every reply dismisses the progress dialog first, whichever request sent it.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_GET_TANDER:
			isLoadingMore = false;
			setListInfo(msg.arg1);
			break;
		case MSG_WHAT_GET_CLASS:
			if(100 == msg.arg1) {
				//加上全部
				ClassModel model = new ClassModel();
				model.setGoodsClassName(getString(R.string.all));
				model.setGoodsClassId("0");
				model.setIsCheck("1");
				// The "All" entry has id "0" and starts checked, matching the default
				// tender_type_id.
				classModels.add(0, model);
				initPopupWindow();
			} else if(-1 == msg.arg1){
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				// For other codes, obj holds the server message taken from the reply.
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		case GET_FIRST_CLASS:
			// arg1 carries the layer that getAddressList fetched.
			showAddressPopupWindow(firstList, msg.arg1);
			break;
		case GET_SECOND_CLASS:
			showAddressPopupWindow(secondList, msg.arg1);
			break;
		case GET_THIRD_CLASS:
			showAddressPopupWindow(thirdList, msg.arg1);
			break;
		}
	}
}
