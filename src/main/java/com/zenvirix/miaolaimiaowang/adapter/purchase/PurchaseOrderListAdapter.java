/*
 * Shows orders in a list where the available actions depend on both the order state and whether
 * the viewer is the supplier or the buyer. userType is fixed when the adapter is built and picks
 * the row layout at inflate time. In setOrderDo, the same pair of values decides the visibility,
 * text, colours and string tag of each action button. getView binds the image and text fields,
 * then calls setOrderDo. Every button tap goes through one per-row listener that reports the
 * position and the tapped view to the AdapterViewClickListener passed in.
 */
package com.zenvirix.miaolaimiaowang.adapter.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseOrderListModel;
import com.zenvirix.miaolaimiaowang.utils.glide.GlideImageUtils;

import java.util.List;

public class PurchaseOrderListAdapter extends HHBaseAdapter<PurchaseOrderListModel> {
	/**
	 * "1" means the supplier view; any other value, including null, means the buyer view.
	 */
	private String userType;
	/**
	 * May be null, in which case taps do nothing.
	 */
	private AdapterViewClickListener mListener;
	
	public PurchaseOrderListAdapter(Context context, List<PurchaseOrderListModel> list, String userType,
			AdapterViewClickListener mListener) {
		super(context, list);
		this.userType = userType;
		this.mListener = mListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			// The layout is chosen only when a view is inflated; because userType never changes,
			// recycled rows already have the right layout. Both layouts are looked up with the
			// same ids below.
			if("1".equals(userType)){
				convertView = View.inflate(getContext(), R.layout.item_supply_order_list, null);
			}else{
				convertView = View.inflate(getContext(), R.layout.item_purchase_order_list, null);
			}
			holder = new ViewHolder();
			holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_ipol_img);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipol_name);
			holder.stateTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipol_state);
			holder.addTimeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipol_add_time);
			holder.priceUnitTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipol_price_unit);
			holder.numTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipol_num);
			holder.totalMoneyTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipol_total_money);
			holder.orderDoLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_ipol_order_do);
			holder.do1TextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipol_do_1);
			holder.do2TextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipol_do_2);
			holder.do3TextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipol_do_3);
			holder.viewContractTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ipol_view_contract);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PurchaseOrderListModel model = getList().get(position);
		//图片
		GlideImageUtils.getInstance().loadRoundImage(getContext(), 
				R.drawable.default_img_5_4_round, model.getSupplyImg(), holder.imageView);
		//名称
		holder.nameTextView.setText(model.getSaplingName());
		//订单状态
		holder.stateTextView.setText(model.getOrderStateName());
		//订单时间
		holder.addTimeTextView.setText(model.getAddTime());
		//单价
		String unitPrice = String.format(getContext().getString(R.string.pol_format_price_unit), model.getPrice(), model.getUnitName());
		holder.priceUnitTextView.setText(unitPrice);
		//订单金额
		String totalPrice = String.format(getContext().getString(R.string.pol_format_total_money), model.getTotalPrice());
		holder.totalMoneyTextView.setText(totalPrice);
		//处理按钮
		setOrderDo(holder, model, position);
		return convertView;
	}
	
	/**
	 * 根据订单状态和用户类型设置订单操作按钮
	 */
	private void setOrderDo(ViewHolder holder, PurchaseOrderListModel model, int position) {
		// The third button is always a contact action, aimed at the other party.
		if("1".equals(userType)){
			//供应商联系买家
			holder.do3TextView.setText(R.string.contact_buyer);
			holder.do3TextView.setTag("contactBuyer");
		}else{
			holder.do3TextView.setText(R.string.contact_seller);
			holder.do3TextView.setTag("contactSeller");
		}
		// Roles per state: "1" buyer pay or cancel; "2" supplier send, buyer refund request; "3"
		// buyer confirm; "4" buyer comment; "5"/"8" both delete; "6" buyer delete; "7" supplier
		// agree or refuse a refund.
		switch (model.getOrderState()) {
		case "1":
			// The supplier has no action while the order awaits the buyer's payment.
			if("1".equals(userType)){
				holder.do1TextView.setVisibility(View.GONE);
				holder.do2TextView.setVisibility(View.GONE);
			}else{
				//支付
				holder.orderDoLayout.setVisibility(View.VISIBLE);
				holder.do1TextView.setVisibility(View.VISIBLE);
				holder.do2TextView.setVisibility(View.VISIBLE);
				holder.do1TextView.setText(R.string.pay);
				// Yellow text on the yellow-edged shape marks the main action; the gray shape with
				// black text marks the secondary one.
				holder.do1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
				holder.do1TextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
				holder.do1TextView.setTag("pay");
				//取消订单
				holder.do2TextView.setText(R.string.order_oper_cancel);
				holder.do2TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
				holder.do2TextView.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
				holder.do2TextView.setTag("cancel");
			}
			break;
		case "2":
			if("1".equals(userType)){
				//发货
				holder.do2TextView.setVisibility(View.GONE);
				holder.do1TextView.setVisibility(View.VISIBLE);
				holder.do1TextView.setText(R.string.order_oper_send);
				holder.do1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
				holder.do1TextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
				holder.do1TextView.setTag("send");
			}else{
				holder.orderDoLayout.setVisibility(View.VISIBLE);
				holder.do2TextView.setVisibility(View.GONE);
				holder.do1TextView.setVisibility(View.VISIBLE);
				holder.do1TextView.setText(R.string.order_oper_refund_apply);
				holder.do1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
				holder.do1TextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
				holder.do1TextView.setTag("refundApply");
			}
			break;
		case "3":
			if("1".equals(userType)){
				holder.do1TextView.setVisibility(View.GONE);
				holder.do2TextView.setVisibility(View.GONE);
			}else{
				holder.orderDoLayout.setVisibility(View.VISIBLE);
				holder.do2TextView.setVisibility(View.GONE);
				holder.do1TextView.setVisibility(View.VISIBLE);
				holder.do1TextView.setText(R.string.order_oper_confirm);
				holder.do1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
				holder.do1TextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
				holder.do1TextView.setTag("confirm");
			}
			break;
		case "4":
			if("1".equals(userType)){
				holder.do1TextView.setVisibility(View.GONE);
				holder.do2TextView.setVisibility(View.GONE);
			}else{
				holder.orderDoLayout.setVisibility(View.VISIBLE);
				holder.do2TextView.setVisibility(View.GONE);
				holder.do1TextView.setVisibility(View.VISIBLE);
				holder.do1TextView.setText(R.string.order_oper_comment);
				holder.do1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
				holder.do1TextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
				holder.do1TextView.setTag("comment");
			}
			break;
		// States "5" and "8" share one branch that offers delete to both roles.
		case "5":
		case "8":
			holder.orderDoLayout.setVisibility(View.VISIBLE);
			holder.do2TextView.setVisibility(View.GONE);
			holder.do1TextView.setVisibility(View.VISIBLE);
			holder.do1TextView.setText(R.string.order_oper_delete);
			holder.do1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
			holder.do1TextView.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
			holder.do1TextView.setTag("delete");
			break;
		// Only the buyer can delete in state "6".
		case "6":
			if("1".equals(userType)){
				holder.do1TextView.setVisibility(View.GONE);
				holder.do2TextView.setVisibility(View.GONE);
			}else{
				holder.orderDoLayout.setVisibility(View.VISIBLE);
				holder.do2TextView.setVisibility(View.GONE);
				holder.do1TextView.setVisibility(View.VISIBLE);
				holder.do1TextView.setText(R.string.order_oper_delete);
				holder.do1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
				holder.do1TextView.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
				holder.do1TextView.setTag("delete");
			}
			break;
		// State "7" is the only one where the supplier gets two buttons; the buyer gets none.
		case "7":
			if("1".equals(userType)){
				holder.do1TextView.setVisibility(View.VISIBLE);
				holder.do2TextView.setVisibility(View.VISIBLE);
				holder.do1TextView.setText(R.string.order_oper_refund_agree);
				holder.do1TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
				holder.do1TextView.setBackgroundResource(R.drawable.shape_bg_white_yellow_5);
				holder.do1TextView.setTag("refundAgree");
				holder.do2TextView.setText(R.string.order_oper_refund_refuse);
				holder.do2TextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
				holder.do2TextView.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
				holder.do2TextView.setTag("refundRefuse");
			}else{
				holder.orderDoLayout.setVisibility(View.VISIBLE);
				holder.do1TextView.setVisibility(View.GONE);
				holder.do2TextView.setVisibility(View.GONE);
			}
			break;
		// Any other state changes no action button.
		default:
			break;
		}
		
		// One listener serves every button in the row, since it carries only the position; the
		// view's tag tells the actions apart.
		OnSingleClickListener singleClickListener = new OnSingleClickListener(position);
		holder.do1TextView.setOnClickListener(singleClickListener);
		holder.do2TextView.setOnClickListener(singleClickListener);
		holder.do3TextView.setOnClickListener(singleClickListener);
		
		holder.viewContractTextView.setTag("viewContract");
		holder.viewContractTextView.setOnClickListener(singleClickListener);
		
		//是否可以查看合同
		if(!TextUtils.isEmpty(model.getContractUrl()) && model.getContractUrl().length() > 0){
			holder.viewContractTextView.setVisibility(View.VISIBLE);
		}else{
			holder.viewContractTextView.setVisibility(View.GONE);
		}
	}

	private class ViewHolder{
		TextView nameTextView, stateTextView, addTimeTextView, priceUnitTextView,
			numTextView, totalMoneyTextView, do1TextView, do2TextView, do3TextView,viewContractTextView;
		ImageView imageView;
		LinearLayout orderDoLayout;
	}
	
	/**
	 * Forwards the row position and the tapped view to mListener when one was given.
	 */
	private class OnSingleClickListener implements View.OnClickListener {

		private int position;
		
		public OnSingleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if(mListener != null){
				mListener.adapterViewClick(position, v);
			}
		}
	}
}
