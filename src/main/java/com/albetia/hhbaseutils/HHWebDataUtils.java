/*
 * Sends HTTP GET, URL-encoded form POST and multipart POST requests over HttpURLConnection and
 * returns the response body as a UTF-8 string. Every request goes through open for the timeouts
 * and through read for the response. Any IOException is logged and turned into an empty string, as
 * is any non-200 status, so callers cannot tell a failure from an empty body. The array variants
 * first flatten list parameters into JSON strings with withArrays, then reuse the plain form or
 * multipart sender.
 */
package com.albetia.hhbaseutils;

import com.albetia.hhbaseutils.model.HHAbsNameValueModel;
import com.albetia.hhbaseutils.model.HHBasicNameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：表单POST、带数组参数的POST、带文件的multipart POST和GET。
 * 失败时返回空字符串。
 */
public class HHWebDataUtils {
    private static final String TAG = "HHWebDataUtils";
    /**
     * Timeouts in milliseconds: 15 s to connect and 30 s for each read.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    public static String sendGetRequest(String url) {
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("GET");
            return read(connection);
        } catch (IOException e) {
            HHLog.e(TAG, url + "==" + e);
            return "";
        }
    }

    public static String sendPostRequest(String url, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            // Pairs are joined as key=value with '&' in the map's iteration order. For example
            // {name: "a b", id: null} gives name=a+b&id=, because URLEncoder turns a space into
            // '+' and a null value is sent as empty.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing the stream ends the body before read asks for the response code.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        } catch (IOException e) {
            HHLog.e(TAG, url + "==" + e);
            return "";
        }
    }

    /**
     * 数组参数：每个对象的参数列表组成一个JSON对象，整个列表以JSON数组的形式作为一个字段提交
     */
    public static String sendPostRequestWithArray(String url, Map<String, String> params,
                                                  Map<String, List<? extends HHAbsNameValueModel>> listParams) {
        return sendPostRequest(url, withArrays(params, listParams));
    }

    public static String sendPostRequestWithFile(String url, Map<String, String> params, Map<String, String> files) {
        try {
            // The boundary includes the current time in milliseconds, so it changes on every call.
            String boundary = "----HHBoundary" + System.currentTimeMillis();
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text field is one part: the boundary line, a Content-Disposition
                    // header, a blank line, then the value and CRLF. A null value becomes empty.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                }
                if (files != null) {
                    for (Map.Entry<String, String> entry : files.entrySet()) {
                        File file = entry.getValue() == null ? null : new File(entry.getValue());
                        // Null paths, missing files and paths that are not regular files, such as
                        // directories, are skipped without failing the request.
                        if (file == null || !file.isFile()) {
                            continue;
                        }
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                                .getBytes(StandardCharsets.UTF_8));
                        // File bytes are copied in 8 KB chunks from disk to the request stream,
                        // and the file stream is closed even if the copy fails.
                        try (InputStream in = new FileInputStream(file)) {
                            copy(in, out);
                        }
                        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    }
                }
                out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            return read(connection);
        } catch (IOException e) {
            HHLog.e(TAG, url + "==" + e);
            return "";
        }
    }

    public static String sendPostRequestWithArrayFile(String url, Map<String, String> params,
                                                      Map<String, List<? extends HHAbsNameValueModel>> listParams,
                                                      Map<String, String> files) {
        return sendPostRequestWithFile(url, withArrays(params, listParams), files);
    }

    /**
     * Returns a new map holding params plus one entry per list parameter, so the caller's params
     * map is left unchanged. Each list becomes a JSON array string with one object per model,
     * built from that model's name/value pairs; two models that each have pairs id and n give
     * [{id,n},{id,n}]. A list key equal to a plain key replaces the plain value, and a null list
     * gives []. On JSONException the list being built and any later lists are dropped, and the
     * entries built so far are returned.
     */
    private static Map<String, String> withArrays(Map<String, String> params,
                                                  Map<String, List<? extends HHAbsNameValueModel>> listParams) {
        Map<String, String> all = new HashMap<>(params);
        if (listParams == null) {
            return all;
        }
        try {
            for (Map.Entry<String, List<? extends HHAbsNameValueModel>> entry : listParams.entrySet()) {
                JSONArray array = new JSONArray();
                if (entry.getValue() != null) {
                    for (HHAbsNameValueModel model : entry.getValue()) {
                        JSONObject object = new JSONObject();
                        for (HHBasicNameValuePair pair : model.getNameValueList()) {
                            // A null value is stored as an empty string so the key still appears
                            // in the object.
                            object.put(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                        }
                        array.put(object);
                    }
                }
                all.put(entry.getKey(), array.toString());
            }
        } catch (JSONException e) {
            HHLog.e(TAG, e.toString());
        }
        return all;
    }

    /**
     * Only builds the connection and sets both timeouts. Nothing is sent until the caller writes a
     * body or read asks for the response.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try {
            // Any status other than 200, including other 2xx codes, yields an empty string just
            // like a network error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, out);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // finally disconnects on every path, including the early return for non-200 and an
            // exception while reading.
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        // read returns -1 only at the end of the stream. Only the count actually read is written,
        // so a short last chunk is not padded.
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }
}
