/*
 * Copies a URL's body into a file using a blocking HttpURLConnection. It creates the parent
 * directories, accepts only status 200, streams the body in 8KB chunks and reports success as a
 * boolean. Any exception is logged, and the file at savePath is deleted.
 */
package com.albetia.hhbaseutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载，需在子线程调用
 */
public class HHDownLoadHelper {

    /**
     * 把url的内容下载保存到savePath
     *
     * @return true代表下载成功
     */
    public static boolean download(String url, String savePath) {
        File file = new File(savePath);
        // getParentFile is null for a bare file name with no directory part, so there is nothing
        // to create.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The limits are 10 seconds to connect and 20 seconds for each read. A timeout throws
            // and ends up in the catch block below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status other than 200 returns false before the output file is opened, so an
            // existing file at savePath is left untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            HHLog.e(HHDownLoadHelper.class.getSimpleName(), "download failed: " + e);
            // Deletes whatever is at savePath, including a partially written download, so a failed
            // call leaves no file behind.
            file.delete();
            return false;
        } finally {
            // Runs on every exit, including the early non-200 return, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
