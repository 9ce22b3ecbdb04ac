/*
 * Shows the carrier and tracking number passed in by the caller and loads the tracking records for
 * that number. onPageLoad starts getLogisticsList on a background thread, which stores the parsed
 * list in a field and posts its response code in arg1. processHandlerMsg turns that code into a
 * load state. initValues writes the header texts and shows the list only if it has already been
 * filled. A copy button puts the tracking number on the clipboard.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.adapter.goods.GoodsOrderLogisticsListAdapter;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.model.goods.GoodsOrderLogisticsListModel;

import java.util.List;

/**
 * 物流信息
 */
public class GoodsOrderLogisticsListActivity extends HHBaseDataActivity implements View.OnClickListener {
    private static final int MSG_WHAT_GET_LOGISTICS_LIST = 0;

    private ListView logListView;
    private TextView companyTextView, logNumTextView, copyTextView;
    /**
     * Set by the fetch thread and read by initValues. It stays null until a response has been
     * parsed.
     */
    private List<GoodsOrderLogisticsListModel> list;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.goll_logistics_info);
        return false;
    }

    @Override
    public void onPageLoad() {
        getLogisticsList();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_goods_order_logistics_list, null);
        companyTextView = getViewByID(view, R.id.tv_goll_logistics_company);
        logNumTextView = getViewByID(view, R.id.tv_goll_logistics_number);
        copyTextView = getViewByID(view, R.id.tv_goll_copy);
        logListView = getViewByID(view, R.id.lv_goll_logistics_list);
        return view;
    }

    @Override
    public void initValues() {
        // Both header values come from the "logistics_company" and "logistics_number" intent
        // extras, not from the fetched data.
        companyTextView.setText(String.format(getString(R.string.goll_format_logistics_company), getIntent().getStringExtra("logistics_company")));
        logNumTextView.setText(String.format(getString(R.string.goll_format_logistics_number), getIntent().getStringExtra("logistics_number")));
        // A null or empty list hides the list view instead of showing an empty adapter.
        if (null != list && list.size() > 0) {
            logListView.setVisibility(View.VISIBLE);
            logListView.setAdapter(new GoodsOrderLogisticsListAdapter(getPageContext(), list));
        } else {
            logListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        copyTextView.setOnClickListener(this);
    }

    private void getLogisticsList() {
        String nu = getIntent().getStringExtra("logistics_number");
        new Thread(() -> {
            String result = WjhDataManager.getLogisticsList(nu);
            GoodsOrderLogisticsListModel model = new GoodsOrderLogisticsListModel(result);
            list = model.obtainList();
            Message message = getNewHandlerMessage();
            message.what = MSG_WHAT_GET_LOGISTICS_LIST;
            // The code travels in arg1, so the handler never reads the model object.
            message.arg1 = model.getCode();
            sendHandlerMessage(message);
        }).start();
    }

    /**
     * 复制
     */
    public void copy() {
        // 复制
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the intent's tracking number, the same value the request used.
        ClipData mClipData = ClipData.newPlainText("text", getIntent().getStringExtra("logistics_number"));
        // 将ClipData内容放到系统剪贴板里。
        if (cmb != null) {
            cmb.setPrimaryClip(mClipData);
            // Unlike the order details page, which uses a dialog, this page confirms the copy with
            // a toast.
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.goll_copy_success);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_goll_copy) {
            copy();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_GET_LOGISTICS_LIST:
                int code = msg.arg1;
                // A code of -1 marks a failed request and 100 a success. Any other code is shown
                // as no data.
                if (code == -1) {
                    changeLoadState(HHLoadState.FAILED);
                } else if (code == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            default:
                break;
        }
    }

}
