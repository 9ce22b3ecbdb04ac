/*
 * Pages through the offers received for one normal purchase order and lets the buyer accept,
 * refuse or delete each one. The base list activity calls getListDataInThread for each page and
 * binds the result through the adapter. Row buttons report to adapterViewClick, which confirms the
 * choice and then runs operateOffer on a worker thread. Accepting creates a purchase request and,
 * back on the main thread, opens a chat with the quoter and auto-sends the request card. Every
 * successful action puts the list back into the loading state.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseOfferListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseOfferModel;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.RongUtils;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.provider.CustomizeMessage;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 普通采购单收到的报价（extra "purchase_inventory_id"）。
 * 待处理的报价可接受或拒绝，其余的可删除。接受报价生成采购申请，并在与报价人的聊天里发出申请卡片，
 * 对方同意后从卡片进入下单。
 */
public class PurchaseOfferListActivity extends HHBaseRefreshListViewActivity<PurchaseOfferModel>
        implements AdapterViewClickListener {
    /**
     * Posted after an accept, with the row position in arg1 and the new request id in obj.
     */
    private static final int MSG_WHAT_ACCEPT = 0;
    /**
     * Posted after a refuse or delete, with the server's text in obj.
     */
    private static final int MSG_WHAT_CHANGED = 1;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.pmpl_see_offer);
    }

    @Override
    protected List<PurchaseOfferModel> getListDataInThread(int pageIndex) {
        // Along with the order id and page index, this passes the saved UserInfoUtils.LA and LO
        // values.
        String result = WjhDataManager.getPurchaseOfferList(getIntent().getStringExtra("purchase_inventory_id"), pageIndex,
                UserInfoUtils.getUserInfo(getPageContext(), UserInfoUtils.LA),
                UserInfoUtils.getUserInfo(getPageContext(), UserInfoUtils.LO));
        return new PurchaseOfferModel(result).obtainList();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PurchaseOfferModel> list) {
        return new PurchaseOfferListAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), PurchaseOfferDetailsActivity.class);
        // Opens the details as type "1", the buyer's view with a call button.
        intent.putExtra("offer_id", getPageDataList().get(position).getOfferId());
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // Rows per page requested by the base list.
        return 30;
    }

    /**
     * 按钮的tag：1接受报价，2拒绝报价，3删除
     */
    @Override
    public void adapterViewClick(final int position, View view) {
        // String.valueOf turns a null tag into "null". Like any tag other than "1" and "2", it
        // falls through to delete.
        final String tag = String.valueOf(view.getTag());
        String hint;
        if ("1".equals(tag)) {
            hint = getString(R.string.app_offer_accept_hint);
        } else if ("2".equals(tag)) {
            hint = getString(R.string.pol_sure_refuse_hint);
        } else {
            hint = getString(R.string.quit_delete);
        }
        DialogUtils.showOptionDialog(getPageContext(), hint, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                operateOffer(position, tag);
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    private void operateOffer(final int position, final String tag) {
        // The row's model and the user id are captured on the main thread; the worker only reads
        // them.
        final PurchaseOfferModel model = getPageDataList().get(position);
        final String userId = UserInfoUtils.getUserID(getPageContext());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                if ("1".equals(tag)) {
                    // Accepting requests the quantity the offer quoted.
                    result = MainDataManager.addPurchaseRequestInfo(model.getOfferId(), userId, model.getNumber());
                } else if ("2".equals(tag)) {
                    // mark 0：普通采购的报价
                    result = WjhDataManager.refuseOffer(model.getOfferId(), "0");
                } else {
                    // type 1：采购方删除收到的报价
                    result = WjhDataManager.delOfferInfo("1", model.getOfferId(), "0");
                }
                int code = JsonParse.getResponceCode(result);
                String msg = HandlerUtils.getHandlerMsg(result);
                // Any code other than 100 is reported as an error, whatever the action.
                if (100 != code) {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                } else if ("1".equals(tag)) {
                    // The new request id is read from result.purchase_request_id and posted with
                    // the row position, so the chat card can be built on the main thread.
                    String requestId = JsonParse.getResult(result, "result", "purchase_request_id");
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_ACCEPT, position, requestId);
                } else {
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_CHANGED, code, msg);
                }
            }
        }).start();
    }

    /**
     * 与报价人聊天并自动发出采购申请卡片
     */
    private void sendPurchaseRequest(PurchaseOfferModel model, String requestId) {
        // These bundle keys are read by RongUtils.startChat and the conversation page. isAutoBuy
        // "1" makes startChat send the card, and isShowBuyBtn is set to "0".
        Bundle bundle = new Bundle();
        bundle.putString("targetId", model.getUserId());
        bundle.putString("targetName", model.getNickName());
        bundle.putString("isAutoBuy", "1");
        bundle.putString("isShowBuyBtn", "0");
        // The card's price line uses the same format as the details page.
        String price = String.format(getString(R.string.pol_format_price_unit), model.getUnitPrice(), model.getUnit());
        // 类型0为待同意的申请，标记0为求购
        CustomizeMessage message = new CustomizeMessage(getIntent().getStringExtra("purchase_inventory_id"), requestId,
                model.getOfferGallery(), model.getSaplingName(), price, "0", "0", null, model.getNumber(),
                model.getPurchaseQuoteList(), "0");
        RongUtils.startChat(getPageContext(), bundle, message);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles its own list messages first. Only this page's ids and the error
        // id are handled below.
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case MSG_WHAT_ACCEPT:
                HHTipUtils.getInstance().dismissProgressDialog();
                // arg1 is the accepted row's position in the current page list; the progress
                // dialog is closed before the chat opens.
                sendPurchaseRequest(getPageDataList().get(msg.arg1), (String) msg.obj);
                changeLoadState(HHLoadState.LOADING);
                break;
            case MSG_WHAT_CHANGED:
                HHTipUtils.getInstance().dismissProgressDialog();
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                changeLoadState(HHLoadState.LOADING);
                break;
            // what 100 carries an error. arg1 -1 shows the generic network-error toast; other
            // codes show the server text from obj.
            case 100:
                HHTipUtils.getInstance().dismissProgressDialog();
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
