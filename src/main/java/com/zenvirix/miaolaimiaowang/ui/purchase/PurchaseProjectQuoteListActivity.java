package com.zenvirix.miaolaimiaowang.ui.purchase;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.purchase.PurchaseProjectQuoteListAdapter;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.imp.AdapterViewClickListener;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseProjectQuoteModel;
import com.zenvirix.miaolaimiaowang.ui.QuoteWebActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import java.util.List;

/**
 * Description:查看报价界面
 */
public class PurchaseProjectQuoteListActivity extends HHBaseRefreshListViewActivity<PurchaseProjectQuoteModel> {
    private static final int MSG_WHAT_REFUSE_OFFER = 0;
    private static final int MSG_WHAT_DEL_OFFER_INFO = 1;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.pmpl_see_offer);
    }

    @Override
    protected List<PurchaseProjectQuoteModel> getListDataInThread(int pageIndex) {
        String purchaseInventoryId = getIntent().getStringExtra("purchase_inventory_id");
        String data = WjhDataManager.getPurchaseProjectQuoteList(pageIndex + "", purchaseInventoryId,
                UserInfoUtils.getUserID(getPageContext()));
        return new PurchaseProjectQuoteModel(data).obtainList();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<PurchaseProjectQuoteModel> list) {
        return new PurchaseProjectQuoteListAdapter(getPageContext(), list, new AdapterViewClickListener() {
            @Override
            public void adapterViewClick(int position, View view) {
                Intent intent = null;
                switch (view.getId()){
                    case R.id.iv_project_quote_head:
                        intent = new Intent(getPageContext(), MerchantIndexActivity.class);
                        intent.putExtra("certification_user_id", getPageDataList().get(position).getUserID());
                        startActivity(intent);
                        break;
                    case R.id.tv_project_quote_detail:
                        intent = new Intent(getPageContext(), QuoteWebActivity.class);
                        intent.putExtra("url", getPageDataList().get(position).getFileUrl());
                        startActivity(intent);
                        break;
                    case R.id.tv_project_quote_phone:
                        HHSystemUtils.callPhone(getPageContext(), getPageDataList().get(position).getLoginName());
                        break;
                    case R.id.tv_project_quote_download:
                        downLoad(position);
                        break;
                    case R.id.tv_project_quote_refuse:
                        if ("1".equals(view.getTag().toString())) {
                            sureDialog(position, 1, getString(R.string.pol_sure_refuse_hint));
                        } else if ("2".equals(view.getTag().toString())) {
                            sureDialog(position, 2, getString(R.string.quit_delete));
                        }
                        break;
                }
            }

        });
    }

    //下载文件
    private void downLoad(int position) {
        String url = getPageDataList().get(position).getFileUrl();
        String fileName = "quote/"  + toFileName(getPageDataList().get(position).getNickName()
                + getPageDataList().get(position).getLoginName() + getString(R.string.project_quote)
                + url.substring(url.lastIndexOf(".")));
        //设置下载路径和文件名
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MiaoLaiMiaoWang/" + fileName);
        //下载管理
        DownloadManager downLoadManage = (DownloadManager) getPageContext().getSystemService(DOWNLOAD_SERVICE);
        //get downloadId
        long Id = downLoadManage.enqueue(request);

        HHTipUtils.getInstance().showToast(getPageContext(),R.string.project_purchase_file_downloaded_start);
        listener(Id,position);
    }

    //注册广播，监听下载完成
    private void listener(final long Id, int position) {
        String url=getPageDataList().get(position).getFileUrl();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == Id) {
                    String nickName= getPageDataList().get(position).getNickName();
                    String loginName=getPageDataList().get(position).getLoginName();
                    String quote=getString(R.string.project_quote);
                    String fileName = "quote/" + toFileName(nickName +loginName
                            + quote + url.substring(url.lastIndexOf(".")));
                    HHTipUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.project_purchase_file_have_create), "MiaoLaiMiaoWang/" + fileName));
                }
            }
        };
        registerReceiver(broadcastReceiver, filter);
    }

    //文件名中不保留路径分隔符
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    //确认拒绝报价(type 1)或删除报价(type 2)
    private void sureDialog(final int posi, final int type, String message) {
        DialogUtils.showOptionDialog(getPageContext(), message, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                if (type == 1) {
                    refuseOffer(posi);
                } else if (type == 2) {
                    delOfferInfo(posi);
                }
            }
        }, (dialog, v) -> {
            dialog.dismiss();
        }, true);
    }


    private void refuseOffer(final int positon) {
        new Thread(() -> {
            String result = WjhDataManager.refuseOffer(getPageDataList().get(positon)
                    .getPurchaseProjectOfferID(), "1");
            int responceCode = JsonParse.getResponceCode(result);
            String msg = HandlerUtils.getHandlerMsg(result);
            if (responceCode == 100) {
                Message msgStr = getNewHandlerMessage();
                msgStr.what = MSG_WHAT_REFUSE_OFFER;
                msgStr.obj = msg;
                sendHandlerMessage(msgStr);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
            }
        }).start();
    }

    //删除报价信息
    private void delOfferInfo(final int position) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(() -> {
            String result = WjhDataManager.delOfferInfo("1", getPageDataList().get(position)
                    .getPurchaseProjectOfferID(), "1");
            int responceCode = JsonParse.getResponceCode(result);
            String msg = HandlerUtils.getHandlerMsg(result);
            if (responceCode == 100) {
                Message msgStr = getNewHandlerMessage();
                msgStr.what = MSG_WHAT_DEL_OFFER_INFO;
                msgStr.obj = msg;
                sendHandlerMessage(msgStr);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_REFUSE_OFFER:
            case MSG_WHAT_DEL_OFFER_INFO:
                changeLoadState(HHLoadState.LOADING);
                break;
            case 100:
                if (msg.arg1 == -1 || msg.arg1 == 100001) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onItemClickListener(int position) {
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

}
