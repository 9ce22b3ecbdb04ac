/*
 * Lists purchase orders 30 per page, filtered by the host activity's "user_type" extra and this
 * fragment's "mark" argument. The fragment is its own adapter click listener, and each button
 * names its action with a String tag. State changes (cancel, delete, confirm, and refund apply,
 * agree or refuse) go through showOperDialog and then orderOper. orderOper sends a mark code from
 * 0 to 5 to the server on a worker thread, and processHandlerMsg reloads from page 1 on success.
 * Other tags open the payment, comment, shipping, contract or chat screens. Screens started with
 * REQUEST_CODE_FOR_ORDER_INFO or REQUEST_CODE_SHIP make onActivityResult reload the list when they
 * return RESULT_OK.
 */
package com.zenvirix.miaolaimiaowang.fragment.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.LazyRefreshListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseOrderListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.SupplyDataManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderGoodsModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseOrderListModel;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.RongUtils;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsCommentAddActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOrderInfoActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseShipActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.ViewContractActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：采购数据-三级页面-采购订单列表
 */
public class PurchaseOrderListFragment extends LazyRefreshListViewFragement<PurchaseOrderListModel> implements
        AdapterViewClickListener {
    /**
     * The handler "what" code for a successful order operation. It must stay different from 100,
     * which processHandlerMsg treats as an error.
     */
    private static final int ORDER_OPER = 0;

    /**
     * Shared by the detail, pay and comment screens, so a RESULT_OK from any of them reloads the
     * list.
     */
    private static final int REQUEST_CODE_FOR_ORDER_INFO = 10;
    private static final int REQUEST_CODE_SHIP = 11;// 采购单发货请求码

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected List<PurchaseOrderListModel> getListDataInThread(int pageIndex) {
        // Needs the fragment's arguments bundle, because getArguments() is read directly with no
        // null check. The page index is passed as an int, unlike the string used in some other
        // list calls.
        String json = WjhDataManager.getPurchaseOrderList(UserInfoUtils.getUserID(getPageContext()),
                getActivity().getIntent().getStringExtra("user_type"), getArguments().getString("mark"), pageIndex);
        return new PurchaseOrderListModel(json).obtainList();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PurchaseOrderListModel> pageDataList) {
        // Passing this fragment as the listener routes every row button to adapterViewClick. The
        // adapter also receives user_type.
        return new PurchaseOrderListAdapter(getPageContext(), pageDataList,
                getActivity().getIntent().getStringExtra("user_type"), this);
    }

    @Override
    protected void onItemClickListener(int position) {
        // The detail screen gets the role under the key "userType", not "user_type". It is started
        // for result so that changes made there reload this list.
        Intent intent = new Intent(getPageContext(), PurchaseOrderInfoActivity.class);
        intent.putExtra("userType", getActivity().getIntent().getStringExtra("user_type"));
        intent.putExtra("orderId", getPageDataList().get(position).getPurchaseOrderId());
        startActivityForResult(intent, REQUEST_CODE_FOR_ORDER_INFO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // 在订单详情进行的操作
                case REQUEST_CODE_FOR_ORDER_INFO:
                case REQUEST_CODE_SHIP:
                    changeLoadState(HHLoadState.LOADING);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // Views with no tag are ignored. A tag must be a String, because it is cast before the
        // switch.
        if (view.getTag() != null) {
            switch ((String) view.getTag()) {
                case "cancel":
                    // The mark codes map as cancel 0, delete 1, confirm 2, refundApply 3,
                    // refundAgree 4 and refundRefuse 5. orderOper sends them to the server
                    // unchanged.
                    showOperDialog(position, 0);
                    break;
                case "delete":
                    showOperDialog(position, 1);
                    break;
                case "confirm":
                    showOperDialog(position, 2);
                    break;
                case "pay":
                    // Wraps the order for the payment screen with pay mark 2, the order ID, the
                    // order number and the total price.
                    BaseOrderResultInfoModel tempModel = new BaseOrderResultInfoModel();
                    tempModel.setPayMark(2);
                    tempModel.setOrderId(getPageDataList().get(position).getPurchaseOrderId());
                    tempModel.setOrderNo(getPageDataList().get(position).getOrderNo());
                    tempModel.setTotalPrice(getPageDataList().get(position).getTotalPrice());
                    Intent payIntent = new Intent(getPageContext(), PayActivity.class);
                    payIntent.putExtra("model", tempModel);
                    startActivityForResult(payIntent, REQUEST_CODE_FOR_ORDER_INFO);
                    break;
                case "comment":
                    PurchaseOrderListModel model = getPageDataList().get(position);
                    ArrayList<GoodsOrderGoodsModel> list = new ArrayList<>();
                    // Presents the single order as a one-item goods list. The specification fields
                    // are blank, isComment is "0", and the goods ID field carries the order
                    // number.
                    GoodsOrderGoodsModel gModel = new GoodsOrderGoodsModel();
                    gModel.setIsComment("0");
                    gModel.setSecondSpecificationValueName("");
                    gModel.setSecondSpecificationName("");
                    gModel.setFirstSpecificationValueName("");
                    gModel.setFirstSpecificationName("");
                    gModel.setGoodsPhoto(model.getSupplyImg());
                    gModel.setBuyNum(model.getNumber());
                    gModel.setGoodsPrice(model.getPrice());
                    gModel.setGoodsName(model.getSaplingName());
                    gModel.setGoodsId(model.getOrderNo());
                    list.add(gModel);
                    Intent intent = new Intent(getPageContext(), GoodsCommentAddActivity.class);
                    intent.putExtra("list", list);
                    intent.putExtra("order_id", model.getPurchaseOrderId());
                    // A user_type of "0" (buyer) sends type "1". Any other value, including a
                    // missing extra, sends "0".
                    if ("0".equals(getActivity().getIntent().getStringExtra("user_type"))) {// 买家
                        intent.putExtra("type", "1");
                    } else {
                        intent.putExtra("type", "0");
                    }
                    startActivityForResult(intent, REQUEST_CODE_FOR_ORDER_INFO);
                    break;
                case "contactBuyer":
                    // Both contact tags share startChat, which picks the other side from
                    // user_type.
                    startChat(getPageDataList().get(position));
                    break;
                case "contactSeller":
                    startChat(getPageDataList().get(position));
                    break;
                case "send":
                    // Returns under REQUEST_CODE_SHIP, which onActivityResult handles the same way
                    // as the detail screen.
                    Intent sendIntent = new Intent(getPageContext(), PurchaseShipActivity.class);
                    sendIntent.putExtra("orderID", getPageDataList().get(position).getPurchaseOrderId());
                    startActivityForResult(sendIntent, REQUEST_CODE_SHIP);
                    break;
                case "viewContract":
                    Intent viewIntent = new Intent(getPageContext(), ViewContractActivity.class);
                    // Started without a result, so coming back from the contract does not reload
                    // the list.
                    viewIntent.putExtra("url", getPageDataList().get(position).getContractUrl());
                    startActivity(viewIntent);
                    break;
                case "refundApply":
                    showOperDialog(position, 3);
                    break;
                case "refundAgree":
                    showOperDialog(position, 4);
                    break;
                case "refundRefuse":
                    showOperDialog(position, 5);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 发起聊天
     * @param model
     */
    private void startChat(final PurchaseOrderListModel model) {
        Bundle args = new Bundle();
        // A user_type of "1" chats with the order's buyer (getUserId) and records stay type "16".
        // Any other value chats with the supplier and records type "18".
        if ("1".equals(getActivity().getIntent().getStringExtra("user_type"))) {
            // The stay record runs on a fire-and-forget thread. Its response is ignored and the
            // chat opens without waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WjhDataManager.addStayRecord(UserInfoUtils
                            .getUserID(getPageContext()), "16", model.getUserId());
                }
            }).start();
            // 供货商跟买家聊天
            args.putString("targetId", model.getUserId());
            args.putString("targetName", model.getUserNickName());
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WjhDataManager.addStayRecord(UserInfoUtils
                            .getUserID(getPageContext()), "18", model.getSupplyUserId());
                }
            }).start();
            // 买家跟供货商聊天
            args.putString("targetId", model.getSupplyUserId());
            args.putString("targetName", model.getSupplyUserNickName());
        }
        // Both flags are "0" for chats opened from this list.
        args.putString("isAutoBuy", "0");
        args.putString("isShowBuyBtn", "0");
        RongUtils.startChat(getPageContext(), args, null);
    }

    /**
     * 显示提示对话框
     */
    private void showOperDialog(final int position, final int mark) {
        // Every mark uses the generic confirmation text except 3, refund apply, which has its own
        // hint.
        String hint = getString(R.string.quit_order_oper);
        if (mark == 3) {
            hint = getString(R.string.pol_apply_refund_hint);
        }
        DialogUtils.showOptionDialog(getPageContext(), hint, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View contentView) {
                dialog.dismiss();
                // Only the confirm button runs the operation; the other button just closes the
                // dialog.
                orderOper(position, mark);
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View contentView) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 订单操作
     */
    private void orderOper(final int position, final int mark) {
        // Shown before the worker starts, and dismissed in processHandlerMsg on both the success
        // and the error path.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),
                R.string.waiting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the user ID, the order ID and the mark as a string; for example,
                // refundAgree sends "4".
                String json = SupplyDataManager.supplyOrderOper(UserInfoUtils.getUserID(getPageContext()),
                        getPageDataList().get(position).getPurchaseOrderId(), mark + "");
                int code = JsonParse.getResponceCode(json);
                // Success carries the position in arg1 and the mark in arg2, although
                // processHandlerMsg reads neither.
                if (100 == code) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = ORDER_OPER;
                    msg.arg1 = position;
                    msg.arg2 = mark;
                    sendHandlerMessage(msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(json));
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case ORDER_OPER:
                // 刷新界面
                setPageIndex(1);
                getPageListView().onManualRefresh();
                break;
            case 100:
                // An arg1 of -1 shows the network error string. Other codes show the server's
                // message from obj.
                if (-1 == msg.arg1) {
                    // 无网络或网络不给力
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            R.string.hh_net_error);
                } else {
                    // 显示服务器返回错误信息
                    HHTipUtils.getInstance().showToast(getPageContext(),
                            msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }
}
