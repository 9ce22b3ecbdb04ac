/*
 * Shows a grid popup for picking a region in up to three layers (province, city, district) and
 * reports the chosen ids and names to a callback. showPopView resets the selection, then showView
 * fills the grid for one layer. A tap records that item and either calls getAddressList for the
 * next layer or ends with backResult, depending on level and, for cities, on the child count.
 * getAddressList fetches on a worker thread, stores the list in firstList, secondList or thirdList
 * and posts to handler, which shows the stored list. The back label redisplays the cached layer
 * above, and the header label returns the selection made so far.
 */
package com.zenvirix.miaolaimiaowang.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.tender.ChooseAddressAdapter;
import com.zenvirix.miaolaimiaowang.base.address.AddressDataManager;
import com.zenvirix.miaolaimiaowang.base.address.model.UserAddressAreaInfoModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.utils.TurnsUtils;

import java.util.List;

/**
 * 选择地址弹出框
 *
 */
public class HHChooseAddressPopupWindow extends PopupWindow {

	private Context mcontext;

	/**
	 * Message codes for handler. arg1 repeats the layer number, and a failed fetch sends code 0,
	 * which no case matches.
	 */
	private static final int GET_FIRST_CLASS = 1;
	private static final int GET_SECOND_CLASS = 2;
	private static final int GET_THIRD_CLASS = 3;

	/**
	 * backResult reports ids as "0" and names as "" for any layer the user never reached. "0" is
	 * also the parent id for the top-layer request.
	 */
	private String provinceId = "0", cityId = "0", districtId = "0";
	private String provinceName = "", cityName = "", districtName = "";
	/**
	 * Name of the item tapped last, shown in the header of the next layer.
	 */
	private String chooseCityName;

	private TextView currentTextView, backTextView;
	private GridView addressGridView;

	/**
	 * Set by showPopView. backResult calls it directly, so showPopView must run before any
	 * selection can complete.
	 */
	private OnOptionsCallBack callBack;

	// 1表示只选到省,2表示选到市,其他表示选到区
	private int level = 3;
	/**
	 * firstList is kept across shows and refetched only when it is null or empty. secondList and
	 * thirdList are replaced by each fetch of their layer. All three are written on the worker
	 * thread and read on the handler's thread.
	 */
	private List<UserAddressAreaInfoModel> firstList;
	private List<UserAddressAreaInfoModel> secondList;
	private List<UserAddressAreaInfoModel> thirdList;

	/**
	 * Created with no looper argument, so it runs on the looper of the thread that builds this
	 * popup. showView touches views, so construction belongs on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including code 0, so the dialog opened by getAddressList
			// closes whether or not the fetch succeeded.
			HHTipUtils.getInstance().dismissProgressDialog();
			switch (msg.what) {
			case GET_FIRST_CLASS:
				showView(firstList, msg.arg1);
				break;
			case GET_SECOND_CLASS:
				showView(secondList, msg.arg1);
				break;
			case GET_THIRD_CLASS:
				showView(thirdList, msg.arg1);
				break;
			}
		};
	};

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public HHChooseAddressPopupWindow(Context context) {
		super(context);
		mcontext = context;
		View contentView = View.inflate(context, R.layout.popu_choose_address,
				null);
		LinearLayout secondLayout = (LinearLayout) HHViewHelper
				.getViewByID(contentView, R.id.ll_second_choose_address);
		currentTextView = (TextView) HHViewHelper.getViewByID(contentView,
				R.id.tv_second_choose_address_current);
		backTextView = (TextView) HHViewHelper.getViewByID(contentView,
				R.id.tv_second_choose_address_back);
		addressGridView = (GridView) HHViewHelper.getViewByID(contentView,
				R.id.gv_second_choose_address);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		// Setting a background lets outside touches dismiss the popup on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		// A click on the outer container itself closes the popup without calling back.
		secondLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 显示pop
	 *
	 * @param callBack
	 * @param level
	 */
	public void showPopView(OnOptionsCallBack callBack, int level) {
		// 内容清空
		provinceId = "0";
		cityId = "0";
		districtId = "0";
		provinceName = "";
		cityName = "";
		districtName = "";
		chooseCityName = "";
		this.callBack = callBack;
		// The level given here decides how deep the selection goes: 1 stops after a province, 2
		// after a city, and any other value goes on to districts.
		this.level = level;
		// The popup is not shown here. The caller shows it, for example with showAsDropDown, while
		// the first layer loads or is drawn from the cache.
		if (firstList == null || firstList.size() < 1) {
			getAddressList(1, "0");
		} else {
			showView(firstList, 1);
		}
	}

	/**
	 * 确认地址
	 */
	private void backResult() {
		// Example: with level 1 and a province picked, the bundle holds that provinceId and name,
		// cityId and districtId "0", and empty city and district names.
		Bundle b = new Bundle();
		b.putString("provinceId", provinceId);
		b.putString("cityId", cityId);
		b.putString("provinceName", provinceName);
		b.putString("cityName", cityName);
		b.putString("districtName", districtName);
		b.putString("districtId", districtId);
		callBack.optionsCallBack(b);
		dismiss();
	}

	/**
	 * 显示数据
	 *
	 * @param list
	 * @param layerType
	 */
	private void showView(final List<UserAddressAreaInfoModel> list,
			final int layerType) {
		// 布置内容
		ChooseAddressAdapter simpleAdpter = new ChooseAddressAdapter(
				mcontext, list);
		// A new adapter is built for each layer, so grid positions index into the list passed in.
		addressGridView.setAdapter(simpleAdpter);
		String aString;
		if (1 == layerType) {
			backTextView.setVisibility(View.GONE);
			aString = String.format(
					mcontext.getString(R.string.choose_city1),
					mcontext.getString(R.string.national));
		} else {
			backTextView.setVisibility(View.VISIBLE);
			aString = String.format(
					mcontext.getString(R.string.choose_city1), chooseCityName);
		}
		currentTextView.setText(aString);
		// 添加事件处理
		addressGridView
				.setOnItemClickListener((parent, view, position, id) -> {
					// Layer 1 taps read firstList by grid position, which lines up because this
					// call's adapter was built from firstList.
					if (1 == layerType) {
						provinceId = firstList.get(position).getRegionId();
						provinceName = firstList.get(position).getRegionName();
						chooseCityName = firstList.get(position).getRegionName();
						if (1 == level) {
							backResult();
						} else {
							getAddressList(2, provinceId);
						}
					} else if (2 == layerType) {
						if (secondList.size() >= 1) {
							cityId = secondList.get(position).getRegionId();
							cityName = secondList.get(position).getRegionName();
							chooseCityName = secondList.get(position).getRegionName();
							HHLog.i("Lyb", "getChildCount=======" + secondList.get(position).getChildCount());
							// A city goes on to districts only if its child count parses above 0
							// and level is not 2. For example, with level 3 a child count of "4"
							// fetches layer 3, while "0" returns at once with districtId "0".
							if (TurnsUtils.getInt(secondList.get(position)
									.getChildCount(), 0) > 0
									&& 2 != level) {
								getAddressList(3, cityId);
							} else {
								backResult();
							}
						} else {
							cityId = secondList.get(position).getRegionId();
							cityName = secondList.get(position).getRegionName();
							chooseCityName = secondList.get(position).getRegionName();
							if (2 == level) {
								backResult();
							} else {
								getAddressList(3, cityId);
							}
						}
					} else if (3 == layerType) {
						// Districts are the last layer, so any tap here completes the selection.
						districtId = thirdList.get(position).getRegionId();
						districtName = thirdList.get(position).getRegionName();
						backResult();
					}
				});
		// Going back reuses the cached list of the layer above without a new request, and the ids
		// and names chosen so far are not cleared. On layer 1 this label is hidden.
		backTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (2 == layerType) {
					showView(firstList, 1);
				} else if (3 == layerType) {
					showView(secondList, 2);
				}
			}
		});
		// Confirms what has been chosen so far. For example, tapping it on the city layer returns
		// the province with cityId "0".
		currentTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backResult();
			}
		});
	}

	/**
	 * 请求数据
	 *
	 * @param layerType
	 * @param pid
	 */
	private void getAddressList(final int layerType, final String pid) {
		HHTipUtils.getInstance().showProgressDialog(mcontext, R.string.waiting,
				false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request runs off the UI thread, and the layer number is passed as a string.
				String result = AddressDataManager.getAreaList(pid, layerType
						+ "");
				UserAddressAreaInfoModel model = new UserAddressAreaInfoModel(
						result);
				// 将获取到的数据添加到集合
				List<UserAddressAreaInfoModel> list = model.obtainAreaList();
				if (1 == layerType) {
					firstList = list;
				} else if (2 == layerType) {
					secondList = list;
				} else if (3 == layerType) {
					thirdList = list;
				}
				// Only response code 100 shows the fetched layer; any other code only dismisses the
				// dialog. The list fields are assigned above either way.
				if (JsonParse.getResponceCode(result) == 100) {
					// obtainMessage takes a pooled Message already targeted at handler. arg1
					// carries the layer on to showView.
					Message message = handler.obtainMessage();
					if (1 == layerType) {
						message.what = GET_FIRST_CLASS;
					}
					if (2 == layerType) {
						message.what = GET_SECOND_CLASS;
					}
					if (3 == layerType) {
						message.what = GET_THIRD_CLASS;
					}
					message.arg1 = layerType;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * 省市区回传
	 *
	 */
	public interface OnOptionsCallBack {
		void optionsCallBack(Bundle bundle);
	}

	// API 24 及以上时，将高度设为锚点下方到屏幕底部的距离
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (Build.VERSION.SDK_INT < 24) {
			// Below API 24 the height set in the constructor, WRAP_CONTENT, is kept.
			super.showAsDropDown(anchor, xoff, yoff);
		} else {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// Example: a 1920-pixel-tall display with the anchor's visible bottom at 400 gives a
			// popup 1520 pixels high. The height stays set for later shows.
			int h = anchor.getResources().getDisplayMetrics().heightPixels
					- rect.bottom;
			setHeight(h);
			super.showAsDropDown(anchor, xoff, yoff);
		}
	}
}
