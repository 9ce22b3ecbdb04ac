/*
 * Shows a bottom popup grid of share targets and sends the chosen content to WeChat, QQ or Qzone.
 * A lazily built singleton holds the share ids read from assets/share.json, the WeChat and Tencent
 * API objects registered with those ids, the current popup and the activity that opened it.
 * showShareWindow must run first: on first use it loads the ids and registers the SDKs, then maps
 * a tapped grid position to a share method through share. The WeChat, QQ and Qzone methods check
 * that the client app is installed, show a progress dialog and run a share task on a new thread.
 * QQ and Qzone callbacks report back through shareResult, which closes the dialog and toasts the
 * outcome.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.adapter.HHShareAdapter;
import com.albetia.hhbaseutils.imp.HHShareQQImp;
import com.albetia.hhbaseutils.model.HHShareIDModel;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.rippleview.MaterialRippleLayout;
import com.albetia.hhbaseutils.task.HHShareToQqTask;
import com.albetia.hhbaseutils.task.HHShareToQzoneTask;
import com.albetia.hhbaseutils.task.HHShareToWXTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * 分享工具类
 *
 */
public class HHShareUtils {

	/**
	 * 时间轴分享至少需要553779201版本以上
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * Ids loaded from share.json; null until first loaded and reset to null when loading fails,
	 * which makes showShareWindow throw.
	 */
	private HHShareIDModel shareIDModel;

	/**
	 * 微信api
	 */
	private IWXAPI wxApi;

	/**
	 * 分享的窗口
	 */
	private PopupWindow shareWindow;

	/**
	 * 分享窗口的布局
	 */
	private View contentView;

	/**
	 * tencent对象
	 */
	private Tencent tencent;

	/**
	 * Activity of the latest showShareWindow call; the WeChat path and shareResult show toasts on
	 * it, so they rely on that call having run.
	 */
	private Activity mActivity;

	private static HHShareUtils mInstance;

	private static final String tag = HHShareUtils.class.getName();

	private HHShareUtils() {
	}

	/**
	 * 获取HHShareUtils的单例
	 *
	 * @return the HHShareUtils
	 */
	public static HHShareUtils getInstance() {
		// Double-checked lazy creation: the outer check avoids locking once the instance exists,
		// and the inner one stops two threads that both saw null from each creating one.
		if (mInstance == null) {
			synchronized (HHScreenUtils.class) {
				if (mInstance == null) {
					mInstance = new HHShareUtils();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 显示分享窗口
	 * @param context the activity
	 * @param shareModel
	 */
	public void showShareWindow(final Activity context, final  HHShareModel shareModel){
		//如果窗口正在显示则中断
		if(shareWindow!=null&&shareWindow.isShowing())
			return;
		// Loading the ids and registering the SDKs happen once per singleton; later calls reuse
		// them.
		if(shareIDModel==null){
			getShareID(context.getApplicationContext());
			if(shareIDModel==null){
				throw new RuntimeException("please check file at assets/share.json");
			}else{
				registerApp(context.getApplicationContext());
			}
		}

		mActivity = context;
		// A new popup is built on every call and replaces the previous one held in shareWindow.
		shareWindow = new PopupWindow(context.getApplicationContext());
		// The layout, view ids and animation style are resolved by name at run time through
		// getResourceID.
		contentView = View.inflate(context,HHSystemUtils.getResourceID(context,"hh_window_share","layout"),null);
		shareWindow.setContentView(contentView);
		shareWindow.setWidth(HHScreenUtils.getScreenWidth(context));
		GridView gv_share = (GridView) contentView.findViewById(HHSystemUtils.getResourceID(context,"gv_share","id"));// 分享的gridview
		MaterialRippleLayout rv_cancel = (MaterialRippleLayout) HHViewHelper.getViewByID(contentView, HHSystemUtils.getResourceID(context,"rv_cancel","id"));
		// Add listener
		gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The window is dismissed before sharing, so its dismiss listener restores the
				// background brightness first.
				shareWindow.dismiss();
				// position is the grid index from the adapter, and share maps it to a target.
				share(context,position,shareModel);
			}
		});
		rv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWindow.dismiss();
			}
		});
		// gridview adapter
		gv_share.setAdapter(new HHShareAdapter(context));
		shareWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches, focus and a background drawable together let a tap outside the popup or
		// the back key close it.
		shareWindow.setOutsideTouchable(true);
		shareWindow.setFocusable(true);
		shareWindow.setBackgroundDrawable(new BitmapDrawable());
		shareWindow.setAnimationStyle(HHSystemUtils.getResourceID(context,
				"hh_window_share_anim", "style"));
		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Brightness is restored on every way the popup closes: a grid tap, cancel, an
				// outside touch or the back key.
				HHScreenUtils.setWindowDim(context, 1.0f);
			}
		});
		// 显示窗口时背景变暗
		HHScreenUtils.setWindowDim(context, 0.7f);
		// Anchored to the decor view at the bottom with no offset, at the full screen width set
		// above.
		shareWindow.showAtLocation(context.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 从配置文件中读取分享的id
	 *
	 * @param context the context
	 */
	private void getShareID(Context context) {
		AssetManager as = context.getAssets();// 获取assets资源管理器
		try {
			// 通过AssetManager打开对应文件对应的输入流
			InputStream is = as.open("share.json");
			// Any failure here, whether opening the asset, reading it or parsing the JSON, falls
			// to the catch and leaves shareIDModel null.
			String data = HHStreamUtils.convertStreamToString(is);
			JSONObject object = new JSONObject(data);
			shareIDModel = new HHShareIDModel();
			// optString does not throw for a missing key, so only an unreadable or malformed file
			// makes loading fail.
			shareIDModel.setQq(object.optString("qq"));
			shareIDModel.setSina(object.optString("sina"));
			shareIDModel.setWeixin(object.optString("weixin"));
			shareIDModel.setQqName(object.optString("qq_name"));
		} catch (Exception e) {
			// 查看log
			HHLog.i(tag, "getShareID", e);
			shareIDModel = null;
		}
	}

	/**
	 * 注册app
	 */
	private void registerApp(Context context) {
		// The WeChat API is created and registered with the weixin id, and the Tencent instance
		// with the qq id; both are kept for the share tasks.
		wxApi = WXAPIFactory.createWXAPI(context, shareIDModel.getWeixin(),
				false);
		wxApi.registerApp(shareIDModel.getWeixin());
		tencent = Tencent.createInstance(shareIDModel.getQq(), context);
	}

	/**
	 * 判断手机的微信是否支持分享到朋友圈
	 *
	 * @return true代表支持
	 */
	private boolean checkTimelineSupport() {
		// Compares the API level that the installed WeChat client supports with the minimum needed
		// for timeline sharing.
		int wxSdkVersion = wxApi.getWXAppSupportAPI();
		if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 分享
	 *
	 * @param position
	 */
	private void share(Activity context, int position, HHShareModel shareModel) {
		// Any position other than 0 to 3 does nothing.
		switch (position) {
			case 0:// 分享给微信好友
				shareToWX(shareModel, false);
				break;
			case 1:// 分享到微信朋友圈
				shareToWX(shareModel, true);
				break;
			case 2:// 分享给QQ好友或QQ空间
				// qqShareType 0 sends to a QQ friend and 1 to Qzone; any other value shares
				// nothing.
				if(shareModel.getQqShareType() == 0){
					shareToQQ(context, shareModel);
				}else if(shareModel.getQqShareType() == 1){
					shareToQzone(context, shareModel);
				}
				break;
			case 3:
				shareToSina(context, shareModel);
				break;
			default:
				break;
		}
	}

	/**
	 * 分享到微信
	 *
	 * @param timeline 是否是要分享的朋友圈
	 */
	private void shareToWX(HHShareModel shareModel, boolean timeline) {
		// A missing WeChat client ends the share with a toast before any progress dialog is shown.
		if (!HHThirdPartyUtils.checkWeChatInstalled(mActivity)) {
			HHTipUtils.getInstance().showToast(mActivity,
					mActivity.getString(R.string.hh_wechat_uninstalled));
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(mActivity,
				R.string.hh_send_request_ing);
		// The timeline flag picks friend or timeline, and the task gets the registered wxApi and
		// runs on a new thread rather than the UI thread.
		HHShareToWXTask task = new HHShareToWXTask(shareModel,timeline,wxApi,null);
		new Thread(task).start();
	}

	/**
	 * 分享到新浪微博
	 *
	 */
	private void shareToSina(Activity context, HHShareModel shareModel) {
		// 显示进度加载框
		HHTipUtils.getInstance().showProgressDialog(context,
				R.string.hh_send_request_ing);
	}

	/**
	 * 分享到QQ好友
	 *
	 */
	private void shareToQQ(final Activity context, HHShareModel shareModel) {
		if (!HHThirdPartyUtils.checkQQInstalled(context)) {
			HHTipUtils.getInstance().showToast(mActivity,
					mActivity.getString(R.string.hh_qq_uninstalled));
			return;
		}
		// 显示进度加载框
		HHTipUtils.getInstance().showProgressDialog(context,
				R.string.hh_send_request_ing);
		// The callbacks report share type 2 with result 0, 1 or 2 for complete, error or cancel,
		// and getActivity hands the task the activity that started the share.
		HHShareToQqTask task = new HHShareToQqTask(shareModel,shareIDModel.getQqName(),tencent,
				new HHShareQQImp() {
					@Override
					public Activity getActivity() {
						return context;
					}

					@Override
					public void onComplete(Object response) {
						shareResult(2, 0);
					}

					@Override
					public void onError(UiError e) {
						shareResult(2, 1);
					}

					@Override
					public void onCancel() {
						shareResult(2, 2);
					}
				},null);
		new Thread(task).start();
	}

	/**
	 * 分享到qq空间
	 */
	private void shareToQzone(final Activity context, HHShareModel shareModel) {
		if (!HHThirdPartyUtils.checkQQInstalled(context)) {
			HHTipUtils.getInstance().showToast(mActivity,
					mActivity.getString(R.string.hh_qq_uninstalled));
			return;
		}
		// 显示进度加载框
		HHTipUtils.getInstance().showProgressDialog(context,
				R.string.hh_send_request_ing);
		// Uses the same callback mapping as the QQ friend path, so Qzone results are also reported
		// under share type 2.
		HHShareToQzoneTask task = new HHShareToQzoneTask(shareModel,shareIDModel.getQqName(),tencent,
				new HHShareQQImp() {
					@Override
					public Activity getActivity() {
						return context;
					}

					@Override
					public void onComplete(Object response) {
						shareResult(2, 0);
					}

					@Override
					public void onError(UiError e) {
						shareResult(2, 1);
					}

					@Override
					public void onCancel() {
						shareResult(2, 2);
					}
				},null);
		new Thread(task).start();
	}

	/**
	 * 分享结果的回调方法
	 * @param shareType 分享类型
	 * @param resultType 结果类型 0成功 1失败 2取消
     */
	protected void shareResult(int shareType, int resultType) {
		// 取消进度加载框的显示
		HHTipUtils.getInstance().dismissProgressDialog();
		// shareType is not read; only resultType picks the toast, and a value outside 0 to 2 shows
		// none, though the dialog is still closed.
		switch (resultType) {
			case 0:// 成功
				HHTipUtils.getInstance().showToast(mActivity,
						R.string.hh_share_success);
				break;
			case 1:// 失败
				HHTipUtils.getInstance().showToast(mActivity,
						R.string.hh_share_failed);
				break;
			case 2:// 取消
				HHTipUtils.getInstance().showToast(mActivity,
						R.string.hh_share_cancel);
				break;
		}
	}

}
