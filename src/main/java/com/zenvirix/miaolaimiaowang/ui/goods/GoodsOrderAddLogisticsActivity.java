/*
 * Lets the user enter a logistics tracking number for the order whose id arrives in the "order_id"
 * intent extra, then sends it to the server. addLogistics checks the text, shows a progress dialog
 * and makes the request on a worker thread, which reports back through a handler message.
 * processHandlerMsg closes the dialog. On success it shows the server message, sets RESULT_OK and
 * finishes; on error it shows a toast and keeps the page open.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

public class GoodsOrderAddLogisticsActivity extends HHBaseActivity implements View.OnClickListener {

	/**
	 * Success message id, kept distinct from the 100 that processHandlerMsg treats as an error.
	 */
	private static final int MSG_WHAT_ADD_LOGISTICS = 0;

	// 物流单号
	private EditText logisticsNumberEditText;
	// 提交
	private TextView submitTextView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_goods_order_add_logistics, null);
		logisticsNumberEditText = getViewByID(view, R.id.et_goal_logistics_number);
		submitTextView = getViewByID(view, R.id.tv_goal_submit);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.goal_logistics);
	}

	@Override
	public void initListeners() {
		submitTextView.setOnClickListener(this);
	}

	private void addLogistics() {
		String logisticsNumber = logisticsNumberEditText.getText().toString().trim();
		// A blank or whitespace-only number is rejected with a hint toast before any request is
		// made.
		if (TextUtils.isEmpty(logisticsNumber)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.goal_logistics_hint);
			return;
		}
		String userId = UserInfoUtils.getUserID(getPageContext());
		String orderId = getIntent().getStringExtra("order_id");
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		new Thread(() -> {
            String json = WjhDataManager.addLogistics(userId, orderId, logisticsNumber);
            // Code 100 counts as success; the parsed server message travels in obj on both the
            // success and the error path.
            int code = JsonParse.getResponceCode(json);
            String msg = HandlerUtils.getHandlerMsg(json);
            if (code == 100) {
                Message handlerMsg = this.getNewHandlerMessage();
                handlerMsg.what = MSG_WHAT_ADD_LOGISTICS;
                handlerMsg.obj = msg;
                this.sendHandlerMessage(handlerMsg);
            } else {
                HandlerUtils.sendHandlerErrorMsg(this.getHandler(), code, msg);
            }
        }).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_goal_submit:
			addLogistics();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case MSG_WHAT_ADD_LOGISTICS:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// RESULT_OK tells the starting activity that the number was accepted before this page
			// closes.
			setResult(RESULT_OK);
			finish();
			break;
		case 100:
			// An arg1 of -1 or 100001 shows the generic network error, and other codes show the
			// server text.
			switch (msg.arg1) {
			case -1:
			case 100001:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		default:
			break;
		}
	}
}
