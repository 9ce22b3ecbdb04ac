/*
 * Shows a paged list of the user's own offers, 30 rows per page, with data fetched through
 * WjhDataManager and parsed into PurchaseMyOfferModel rows. Each row's action button confirms and
 * then either cancels the offer or deletes it. The server call runs on a new thread and reports
 * back through the handler. Any success message, or a return from the details screen with
 * RESULT_OK, reloads the list by setting the load state to LOADING. Failures come back as message
 * code 100 and are shown as a toast.
 */
package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseMyOfferListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseMyOfferModel;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 我的报价列表
 */
public class PurchaseMyOfferListActivity extends HHBaseListViewActivity<PurchaseMyOfferModel> implements AdapterViewClickListener {

    /**
     * Request code for the details screen; only a RESULT_OK reply with this code triggers a
     * reload.
     */
    private static final int REQUEST_CODE_REFRESH = 0;//刷新标识

    /**
     * Success codes for the two row actions; both differ from 100, which processHandlerMsg uses
     * for errors.
     */
    private static final int MSG_WHAT_EDIT_OFFER_STATE = 0;
    private static final int MSG_WHAT_DEL_OFFER_INFO = 1;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.my_quote);
    }

    @Override
    protected List<PurchaseMyOfferModel> getListDataInThread(int pageIndex) {
        // Blocks on a network request for one page; pageIndex is passed through unchanged, and the
        // result is parsed into rows.
        String myOfferList = WjhDataManager.getMyOfferList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
        return new PurchaseMyOfferModel(myOfferList).obtainList();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PurchaseMyOfferModel> pageDataList) {
        return new PurchaseMyOfferListAdapter(getPageContext(), pageDataList);
    }

    //取消报价
    private void editOfferState(final int posi) {
        // Reads the offer id on the UI thread before the worker starts, so the id is fixed even if
        // the list reloads meanwhile.
        final String offerId = getPageDataList().get(posi).getOfferId();
        new Thread() {
            @Override
            public void run() {
                // Sets the offer's state to "0"; unlike delOfferInfo, no progress dialog is shown
                // here.
                String json = WjhDataManager.editOfferState(offerId, "0");
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                // On success only the message code matters; processHandlerMsg reloads the list and
                // ignores obj.
                if (code == 100) {
                    Message msg1 = getNewHandlerMessage();
                    msg1.what = MSG_WHAT_EDIT_OFFER_STATE;
                    msg1.obj = msg;
                    sendHandlerMessage(msg1);
                } else {
                    // 错误码处理
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    //删除报价
    private void delOfferInfo(final int posi) {
        final String offerId = getPageDataList().get(posi).getOfferId();
        // processHandlerMsg dismisses this dialog on every outcome, including errors.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread() {
            @Override
            public void run() {
                String json = WjhDataManager.delOfferInfo("2", offerId, "0");
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                if (code == 100) {
                    Message msg1 = getNewHandlerMessage();
                    msg1.what = MSG_WHAT_DEL_OFFER_INFO;
                    msg1.obj = msg;
                    sendHandlerMessage(msg1);
                } else {
                    // 错误码处理
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * Confirms a row action: confirming with type 1 cancels the offer and any other type deletes
     * it, while the negative button only closes the dialog.
     */
    private void sureDialog(final int posi, final int type, String hint) {
        DialogUtils.showOptionDialog(getPageContext(), hint,
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        if (type == 1) {
                            editOfferState(posi);
                        } else {
                            delOfferInfo(posi);
                        }
                    }
                }, (dialog, v) -> dialog.dismiss(), true);
    }

    @Override
    protected void onItemClickListener(int posi) {
        Intent intent = new Intent(getPageContext(), PurchaseOfferDetailsActivity.class);
        intent.putExtra("offer_id", getPageDataList().get(posi).getOfferId());
        // Opens the details screen for result, so a RESULT_OK reply refreshes this list.
        intent.putExtra("type", "2");
        startActivityForResult(intent, REQUEST_CODE_REFRESH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REFRESH:
                    changeLoadState(HHLoadState.LOADING);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getPageSize() {
        // Asks the base list to fetch 30 rows per page.
        return 30;
    }


    @Override
    public void adapterViewClick(final int posi, View v) {
        switch (v.getId()) {
            // An offer in state "1" gets the cancel confirmation; any other state, including null,
            // gets the delete confirmation.
            case R.id.tv_ipmol_do:

                // 取消报价或删除报价
                if ("1".equals(getPageDataList().get(posi).getOfferState())) {
                    sureDialog(posi, 1, getString(R.string.pmol_sure_cancel_hint));
                } else {
                    sureDialog(posi, 2, getString(R.string.quit_delete));
                }

                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses the progress dialog before anything else, then lets the base class handle its
        // own messages.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {

            // Both actions change the server data, so the list reloads from the server.
            case MSG_WHAT_EDIT_OFFER_STATE:
            case MSG_WHAT_DEL_OFFER_INFO:
                changeLoadState(HHLoadState.LOADING);
                break;
            case 100:
                int arg1 = msg.arg1;
                // -1 and 100001 get the generic network error text; any other code shows the
                // server's message from obj.
                if (arg1 == -1 || arg1 == 100001) {
                    // 无网络和网络超时
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    // 服务器请求失败
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
        }
    }


}
