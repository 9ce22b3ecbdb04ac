/*
 * Lets a page share content to WeChat, QQ/Qzone or Weibo from a popup grid at the bottom of the
 * screen. showShareWindow reads the platform ids and registers the SDK objects once. Each grid
 * position then starts a share task on a background thread and passes it the page's handler.
 * Results come back on three paths: the QQ listener (directly or via onActivityResult), local
 * broadcasts from the WeChat callback page, and handler messages. The first two end in
 * shareFinish, which closes the progress dialog, shows a toast and calls the subclass. The
 * receiver and popup stay alive until onDestroy.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHStreamUtils;
import com.albetia.hhbaseutils.HHThirdPartyUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.adapter.HHShareAdapter;
import com.albetia.hhbaseutils.imp.HHShareQQImp;
import com.albetia.hhbaseutils.model.HHShareIDModel;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.rippleview.MaterialRippleLayout;
import com.albetia.hhbaseutils.task.HHShareTask;
import com.albetia.hhbaseutils.task.HHShareToQqTask;
import com.albetia.hhbaseutils.task.HHShareToQzoneTask;
import com.albetia.hhbaseutils.task.HHShareToSinaTask;
import com.albetia.hhbaseutils.task.HHShareToWXTask;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 可分享的页面：showShareWindow从底部弹出分享窗口（0微信好友，1微信朋友圈，2QQ或QQ空间，3新浪微博），
 * 分享结果提示后交给onShareFinishListener。各平台的appid读自assets/share.json。
 * 微信的结果由WXEntryActivity以本地广播action_share_success/failed/cancel发回。
 */
public abstract class HHShareActivity extends HHBaseImageActivity {
    private static final String tag = HHShareActivity.class.getSimpleName();
    /**
     * QQ和QQ空间分享的请求码
     */
    private static final int REQUEST_CODE_QQ_SHARE = 10103;
    private static final int REQUEST_CODE_QZONE_SHARE = 10104;

    /**
     * 点击分享窗口中某一项时的回调，页面实现此接口即可收到
     */
    public interface OnShareItemClickListener {
        void onShareItemClicked(int which);
    }

    /**
     * A non-null value marks initShareSdk as done; it also supplies the qq name and sina id that
     * share passes to the tasks.
     */
    private HHShareIDModel mShareIDModel;
    private IWXAPI mWXApi;
    private Tencent mTencent;
    private PopupWindow mShareWindow;
    /**
     * Created and registered only when initShareSdk succeeds, so it is still null in onDestroy if
     * sharing was never opened.
     */
    private BroadcastReceiver mWXReceiver;

    /**
     * Reports every QQ and Qzone outcome as platform 2, with result 0, 1 or 2. The same instance
     * goes to the QQ tasks and to Tencent.onActivityResultData, so both paths end in shareFinish.
     */
    private final HHShareQQImp mQQListener = new HHShareQQImp() {
        @Override
        public Activity getActivity() {
            return HHShareActivity.this;
        }

        @Override
        public void onComplete(Object response) {
            shareFinish(2, 0);
        }

        @Override
        public void onError(UiError error) {
            shareFinish(2, 1);
        }

        @Override
        public void onCancel() {
            shareFinish(2, 2);
        }
    };

    /**
     * 显示分享窗口
     */
    public void showShareWindow(final HHShareModel shareModel) {
        // Tapping the share button again while the window is open does nothing, so no second
        // window stacks on the first.
        if (mShareWindow != null && mShareWindow.isShowing()) {
            return;
        }
        // If reading fails, mShareIDModel stays null, so the next call tries again instead of
        // staying broken.
        if (!initShareSdk()) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_share_failed);
            return;
        }
        View contentView = View.inflate(getPageContext(), R.layout.hh_window_share, null);
        GridView gridView = getViewByID(contentView, R.id.gv_share);
        MaterialRippleLayout cancelLayout = getViewByID(contentView, R.id.rv_cancel);
        gridView.setAdapter(new HHShareAdapter(getPageContext()));
        // The window is focusable, and with outside touch and the transparent background, a tap
        // outside closes it.
        mShareWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mShareWindow.setOutsideTouchable(true);
        mShareWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mShareWindow.setAnimationStyle(R.style.hh_window_share_anim);
        // Every way of closing the window passes through here: item tap, cancel, outside tap, and
        // onDestroy. So the 0.7 dim set below is always undone.
        mShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                HHScreenUtils.setWindowDim(HHShareActivity.this, 1.0f);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window is closed before the share starts, so the dim is cleared before the
                // progress dialog or a toast appears.
                mShareWindow.dismiss();
                // The optional item callback runs before share, and it runs even if the chosen app
                // turns out not to be installed.
                if (HHShareActivity.this instanceof OnShareItemClickListener) {
                    ((OnShareItemClickListener) HHShareActivity.this).onShareItemClicked(position);
                }
                share(position, shareModel);
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareWindow.dismiss();
            }
        });
        // The dim is set just before showing the window and is reset only by the dismiss listener
        // above.
        HHScreenUtils.setWindowDim(this, 0.7f);
        mShareWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 读取assets/share.json并注册微信、QQ，只做一次
     *
     * @return false代表share.json不存在或无法解析
     */
    private boolean initShareSdk() {
        // The file is parsed and the SDKs registered only on the first successful call.
        if (mShareIDModel != null) {
            return true;
        }
        try {
            // optString returns a default for a missing key instead of throwing. Only a missing
            // file or malformed JSON reaches the catch.
            JSONObject object = new JSONObject(HHStreamUtils.convertStreamToString(getAssets().open("share.json")));
            HHShareIDModel model = new HHShareIDModel();
            model.setQq(object.optString("qq"));
            model.setSina(object.optString("sina"));
            model.setWeixin(object.optString("weixin"));
            model.setQqName(object.optString("qq_name"));
            // The model is assigned only after every field is read, so a parse failure leaves the
            // once-only guard open.
            mShareIDModel = model;
        } catch (Exception e) {
            HHLog.e(tag, "read share.json failed: " + e);
            return false;
        }
        // The WeChat API and the Tencent instance are built on the application context, so they do
        // not hold this activity.
        mWXApi = WXAPIFactory.createWXAPI(getApplicationContext(), mShareIDModel.getWeixin(), false);
        mWXApi.registerApp(mShareIDModel.getWeixin());
        mTencent = Tencent.createInstance(mShareIDModel.getQq(), getApplicationContext());
        // WeChat friends and Moments both report as platform 0; the action name picks result 0, 1
        // or 2 for shareFinish.
        mWXReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action_share_success".equals(intent.getAction())) {
                    shareFinish(0, 0);
                } else if ("action_share_failed".equals(intent.getAction())) {
                    shareFinish(0, 1);
                } else if ("action_share_cancel".equals(intent.getAction())) {
                    shareFinish(0, 2);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_share_success");
        filter.addAction("action_share_failed");
        filter.addAction("action_share_cancel");
        LocalBroadcastManager.getInstance(getPageContext()).registerReceiver(mWXReceiver, filter);
        return true;
    }

    /**
     * @param position 0微信好友，1微信朋友圈，2QQ或QQ空间（按qqShareType），3新浪微博
     */
    private void share(int position, HHShareModel shareModel) {
        // Positions follow the grid adapter's order.
        switch (position) {
            case 0:
            case 1:
                if (!HHThirdPartyUtils.checkWeChatInstalled(getPageContext())) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_wechat_uninstalled);
                    return;
                }
                HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_send_request_ing);
                // position == 1 selects Moments. The progress dialog shown just before is closed
                // by shareFinish, or by processHandlerMsg if sending fails.
                new Thread(new HHShareToWXTask(shareModel, position == 1, mWXApi, getHandler())).start();
                break;
            case 2:
                if (!HHThirdPartyUtils.checkQQInstalled(getPageContext())) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_qq_uninstalled);
                    return;
                }
                HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_send_request_ing);
                // qqShareType 1 goes to Qzone; any other value goes to a QQ chat.
                if (shareModel.getQqShareType() == 1) {
                    new Thread(new HHShareToQzoneTask(shareModel, mShareIDModel.getQqName(), mTencent, mQQListener,
                            getHandler())).start();
                } else {
                    new Thread(new HHShareToQqTask(shareModel, mShareIDModel.getQqName(), mTencent, mQQListener,
                            getHandler())).start();
                }
                break;
            case 3:
                // Weibo installation is checked through the share handler itself. No progress
                // dialog is shown for this platform.
                WbShareHandler shareHandler = new WbShareHandler(this);
                if (!shareHandler.isWbAppInstalled()) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_weibo_uninstalled);
                    return;
                }
                new Thread(new HHShareToSinaTask(shareModel, mShareIDModel.getSina(), shareHandler, this,
                        getHandler())).start();
                break;
            // Positions outside 0 to 3 are ignored.
            default:
                break;
        }
    }

    /**
     * 分享结束：提示结果并交给onShareFinishListener
     */
    private void shareFinish(int platform, int result) {
        // The dialog opened in share is closed first, for every platform and result.
        HHTipUtils.getInstance().dismissProgressDialog();
        // Any result other than 0 or 1 shows the cancel toast.
        switch (result) {
            case 0:
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_share_success);
                break;
            case 1:
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_share_failed);
                break;
            default:
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_share_cancel);
                break;
        }
        // The subclass is called only after the toast is queued, with the same platform and result
        // codes.
        onShareFinishListener(platform, result);
    }

    /**
     * 分享结束
     *
     * @param platform 0微信，2QQ或QQ空间
     * @param result   0成功，1失败，2取消
     */
    protected abstract void onShareFinishListener(int platform, int result);

    @Override
    public void processHandlerMsg(Message msg) {
        // Only the send-failed message is handled. It closes the dialog and shows a toast but does
        // not call onShareFinishListener; other message codes are ignored.
        if (msg.what == HHShareTask.MSG_WHAT_SEND_FAILED) {
            HHTipUtils.getInstance().dismissProgressDialog();
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_send_request_failed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two QQ request codes go to the Tencent SDK. Every result still reaches super.
        if (requestCode == REQUEST_CODE_QQ_SHARE || requestCode == REQUEST_CODE_QZONE_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops WeChat broadcasts from reaching a destroyed page.
        if (mWXReceiver != null) {
            LocalBroadcastManager.getInstance(getPageContext()).unregisterReceiver(mWXReceiver);
        }
        // Closing the window here also runs the dismiss listener, which resets the dim.
        if (mShareWindow != null && mShareWindow.isShowing()) {
            mShareWindow.dismiss();
        }
        super.onDestroy();
    }
}
