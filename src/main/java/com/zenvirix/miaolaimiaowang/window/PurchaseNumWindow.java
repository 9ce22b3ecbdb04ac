/*
 * Shows a full-screen popup that tells the user which phone number a verification code goes to,
 * lets them request that code, and passes the typed code to a callback. The constructor only
 * inflates the layout and sets window options. initData must run before the buttons respond, and
 * showAtLocation(View) then opens the popup from the bottom.
 */
package com.zenvirix.miaolaimiaowang.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class PurchaseNumWindow extends PopupWindow {
    private Context mContext;
    private ImageView closeImageView;
    private TextView phoneTextView, getCodeTextView, submitTextView;
    private EditText codeEditText;

    public PurchaseNumWindow(Context context) {
        super(context);
        this.mContext = context;
        View view = View.inflate(mContext, R.layout.window_purchase_num, null);
        LinearLayout popLayout = HHViewHelper.getViewByID(view, R.id.ll_signing_contract);
        closeImageView = HHViewHelper.getViewByID(view, R.id.iv_signing_contract_close);
        phoneTextView = HHViewHelper.getViewByID(view, R.id.tv_signing_contract_phone);
        codeEditText = HHViewHelper.getViewByID(view, R.id.et_signing_contract);
        getCodeTextView = HHViewHelper.getViewByID(view, R.id.tv_signing_contract_code);
        submitTextView = HHViewHelper.getViewByID(view, R.id.tv_signing_contract_submit);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗口可点击
        setFocusable(true);
        setAnimationStyle(R.style.supply_window_share_anim);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.item_bg));
        setBackgroundDrawable(dw);
    }

    /**
     * 初始化数据
     *
     * @param callBack  确定回调借口
     */
    public void initData(String phone, final BaseCallBack callBack) {
        // The phone argument is used only for this prompt text, formatted into the
        // contract_phone_remind string.
        phoneTextView.setText(String.format(mContext.getString(R.string.contract_phone_remind), phone));
        // The code request uses the stored login name rather than the phone argument, along with
        // the "0" value, and it hands VerifyCodeUtils the getCode TextView itself.
        getCodeTextView.setOnClickListener(view -> VerifyCodeUtils.getVerifiCode(mContext,
                UserInfoUtils.getLoginName(mContext), "0", getCodeTextView));
        submitTextView.setOnClickListener(view -> {
            // The trimmed text is passed on even when it is empty. The popup stays open, so the
            // caller must dismiss it, and callBack is not null-checked, so a null one throws
            // NullPointerException on tap.
            callBack.callBack(codeEditText.getText().toString().trim());
        });
        // Besides dismiss() calls made by the caller, the close icon is the only control here that
        // dismisses the popup.
        closeImageView.setOnClickListener(view -> dismiss());
    }

    /**
     * 展示弹出框
     */
    public void showAtLocation(View fatherView) {
        showAtLocation(fatherView, Gravity.BOTTOM, 0, 0);
    }

}
