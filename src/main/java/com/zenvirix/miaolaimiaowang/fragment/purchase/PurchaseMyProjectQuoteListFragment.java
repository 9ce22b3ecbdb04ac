/*
 * Lists the current user's quotes on their projects, 30 per page, and handles the buttons on each
 * row. The adapter sends button clicks back through an AdapterViewClickListener. Detail opens the
 * quote file in a web screen, download hands the file to the system DownloadManager, and phone
 * dials the quoter. Refuse and delete first ask for confirmation, then call the server on a
 * background thread and post the result to the handler. processHandlerMsg switches the page back
 * to the loading state on success and shows a toast on error.
 */
package com.zenvirix.miaolaimiaowang.fragment.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.LazyRefreshListViewFragement;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseProjectQuoteListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseProjectQuoteModel;
import com.zenvirix.miaolaimiaowang.ui.QuoteWebActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * 功能描述：采购数据-我的数据页-我的项目-我的报价列表
 */
public class PurchaseMyProjectQuoteListFragment extends LazyRefreshListViewFragement<PurchaseProjectQuoteModel> {
    /**
     * Request codes and handler message codes are separate value spaces, so sharing the value 0
     * with MSG_WHAT_EDIT_OFFER_STATE causes no clash.
     */
    private static final int REQUEST_CODE_REFRESH = 0;//刷新请求码
    /**
     * processHandlerMsg treats what == 100 as an error report, so these success codes must stay
     * different from 100.
     */
    private static final int MSG_WHAT_EDIT_OFFER_STATE = 0;
    private static final int MSG_WHAT_DEL_OFFER_INFO = 1;

    @Override
    protected void loadActivityInfo() {
        // Empties the base class's top layout, so this fragment shows no header of its own above
        // the list.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected List<PurchaseProjectQuoteModel> getListDataInThread(int pageIndex) {
        // The page index is sent as a string and the second argument is a fixed "0". The user ID
        // comes from the stored login, and the call blocks until the JSON arrives.
        String json = WjhDataManager.getPurchaseProjectQuoteList(pageIndex + "", "0", UserInfoUtils.getUserID(getPageContext()));
        return new PurchaseProjectQuoteModel(json).obtainList();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PurchaseProjectQuoteModel> pageDataList) {
        // Every button in a row reports here with its row position. The final "1" is passed
        // through to the adapter unchanged.
        return new PurchaseProjectQuoteListAdapter(getPageContext(), pageDataList,
                new AdapterViewClickListener() {
                    @Override
                    public void adapterViewClick(int position, View view) {
                        switch (view.getId()) {
                            case R.id.tv_project_quote_detail://详情
                                Intent intent = new Intent(getPageContext(), QuoteWebActivity.class);
                                intent.putExtra("url", getPageDataList().get(position).getFileUrl());
                                startActivity(intent);
                                break;
                            case R.id.tv_project_quote_download://下载
                                String fileUrl = getPageDataList().get(position).getFileUrl();
                                // Builds the saved file name as "myquote/" + nick name + login
                                // name + the project_quote string + the URL's extension. The
                                // extension is everything from the last '.', so a URL ending in
                                // "x.pdf" gives ".pdf".
                                String fileName = "myquote/" + getPageDataList().get(position).getNickName()
                                        + getPageDataList().get(position).getLoginName() + getString(R.string.project_quote) + fileUrl.substring(fileUrl.lastIndexOf("."));
                                DownloadManager.Request request = new DownloadManager.Request
                                        (Uri.parse(fileUrl));
                                // Saved under "MiaoLaiMiaoWang" in the public Download folder. The
                                // toast below repeats the same prefix so the path it shows matches.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MiaoLaiMiaoWang/" + fileName);
                                DownloadManager downloadManager = (DownloadManager) getPageContext()
                                        .getSystemService(Context.DOWNLOAD_SERVICE);
                                // Enqueuing returns at once and the system service does the
                                // download, so the toast below reports that the download was
                                // queued, not that it finished.
                                downloadManager.enqueue(request);
                                HHTipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.have_create), "MiaoLaiMiaoWang/" + fileName));
                                break;
                            case R.id.tv_project_quote_phone://致电
                                // The login name is passed as the number to dial.
                                HHSystemUtils.callPhone(getPageContext(), getPageDataList().get(position).getLoginName());
                                break;
                            case R.id.tv_project_quote_refuse://拒绝,删除
                                // The button's tag chooses the action: "3" refuses the quote and
                                // "2" deletes it. Any other tag does nothing.
                                String tag = view.getTag().toString();
                                if ("3".equals(tag)) {//拒绝
                                    sureDialog(position, 3, getString(R.string.pmol_sure_cancel_hint));
                                } else if ("2".equals(tag)) {//删除
                                    sureDialog(position, 2, getString(R.string.quit_delete));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, "1");
    }

    /**
     * Both options go through the same confirm dialog. Type 3 runs editOfferState and type 2 runs
     * delOfferInfo, and the cancel button only closes the dialog.
     */
    private void sureDialog(int posi, final int type, String hint) {
        DialogUtils.showOptionDialog(getPageContext(), hint, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View contentView) {
                dialog.dismiss();
                if (type == 3)
                    editOfferState(posi);//拒绝
                else if (type == 2)
                    delOfferInfo(posi);//删除
            }
        }, (dialog, contentView) -> dialog.dismiss(), true);
    }

    /**
     * 修改报价状态
     */
    private void editOfferState(int posi) {
        // The offer ID is read on the main thread before the worker starts, so the worker never
        // touches the page list.
        String offerId = getPageDataList().get(posi).getPurchaseProjectOfferID();
        // 加载网络
        new Thread(() -> {
            String json = WjhDataManager.editOfferState(offerId, "1");
            int code = JsonParse.getResponceCode(json);
            String msg = HandlerUtils.getHandlerMsg(json);
            // A response code of 100 means success, and the server's message goes along in obj.
            // Unlike delete, no progress dialog is shown for this call.
            if (code == 100) {
                Message newMsg = getHandler().obtainMessage();
                newMsg.what = MSG_WHAT_EDIT_OFFER_STATE;
                newMsg.obj = msg;
                sendHandlerMessage(newMsg);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * 删除报价
     */
    private void delOfferInfo(int posi) {
        String offerId = getPageDataList().get(posi).getPurchaseProjectOfferID();
        // processHandlerMsg dismisses this dialog whether the success message or the error message
        // arrives.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // 加载网络
        new Thread(() -> {
            String json = WjhDataManager.delOfferInfo("2", offerId, "1");
            int code = JsonParse.getResponceCode(json);
            String msg = HandlerUtils.getHandlerMsg(json);
            if (code == 100) {
                Message newMsg = getHandler().obtainMessage();
                newMsg.what = MSG_WHAT_DEL_OFFER_INFO;
                newMsg.obj = msg;
                sendHandlerMessage(newMsg);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * Tapping a row does nothing; all actions come from the row's buttons.
     */
    @Override
    protected void onItemClickListener(int position) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when the result is RESULT_OK and the request code is
        // REQUEST_CODE_REFRESH.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REFRESH:
                    changeLoadState(HHLoadState.LOADING);
                    break;
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dismiss runs for every message, which ends the delete spinner on either outcome.
        HHTipUtils.getInstance().dismissProgressDialog();
        super.processHandlerMsg(msg);
        int code = msg.what;
        switch (code) {
            case MSG_WHAT_EDIT_OFFER_STATE:
            case MSG_WHAT_DEL_OFFER_INFO:
                // Both successes switch the page back to the loading state, the same step
                // onActivityResult uses to refresh, so the refused or deleted quote shows its new
                // state.
                changeLoadState(HHLoadState.LOADING);
                break;
            case 100:
                // An arg1 of -1 or 100001 shows the generic network error. Any other code shows
                // the server's own message text.
                if (msg.arg1 == -1
                        || msg.arg1 == 100001) {// 无网络或网络不给力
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
