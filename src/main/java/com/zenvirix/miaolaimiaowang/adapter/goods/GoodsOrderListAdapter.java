/*
 * Renders goods orders as rows with a merchant name, a state name, a nested non-interactive list
 * of the order's goods, a count and total line, and up to three action buttons. getView binds a
 * row, gives the nested list a new GoodsOrderListGoodsAdapter, and then calls setOrderDo, which
 * maps the order state code to button labels and string tags. Taps on the buttons and on the
 * merchant name go through MyClickListener to the owner's AdapterViewClickListener with the row
 * position and the tapped view. The owner can tell the actions apart by the view and its tag.
 */
package com.zenvirix.miaolaimiaowang.adapter.goods;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderModel;

import java.util.List;

public class GoodsOrderListAdapter extends HHBaseAdapter<GoodsOrderModel> {
	/**
	 * Supplied by the owner and may be null, in which case taps are simply ignored by
	 * MyClickListener.
	 */
	private AdapterViewClickListener listener;

	public GoodsOrderListAdapter(Context context, List<GoodsOrderModel> list,
			AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_goods_order_list, null);
			holder = new ViewHolder();
			holder.merchantNameTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_igol_merchant_name);
			holder.orderStateTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_igol_order_state);
			holder.listView = HHViewHelper.getViewByID(convertView,
					R.id.lv_igol_goods);
			holder.doLayout = HHViewHelper.getViewByID(convertView,
					R.id.ll_igol_do);
			holder.firstDoTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_igol_do_first);
			holder.secondDoTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_igol_do_second);
			holder.thirdDoTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_igol_do_third);
			holder.countMoneyTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_igol_count_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is made on each bind so it captures the current position; keeping the one
		// from a recycled row would report the position that row showed earlier.
		MyClickListener listener=new MyClickListener(position);
		holder.firstDoTextView.setOnClickListener(listener);
		holder.secondDoTextView.setOnClickListener(listener);
		holder.thirdDoTextView.setOnClickListener(listener);
		GoodsOrderModel model = getList().get(position);
		holder.merchantNameTextView.setText(model.getMerchantName());
		holder.orderStateTextView.setText(model.getOrderStateName());
		// A fresh nested adapter is built on every bind because a reused row may now show a
		// different order's goods.
		GoodsOrderListGoodsAdapter adapter = new GoodsOrderListGoodsAdapter(
				getContext(), model.getGoodsList());
		holder.listView.setAdapter(adapter);
		// The nested list is made unclickable, unpressed and disabled so its goods rows do not
		// respond as separate list items inside the order row.
		holder.listView.setClickable(false);
		holder.listView.setPressed(false);
		holder.listView.setEnabled(false);
		// The pattern receives the goods count and then the order total, and the result is parsed
		// by Html.fromHtml, so the pattern may contain HTML markup.
		String format = getContext().getString(R.string.gol_format_num_money);
		holder.countMoneyTextView.setText(Html.fromHtml(String.format(format,
				model.getGoodsCount(), model.getOrderTotalFees())));
		// This must run on every bind, because a recycled row still carries the button labels,
		// tags and visibility of the order it showed before.
		setOrderDo(model.getOrderState(), holder.doLayout,
				holder.firstDoTextView, holder.secondDoTextView,
				holder.thirdDoTextView);
		// Merchant name taps report the same row position; the receiver distinguishes them from
		// button taps by the view it is given.
		holder.merchantNameTextView.setOnClickListener(new MyClickListener(
				position));
		return convertView;
	}

	/**
	 * 设置订单下单显示
	 * 
	 * @param orderState
	 *            订单状态
	 * @param layout
	 *            订单layout
	 * @param firstTextView
	 *            第一个按钮
	 * @param secondTextView
	 *            第二个按钮
	 * @param thirdTextView
	 *            第三个按钮
	 */
	private void setOrderDo(String orderState, LinearLayout layout,
			TextView firstTextView, TextView secondTextView,
			TextView thirdTextView) {
		// Labels and tags all start empty. A state that no branch matches, for example "7", leaves
		// all three empty, and the whole action bar is hidden.
		String firstString = "";
		String secondString = "";
		String thirdString = "";
		String firstTag = "";
		String secondTag = "";
		String thirdTag = "";

		// State "1" shows two buttons tagged "1" and "2"; the tag, not the label, is what a click
		// receiver can read to choose the action.
		if ("1".equals(orderState)) {
			firstString = getContext().getString(R.string.order_do_1);
			firstTag = "1";
			secondString = getContext().getString(R.string.order_do_2);
			secondTag = "2";
		} else if ("2".equals(orderState)) {
			firstString = getContext().getString(R.string.order_do_3);
			firstTag = "3";
			secondString = "";
			secondTag = "";
		} else if ("3".equals(orderState)) {
			firstString = getContext().getString(R.string.order_do_4);
			firstTag = "4";
			secondString = getContext().getString(R.string.order_do_9);
			secondTag = "9";
		} else if ("4".equals(orderState)) {
			firstString = getContext().getString(R.string.order_do_5);
			firstTag = "5";
			secondString = "";
			secondTag = "";
			thirdString = getContext().getString(R.string.order_do_10);
			thirdTag = "10";
		} else if ("5".equals(orderState)) {
			firstString = getContext().getString(R.string.order_do_7);
			firstTag = "7";
			secondString = "";
			secondTag = "";
			thirdString = "";
			thirdTag = "";
		} else if ("6".equals(orderState)) {
			firstString = getContext().getString(R.string.order_do_7);
			firstTag = "7";
			secondString = "";
			secondTag = "";
			thirdString = "";
			thirdTag = "";
		} else if ("8".equals(orderState)) {
			firstString = getContext().getString(R.string.order_do_8);
			firstTag = "8";
			secondString = "";
			secondTag = "";
			thirdString = "";
			thirdTag = "";
		} else if ("10".equals(orderState)) {
			firstString = getContext().getString(R.string.order_do_7);
			firstTag = "7";
			secondString = "";
			secondTag = "";
			thirdString = "";
			thirdTag = "";
		} else if ("11".equals(orderState)) {
			firstString = getContext().getString(R.string.order_do_7);
			firstTag = "7";
			secondString = "";
			secondTag = "";
			thirdString = "";
			thirdTag = "";
		}
		// Text and tag are written on all three buttons even when empty, which clears whatever a
		// recycled row held.
		firstTextView.setText(firstString);
		firstTextView.setTag(firstTag);
		secondTextView.setText(secondString);
		secondTextView.setTag(secondTag);
		thirdTextView.setText(thirdString);
		thirdTextView.setTag(thirdTag);
		// Example: state "2" sets only the first label, so the bar stays visible with the first
		// button shown and the second and third set to GONE.
		if (TextUtils.isEmpty(firstString) && TextUtils.isEmpty(secondString)
				&& TextUtils.isEmpty(thirdString)) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(firstString)) {
				firstTextView.setVisibility(View.GONE);
			} else {
				firstTextView.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(secondString)) {
				secondTextView.setVisibility(View.GONE);
			} else {
				secondTextView.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(thirdString)) {
				thirdTextView.setVisibility(View.GONE);
			} else {
				thirdTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 自定义点击事件
	 */
	private class MyClickListener implements View.OnClickListener {
		/**
		 * Row position fixed when this listener is created and passed back unchanged with every
		 * tap.
		 */
		int posi;

		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			if (null != listener) {
				listener.adapterViewClick(posi, v);
			}
		}
	}

	private class ViewHolder {
		TextView merchantNameTextView, orderStateTextView,
				countMoneyTextView;
		TextView firstDoTextView, secondDoTextView, thirdDoTextView;
		LinearLayout doLayout;
		HHAtMostListView listView;
	}
}
