/*
 * Dialog-style activity that shows the title and content of a PushModel taken from the intent
 * extra "model". A type of "-1" means a forced logout: the user is logged out as soon as the
 * dialog is shown, the cancel button is hidden, and confirming restarts MainActivity in a fresh
 * task. It reads a new intent again in onNewIntent, so a second push replaces the one on screen.
 */
package com.zenvirix.miaolaimiaowang.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHViewHelper;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;
import com.zenvirix.miaolaimiaowang.utils.getui.PushModel;

/**
 * 单独封装一个Activity来控制单处登陆
 */
public class BaseSingleLoginActivity extends Activity implements View.OnClickListener {
    private static final int EXIT_LOGIN = 10086;
    private PushModel pushModel;
    private TextView titleTextView;
    private TextView msgTextView;
    private TextView sureTextView;
    private TextView cancelTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        initValues();
        initListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because initValues reads getIntent(); without it the old push would
        // be shown again.
        setIntent(intent);
        initValues();
        initListener();
    }

    private View initView() {
        View view = View.inflate(this, R.layout.base_activity_single_login, null);
        titleTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_title);
        msgTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_msg);
        sureTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
        cancelTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
        return view;
    }

    private void initValues() {
        // The extra must be present; a null model throws on the next line.
        pushModel = (PushModel) getIntent().getSerializableExtra("model");
        titleTextView.setText(pushModel.getTitle());
        msgTextView.setText(pushModel.getContent());
        // 类型 "-1" 表示被迫退出登录
        if ("-1".equals(pushModel.getType())) {
            // Logout happens when the dialog is displayed, not when the sure button is pressed, so
            // it takes effect however the dialog is left.
            UserInfoUtils.outlog(this, null, null);
            sureTextView.setText(getString(R.string.sure));
            cancelTextView.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        sureTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                finish();
                break;
            case R.id.tv_dialog_sure:
                // For other types the sure button does nothing, and only cancel closes the dialog.
                // For "-1" the two flags clear every activity in the task before MainActivity
                // starts.
                if ("-1".equals(pushModel.getType())) {
                    startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
                break;
        }
    }

}
