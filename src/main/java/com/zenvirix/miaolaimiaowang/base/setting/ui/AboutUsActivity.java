/*
 * Shows the about page, which holds the installed version name and rows that rate the app in a
 * store, check for updates, share the app, or open web pages for help, about-us, the service
 * agreement and the privacy policy. On load, a background thread fetches the share data, stores it
 * in shareModel and posts GET_SHARE_INFO to the handler. The isFirst flag makes processHandlerMsg
 * ignore that first message, so the initial fetch only caches the data. A later fetch, started by
 * tapping share while shareModel is still null, opens the share screen when its message arrives.
 * The activity registers itself with HHActivityUtils in initValues and removes itself in
 * onDestroy.
 */
package com.zenvirix.miaolaimiaowang.base.setting.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.base.setting.SettingDataManager;
import com.zenvirix.miaolaimiaowang.base.setting.model.ShareModel;
import com.zenvirix.miaolaimiaowang.data.JsonParse;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.utils.version.NewVersionUtils;
import com.zenvirix.miaolaimiaowang.utils.version.VersionUtils;

import java.util.ArrayList;

/**
 * 功能：关于我们
 */
public class AboutUsActivity extends HHShareActivity implements View.OnClickListener {
    /**
     * Handler message what-value, posted once a share response with code 100 has been parsed into
     * shareModel.
     */
    private static final int GET_SHARE_INFO = 1;
    private TextView versionNameTextView, versionUpdateTextView, useHelpTextView, shareTextView, scoreTextView, aboutUsTextView, serviceAgreementTextView, privacyPolicyTextView;
    /**
     * True until the first GET_SHARE_INFO message is handled. It is set in initOnCreate so that it
     * is in place before onPageLoad starts the first fetch.
     */
    private boolean isFirst;
    /**
     * Written by the fetch thread and read on the UI thread. It stays null until a response with
     * code 100 has been parsed.
     */
    private ShareModel shareModel;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.about_we);
        isFirst = true;
        return false;
    }

    @Override
    public void onPageLoad() {
        // The page is marked loaded at once, so the share fetch runs in the background without
        // holding back the view.
        changeLoadState(HHLoadState.SUCCESS);
        getShareInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.setting_activity_about_we, null);
        scoreTextView = getViewByID(view, R.id.tv_about_score);
        versionNameTextView = getViewByID(view, R.id.tv_version_num);
        versionUpdateTextView = getViewByID(view, R.id.tv_about_version_update);
        useHelpTextView = getViewByID(view, R.id.tv_about_help);
        shareTextView = getViewByID(view, R.id.tv_about_share);
        aboutUsTextView = getViewByID(view, R.id.tv_about_us);
        serviceAgreementTextView = view.findViewById(R.id.tv_about_service_agreement);
        privacyPolicyTextView = view.findViewById(R.id.tv_about_privacy_policy);
        return view;
    }

    @Override
    public void initValues() {
        // Paired with removeActivity in onDestroy, so HHActivityUtils holds this page only while
        // it exists.
        HHActivityUtils.getInstance().addActivity(this);
        versionNameTextView.setText(VersionUtils.getInstence().getVersionName(getPageContext()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HHActivityUtils.getInstance().removeActivity(this);
    }

    @Override
    public void initListeners() {
        versionUpdateTextView.setOnClickListener(this);
        useHelpTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        scoreTextView.setOnClickListener(this);
        aboutUsTextView.setOnClickListener(this);
        serviceAgreementTextView.setOnClickListener(this);
        privacyPolicyTextView.setOnClickListener(this);
    }

    /**
     * 功能：分享
     */
    private void addShareInfo() {
        // With cached data, this copies the title, content and URL into an HHShareModel and passes
        // it as the "model" extra to BaseShareActivity. Without cached data, it starts a new
        // fetch, and processHandlerMsg calls this method again when that fetch succeeds. If the
        // initial fetch never succeeded, isFirst is still true, so the first successful retry only
        // caches the data and a second tap is needed.
        if (shareModel != null) {
            HHShareModel model = new HHShareModel();
            model.setTitle(shareModel.getShareTitle());
            model.setDescription(shareModel.getShareContent());
            model.setLinkUrl(shareModel.getShareUrl());
            Intent intent = new Intent(getPageContext(), BaseShareActivity.class);
            intent.putExtra("model", model);
            startActivity(intent);
        } else {
            getShareInfo();
        }
    }

    private void getShareInfo() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs on a worker thread. Any code other than 100 is dropped: shareModel stays
                // unchanged and no message is posted.
                String responseString = SettingDataManager.getShareModel();
                int code = JsonParse.getResponceCode(responseString);
                if (code == 100) {
                    shareModel = new ShareModel(responseString).obtainModel();
                    sendHandlerMessage(GET_SHARE_INFO);
                }
            }
        }).start();
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> imgList) {

    }

    @Override
    protected void onShareFinishListener(int platform, int stCode) {
        // Only dismisses the progress dialog when sharing ends. The platform and status code are
        // not used.
        HHTipUtils.getInstance().dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about_share:
                addShareInfo();
                break;
            case R.id.tv_about_score:// 评分
                try {
                    String appStoreUrl = "market://details?id=" + getPackageName();
                    Uri uri = Uri.parse(appStoreUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_app_store);
                    e.printStackTrace();
                }
                break;
            case R.id.tv_about_version_update:// 版本升级
                NewVersionUtils.getInstance().updateNewVersion(getPageContext(), this, true);
                break;
            case R.id.tv_about_help:
                // The help, about-us, agreement and privacy rows all open WebViewHelperActivity in
                // the same way. They differ only in the title and the helper_id string they pass.
                Intent helpIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                helpIntent.putExtra("title", getString(R.string.help_user));
                helpIntent.putExtra("helper_id", "0");
                startActivity(helpIntent);
                break;
            case R.id.tv_about_us:
                Intent aboutIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                aboutIntent.putExtra("title", getString(R.string.about_we));
                aboutIntent.putExtra("helper_id", "5");
                startActivity(aboutIntent);
                break;
            case R.id.tv_about_service_agreement:
                Intent serviceAgreementIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                serviceAgreementIntent.putExtra("title", getString(R.string.service_agreement));
                serviceAgreementIntent.putExtra("helper_id", "18");
                startActivity(serviceAgreementIntent);
                break;
            case R.id.tv_about_privacy_policy:
                Intent privacyPolicyIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                privacyPolicyIntent.putExtra("title", getString(R.string.privacy_policy));
                privacyPolicyIntent.putExtra("helper_id", "13");
                startActivity(privacyPolicyIntent);
                break;

        }

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The superclass handles the message first, then the progress dialog is dismissed for
        // every message before the switch.
        super.processHandlerMsg(msg);
        HHTipUtils.getInstance().dismissProgressDialog();
        int code = msg.what;
        switch (code) {
            case GET_SHARE_INFO:
                // The first message comes from the fetch started in onPageLoad and only caches
                // data. Later messages come from the retry in addShareInfo and open the share
                // screen.
                if (isFirst) {
                    isFirst = false;
                    break;
                }
                addShareInfo();
                break;
        }

    }

}
