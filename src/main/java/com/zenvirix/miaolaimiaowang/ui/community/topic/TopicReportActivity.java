/*
 * Lets the user submit a report with a typed reason. The report targets the item whose "key_id"
 * and "type" come from the launching intent. Tapping the confirm view validates the reason and
 * sends it on a background thread. processHandlerMsg then shows the server's reply and, on
 * success, closes the page.
 */
package com.zenvirix.miaolaimiaowang.ui.community.topic;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

public class TopicReportActivity extends HHBaseActivity implements View.OnClickListener {

	private static final int TOPIC_REPORT = 1;
	private EditText reasonEditText;
	private TextView sureTextView;
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View initView() {
		setPageTitle(R.string.report);
		View view = View.inflate(getPageContext(), R.layout.activity_topic_report, null);
		reasonEditText = (EditText) getViewByID(view, R.id.et_userinfo_topiclist_report_reason);
		sureTextView = (TextView) getViewByID(view,R.id.tv_user_topiclist_report_sure);
		return view;
	}

	@Override
	public void initValues() {
		
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_topiclist_report_sure:
			topicReport();
			break;

		default:
			break;
		}
	}

	private void topicReport() {
		// The reason is trimmed, so input made only of spaces counts as empty and is rejected with
		// a toast.
		final String reason = reasonEditText.getText().toString().trim();
		if (TextUtils.isEmpty(reason)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_report_content);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		// The user id and intent extras are read on the main thread before the worker starts and
		// are captured as final values for it.
		final String user_id = UserInfoUtils.getUserID(getPageContext());
		final String key_id = getIntent().getStringExtra("key_id");
		final String type = getIntent().getStringExtra("type");
		new Thread() {
			public void run() {
				String json = MainDataManager.addTopicReport(user_id, type, reason, key_id);
				String msg = HandlerUtils.getHandlerMsg(json);
				int code = JsonParse.getResponceCode(json);
				// Code 100 becomes a TOPIC_REPORT message, and any other code is sent as an error
				// with the server message.
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), TOPIC_REPORT, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			};
		}.start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 100:
			// An arg1 of -1 shows the generic network-error text, and otherwise the message text
			// from the handler is shown.
			if (msg.arg1 == -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			}
			break;
		case TOPIC_REPORT:
			// On success, the server's message is shown and the page closes.
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			finish();
			break;
		}
	}

}
