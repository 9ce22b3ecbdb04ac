/*
 * Holds the fields of a new moments post and turns them into two maps for a request: plain text
 * fields through initReqMap and image file paths through initReqFileMap. The image list is read
 * only when initReqFileMap runs. That call compresses non-GIF images into new JPEG files in the
 * image cache folder, so each call writes files to disk.
 */
package com.zenvirix.basemoments.param;

import android.text.TextUtils;

import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.zenvirix.basemoments.model.GalleryUploadImageModel;
import com.zenvirix.basemoments.param.base.BaseReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布朋友圈
 */

public class MomentsPublishReq extends BaseReq {
    /**
     * 附近商户id
     */
    private String nearbyMerchantId;
    /**
     * 华信编号
     */
    private String huaxinCode;
    /**
     * 地址名称
     */
    private String address;
    /**
     * 经度
     */
    private String lo;
    /**
     * 纬度
     */
    private String la;
    /**
     * 朋友圈内容
     */
    private String content;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 图片数组
     */
    private List<GalleryUploadImageModel> list;

    /**
     * Ids, lo and la default to "0" and texts default to "". With the empty image list,
     * initReqFileMap returns an empty map until images are added.
     */
    public MomentsPublishReq() {
        nearbyMerchantId = "0";
        huaxinCode = "";
        address = "";
        lo = "0";
        la = "0";
        content = "";
        userId = "0";
        list = new ArrayList<>();
    }

    @Override
    public Map<String, String> initReqMap() {
        /**
         * { "user_id":"", "content":"", "la":"",//经纬度 "lo":"", "address":"",//地址
         * "huaxin_code":"",//华信编号 "nearby_merchant_id":""//商户id }
         */
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("content", content);
        map.put("la", la);
        map.put("lo", lo);
        map.put("address", address);
        map.put("huaxin_code", huaxinCode);
        map.put("nearby_merchant_id", nearbyMerchantId);
        return map;
    }

    @Override
    public Map<String, String> initReqFileMap() {
        // Keys use the image's index in the list, so the third image gets "path2_1_1". Skipped
        // entries leave gaps; for example, the list [a, "add"] yields only "path0_1_1".
        Map<String, String> basePic = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            // 键名格式：path + 当前位置 + _1_1
            GalleryUploadImageModel uploadImageModel = list.get(i);
            HHFileUtils.FileType type = HHFileUtils.getFileTypeForImageData(uploadImageModel.getThumbImage());
            // GIF paths are passed on unchanged and continue past the JPEG compression step below.
            if (HHFileUtils.FileType.IMAGE_GIF == type) {
                basePic.put("path" + i + "_1_1", uploadImageModel.getThumbImage());
                continue;
            }
            // Empty paths and the "add" marker get no entry in the map at all.
            if (!TextUtils.isEmpty(uploadImageModel.getThumbImage()) && !"add".equals(uploadImageModel.getThumbImage())) {
                // The output file name is the current time in milliseconds plus ".jpg", placed
                // inside IMAGE_SAVE_CACHE.
                String path = ConstantData.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
                // This calls compressImageFile with 1000, 1000 and 70 and the new path. If it
                // fails, the original path is sent instead, so the image still gets an entry.
                boolean b = HHImageUtils.getInstance(ConstantData.IMAGE_SAVE_CACHE).compressImageFile(list.get(i).getThumbImage(), 1000, 1000, path, 70);
                if (b) {
                    basePic.put("path" + i + "_1_1", path);
                } else {
                    basePic.put("path" + i + "_1_1", uploadImageModel.getThumbImage());
                }
            }
        }
        return basePic;
    }

    public String getNearbyMerchantId() {
        return nearbyMerchantId;
    }

    public void setNearbyMerchantId(String nearbyMerchantId) {
        this.nearbyMerchantId = nearbyMerchantId;
    }

    public String getHuaxinCode() {
        return huaxinCode;
    }

    public void setHuaxinCode(String huaxinCode) {
        this.huaxinCode = huaxinCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<GalleryUploadImageModel> getList() {
        return list;
    }

    public void setList(List<GalleryUploadImageModel> list) {
        this.list = list;
    }
}
