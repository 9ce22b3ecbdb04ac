/*
 * Sends every API call. Each method adds a "v" field from HHAppUtils.getVerName and posts the
 * parameters to ConstantParam.IP plus the given path, using the matching HHWebDataUtils variant:
 * plain, with object lists, with files, or with both. It then logs the path and the response and
 * returns the response string unchanged. The per-feature managers only build parameter maps and
 * call in here, so the base URL, version tagging and logging are each set in one place.
 */
package com.zenvirix.miaolaimiaowang.data;

import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHWebDataUtils;
import com.albetia.hhbaseutils.model.HHAbsNameValueModel;
import com.zenvirix.miaolaimiaowang.base.AlbetiaApplication;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;

import java.util.List;
import java.util.Map;

public class BaseDataManager {

    private static final String TAG = "BaseDataManager";

    /**
     * 父类-获取网络访问结果
     *
     * @param fileName
     *            文件名称
     * @param params
     *            网络访问需要参数
     * @return 接口json（string）
     */
    public static String getRequestResult(String fileName, Map<String, String> params) {
        // Writes into the caller's map, so the map must be non-null and mutable, and any "v" the
        // caller already set is overwritten.
        params.put("v", HHAppUtils.getVerName(AlbetiaApplication.getMyApplicationContext()));
        String result = HHWebDataUtils.sendPostRequest(
                ConstantParam.IP + fileName, params);
        // String concatenation turns a null result into the text "null", so logging still works
        // when the post returns nothing, while the caller still receives null.
        showLog(fileName + "==" + result);
        return result;

    }

    /**
     * 父类-获取网络访问结果
     *
     * @param fileName
     *            文件名称
     * @param params
     *            网络访问需要参数
     * @param listParams
     *            网络请求需要对象的集合
     * @return 接口json（string）
     */
    public static String getRequestResultWithArray(String fileName, Map<String, String> params,
                                                   Map<String, List<? extends HHAbsNameValueModel>> listParams) {

        // Same version tagging as getRequestResult. listParams maps each field name to the list of
        // models sent under it.
        params.put("v", HHAppUtils.getVerName(AlbetiaApplication.getMyApplicationContext()));
        String result = HHWebDataUtils.sendPostRequestWithArray(ConstantParam.IP
                + fileName, params, listParams);
        showLog(fileName + "==" + result);
        return result;
    }

    /**
     * 父类-获取网络访问结果
     *
     * @param fileName
     *            文件名称
     * @param params
     *            网络访问需要参数
     * @param listParams
     *            网络请求需要对象的集合
     * @param listFile
     *            网络请求需要提交的文件集合
     * @return 接口json（string）
     */
    public static String getRequestResultWithArrayFile(String fileName, Map<String, String> params,
                                                       Map<String, List<? extends HHAbsNameValueModel>> listParams,
                                                       Map<String, String> listFile) {

        params.put("v", HHAppUtils.getVerName(AlbetiaApplication.getMyApplicationContext()));
        String result = HHWebDataUtils.sendPostRequestWithArrayFile(ConstantParam.IP
                + fileName, params, listParams, listFile);
        showLog(fileName + "==" + result);
        return result;

    }

    /**
     * 父类-获取网络访问结果
     *
     * @param fileName
     *            文件名称
     * @param params
     *            网络访问需要参数
     * @param listFile
     *            网络请求需要提交的文件集合
     * @return 接口json（string）
     */
    public static String getRequestResult(String fileName, Map<String, String> params, Map<String, String> listFile) {
        params.put("v", HHAppUtils.getVerName(AlbetiaApplication.getMyApplicationContext()));
        String result = HHWebDataUtils.sendPostRequestWithFile(ConstantParam.IP
                + fileName, params, listFile);
        showLog(fileName + "==" + result);
        return result;
    }

    /**
     * Logs the text in consecutive chunks of at most 1986 characters. For example, a
     * 5000-character string is logged as 1986, then 1986, then the remaining 1028, and a string of
     * 1986 characters or fewer is logged once.
     */
    public static void showLog(String result) {
        int length = result.length();
        while (length > 1986) {
            HHLog.i(TAG, result.substring(0, 1986));
            result = result.substring(1986);
            length = result.length();
        }
        HHLog.i(TAG, result);
    }

}
