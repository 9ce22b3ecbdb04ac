/*
 * Shows one goods order, fetched by the "order_id" extra, and offers the actions its state allows.
 * onPageLoad starts getOrderInfo on a background thread, which stores the parsed model and posts a
 * message. processHandlerMsg then fills the views through setOrderInfo and setOrderDo on the
 * handler thread. setOrderDo maps the order state to up to three action buttons and puts an action
 * tag on each; onClick sends that tag to orderDoClick, which opens a child screen or confirms a
 * state change through hintDialog and editOrderState. A successful change or child result puts the
 * page back into loading, and a deletion closes it.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsOrderListGoodsAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderDetailsModel;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.io.Serializable;

/**
 * 订单详情
 */
public class GoodsOrderDetailsActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Handler message ids: 0 for the detail fetch and 1 for a successful state change. They must
     * stay distinct for the switch in processHandlerMsg.
     */
    private static final int MSG_WHAT_GET_GOODS_ORDER_DETAILS = 0;
    private static final int MSG_WHAT_EDIT_ORDER_STATE = 1;
    /**
     * One request code is shared by every child screen started for a result, so any RESULT_OK
     * coming back under it reloads the order.
     */
    private static final int REQUEST_CODE_REFRESH_ORDER = 0;
    /**
     * Written by the fetch thread before the handler message is sent, then read on the handler
     * thread. The click handlers dereference it, so they rely on a load having completed.
     */
    private GoodsOrderDetailsModel model;

    private TextView orderStateTextView, logisticsNumberTextView, copyTextView;
    private LinearLayout logisticsNumberLayout;
    private TextView consigneeTextView, telTextView, addressTextView;
    private TextView merchantNameTextView;
    private HHAtMostListView listView;
    private TextView orderSnTextView, copyOrderSnTextView, orderAddTimeTextView, memoTextView,
            goodsMoneyTextView, freightTextView, orderMoneyTextView;
    private LinearLayout doLayout;
    /**
     * Three action buttons whose text and tag setOrderDo rewrites for each loaded state. The tag,
     * not the view id, decides which action runs.
     */
    private TextView firstDoTextView, secondDoTextView, thirdDoTextView;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.god_good_details);
        return false;
    }

    @Override
    public void onPageLoad() {
        getOrderInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_goods_order_details, null);
        orderStateTextView = getViewByID(view, R.id.tv_god_order_state);
        logisticsNumberLayout = getViewByID(view, R.id.ll_god_logistics_number);
        logisticsNumberTextView = getViewByID(view, R.id.tv_god_logistics_number);
        copyTextView = getViewByID(view, R.id.tv_god_copy);
        consigneeTextView = getViewByID(view, R.id.tv_god_consignee);
        telTextView = getViewByID(view, R.id.tv_god_tel);
        addressTextView = getViewByID(view, R.id.tv_god_address);
        merchantNameTextView = getViewByID(view, R.id.tv_god_merchant_name);
        listView = getViewByID(view, R.id.lv_god_goods);
        orderSnTextView = getViewByID(view, R.id.tv_god_order_sn);
        copyOrderSnTextView = getViewByID(view, R.id.tv_god_order_sn_copy);
        orderAddTimeTextView = getViewByID(view, R.id.tv_god_order_add_time);
        memoTextView = getViewByID(view, R.id.tv_god_order_memo);
        goodsMoneyTextView = getViewByID(view, R.id.tv_god_goods_money);
        freightTextView = getViewByID(view, R.id.tv_god_freight);
        orderMoneyTextView = getViewByID(view, R.id.tv_god_order_money);
        doLayout = getViewByID(view, R.id.ll_god_do);
        firstDoTextView = getViewByID(view, R.id.tv_god_do_first);
        secondDoTextView = getViewByID(view, R.id.tv_god_do_second);
        thirdDoTextView = getViewByID(view, R.id.tv_god_do_third);
        return view;
    }

    @Override
    public void initValues() {
        firstDoTextView.setOnClickListener(this);
        secondDoTextView.setOnClickListener(this);
        thirdDoTextView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initListeners() {
        copyTextView.setOnClickListener(this);
        merchantNameTextView.setOnClickListener(this);
        copyOrderSnTextView.setOnClickListener(this);
    }

    /**
     * 获取订单详情
     */
    private void getOrderInfo() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The order id comes only from the launching intent's "order_id" extra, so callers must
        // supply it.
        String orderID = getIntent().getStringExtra("order_id");
        new Thread(() -> {
            String result = WjhDataManager.getOrderInfo(userID, orderID);
            // The field is assigned before the message is sent, so processHandlerMsg reads this
            // result and checks its code before using it.
            model = new GoodsOrderDetailsModel(result).obtainModel();
            sendHandlerMessage(MSG_WHAT_GET_GOODS_ORDER_DETAILS);
        }).start();
    }

    /**
     * 设置订单详情
     */
    private void setOrderInfo() {
        String orderStateString = String.format(getString(R.string.god_format_order_state), model.getOrderStateName());
        orderStateTextView.setText(orderStateString);
        //物流单号
        if (TextUtils.isEmpty(model.getLogisticsNumber())) {
            logisticsNumberLayout.setVisibility(View.GONE);
        } else {
            logisticsNumberLayout.setVisibility(View.VISIBLE);
            String logisticsNumberString = String.format(getString(R.string.god_format_logistics_number), model.getLogisticsNumber());
            logisticsNumberTextView.setText(logisticsNumberString);
        }
        //收货人信息
        consigneeTextView.setText(model.getOrderAddressInfo().getConsignee());
        telTextView.setText(model.getOrderAddressInfo().getTelphone());
        addressTextView.setText(model.getOrderAddressInfo().getAddress());
        //商品信息
        merchantNameTextView.setText(model.getMerchantName());
        // A new adapter is built on every load, so a reload replaces the goods rows rather than
        // appending to them.
        listView.setAdapter(new GoodsOrderListGoodsAdapter(getPageContext(), model.getGoodsList()));
        //订单信息
        String orderSnString = String.format(getString(R.string.order_foramt_order_sn), model.getOrderNo());
        orderSnTextView.setText(orderSnString);
        String orderAddTimeString = String.format(getString(R.string.order_foramt_order_add_time), model.getAddTime());
        orderAddTimeTextView.setText(orderAddTimeString);
        String memoString = String.format(getString(R.string.order_foramt_order_memo), model.getMemo());
        memoTextView.setText(memoString);
        // The goods total, freight and order total each come straight from the model through the
        // same price format, with no arithmetic done here.
        String goodsMoneyString = String.format(getString(R.string.sc_format_price), model.getGoodsTotalFees());
        goodsMoneyTextView.setText(goodsMoneyString);
        String orderLogisticsFees = String.format(getString(R.string.sc_format_price), model.getLogisticsTotalFees());
        freightTextView.setText(orderLogisticsFees);
        String orderMoney = String.format(getString(R.string.sc_format_price), model.getOrderTotalFees());
        orderMoneyTextView.setText(orderMoney);
        //订单操作
        setOrderDo();
    }

    /**
     * 设置订单操作
     */
    private void setOrderDo() {
        // Empty text means no button. Unused buttons also get an empty tag, and they are hidden,
        // so that tag is never clicked.
        String firstDo = "";
        String firstTag = "";
        String secondDo = "";
        String secondTag = "";
        String thirdDo = "";
        String thirdTag = "";
        // State to action tags: state 1 gives tags 1 and 2; state 2 gives 3; state 3 gives 4 and
        // 9; state 4 gives 5 in the first slot and 10 in the third; states 5, 6, 10 and 11 give 7;
        // state 8 gives 8. Any other state, including null, gives no action. Example: state "4"
        // shows the first and third buttons and hides the second.
        if ("1".equals(model.getOrderState())) {
            firstDo = getString(R.string.order_do_1);
            secondDo = getString(R.string.order_do_2);
            firstTag = "1";
            secondTag = "2";
        } else if ("2".equals(model.getOrderState())) {
            firstDo = getString(R.string.order_do_3);
            firstTag = "3";
        } else if ("3".equals(model.getOrderState())) {
            firstDo = getString(R.string.order_do_4);
            secondDo = getString(R.string.order_do_9);
            firstTag = "4";
            secondTag = "9";
        } else if ("4".equals(model.getOrderState())) {
            firstDo = getString(R.string.order_do_5);
            thirdDo = getString(R.string.order_do_10);
            firstTag = "5";
            thirdTag = "10";
        } else if ("5".equals(model.getOrderState()) || "6".equals(model.getOrderState())
                || "10".equals(model.getOrderState()) || "11".equals(model.getOrderState())) {
            firstDo = getString(R.string.order_do_7);
            firstTag = "7";
        } else if ("8".equals(model.getOrderState())) {
            firstDo = getString(R.string.order_do_8);
            firstTag = "8";
        }
        firstDoTextView.setText(firstDo);
        firstDoTextView.setTag(firstTag);
        secondDoTextView.setText(secondDo);
        secondDoTextView.setTag(secondTag);
        thirdDoTextView.setText(thirdDo);
        thirdDoTextView.setTag(thirdTag);
        // With no action at all the whole bar is hidden. Otherwise each button is shown or hidden
        // by its own text, so the visible buttons keep their slot order.
        if (TextUtils.isEmpty(firstDo) && TextUtils.isEmpty(secondDo) && TextUtils.isEmpty(thirdDo)) {
            doLayout.setVisibility(View.GONE);
        } else {
            doLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(firstDo)) {
                firstDoTextView.setVisibility(View.GONE);
            } else {
                firstDoTextView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(secondDo)) {
                secondDoTextView.setVisibility(View.GONE);
            } else {
                secondDoTextView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(thirdDo)) {
                thirdDoTextView.setVisibility(View.GONE);
            } else {
                thirdDoTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 点击订单操作
     */
    private void orderDoClick(String tag) {
        // Tags come from setOrderDo. Tags 2, 4 and 7 go through a confirmation dialog, and the
        // others open another screen. Tag 1 builds a pay request with pay mark 1 and the order's
        // id, number and total.
        if ("1".equals(tag)) {
            //去支付
            Intent payIntent = new Intent(getPageContext(), PayActivity.class);
            BaseOrderResultInfoModel resultModel = new BaseOrderResultInfoModel();
            resultModel.setPayMark(1);
            resultModel.setOrderId(model.getOrderId());
            resultModel.setOrderNo(model.getOrderNo());
            resultModel.setTotalPrice(model.getOrderTotalFees());
            payIntent.putExtra("model", resultModel);
            startActivityForResult(payIntent, REQUEST_CODE_REFRESH_ORDER);
        } else if ("2".equals(tag)) {
            //取消订单
            hintDialog(getString(R.string.pmol_sure_cancel_hint), "2");
        } else if ("3".equals(tag)) {
            //申请退款
            Intent applyIntent = new Intent(getPageContext(), GoodsOrderApplyRefundActivity.class);
            applyIntent.putExtra("order_id", model.getOrderId());
            // The refund screen receives refund type "1" from tag 3, "2" from tag 6 and "3" from
            // tag 10.
            applyIntent.putExtra("refund_type", "1");
            startActivityForResult(applyIntent, REQUEST_CODE_REFRESH_ORDER);
        } else if ("4".equals(tag)) {
            //确认收货
            hintDialog(getString(R.string.gol_sure_receipt), "1");
        } else if ("5".equals(tag)) {
            //评价
            Intent commentIntent = new Intent(getPageContext(), GoodsCommentAddActivity.class);
            // The cast means the list the model returns must be a Serializable implementation, or
            // the extra cannot be put.
            commentIntent.putExtra("list", (Serializable) model.getGoodsList());
            commentIntent.putExtra("order_id", model.getOrderId());
            commentIntent.putExtra("type", "3");
            startActivityForResult(commentIntent, REQUEST_CODE_REFRESH_ORDER);
        } else if ("6".equals(tag)) {
            //申请退货
            Intent applyIntent = new Intent(getPageContext(), GoodsOrderApplyRefundActivity.class);
            applyIntent.putExtra("order_id", model.getOrderId());
            applyIntent.putExtra("refund_type", "2");
            startActivityForResult(applyIntent, REQUEST_CODE_REFRESH_ORDER);
        } else if ("7".equals(tag)) {
            //删除订单
            hintDialog(getString(R.string.ua_sure_delete), "3");
        } else if ("8".equals(tag)) {
            //填写物流单号
            Intent addIntent = new Intent(getPageContext(), GoodsOrderAddLogisticsActivity.class);
            addIntent.putExtra("order_id", model.getOrderId());
            startActivityForResult(addIntent, REQUEST_CODE_REFRESH_ORDER);
        } else if ("9".equals(tag)) {
            //查看物流
            Intent listIntent = new Intent(getPageContext(), GoodsOrderLogisticsListActivity.class);
            listIntent.putExtra("logistics_company", model.getLogisticsCompany());
            listIntent.putExtra("logistics_number", model.getLogisticsNumber());
            // Viewing logistics uses a plain startActivity, so returning from that screen never
            // triggers a reload.
            startActivity(listIntent);
        } else if ("10".equals(tag)) {
            //申请退货
            Intent applyIntent = new Intent(getPageContext(), GoodsOrderApplyRefundActivity.class);
            applyIntent.putExtra("order_id", model.getOrderId());
            applyIntent.putExtra("refund_type", "3");
            startActivityForResult(applyIntent, REQUEST_CODE_REFRESH_ORDER);
        }
    }

    /**
     * 显示提示
     *
     * type 1完成 2取消 3删除
     */
    private void hintDialog(String message, String type) {
        // The confirm button dismisses the dialog and then runs editOrderState with the given type
        // ("1" complete, "2" cancel, "3" delete). The other button only dismisses the dialog.
        DialogUtils.showOptionDialog(getPageContext(), message, (dialog, view) -> {
            dialog.dismiss();
            editOrderState(type);
        }, (dialog, view) -> dialog.dismiss(), true);
    }

    /**
     * 编辑订单状态
     *
     * @param type 1完成 2取消 3删除
     */
    private void editOrderState(String type) {
        String orderID = model.getOrderId();
        String userID = UserInfoUtils.getUserID(getPageContext());
        HHTipUtils.getInstance().dismissProgressDialog();
        // The request runs off the main thread. Only a response code of 100 posts
        // MSG_WHAT_EDIT_ORDER_STATE; any other code goes to HandlerUtils together with the server
        // message.
        new Thread(() -> {
            String result = WjhDataManager.editOrderState(userID, orderID, type);
            int code = JsonParse.getResponceCode(result);
            String msg = HandlerUtils.getHandlerMsg(result);
            if (code == 100) {
                Message message = getHandler().obtainMessage();
                message.what = MSG_WHAT_EDIT_ORDER_STATE;
                // The type goes in obj so processHandlerMsg can tell a deletion from the other
                // changes.
                message.obj = type;
                sendHandlerMessage(message);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * 复制
     */
    public void copy(String text) {
        // 复制
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", text);
        // 将ClipData内容放到系统剪贴板里。
        if (cmb != null) {
            cmb.setPrimaryClip(mClipData);
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.goll_copy_success), new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.dismiss();
                }
            }, new HHDialogListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.dismiss();
                }
            }, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves the page as it is.
        if (RESULT_OK != resultCode) {
            return;
        }
        if (REQUEST_CODE_REFRESH_ORDER == requestCode) {
            changeLoadState(HHLoadState.LOADING);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detailsIntent = new Intent(getPageContext(), GoodsDetailsActivity.class);
        // position indexes the model's goods list directly. This matches the adapter that
        // setOrderInfo builds from the same list.
        detailsIntent.putExtra("goods_id", model.getGoodsList().get(position).getGoodsId());
        startActivity(detailsIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_god_copy://复制物流单号
                copy(model.getLogisticsNumber());
                break;
            case R.id.tv_god_do_first:
            case R.id.tv_god_do_second:
            case R.id.tv_god_do_third:
                // All three action buttons share this path, and the tag set in setOrderDo picks
                // the action.
                orderDoClick(view.getTag().toString());
                break;
            case R.id.tv_god_merchant_name://商家名称
                Intent merchantIntent = new Intent(getPageContext(), GoodsMerchantListActivity.class);
                merchantIntent.putExtra("merchant_id", model.getMerchantId());
                startActivity(merchantIntent);
                break;
            case R.id.tv_god_order_sn_copy://复制订单编号
                copy(model.getOrderNo());
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog is dismissed for every message type before branching.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_GET_GOODS_ORDER_DETAILS:
                // A code of 100 fills the page. Any other code shows the failed state without
                // touching the views.
                int code = model.getCode();
                if (code == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                    setOrderInfo();
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case MSG_WHAT_EDIT_ORDER_STATE:
                String type = msg.obj.toString();
                // A deletion closes the page. Completion and cancellation put the page back into
                // loading instead of editing the views in place.
                if ("3".equals(type)) {
                    //删除
                    finish();
                } else {
                    changeLoadState(HHLoadState.LOADING);
                }
                break;
            default:
                break;
        }
    }

}
