/*
 * Lets the user file a report: they pick a category in a radio group and type a description.
 * Submitting sends both, with the current user's id and the report_user_id intent extra, to the
 * server on a background thread. The reply's code and message come back through the activity
 * handler. processHandlerMsg dismisses the progress dialog, shows the message, and closes the
 * screen only on success.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.setting.view.MyRadioGroup;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.MainDataManager;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

/**
 * 描述:举报界面
 */
public class MerchantReportActivity extends HHBaseActivity implements View.OnClickListener {
    /**
     * Handler what value for success; processHandlerMsg treats what 100 as an error message, so
     * this value must stay different from 100.
     */
    private static final int MSG_WHAT_REPORT_SUCCESS = 0;
    private MyRadioGroup typeRadioGroup;
    private EditText contentEditText;
    private TextView submitTextView;

    /**
     * Category code sent with the report. initValues seeds it with a string resource, and
     * submitInfo overwrites it with "1" to "4" only when one of the four radio buttons is checked.
     */
    private String type = "";

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_merchant_report, null);
        typeRadioGroup = (MyRadioGroup) getViewByID(view, R.id.rg_merchant_report_type);
        contentEditText = (EditText) getViewByID(view, R.id.et_merchant_report_content);
        submitTextView = (TextView) getViewByID(view, R.id.tv_merchant_report_submit);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.report);
        submitTextView.setOnClickListener(this);

        type = getString(R.string.ad_question);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_merchant_report_submit) {
            submitInfo();
        }
    }

    private void submitInfo() {
        final String content = contentEditText.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty, shows a tip and
        // sends nothing.
        if (TextUtils.isEmpty(content)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.pl_detail_report);
            return;
        }
        // If no button in the group is checked, no case matches and type keeps its previous value,
        // which is the initial resource string on the first submit.
        switch (typeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_merchant_report_type1:
                type = "1";
                break;
            case R.id.rb_merchant_report_type2:
                type = "2";
                break;
            case R.id.rb_merchant_report_type3:
                type = "3";
                break;
            case R.id.rb_merchant_report_type4:
                type = "4";
                break;
        }
        // processHandlerMsg dismisses this dialog before handling any message, so both the success
        // and the error path close it.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The reporter is the current user; the reported user's id comes from the
                // "report_user_id" intent extra. content is final so the thread can capture it.
                String json = MainDataManager.addReportInfo(UserInfoUtils.getUserID(getPageContext()), content, type,
                        getIntent().getStringExtra("report_user_id"));
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                // 100 is the success code; it is also carried in arg1 of the success message.
                if (100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_WHAT_REPORT_SUCCESS, code,
                            msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();

        switch (msg.what) {
            case 100:
                // An arg1 of -1 shows the generic network error string rather than the text in
                // msg.obj.
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            case MSG_WHAT_REPORT_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // The screen closes only after a successful report; on error it stays open with
                // the typed content, so the user can submit again.
                finish();
                break;
        }
    }
}
