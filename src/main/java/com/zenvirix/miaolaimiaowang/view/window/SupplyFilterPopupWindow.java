/*
 * Shows a full-screen filter panel with two single-choice grids, one of kinds and one of plant
 * statuses, and reports the picks to a callback as a Bundle. The constructor only inflates the
 * layout and sets window options. initData must then run to fill the grids and wire the buttons,
 * and showAtLocation(View) opens the panel from the bottom. Selection lives in the caller's model
 * lists themselves: grid taps and reset change those models in place, and confirm reads them back.
 */
package com.zenvirix.miaolaimiaowang.view.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.supply.SupplyFilterListAdapter;
import com.zenvirix.miaolaimiaowang.imp.BaseCallBack;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyKindInfoModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyPlantStatusInfoModel;

import java.util.List;

public class SupplyFilterPopupWindow extends PopupWindow {

	private Context mContext;

	private TextView resetTextView, sureTextView;
	private HHAtMostGridView kindGridView, plantStatusGridView;

	private SupplyFilterListAdapter kindAdapter, plantStatusAdapter;

	public SupplyFilterPopupWindow(Context context) {
		super(context);
		this.mContext = context;
		View view = View.inflate(mContext, R.layout.window_supply_filter, null);
		LinearLayout popLayout = HHViewHelper.getViewByID(view, R.id.pop_layout);
		kindGridView = HHViewHelper.getViewByID(view, R.id.gv_supply_filter_kind);
		plantStatusGridView = HHViewHelper.getViewByID(view, R.id.gv_supply_filter_plant_status);
		resetTextView = HHViewHelper.getViewByID(view, R.id.tv_supply_reset);
		sureTextView = HHViewHelper.getViewByID(view, R.id.tv_supply_sure);
		setContentView(view);
		// Both dimensions fill the parent, so the panel covers the whole screen and the area
		// around its content belongs to pop_layout, whose click listener below does the
		// dismissing.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗口可点击
		setFocusable(true);
		setAnimationStyle(R.style.supply_window_share_anim);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.item_bg));
		setBackgroundDrawable(dw);
		// 设置popwindow外部区域点击事件
		popLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 初始化数据
	 * 
	 * @param kindList
	 *            分类信息集合
	 * @param plantStatusList
	 *            苗木状态集合
	 * @param callBack
	 *            回调借口
	 * */
	public void initData(List<SupplyKindInfoModel> kindList, List<SupplyPlantStatusInfoModel> plantStatusList,
			final BaseCallBack callBack) {
		// A null or empty list hides its grid and leaves its adapter null, which is why the reset
		// handler checks the adapters before notifying them.
		if (kindList != null && kindList.size() > 0) {
			kindGridView.setVisibility(View.VISIBLE);
			kindAdapter = new SupplyFilterListAdapter(mContext, kindList);
			kindGridView.setAdapter(kindAdapter);
			kindGridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
					// Single-choice toggle: tapping the chosen item clears it, and tapping any
					// other item first clears all of them and then marks that one. For example,
					// with statuses "1","0","0", tapping index 2 gives "0","0","1", and tapping
					// index 2 again gives "0","0","0".
					if ("1".equals(kindList.get(position).getChooseStatus())) {
						kindList.get(position).setChooseStatus("0");
					} else {
						for (SupplyKindInfoModel model : kindList) {
							model.setChooseStatus("0");
						}
						kindList.get(position).setChooseStatus("1");
					}
					// The models were changed in place, so the grid must be told to redraw the new
					// chooseStatus values.
					kindAdapter.notifyDataSetChanged();
				}
			});
		} else {
			kindGridView.setVisibility(View.GONE);
		}
		// Same toggle rules as the kind grid, applied to the plant status list and its own
		// adapter.
		if (plantStatusList != null && plantStatusList.size() > 0) {
			plantStatusGridView.setVisibility(View.VISIBLE);
			plantStatusAdapter = new SupplyFilterListAdapter(mContext, plantStatusList);
			plantStatusGridView.setAdapter(plantStatusAdapter);
			plantStatusGridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
					if ("1".equals(plantStatusList.get(position).getChooseStatus())) {
						plantStatusList.get(position).setChooseStatus("0");
					} else {
						for (SupplyPlantStatusInfoModel model : plantStatusList) {
							model.setChooseStatus("0");
						}
						plantStatusList.get(position).setChooseStatus("1");
					}
					plantStatusAdapter.notifyDataSetChanged();
				}
			});
		} else {
			plantStatusGridView.setVisibility(View.GONE);
		}
		// 重置
		resetTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset only clears the flags and redraws. It neither dismisses the panel nor
				// calls back, so the caller learns nothing until confirm is tapped.
				if (kindList != null && kindList.size() > 0) {
					for (SupplyKindInfoModel model : kindList) {
						model.setChooseStatus("0");
					}
					if (null != kindAdapter) {
						kindAdapter.notifyDataSetChanged();
					}
				}
				if (plantStatusList != null && plantStatusList.size() > 0) {
					for (SupplyPlantStatusInfoModel model : plantStatusList) {
						model.setChooseStatus("0");
					}
					if (null != plantStatusAdapter) {
						plantStatusAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		// 确定
		sureTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The panel closes before the result is built. The callback therefore runs with
				// the popup already gone.
				dismiss();
				Bundle bundle = new Bundle();
				// "0" is the value for no choice. For example, a kind chosen but no status gives
				// kindId set to that model's getKindId() and statusId "0".
				bundle.putString("kindId", "0");
				bundle.putString("statusId", "0");
				if (kindList != null && kindList.size() > 0) {
					for (SupplyKindInfoModel model : kindList) {
						// The first model whose isChoose() equals "1" supplies the id, and the
						// loop stops there.
						if ("1".equals(model.isChoose())) {
							bundle.putString("kindId", model.getKindId());
							break;
						}
					}
				}
				if (plantStatusList != null && plantStatusList.size() > 0) {
					for (SupplyPlantStatusInfoModel model : plantStatusList) {
						if ("1".equals(model.isChoose())) {
							bundle.putString("statusId", model.getStatusId());
							break;
						}
					}
				}
				// callBack may be null, in which case confirm only dismisses the panel.
				if (null != callBack) {
					callBack.callBack(bundle);
				}
			}
		});
	}

	/**
	 * 展示弹出框
	 * */
	public void showAtLocation(View fatherView) {
		// Anchored to the bottom of the parent's window with no offset. Together with the
		// MATCH_PARENT size and the animation style, this makes the panel open from the bottom.
		showAtLocation(fatherView, Gravity.BOTTOM, 0, 0);
	}
}
