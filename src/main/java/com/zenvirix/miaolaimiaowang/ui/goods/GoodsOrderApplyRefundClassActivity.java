/*
 * Shows a pick list and returns the choice to the caller. The "mark" extra picks the source: "2"
 * lists refund reasons from resources, and any other value lists refund types. Tapping a row
 * returns that row's id and name as the result and closes the page.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsOrderApplyRefundClassAdapter;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderApplyRefundClassModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请售后分类列表页
 */
public class GoodsOrderApplyRefundClassActivity extends HHBaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private List<GoodsOrderApplyRefundClassModel> list;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.include_common_listview, null);
		listView = getViewByID(view, R.id.lv_icl);
		return view;
	}

	@Override
	public void initValues() {
		list = new ArrayList<>();
		// A missing mark is treated like any non-"2" value and shows the type list.
		String mark = getIntent().getStringExtra("mark");
		if ("2".equals(mark)) {
			setPageTitle(R.string.goar_apply_reason);
			String[] reasons = getResources().getStringArray(R.array.refund_reason);
			for (String reason : reasons) {
				GoodsOrderApplyRefundClassModel model = new GoodsOrderApplyRefundClassModel();
				// Reason rows all share id "0"; the caller reads only "name" for reasons.
				model.setId("0");
				model.setName(reason);
				list.add(model);
			}
		} else {
			setPageTitle(R.string.goar_apply_type);
			String[] types = getResources().getStringArray(R.array.refund_type);
			for (int i = 0; i < types.length; i++) {
				GoodsOrderApplyRefundClassModel model = new GoodsOrderApplyRefundClassModel();
				// Type ids are 1-based positions in the array, so the third type gets id "3".
				model.setId((i + 1) + "");
				model.setName(types[i]);
				list.add(model);
			}
		}
		GoodsOrderApplyRefundClassAdapter adapter = new GoodsOrderApplyRefundClassAdapter(getPageContext(), list);
		listView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The index of the tapped row is used to read list directly, since the adapter shows the
		// list in order.
		Intent intent = new Intent();
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra("name", list.get(position).getName());
		setResult(RESULT_OK, intent);
		finish();
	}

}
