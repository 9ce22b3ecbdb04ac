/*
 * A full-screen popup that asks for a verification code to confirm contract signing. The
 * constructor only inflates and styles the views. initData must be called before showing, because
 * it fills in the phone hint and attaches all three button listeners. The code request and the
 * submit action are handed to VerifyCodeUtils and to the caller's BaseCallBack.
 */
package com.zenvirix.miaolaimiaowang.view.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.imp.BaseCallBack;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.VerifyCodeUtils;

/**
 * 签约合同界面弹窗
 *
 */

public class SigningContractPopupWindow extends PopupWindow {

    private Context mContext;

    private TextView phoneTextView;
    private TextView submitTextView;
    private TextView getCodeTextView;
    private ImageView closeImageView;
    private EditText codeEditText;

    public SigningContractPopupWindow(Context context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.popup_signing_contract, null);
        LinearLayout linearLayout = (LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_signing_contract);
        closeImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_signing_contract_close);
        phoneTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_signing_contract_phone);
        codeEditText = (EditText) HHViewHelper.getViewByID(view, R.id.et_signing_contract);
        getCodeTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_signing_contract_code);
        submitTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_signing_contract_submit);
        setContentView(view);

        //设置PopupWindow属性
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the code field can receive keyboard input.
        setFocusable(true);
        setAnimationStyle(R.style.supply_window_share_anim);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.item_bg)));
    }

    public void initData(String phone, BaseCallBack baseCallBack) {
        // The phone argument is only shown in the message. The code request below uses the stored
        // login name, not this phone argument.
        phoneTextView.setText(String.format(mContext.getString(R.string.contract_phone_remind), phone));
        getCodeTextView.setOnClickListener(v -> VerifyCodeUtils.getVerifiCode(mContext, UserInfoUtils.getLoginName(mContext), "0", getCodeTextView));
        // Passes the trimmed input, which may be empty, without validating it. The popup stays
        // open, so closing it after submit is left to the callback's owner.
        submitTextView.setOnClickListener(v -> baseCallBack.callBack(codeEditText.getText().toString().trim()));
        closeImageView.setOnClickListener(v -> dismiss());
    }


    /**
     * @param parent 父View
     */
    public void showAtLocation(View parent) {
        // Anchors the popup to the bottom of the parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

}
