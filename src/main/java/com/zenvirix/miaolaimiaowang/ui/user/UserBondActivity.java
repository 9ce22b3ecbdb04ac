/*
 * Shows the user's security-deposit (bond) state and lets them either pay the bond or ask for it
 * back. The page load starts a background thread that fetches the user-center data into
 * userCenterModel and then posts MSG_WHAT_GET_USER_CENTER. processHandlerMsg handles that message
 * on the handler and fills the texts through setValue. The button acts on the fetched model. When
 * no bond is paid, it opens PayBondActivity for a result. When a bond is paid and there are no
 * supply orders, it asks for confirmation and then runs the refund request on a second thread,
 * whose result comes back as a BACK message. The userCenterModel field is written by the fetch
 * thread and read by the click and handler code.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.data.UserDataManager;
import com.zenvirix.miaolaimiaowang.model.BaseOrderResultInfoModel;
import com.zenvirix.miaolaimiaowang.model.user.UserCenterModel;
import com.zenvirix.miaolaimiaowang.ui.PayBondActivity;
import com.zenvirix.miaolaimiaowang.utils.DialogUtils;
import com.zenvirix.miaolaimiaowang.utils.HandlerUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

/**
 * 缴纳保证金
 *
 */
public class UserBondActivity extends HHBaseDataActivity implements View.OnClickListener {
    /**
     * 获取用户中心数据
     */
    private static final int MSG_WHAT_GET_USER_CENTER = 3;

    /**
     * 退还保证金结果
     */
    private static final int BACK = 2;

    /**支付保证金的请求码**/
    private static final int REQUEST_CODE_PAY_BOND = 1;

    /**
     * 是否缴纳保证金
     */
    private String isPayBond;

    /**
     * 显示支付保证金的文本
     */
    private TextView payBondTextView;

    /**
     * 用户中心数据
     */
    private UserCenterModel userCenterModel;
    /**
     * 显示文本1
     */
    private TextView tipOne;

    /**
     * 显示文本2
     */
    private TextView tipTwo;

    /**
     * 显示缴纳保证金的数额
     */
    private TextView bondMoney;

    @Override
    public void initValues() {

    }

    @Override
    public boolean initOnCreate() {
        // Returning false here leaves the rest of the start-up to the base class, which then calls
        // onPageLoad to fetch the data.
        setPageTitle(R.string.bond);
        return false;
    }

    @Override
    public void onPageLoad() {
        getUserCenter();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_bond_pay, null);
        payBondTextView = (TextView) getViewByID(view, R.id.tv_pay_bond);
        tipOne = (TextView) getViewByID(view, R.id.tv_tip_one);
        tipTwo = (TextView) getViewByID(view, R.id.tv_tip_two);
        bondMoney = (TextView) getViewByID(view, R.id.tv_bond_money);

        return view;
    }

    @Override
    public void initListeners() {
        payBondTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a paid bond ("1"), a refund is refused while supplyOrderNum is anything but "0" or
        // empty. For example, "2" shows the no_back_bond toast and "0" opens the confirmation
        // dialog. With any other state, the pay screen opens, priced at bondAmount.
        switch (v.getId()) {
            case R.id.tv_pay_bond:
                //点击支付保证金按钮的事件处理
                if ("1".equals(userCenterModel.getIsPayBond())) {
                    if (!userCenterModel.getSupplyOrderNum().equals("0") && !userCenterModel.getSupplyOrderNum().equals("")) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_back_bond);
                    } else {
                        isBackBond();
                    }
                } else {
                    Intent intent = new Intent(getPageContext(), PayBondActivity.class);
                    BaseOrderResultInfoModel model = new BaseOrderResultInfoModel();

                    // The payment screen gets the bond amount as the order total, plus the whole
                    // user model and the flag isPaybBond=1 under those exact keys.
                    model.setTotalPrice(userCenterModel.getBondAmount());
                    intent.putExtra("userModel", userCenterModel);
                    intent.putExtra("model", model);
                    intent.putExtra("isPaybBond", 1);
                    startActivityForResult(intent, REQUEST_CODE_PAY_BOND);
                }
                break;

            default:
                break;
        }
    }
    /**
     * 支付结束后结果处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the pay request (code 1) counts; a cancelled payment
        // leaves the page as it is.
        if (resultCode == RESULT_OK && REQUEST_CODE_PAY_BOND == requestCode) {
            //更新页面的显示方式
            changeLoadState(HHLoadState.LOADING);
        }
    }
    /**
     * 已缴纳保证金时，询问是否退还保证金
     */
    private void isBackBond() {
        // The first listener is the confirm button and the only path to backBond; the second just
        // closes the dialog.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_back_bond), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                // 确定：退还保证金
                dialog.dismiss();
                backBond();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 创建一个新的线程处理退保证金的数据请求
     */
    private void backBond() {
        // The progress dialog is not cancelable and stays until processHandlerMsg dismisses it,
        // which happens first for every message.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.dealing,false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String user_id = UserInfoUtils.getUserID(getPageContext());
                String backBondResult = UserDataManager.refundbBondOrderInfo(user_id);
                // Response code 100 means success. The refund also writes is_pay_bond "0" into the
                // stored user info, so other screens see the bond as unpaid. The server's "msg"
                // text travels in a Bundle to the UI thread.
                int code = JsonParse.getResponceCode(backBondResult);
                String hint = JsonParse.getParamInfo(backBondResult, "msg");

                if (code == 100) {
                    HHTipUtils.getInstance().dismissProgressDialog();
                    //修改本地用户信息
                    UserInfoUtils.saveUserInfo(getPageContext(), "is_pay_bond", "0");
                    Bundle bundle = new Bundle();
                    bundle.putString("hint", hint);
                    Message msg = getNewHandlerMessage();
                    msg.what = BACK;
                    msg.obj = bundle;
                    sendHandlerMessage(msg);
                } else {
                    // Any other code is handed to HandlerUtils together with the server hint, to
                    // be reported as an error message.
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
                }
            }
        }).start();
    }

    /**
     * 创建一个线程处理用户中心数据新的请求
     */
    private void getUserCenter() {
        // The user id is read on the calling thread. The worker thread then assigns
        // userCenterModel before it posts the message, so the handler always sees the new model.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userCenter = UserDataManager.getUserCenter(userId);
                userCenterModel = new UserCenterModel(userCenter).obtainUserCenterModel();
                sendHandlerMessage(MSG_WHAT_GET_USER_CENTER);
            }
        }).start();
    }

    /**
     * 显示数值
     */
    private void setValue() {
        // bond_money is a format string that takes the bond amount as its single argument.
        bondMoney.setText(String.format(getString(R.string.bond_money), userCenterModel.getBondAmount()));

        isPayBond = userCenterModel.getIsPayBond();
        // Only "1" counts as paid, and then the bond time is formatted into the second tip. Any
        // other value, including null, shows the unpaid texts and the pay label.
        if ("1".equals(isPayBond)) {
            tipOne.setText(getString(R.string.bond_already_tip_one));
            tipTwo.setText(String.format(getString(R.string.bond_already_tip_two), userCenterModel.getBondTime()));
            payBondTextView.setText(getString(R.string.back_bond_money));
        } else {
            tipOne.setText(getString(R.string.bond_not_pay_tip_one));
            tipTwo.setText(getString(R.string.bond_not_pay_tip_two));
            payBondTextView.setText(getString(R.string.pay_bond));
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        //数据解析
        switch (msg.what) {
            case BACK:
                //退还保证金成功
                Bundle bundle = (Bundle) msg.obj;
                HHTipUtils.getInstance().showToast(getPageContext(),bundle.getString("hint"));
                // The refund success refetches the data, and the unpaid texts are set at once so
                // the button reads "pay" before the new data arrives.
                onPageLoad();
                tipOne.setText(getString(R.string.bond_not_pay_tip_one));
                tipTwo.setText(getString(R.string.bond_not_pay_tip_two));
                payBondTextView.setText(getString(R.string.pay_bond));
                break;
            case MSG_WHAT_GET_USER_CENTER:
                //用户中心数据获取结果
                if (100 ==userCenterModel.getCode() ) {
                    changeLoadState(HHLoadState.SUCCESS);
                    setValue();
                }else if (100001 == userCenterModel.getCode()||-1 ==userCenterModel.getCode() ){
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;

            case 100:
                // For response code 100, msg.obj is shown as a String toast; when arg1 is -1, a
                // network-error toast is shown first.
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                HHTipUtils.getInstance().showToast(getPageContext(),(String)msg.obj);
                break;

            default:
                break;
        }
    }
}
