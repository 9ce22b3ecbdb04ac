/*
 * Lists the current user's goods orders for one order state, 30 per page, loaded lazily by the
 * base list fragment. Each page comes from WjhDataManager.getOrderList and is parsed into
 * GoodsOrderModel rows, which GoodsOrderListAdapter shows. The adapter reports taps on the
 * merchant name and on three action buttons back to adapterViewClick. Each action button carries a
 * tag code that orderDoClick maps either to a payment, refund, review or logistics screen or to a
 * confirm dialog. State changes go to the server on a worker thread and come back through the
 * handler. A successful change, or an OK result from a screen opened for result, reloads the list
 * by switching to LOADING.
 */
package com.zenvirix.miaolaimiaowang.fragment.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.LazyRefreshListViewFragement;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsOrderListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderModel;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsCommentAddActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsMerchantListActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsOrderAddLogisticsActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsOrderApplyRefundActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsOrderDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsOrderLogisticsListActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsOrderListFragment extends LazyRefreshListViewFragement<GoodsOrderModel>
		implements AdapterViewClickListener {
    /**
     * Handler 'what' for a successful state change; it shares the value 0 with the request code
     * below, but one goes through the handler and the other through activity results.
     */
    private static final int MSG_WHAT_EDIT_ORDER_STATE = 0;
	/**
	 * Request code for every screen that can change an order; an OK result with it reloads the
	 * list.
	 */
	private static final int REQUEST_CODE_REFRESH_ORDER = 0;

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
		getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeLoadState(HHLoadState.LOADING);
			}
		}, false);
	}

	@Override
	protected List<GoodsOrderModel> getListDataInThread(int currentPage) {
		String orderList = WjhDataManager.getOrderList(UserInfoUtils.getUserID(getPageContext()),
				getArguments().getString("order_state"), currentPage);
		GoodsOrderModel model = new GoodsOrderModel(orderList);
		// Code 100 means success and yields this page's rows; -1 and 100001 return null instead of
		// a list; any other code yields an empty list.
		if (model.getCode() == 100) {
			return model.obtainList();
		}
		if (model.getCode() == -1 || model.getCode() == 100001) {
			return null;
		}
		return new ArrayList<GoodsOrderModel>();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GoodsOrderModel> totalInfoList) {
		return new GoodsOrderListAdapter(getPageContext(), totalInfoList, this);
	}

    /**
     * 提示
     * @param position
     * @param hint
     */
    private void hintDialog(final int position, String hint, final String orderState){
        // Only the confirming button sends the change; the other just closes the dialog and leaves
        // the order as it was.
        DialogUtils.showOptionDialog(getPageContext(), hint, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            editOrderState(position, orderState);
        }, (dialogInterface, i) -> dialogInterface.dismiss(), true);
    }

    /**
     * 修改订单状态
     * @param position
     * @param state
     */
    private void editOrderState(final int position, final String state){
        // The order id and user id are read before the worker starts, so the request uses the
        // tapped row even if the list is reloaded meanwhile.
        final String orderId = getPageDataList().get(position).getOrderId();
        final String userId = UserInfoUtils.getUserID(getPageContext());
        HHTipUtils.getInstance().dismissProgressDialog();
        new Thread(() -> {
            String json = WjhDataManager.editOrderState(userId, orderId, state);
            int code = JsonParse.getResponceCode(json);
            String msg = HandlerUtils.getHandlerMsg(json);
            // On code 100 the server message travels in obj, but processHandlerMsg only reloads
            // the list for it; failures go through HandlerUtils with the code and message.
            if(code == 100){
                Message message = getHandler().obtainMessage();
                message.what = MSG_WHAT_EDIT_ORDER_STATE;
                message.obj = msg;
                sendHandlerMessage(message);
            }else{
                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
            }
        }).start();
    }

	/**
	 * 订单更改
	 *
	 * @param position
	 * @param text
	 */
	private void orderDoClick(int position, String text) {
		// text is the tapped button's tag, "1" to "10"; any other value does nothing. Payment
		// sends pay mark 1 with the row's id, number and total fees.
		if ("1".equals(text)) {// 去支付
			Intent intent = new Intent(getPageContext(), PayActivity.class);
			BaseOrderResultInfoModel model = new BaseOrderResultInfoModel();
			//订单提交付款
			model.setPayMark(1);
			model.setOrderId(getPageDataList().get(position).getOrderId());
            model.setOrderNo(getPageDataList().get(position).getOrderNo());
			model.setTotalPrice(getPageDataList().get(position).getOrderTotalFees());
			intent.putExtra("model", model);
			startActivityForResult(intent, REQUEST_CODE_REFRESH_ORDER);
		} else if ("2".equals(text)) {// 取消订单
            // The state strings sent after confirmation are "2" to cancel, "1" to confirm receipt
            // and "3" to delete.
            hintDialog(position, getString(R.string.pmol_sure_cancel_hint), "2");
		} else if ("3".equals(text)) {// 申请退款
			Intent intent = new Intent(getPageContext(), GoodsOrderApplyRefundActivity.class);
			intent.putExtra("order_id", getPageDataList().get(position).getOrderId());
			// refund_type tells the refund screen which request this is: "1" here, "2" for code 6
			// and "3" for code 10.
			intent.putExtra("refund_type", "1");
			startActivityForResult(intent, REQUEST_CODE_REFRESH_ORDER);
		} else if ("4".equals(text)) {//确认收货
            hintDialog(position, getString(R.string.gol_sure_receipt), "1");
		} else if ("5".equals(text)) {//去评价
			Intent intent = new Intent(getPageContext(), GoodsCommentAddActivity.class);
			//订单模型包含商品列表
			intent.putExtra("list", (Serializable) getPageDataList().get(position).getGoodsList());
			intent.putExtra("order_id", getPageDataList().get(position).getOrderId());
			intent.putExtra("type", "3");
			startActivityForResult(intent, REQUEST_CODE_REFRESH_ORDER);
		} else if ("6".equals(text)) {//申请退货
			Intent intent = new Intent(getPageContext(), GoodsOrderApplyRefundActivity.class);
			intent.putExtra("order_id", getPageDataList().get(position).getOrderId());
			//退货申请传2
			intent.putExtra("refund_type", "2");
			startActivityForResult(intent, REQUEST_CODE_REFRESH_ORDER);
		} else if ("7".equals(text)) {//删除订单
            hintDialog(position, getString(R.string.ua_sure_delete), "3");
		} else if ("8".equals(text)) {//填写物流信息
			Intent intent = new Intent(getPageContext(), GoodsOrderAddLogisticsActivity.class);
			intent.putExtra("order_id", getPageDataList().get(position).getOrderId());
			startActivityForResult(intent,REQUEST_CODE_REFRESH_ORDER);
		} else if ("9".equals(text)) {//查看物流
			Intent intent = new Intent(getPageContext(), GoodsOrderLogisticsListActivity.class);
			intent.putExtra("logistics_company",getPageDataList().get(position).getLogisticsCompany());
			intent.putExtra("logistics_number",getPageDataList().get(position).getLogisticsNumber());
			// Viewing logistics is started without a result, so returning from it never triggers a
			// reload.
			startActivity(intent);
		} else if ("10".equals(text)) {//申请退货
			Intent intent = new Intent(getPageContext(), GoodsOrderApplyRefundActivity.class);
			intent.putExtra("order_id", getPageDataList().get(position).getOrderId());
			//申请退货传3
			intent.putExtra("refund_type", "3");
			startActivityForResult(intent, REQUEST_CODE_REFRESH_ORDER);
		}
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), GoodsOrderDetailsActivity.class);
		intent.putExtra("order_id", getPageDataList().get(position).getOrderId());
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK){
			if (requestCode == REQUEST_CODE_REFRESH_ORDER){
				//提交成功后，刷新界面
				changeLoadState(HHLoadState.LOADING);
			}
		}
	}

	@Override
	public void adapterViewClick(int position, View v) {
		switch (v.getId()) {
		case R.id.tv_igol_merchant_name:
			Intent intent = new Intent(getPageContext(), GoodsMerchantListActivity.class);
			intent.putExtra("merchant_id", getPageDataList().get(position).getShopId());
			startActivity(intent);
			break;
		case R.id.tv_igol_do_first:
		case R.id.tv_igol_do_second:
		case R.id.tv_igol_do_third:
			// All three action buttons share one path; each needs a tag from the adapter, since
			// toString on a null tag would throw.
			orderDoClick(position, v.getTag().toString());
			break;
		}
	}

    @Override
    public void processHandlerMsg(Message msg) {
        // Messages with what 100 carry a response code in arg1: -1 and 100001 show the generic
        // network error text, and any other code shows the message string in obj.
        super.processHandlerMsg(msg);
        switch (msg.what){
            case MSG_WHAT_EDIT_ORDER_STATE :
                changeLoadState(HHLoadState.LOADING);
                break;
            case 100:
                if (msg.arg1 == -1 || msg.arg1 == 100001){
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }else {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
        }
    }

}
