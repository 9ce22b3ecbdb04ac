/*
 * Creates directories and guesses an image format for a path. An existing regular file is judged
 * only by its first four bytes. Anything else is treated as a name or URL and judged by its
 * lowercase extension after any query string is cut off.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 文件相关的工具类
 */
public class HHFileUtils {

    /**
     * 图片的类型
     */
    public enum FileType {
        IMAGE_GIF, IMAGE_PNG, IMAGE_JPG, UNKNOWN
    }

    /**
     * 创建目录（含上级目录），返回该目录
     */
    public static File createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 判断图片的类型：本地文件读文件头，网络地址看扩展名
     */
    public static FileType getFileTypeForImageData(String path) {
        if (TextUtils.isEmpty(path)) {
            return FileType.UNKNOWN;
        }
        File file = new File(path);
        // isFile is false for missing paths and for directories, so both fall through to the
        // extension check below.
        if (file.isFile()) {
            byte[] head = new byte[4];
            try (InputStream in = new FileInputStream(file)) {
                // Needs four bytes from one read; a shorter result leaves the type UNKNOWN.
                if (in.read(head) == 4) {
                    if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
                        return FileType.IMAGE_GIF;
                    }
                    if ((head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
                        return FileType.IMAGE_PNG;
                    }
                    // The JPEG check looks at only the first two bytes.
                    if ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8) {
                        return FileType.IMAGE_JPG;
                    }
                }
            } catch (IOException e) {
                return FileType.UNKNOWN;
            }
            // A local file never falls back to its extension, so an unrecognised header gives
            // UNKNOWN even for a name ending in .png.
            return FileType.UNKNOWN;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        // The query is dropped before the extension check. For example, a.PNG?w=100 becomes a.png
        // and is IMAGE_PNG.
        int query = lower.indexOf('?');
        if (query >= 0) {
            lower = lower.substring(0, query);
        }
        if (lower.endsWith(".gif")) {
            return FileType.IMAGE_GIF;
        } else if (lower.endsWith(".png")) {
            return FileType.IMAGE_PNG;
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return FileType.IMAGE_JPG;
        }
        return FileType.UNKNOWN;
    }
}
