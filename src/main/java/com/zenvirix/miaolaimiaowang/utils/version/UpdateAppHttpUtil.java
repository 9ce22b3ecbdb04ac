/*
 * Implements the update library's HttpManager. Each GET, POST or download runs on a new thread,
 * and its outcome is posted to the main looper, where the library's callback is called. GET builds
 * its query string with withQuery and POST hands the map to HHWebDataUtils. Both go through
 * postResult, which treats an empty reply as a failure. download calls onBefore on the calling
 * thread before its worker starts.
 */
package com.zenvirix.miaolaimiaowang.utils.version;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.albetia.hhbaseutils.HHDownLoadHelper;
import com.albetia.hhbaseutils.HHWebDataUtils;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 版本更新对话框使用的网络请求：请求和下载在子线程进行，结果回到主线程
 */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void asyncGet(final String url, final Map<String, String> params, final Callback callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request blocks on this worker thread; the callback is never called from
                // here, only from the main looper.
                postResult(HHWebDataUtils.sendGetRequest(withQuery(url, params)), callBack);
            }
        }).start();
    }

    @Override
    public void asyncPost(final String url, final Map<String, String> params, final Callback callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The params map goes to HHWebDataUtils as it is, with no query string built.
                postResult(HHWebDataUtils.sendPostRequest(url, params), callBack);
            }
        }).start();
    }

    /**
     * 下载安装包到path/fileName
     */
    @Override
    public void download(final String url, final String path, final String fileName, final FileCallback callback) {
        // Runs at once on the caller's thread, before any download work starts.
        callback.onBefore();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The target is path joined with fileName: "/sdcard/apk" and "app.apk" give
                // "/sdcard/apk/app.apk".
                final File file = new File(path, fileName);
                final boolean success = HHDownLoadHelper.download(url, file.getPath());
                // Switches to the main thread, so either callback can touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onResponse(file);
                        } else {
                            // The error text includes the URL, so a failed download shows which
                            // address was tried.
                            callback.onError("download failed: " + url);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * HHWebDataUtils失败时返回空字符串
     */
    private static void postResult(final String result, final Callback callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null or empty reply counts as a failure, so the callback gets onError and
                // never an empty response.
                if (TextUtils.isEmpty(result)) {
                    callBack.onError("request failed");
                } else {
                    callBack.onResponse(result);
                }
            }
        });
    }

    private static String withQuery(String url, Map<String, String> params) {
        // Without params the URL comes back unchanged, with no '?' added.
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are URL-encoded as UTF-8, and a null value is sent as an empty
                // value such as "b=".
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Drops the last character, which after the loop is the trailing '&'.
        return builder.substring(0, builder.length() - 1);
    }
}
