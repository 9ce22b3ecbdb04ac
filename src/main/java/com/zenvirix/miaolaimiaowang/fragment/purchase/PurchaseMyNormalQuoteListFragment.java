/*
 * Lists the offers the signed-in user has made and lets each one be cancelled or deleted after
 * confirmation. The base class loads pages through getListDataInThread. A row tap opens the offer
 * detail for a result, and a row button opens a confirmation that calls editOfferState or
 * delOfferInfo. Each server call runs on a new thread and posts a handler message.
 * processHandlerMsg then reloads the list on success or shows an error toast. Returning from the
 * detail screen with RESULT_OK also reloads the list.
 */
package com.zenvirix.miaolaimiaowang.fragment.purchase;

import android.app.Activity;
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
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseMyOfferListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseMyOfferModel;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseOfferDetailsActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 设备竞拍/技术投标-自己报价列表
 */
public class PurchaseMyNormalQuoteListFragment extends LazyRefreshListViewFragement<PurchaseMyOfferModel> {

    /**
     * 修改报价状态--取消报价
     */
    private static final int MSG_WHAT_EDIT_OFFER_STATE = 0;
    /**
     * 删除报价信息
     */
    private static final int MSG_WHAT_DEL_OFFER_INFO = 1;
    /**
     * The only request code this fragment checks in onActivityResult.
     */
    private static final int REQUEST_CODE_REFRESH = 0;

    @Override
    protected void loadActivityInfo() {
        // Drops the inherited top bar so the host screen's header is the only one shown.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<PurchaseMyOfferModel> getListDataInThread(int pageIndex) {
        // Only the user id and page index are sent, so this list does not vary by fragment
        // argument.
        String json = WjhDataManager.getMyOfferList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
        PurchaseMyOfferModel model = new PurchaseMyOfferModel(json);
        return model.obtainList();
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), PurchaseOfferDetailsActivity.class);
        intent.putExtra("offer_id", getPageDataList().get(position).getOfferId());
        // The detail screen receives the fixed type "2" along with the offer id.
        intent.putExtra("type", "2");
        // Started for a result so an edit made on the detail screen can trigger a reload when it
        // returns.
        startActivityForResult(intent, REQUEST_CODE_REFRESH);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PurchaseMyOfferModel> list) {
        // Row-button taps are handled by this anonymous listener; only the tv_ipmol_do view is
        // acted on.
        BaseAdapter adapter = new PurchaseMyOfferListAdapter(getPageContext(), list, new AdapterViewClickListener() {
            @Override
            public void adapterViewClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.tv_ipmol_do:
                        // An offer in state "1" gets the cancel confirmation (type 1); every other
                        // state gets the delete confirmation (type 2).
                        if ("1".equals(getPageDataList().get(position).getOfferState())) {
                            sureDialog(position, 1, getString(R.string.pmol_sure_cancel_hint));
                        } else {
                            sureDialog(position, 2, getString(R.string.quit_delete));
                        }
                        break;
                }
            }
        });
        return adapter;
    }

    /**
     * 修改报价状态
     *
     * @param position pos
     */
    private void editOfferState(final int position) {
        // The offer id is read on the UI thread before the worker starts.
        final String offerId = getPageDataList().get(position).getOfferId();
        new Thread(() -> {
            // Sends "0" as the new offer state. This request opens no progress dialog, although
            // processHandlerMsg still calls dismiss when the result arrives.
            String json = WjhDataManager.editOfferState(offerId, "0");
            int code = JsonParse.getResponceCode(json);
            String msg = HandlerUtils.getHandlerMsg(json);
            if (100 == code) {
                Message msg1 = getHandler().obtainMessage();
                msg1.what = MSG_WHAT_EDIT_OFFER_STATE;
                msg1.obj = msg;
                sendHandlerMessage(msg1);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * 删除报价单
     */
    private void delOfferInfo(final int pos) {
        final String offerId = getPageDataList().get(pos).getOfferId();
        // The progress dialog stays up until processHandlerMsg dismisses it when the result
        // message arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(() -> {
            // The fixed arguments "2" and "0" go with the offer id on every delete.
            String json = WjhDataManager.delOfferInfo("2", offerId, "0");
            int code = JsonParse.getResponceCode(json);
            String msg = HandlerUtils.getHandlerMsg(json);
            if (100 == code) {
                Message msg1 = getHandler().obtainMessage();
                msg1.what = MSG_WHAT_DEL_OFFER_INFO;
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
     * @param type   1：取消  其他：删除
     */
    private void sureDialog(final int posi, final int type, String title) {
        DialogUtils.showOptionDialog(getPageContext(), title, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                // Type 1 cancels through editOfferState; any other type deletes through
                // delOfferInfo.
                if (type == 1) {
                    editOfferState(posi);
                } else {
                    delOfferInfo(posi);
                }
            }
        }, (dialog, v) -> dialog.dismiss(), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out, leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REFRESH:
                    // LOADING makes the base class fetch the list again from the server.
                    changeLoadState(HHLoadState.LOADING);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed before anything else, so every handler message closes the progress dialog.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case MSG_WHAT_EDIT_OFFER_STATE:
            case MSG_WHAT_DEL_OFFER_INFO:
                // A cancel and a delete both end by reloading, so the changed offer shows its
                // current state.
                changeLoadState(HHLoadState.LOADING);
                break;
            case 100:
                // An arg1 of -1 or 100001 shows the network-error string; any other code shows the
                // server message in msg.obj.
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
        // Each page requests 30 offers.
        return 30;
    }

}
