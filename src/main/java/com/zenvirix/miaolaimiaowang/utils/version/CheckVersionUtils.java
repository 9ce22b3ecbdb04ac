/*
 * Checks for a newer build, shows an update dialog, then downloads and installs the APK while a
 * notification shows progress. getNewVersion runs the subclass's getNewVersionInfo on a worker
 * thread and posts the result to the handler, which opens the dialog only when version_num is
 * higher than the installed version code. Confirming calls sendNotify(0), which draws the 0%
 * notification and starts getNewApk on another thread. That thread posts progress, completion or
 * failure back to the handler, which updates the notification, reports to uploadFinish, and
 * installs or posts a tap-to-install notification. versionModel, flag and manager are shared
 * across these steps, so a check must deliver a model before any download starts.
 */
package com.zenvirix.miaolaimiaowang.utils.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.zenvirix.miaolaimiaowang.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class CheckVersionUtils {
    public static final String tag = CheckVersionUtils.class.getName();
    public static final int GET_NEW_VERSION = 2000;// 获取最新版信息
    public static final int APP_DOWNLOAD_COMPLETE = 2001;// 下载完毕
    public static final int APP_DOWNLOAD_ING = 2002;// 下载中
    public static final int APP_DOWNLOAD_FAILED=2003;// 下载失败
    /**
     * Id of the notification posted by showNotification; sendNotify and installHand use id 1
     * instead, which is why the failure branch cancels both ids.
     */
    public static final int NOTIFY_ID = 10000;
    private Context context;
    /**
     * 标志位，控制是否继续下载
     */
    private boolean flag = false;
    private NotificationManager manager;
    private Notification notification;
    /**
     * True when the check was started by the user: only then are the progress dialog and the error
     * or already-latest toasts shown.
     */
    private boolean isShow;
    private int processBarID;
    private int processTextID;
    private String savePath;
    /**
     * Chooses, when the download completes, between launching the installer at once (install) and
     * posting a tap-to-install notification (installHand).
     */
    private boolean installDirect=false;

    /**
     * Set only by the GET_NEW_VERSION branch; downLoadApk and getNewApk read it, so that message
     * must be handled with a model before either runs.
     */
    private CheckVersionModel versionModel;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_NEW_VERSION:// 获取新版本号
                    HHTipUtils.getInstance().dismissProgressDialog();
                    // A null model comes from getNewVersionInfo and is reported as a network
                    // error.
                    if (msg.obj == null) {
                        if (isShow) {
                            HHTipUtils.getInstance().showToast(context,
                                    R.string.net_error);
                        }
                        return;
                    }
                    versionModel = (CheckVersionModel) msg.obj;
                    String newversion = versionModel.getVersion_num();
                    Log.i(tag, "get new vertion.version code is===" + newversion);
                    if (TextUtils.isEmpty(newversion)) {
                        if (isShow) {
                            HHTipUtils.getInstance().showToast(context,
                                    R.string.version_null);
                        }
                        return;
                    }

                    int currentcode = HHAppUtils.getVerCode(context, null);
                    // Integer.valueOf throws NumberFormatException for a non-numeric version_num,
                    // and nothing here catches it. Example: version_num "12" with installed code
                    // 11 opens the dialog, while "11" shows the already-latest toast when isShow
                    // is set.
                    if (Integer.valueOf(versionModel.getVersion_num())
                            > currentcode) {
                        getVersionUpdateDialog(versionModel);

                    } else {
                        if (isShow) {
                            // 当前以是最新版本
                            HHTipUtils.getInstance().showToast(context,
                                    R.string.new_last_version);
                        }
                    }
                    break;
                case APP_DOWNLOAD_COMPLETE:// 下载完毕
                    // uploadFinish runs first, so the subclass hears of completion before the
                    // installer or the install notification appears.
                    uploadFinish(APP_DOWNLOAD_COMPLETE);
                    if(installDirect){
                        install();
                    }else{
                        installHand();
                    }
                    break;
                case APP_DOWNLOAD_ING:// 正在下载
                    // Progress arrives as a boxed Integer percentage from getNewApk and is always
                    // above zero, so this call never restarts the download inside sendNotify.
                    int process = (Integer) msg.obj;
                    sendNotify(process);
                    break;
                case APP_DOWNLOAD_FAILED://下载失败，清除任务栏显示
                    // Resets the VersionUtils value that the dialog's confirm button checks before
                    // starting a download, then removes both progress notifications.
                    VersionUtils.getInstence().setVariableValue(false);
                    uploadFinish(APP_DOWNLOAD_FAILED);
                    manager.cancel(NOTIFY_ID);
                    manager.cancel(1);
                default:
                    break;
            }
        }
    };

    protected CheckVersionUtils() {

    }

    /**
     * Called on the handler's thread with APP_DOWNLOAD_COMPLETE or APP_DOWNLOAD_FAILED.
     */
    public abstract void uploadFinish(int result);

    /**
     * Runs on a worker thread started by getNewVersion, so it can block on network I/O; a null
     * return is shown as a network error.
     */
    public abstract CheckVersionModel getNewVersionInfo();

    public CheckVersionUtils(Context context, String downloadPath, boolean isShow) {
        super();
        this.context = context;
        this.isShow = isShow;
        this.manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Resource ids are looked up by name at runtime, so the progress layout must contain views
        // named tv_progress and pb_version_count.
        this.processTextID = HHSystemUtils.getResourceID(context, "tv_progress", "id");
        this.processBarID = HHSystemUtils.getResourceID(context, "pb_version_count", "id");
        this.savePath = downloadPath;
    }

    /**
     * @return 安装APK的Intent
     * @Description: 获取安装APK的Intent
     */
    private Intent getInstallIntent() {
        File apk = new File(savePath);
        Intent intent = new Intent();
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName()+".FileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    private void install() {
        // SDK above 25 means Android 8.0 or later, where installing needs the user-granted
        // install-unknown-apps permission; without it the tap-to-install notification is posted
        // instead of launching the installer.
        if (Build.VERSION.SDK_INT>25) { // 8.0以下的系统不检查安装权限
            if (context.getPackageManager().canRequestPackageInstalls()) {
                // 已经有权限了 安装应用
                context.startActivity(getInstallIntent());
            } else {
                installHand();
            }

        } else {
            context.startActivity(getInstallIntent());
        }
    }

    private void installHand() {
        Intent install = getInstallIntent();
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context.getApplicationContext(), 0, install,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder1 = new Notification.Builder(
                context.getApplicationContext());
        builder1.setContentTitle(context.getString(R.string.down_finish));
        builder1.setContentText(context.getString(R.string.click_install));
        builder1.setSmallIcon(R.mipmap.logo);
        builder1.setContentIntent(pendingIntent);
        setChannel(builder1);
        notification = builder1.getNotification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.sound = null;
        notification.vibrate = null;
        // Id 1 is the id sendNotify uses, so this replaces the progress notification;
        // FLAG_AUTO_CANCEL removes it once it is tapped.
        manager.notify(1, notification); // 通过通知管理器发送通知
    }

    /**
     * 弹出更新对话框
     */
    private void getVersionUpdateDialog(final CheckVersionModel model) {
        int layoutId = HHSystemUtils.getResourceID(context, "dialog_version_update", "layout");
        int cancelId = HHSystemUtils.getResourceID(context, "tv_update_cancel", "id");
        int contentId = HHSystemUtils.getResourceID(context, "tv_update_content", "id");
        int sureId = HHSystemUtils.getResourceID(context, "tv_update_sure", "id");
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The view is added straight to the WindowManager rather than shown as a Dialog, so each
        // button must call removeView itself.
        final View view = View
                .inflate(context, layoutId, null);
        TextView cance = (TextView) view.findViewById(cancelId);
        TextView updateContent = (TextView) view.findViewById(contentId);
        TextView sure = (TextView) view.findViewById(sureId);
        updateContent.setText(model.getUpdate_content());
        cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeView(view);
                // For a forced update, cancelling finishes the host screen; the cast requires
                // context to be an Activity.
                if ("1".equals(model.getIs_must_update())) {
                    ((Activity) context).finish();
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeView(view);
                // The VersionUtils value gates downloads, so a second confirm while one is running
                // does not start another; sendNotify(0) both draws the 0% notification and starts
                // the download.
                if (!VersionUtils.getInstence().getVariableValue()) {
                    VersionUtils.getInstence().setVariableValue(true);
                    sendNotify(0);
                }
                // Forced updates send the user to the home screen while the download thread keeps
                // running.
                if ("1".equals(model.getIs_must_update())) {
                    // 返回手机主屏幕
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    context.startActivity(intent);
                }
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        int screenWidth = HHScreenUtils.getScreenWidth(context);
        int screenHeight = HHScreenUtils.getScreenHeight(context);
        // Width is the screen width less 40dp as converted by dip2px, and height is half the
        // screen height (1920 pixels gives 960), with the window behind dimmed to 50%.
        params.width = screenWidth - HHDensityUtils.dip2px(context, 40);
        params.height = screenHeight / 2;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        windowManager.addView(view, params);
    }

    /**
     * 添加通知通道
     *
     * @param builder1
     */
    private void setChannel(Notification.Builder builder1) {
        // Channels exist only from Android 8.0; sendNotify creates a channel with the same id, so
        // both notification paths post to one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.zenvirix.miaolaimiaowang", context.getString(R.string.hint_notice), NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            builder1.setChannelId("com.zenvirix.miaolaimiaowang");
        }

    }

    /**
     * @param progress 下载进度
     * @Description: TODO(创建高版本通知栏)
     */
    @SuppressLint("NewApi")
    private void sendNotify(int progress) {
        // Rebuilds the whole notification on every call; only the progress text and bar in the
        // RemoteViews change between updates.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent("xxx");
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.hint_new_msg))
                .setContentText(context.getString(R.string.hint_new_msg))
                .setContentIntent(contentIntent)
                .setTicker(context.getString(R.string.downloading))
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(BitmapFactory.decodeResource(
                        context.getResources(), R.mipmap.logo))
                .setWhen(System.currentTimeMillis());
        // OnlyAlertOnce and no sound keep the repeated progress updates silent, and ongoing stops
        // the user swiping the notification away while downloading.
        builder.setOnlyAlertOnce(true);
        builder.setSound(null);
        builder.setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.zenvirix.miaolaimiaowang", context.getString(R.string.downloading), NotificationManager.IMPORTANCE_LOW);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            builder.setChannelId("com.zenvirix.miaolaimiaowang");
        }
        notification = builder.getNotification();
        int layoutId = HHSystemUtils.getResourceID(context, "dialog_version_notify", "layout");
        int imgId = HHSystemUtils.getResourceID(context, "img_app_icon", "id");
        ApplicationInfo appInfo = context.getApplicationInfo();
        appInfo.icon = R.mipmap.logo;
        RemoteViews view = new RemoteViews(context.getPackageName(), layoutId);
        view.setImageViewResource(imgId, appInfo.icon);
        view.setTextViewText(processTextID, getProgressString(progress));
        view.setProgressBar(processBarID, 100, progress, false);
        notification.contentView = view;
        manager.notify(1, notification);
        // Progress 0 only arrives from the dialog's confirm button, since getNewApk never posts 0,
        // so this is where that single download starts.
        if (progress == 0) {
            downLoadApk();
        }
    }

    /**
     * 显示最新版本进度条
     */
    protected void showNotification() {
        Intent intent = new Intent("xxx");
        PendingIntent contentIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context.getApplicationContext())
                .setTicker(context.getString(R.string.downloading))
                .setSmallIcon(R.mipmap.logo)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent);
        setChannel(builder);
        notification = builder.getNotification();
        int layoutId = HHSystemUtils.getResourceID(context, "dialog_version_notify", "layout");
        int imgId = HHSystemUtils.getResourceID(context, "img_app_icon", "id");
        ApplicationInfo appInfo = context.getApplicationInfo();
        appInfo.icon = R.mipmap.logo;
        RemoteViews view = new RemoteViews(context.getPackageName(), layoutId);
        view.setTextViewText(processTextID, getProgressString(0));
        view.setProgressBar(processBarID, 100, 0, false);
        view.setImageViewResource(imgId, appInfo.icon);
        notification.contentView = view;
        // Ongoing and no-clear keep this notification until it is cancelled under NOTIFY_ID by
        // downLoadApk or the failure branch, or by stopUpdate.
        notification.flags = Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_NO_CLEAR;
        notification.sound = null;
        notification.vibrate = null;
        manager.notify(NOTIFY_ID, notification);
        downLoadApk();
    }

    /**
     * 下载新版安装文件
     */
    private void downLoadApk() {
        // An empty download address removes the NOTIFY_ID notification and starts no thread, so no
        // handler message follows.
        if (TextUtils.isEmpty(versionModel.getItunes_url())) {
            manager.cancel(NOTIFY_ID);
        } else {
            Runnable downLoadRun = new Runnable() {
                @Override
                public void run() {
                    getNewApk();
                }
            };
            new Thread(downLoadRun).start();
        }
    }

    /**
     * @Description: TODO(更新apk)
     */
    private void getNewApk() {
        try {
            // Set before the loop so that stopUpdate can clear it from another thread and end the
            // read at the next chunk.
            flag = true;
            URL url = new URL(versionModel.getItunes_url());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only a 6-second read timeout is set; getContentLength returns -1 when the server
            // sends no length.
            conn.setReadTimeout(6 * 1000);
            conn.setRequestMethod("GET");
            Log.i(tag, "启动下载111----------");
            int file = conn.getContentLength();
            Log.i(tag, "启动下载----------file：" + file);
            InputStream is = conn.getInputStream();
            File fileappPath = new File(savePath);
            FileOutputStream fos = new FileOutputStream(fileappPath);
            byte[] buffer = new byte[1024];
            int len = 0;
            int num = 0;
            while ((len = is.read(buffer)) != -1 && flag) {
                // Computes the percentage before and after this chunk; the long arithmetic avoids
                // int overflow, since num * 100 passes Integer.MAX_VALUE beyond about 21 MB.
                // Example: file 10000, num 1000 and len 1024 give 10 before and 20 after, so 20 is
                // posted; with an unknown length both stay 0.
                int priceProcess = file > 0 ? (int) ((long) num * 100 / (long) file) : 0;// 上一次所用进度
                num += len;
                int process = file > 0 ? (int) ((long) num * 100 / (long) file) : 0;
                Log.i(tag, "下载进度==" + process);
                // Only even percentages that differ from the previous chunk's are posted, which
                // caps the notification rebuilds at fifty and skips any even value that a large
                // chunk jumps over.
                if (process % 2 == 0) {
                    // 如果进度不相同
                    if (priceProcess != process) {
                        Message msg = handler.obtainMessage();
                        msg.what = APP_DOWNLOAD_ING;
                        msg.obj = process;
                        handler.sendMessage(msg);
                    }
                }
                fos.write(buffer, 0, len);
            }
            // Completion is posted only if stopUpdate did not clear flag and either the length was
            // unknown or every announced byte arrived.
            if (flag && (file < 0 || num == file)) {
                handler.sendEmptyMessage(APP_DOWNLOAD_COMPLETE);
            }
            is.close();
            fos.close();
            conn.disconnect();
        } catch (Exception e) {
            Log.i(tag, "下载文件异常===" + e.getMessage() + "==" + e.getClass());
            handler.sendEmptyMessage(APP_DOWNLOAD_FAILED);
            e.printStackTrace();
        }
    }

    /**
     * @param progress
     * @return
     * @Description: TODO(获取进度显示的内容)
     */
    private String getProgressString(int progress) {
        int formatId = HHSystemUtils.getResourceID(context, "version_down_count", "string");
        String progressString = context.getString(formatId);
        // The percent sign is appended after formatting: for progress 40 the result is the
        // resource string formatted with 40, followed by "%".
        String result = String.format(progressString, progress) + "%";
        return result;
    }

    /**
     * @Description: TODO(获取最新版本信息)
     */
    public void getNewVersion() {
        if (isShow) {
            int stringId = HHSystemUtils.getResourceID(context, "check_version_update", "string");
            HHTipUtils.getInstance().showProgressDialog(context, stringId);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = GET_NEW_VERSION;
                // getNewVersionInfo runs on this worker thread, and its result, possibly null,
                // travels to the handler in msg.obj.
                msg.obj = getNewVersionInfo();
                handler.sendMessage(msg);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * 设置是否直接安装更新的apk
     *
     * @param installDirect
     */
    public void installDirect(boolean installDirect) {
        this.installDirect = installDirect;
    }

    /**
     * 关闭所有通知并停止下载
     */
    public void stopUpdate() {
        manager.cancelAll();
        // Clearing flag stops getNewApk's loop at its next read and suppresses the completion
        // message; the partial file at savePath stays on disk.
        flag = false;
    }
}
