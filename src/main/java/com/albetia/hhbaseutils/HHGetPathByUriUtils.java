/*
 * Turns a Uri into a filesystem path through one shared instance. file Uris return their path
 * directly, and schemes other than content return null. content Uris first try the MediaStore DATA
 * column and accept it only if that file exists; otherwise the stream is copied into the app cache
 * directory. Each call that reaches the copy writes a new cache file.
 */
package com.albetia.hhbaseutils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 由Uri得到文件路径
 */
public class HHGetPathByUriUtils {
    private static HHGetPathByUriUtils mInstance;

    private HHGetPathByUriUtils() {
    }

    public static synchronized HHGetPathByUriUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HHGetPathByUriUtils();
        }
        return mInstance;
    }

    /**
     * file的Uri直接取路径；content的Uri先查媒体库的路径，查不到时把内容复制到缓存目录再返回复制后的路径
     *
     * @return 文件路径，无法得到时为null
     */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A null scheme also ends here and returns null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String path = queryDataColumn(context, uri);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private String queryDataColumn(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path and accepts a null cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex returns -1 when the provider does not expose the column, which
                // gives null rather than an exception.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            // A provider that rejects the projection throws. This is logged at info level and
            // treated as having no path.
            HHLog.i(HHGetPathByUriUtils.class.getSimpleName(), "query " + uri + ": " + e);
        }
        return null;
    }

    private String copyToCache(Context context, Uri uri) {
        // The millisecond timestamp keeps names apart between calls, and the last path segment
        // keeps part of the original name. A null segment becomes the text null in the name.
        File file = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null. The method then returns null, and no copy is made.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            HHLog.e(HHGetPathByUriUtils.class.getSimpleName(), "copy " + uri + ": " + e);
            return null;
        }
    }
}
