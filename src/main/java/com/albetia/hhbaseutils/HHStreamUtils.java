/*
 * Reads a whole stream into memory and decodes it as UTF-8 text.
 */
package com.albetia.hhbaseutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流的工具类
 */
public class HHStreamUtils {

    /**
     * 把输入流按UTF-8读成字符串，读完后关闭流
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Closes the stream even when a read throws; that IOException still reaches the
            // caller.
            is.close();
        }
        // Decoding happens only after the whole body is buffered, so a multi-byte character split
        // across two reads stays intact.
        return out.toString("UTF-8");
    }
}
