/*
 * Stand-in for the WeChat SDK (sign-in, share and pay services). The WeChat client is reported not
 * installed (unless a test sets clientInstalled). A request sent anyway is answered as WeChat
 * answers: by starting the app's
 * <package>.wxapi.WXEntryActivity (sign-in, share) or <package>.wxapi.WXPayEntryActivity (pay) with
 * the response, which handleIntent hands to the activity. Share answers "user cancelled"; sign-in
 * answers "user cancelled" unless a test has set signInCode, and pay answers unpaid ("user
 * cancelled") unless a test has set payAnswersPaid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    /** Test hook: a test may set this to have the client reported installed, so requests are sent. */
    public static volatile boolean clientInstalled;
    /** Test hook: only a test's own code may set this; then a pay request answers paid (ERR_OK). */
    public static volatile boolean payAnswersPaid;
    /**
     * Test hook: only a test's own code may set this; then a sign-in request answers signed in
     * (ERR_OK) with this code, which WeChat's sign-in server (the server stand-in's sns/ endpoints)
     * keeps for the account that the test registered there.
     */
    public static volatile String signInCode;

    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return clientInstalled;
            }

            /** The API level of the installed client: one that shares to the moments, or 0 with no client. */
            @Override
            public int getWXAppSupportAPI() {
                return clientInstalled ? 0x21020001 : 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                boolean pay = req.getType() == 5;
                String code = req.getType() == 1 ? signInCode : null;
                Intent answer = new Intent().setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity")));
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                answer.putExtra(EXTRA_TYPE, req.getType());
                answer.putExtra(EXTRA_ERR_CODE, pay && payAnswersPaid || code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                answer.putExtra(EXTRA_AUTH_CODE, code);
                answer.putExtra(EXTRA_TRANSACTION, req.transaction);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp;
                switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                    case 1:
                        resp = new SendAuth.Resp();
                        ((SendAuth.Resp) resp).code = intent.getStringExtra(EXTRA_AUTH_CODE);
                        break;
                    case 2:
                        resp = new SendMessageToWX.Resp();
                        break;
                    case 5:
                        resp = new PayResp();
                        break;
                    default:
                        return false;
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
