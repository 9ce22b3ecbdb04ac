/*
 * Shows the user's real-name and company certification states as two buttons, and opens the
 * matching form when one is tapped. The page load fetches both states on a background thread into
 * the two state fields. Only the response code is posted back, and it decides whether the page
 * shows success, failure or no data. initValues draws both buttons from the state fields. When a
 * form returns RESULT_OK, the state is set to "0" locally and the button is redrawn without a new
 * fetch. State "0" also blocks reopening that form.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

public class UserCertificationActivity extends HHBaseDataActivity implements View.OnClickListener {

    /**
     * GET_CERTIFICATION_INFO is a handler message id, while USER_AUDIT and COMPANY_AUDIT are
     * request codes for the two certification forms.
     */
    private static final int GET_CERTIFICATION_INFO = 0;
    private static final int USER_AUDIT = 1;
    private static final int COMPANY_AUDIT = 2;

    private TextView realNameCertTextView, companyCertTextView;

    /**
     * Each holds the server's state string "0" to "3", or any other text; only "1" gets the
     * success style.
     */
    private String userAuditState, companyAuditState;

    @Override
    public void initValues() {
        setUserAudit();
        setCompanyAudit();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.my_cert);
        return false;
    }

    @Override
    public void onPageLoad() {
        getCertificationInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_cert, null);
        realNameCertTextView = (TextView) getViewByID(view, R.id.tv_user_real_name_cert);
        companyCertTextView = (TextView) getViewByID(view, R.id.tv_user_company_cert);
        return view;
    }

    @Override
    public void initListeners() {
        realNameCertTextView.setOnClickListener(this);
        companyCertTextView.setOnClickListener(this);
    }

    private void getCertificationInfo() {
        final String user_id = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String certificationInfo = UserDataManager.getCertificationInfo(user_id);
                int code = JsonParse.getResponceCode(certificationInfo);
                // The states are only overwritten on code 100, so a failed request keeps the
                // previous values; the code itself travels in arg1.
                if (100 == code) {
                    userAuditState = JsonParse.getResult(certificationInfo, "result", "is_user_certification");
                    companyAuditState = JsonParse.getResult(certificationInfo, "result", "is_company_certification");
                }
                Message msg = getNewHandlerMessage();
                msg.what = GET_CERTIFICATION_INFO;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 显示用户审核相关信息
     */
    private void setUserAudit() {
        // -1 marks an unknown state. In that case the label shows without a suffix. For example,
        // "2" gives the label followed by the real_name_cert_state_2 text in brackets.
        int intResId = -1;
        switch (userAuditState) {
            case "0":
                intResId = R.string.real_name_cert_state_0;
                break;
            case "1":
                intResId = R.string.real_name_cert_state_1;
                break;
            case "2":
                intResId = R.string.real_name_cert_state_2;
                break;
            case "3":
                intResId = R.string.real_name_cert_state_3;
                break;
        }
        if (intResId != -1){
            realNameCertTextView.setText(getString(R.string.real_name_cert) + "(" + getString(intResId) + ")");
            // 只有审核成功才设置为绿色框
            if (intResId == R.string.real_name_cert_state_1){
                realNameCertTextView.setBackgroundResource(R.drawable.shape_cert_su_bg);
                return;
            }
        }else {
            realNameCertTextView.setText(getString(R.string.real_name_cert));
        }
        realNameCertTextView.setBackgroundResource(R.drawable.shape_real_name_cert_bg);

    }

    /**
     * 显示公司审核相关信息
     */
    private void setCompanyAudit() {
        int intResId = -1;
        // This uses the same state-to-text mapping as the real-name button, but the label is
        // company_cert and the top icon also changes with the state.
        switch (companyAuditState) {
            case "0":
                intResId = R.string.real_name_cert_state_0;
                break;
            case "1":
                intResId = R.string.real_name_cert_state_1;
                break;
            case "2":
                intResId = R.string.real_name_cert_state_2;
                break;
            case "3":
                intResId = R.string.real_name_cert_state_3;
                break;
        }
        if (intResId != -1) {
            companyCertTextView.setText(getString(R.string.company_cert) + "(" + getString(intResId) + ")");
            // 只有审核成功才设置为绿色框
            if (intResId == R.string.real_name_cert_state_1){
                // On success, both the background and the top compound drawable switch to their
                // success versions before returning; otherwise both are reset to the defaults
                // below.
                companyCertTextView.setBackgroundResource(R.drawable.shape_cert_su_bg);
                companyCertTextView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.company_cert_su,0,0);
                return;
            }
        }else {
            companyCertTextView.setText(getString(R.string.company_cert));
        }
        companyCertTextView.setBackgroundResource(R.drawable.shape_company_cert_bg);
        companyCertTextView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.company_cert,0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 认证资料提交后返回，更新为审核中
        if (RESULT_OK != resultCode)
            return;
        switch (requestCode) {
            case USER_AUDIT:
                userAuditState = "0";
                setUserAudit();
                break;
            case COMPANY_AUDIT:
                companyAuditState = "0";
                setCompanyAudit();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_real_name_cert:
                // While the state is "0", the form is not reopened and the audit_ing toast is
                // shown instead.
                if ("0".equals(userAuditState)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.audit_ing);
                    return;
                }
                startActivityForResult(new Intent(getPageContext(), UserRealNameCertActivity.class), USER_AUDIT);
                break;
            case R.id.tv_user_company_cert:
                if ("0".equals(companyAuditState)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.audit_ing);
                    return;
                }
                startActivityForResult(new Intent(getPageContext(), UserCompanyCertActivity.class), COMPANY_AUDIT);
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_CERTIFICATION_INFO:
                // arg1 holds the response code: 100 gives success, -1 gives failure, and anything
                // else shows the no-data state.
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;

                }
                break;
        }
    }
}
