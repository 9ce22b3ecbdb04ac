/*
 * Shows the user's own purchase listings, either ordinary purchases or technical projects
 * depending on the "type" argument, in a paged, refreshable list. Tapping a row opens a detail
 * screen, and the row buttons either open quotes or ask for confirmation before finishing or
 * deleting. After confirmation, sureDialog routes on the row's mark field to one of three server
 * calls. Each call runs on its own thread and reports back through the handler. processHandlerMsg
 * then closes the progress dialog and either reloads the list or shows an error toast. Row
 * positions are read again when each action runs, so they refer to the list that is current at
 * that moment.
 */
package com.zenvirix.miaolaimiaowang.fragment.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.LazyRefreshListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseMyPurchaseListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseMyPurchaseModel;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseDetailsActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOfferListActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseProjectDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseProjectQuoteListActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 采购机/技术列表
 */
public class PurchaseMyListFragment extends LazyRefreshListViewFragement<PurchaseMyPurchaseModel>
        implements AdapterViewClickListener {

    /**
     * Both message codes lead to the same reload in processHandlerMsg; they only tell finish and
     * delete results apart.
     */
    private static final int MSG_WHAT_FINISH_PURCHASE = 0;
    private static final int MSG_WHAT_DELETE_PURCHASE = 1;

    @Override
    protected void loadActivityInfo() {
        // Removes the inherited top bar so the hosting screen's header is the only one shown.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<PurchaseMyPurchaseModel> getListDataInThread(int pageIndex) {
        // The "type" argument goes both to the server query and to the row-click and adapter
        // logic, so one value controls every mode.
        String json = WjhDataManager.getMyPurchaseList(UserInfoUtils.getUserID(getPageContext()),
                pageIndex, getArguments().getString("type"));
        PurchaseMyPurchaseModel model = new PurchaseMyPurchaseModel(json);
        return model.obtainList();
    }

    @Override
    protected void onItemClickListener(int position) {
        // A type of "0" opens the ordinary purchase detail; any other value, including null, opens
        // the technical project detail. Both screens receive the same id extra.
        if ("0".equals(getArguments().getString("type"))) {
            //采购
            Intent intent = new Intent(getPageContext(), PurchaseDetailsActivity.class);
            intent.putExtra("purchase_inventory_id",
                    getPageDataList().get(position).getPurchaseInventoryId());
            startActivity(intent);
        } else {
            //技术
            Intent intent = new Intent(getPageContext(), PurchaseProjectDetailActivity.class);
            intent.putExtra("purchase_inventory_id",
                    getPageDataList().get(position).getPurchaseInventoryId());
            startActivity(intent);
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PurchaseMyPurchaseModel> list) {
        // The adapter gets its own listener here, so the row buttons it wires up are handled by
        // this anonymous class.
        BaseAdapter adapter = new PurchaseMyPurchaseListAdapter(getPageContext(), list,
                getArguments().getString("type"), new AdapterViewClickListener() {
            @Override
            public void adapterViewClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.tv_ipmpl_do:
                        // A row in state "2" gets the finish confirmation (sureDialog type 1);
                        // every other state gets the delete confirmation (type 2).
                        if ("2".equals(getPageDataList().get(position).getState())) {
                            sureDialog(position, 1, getString(R.string.pmpl_sure_finish_purchase_hint));
                        } else {
                            sureDialog(position, 2, getString(R.string.quit_delete));
                        }
                        break;
                    case R.id.tv_ipmpl_see_offer:
                        // Mark "0" means an ordinary purchase and opens the offer list; any other
                        // mark opens the project quote list.
                        if ("0".equals(getPageDataList().get(position).getMark())) {
                            //普通采购单-报价列表
                            Intent intent = new Intent(getPageContext(), PurchaseOfferListActivity.class);
                            intent.putExtra("purchase_inventory_id",
                                    getPageDataList().get(position).getPurchaseInventoryId());
                            startActivity(intent);
                        } else {
                            //技术采购
                            Intent intent = new Intent(getPageContext(), PurchaseProjectQuoteListActivity.class);
                            intent.putExtra("purchase_inventory_id",
                                    getPageDataList().get(position).getPurchaseInventoryId());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
        return adapter;
    }

    @Override
    public void adapterViewClick(int position, View view) {

    }

    /**
     * 采购--结束
     */
    private void finishPurchase(final int pos) {
        // The id is read on the UI thread before the worker starts, so the thread does not touch
        // the page list.
        final String purchaseId = getPageDataList().get(pos).getPurchaseInventoryId();
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(() -> {
            String json = WjhDataManager.finishPurchase(purchaseId);
            int code = JsonParse.getResponceCode(json);
            String msg = HandlerUtils.getHandlerMsg(json);
            if (100 == code) {
                // A message taken from the fragment's handler carries the server text in obj, and
                // the base class's sendHandlerMessage delivers it.
                Message msg1 = getHandler().obtainMessage();
                msg1.what = MSG_WHAT_FINISH_PURCHASE;
                msg1.obj = msg;
                sendHandlerMessage(msg1);
            } else {
                // Non-100 codes go to the shared error path, which processHandlerMsg handles under
                // case 100.
                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * 技术采购--结束/删除
     *
     * @param pos pos
     * @param type 1：删除  2：完成
     */
    private void finishProjectPurchase(final int pos,String type) {
        // Unlike the other two actions, this one reads the row's id inside the worker thread when
        // the request is built.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(() -> {
            // The type string is passed through unchanged: sureDialog sends "2" to finish and "1"
            // to delete.
            String json = WjhDataManager.finishProjectPurchase(getPageDataList().get(pos).getPurchaseInventoryId(),
                    UserInfoUtils.getUserID(getPageContext()),type);
            int code = JsonParse.getResponceCode(json);
            String msg = HandlerUtils.getHandlerMsg(json);
            // Finishing and deleting a project both report MSG_WHAT_FINISH_PURCHASE, and both
            // simply reload the list.
            if (100 == code) {
                Message msg1 = getHandler().obtainMessage();
                msg1.what = MSG_WHAT_FINISH_PURCHASE;
                msg1.obj = msg;
                sendHandlerMessage(msg1);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * 删除采购
     */
    private void deletePurchaseInventoryInfo(final int pos) {
        // The id and user id are captured before the thread starts, just as in finishPurchase.
        final String purchaseId = getPageDataList().get(pos).getPurchaseInventoryId();
        final String userId = UserInfoUtils.getUserID(getPageContext());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(() -> {
            String json = WjhDataManager.deletePurchaseInventoryInfo(purchaseId, userId);
            int code = JsonParse.getResponceCode(json);
            String msg = HandlerUtils.getHandlerMsg(json);
            if (100 == code) {
                Message msg1 = getHandler().obtainMessage();
                msg1.what = MSG_WHAT_DELETE_PURCHASE;
                msg1.obj = msg;
                sendHandlerMessage(msg1);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * 确认弹窗
     *
     * @param type   1：完成  其他：删除
     */
    private void sureDialog(final int posi, final int type, String title) {
        // The confirm listener dismisses the dialog before starting the request, so the progress
        // dialog opened next does not stack on top of it.
        DialogUtils.showOptionDialog(getPageContext(), title, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                // The routing has two levels. For example, type 1 with mark "0" calls
                // finishPurchase, and type 1 with any other mark calls finishProjectPurchase with
                // "2". Type 2 with mark "0" calls deletePurchaseInventoryInfo, and type 2 with any
                // other mark calls finishProjectPurchase with "1".
                if (type == 1) {
                    if ("0".equals(getPageDataList().get(posi).getMark())) {
                        finishPurchase(posi);
                    }else {
                        finishProjectPurchase(posi,"2");
                    }
                } else {
                    if ("0".equals(getPageDataList().get(posi).getMark())) {
                        deletePurchaseInventoryInfo(posi);
                    }else {
                        finishProjectPurchase(posi,"1");
                    }
                }
            }
        }, (dialog, v) -> dialog.dismiss(), true);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissing first clears the progress dialog for every message, including ones no case
        // handles.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case MSG_WHAT_FINISH_PURCHASE:
            case MSG_WHAT_DELETE_PURCHASE:
                // Setting LOADING makes the base class fetch the list again, so finished or
                // deleted entries show their new state.
                changeLoadState(HHLoadState.LOADING);
                break;
            case 100:
                // An arg1 of -1 or 100001 shows the generic network-error string; any other code
                // shows the server text from msg.obj.
                if (msg.arg1 != -1 && msg.arg1 != 100001) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Each page requests 30 rows.
        return 30;
    }

}
