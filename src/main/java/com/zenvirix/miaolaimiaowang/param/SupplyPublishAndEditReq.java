/*
 * Collects the form for publishing or editing a supply and turns it into request parameters.
 * initReqMap sends every text field, including the old image ids to delete, and initReqFileMap
 * compresses each newly chosen image into the cache directory and maps it to a numbered file key.
 * The same object serves both publish and edit; the id and delete list are what differ between
 * them.
 */
package com.zenvirix.miaolaimiaowang.param;

import android.text.TextUtils;

import com.albetia.hhbaseutils.HHImageUtils;
import com.zenvirix.basemoments.model.GalleryUploadImageModel;
import com.zenvirix.basemoments.param.base.BaseReq;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：供求---发布/编辑供应（supply/addsupplyinfo）。
 * operType 1为发布、2为编辑（编辑时带上 supply_id，并可带上要删除的旧图片id）。
 */
public class SupplyPublishAndEditReq extends BaseReq {
    // 操作类型：1发布 2编辑
    private int operType = 1;
    // 供应ID，发布时为0
    private String supplyId = "0";
    // 发布人ID
    private String supplyUserId = "0";
    // 苗木名称
    private String saplingName = "";
    // 苗木种类ID
    private String saplingKindId = "0";
    // 种植状态ID
    private String saplingPlantStatusId = "0";
    // 规格：每项"id,名称,值,单位"，多项用"|"连接
    private String saplingSpecStr = "";
    // 单位
    private String unitName = "";
    // 价格
    private String price = "";
    // 数量
    private String number = "";
    // 备注
    private String memo = "";
    // 苗源地
    private String provinceId = "";
    /**
     * These ids and names go out as separate keys, so the caller must set each pair to match.
     */
    private String cityId = "";
    private String districtId = "";
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    // 编辑时要删除的旧图片id，逗号分隔
    private String deleteGalleryIdsStr = "";
    // 新选择的图片
    private List<GalleryUploadImageModel> list = new ArrayList<>();

    /**
     * operType is not put in the map; the request tells publish from edit only through supply_id
     * and delete_gallery_ids.
     */
    @Override
    public Map<String, String> initReqMap() {
        Map<String, String> map = new HashMap<>();
        map.put("supply_id", supplyId);
        map.put("user_id", supplyUserId);
        map.put("sapling_name", saplingName);
        map.put("sapling_kind_id", saplingKindId);
        map.put("plant_state_id", saplingPlantStatusId);
        map.put("sapling_spec_str", saplingSpecStr);
        map.put("unit_name", unitName);
        map.put("price", price);
        map.put("number", number);
        map.put("memo", memo);
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        map.put("district_id", districtId);
        map.put("province_name", provinceName);
        map.put("city_name", cityName);
        map.put("district_name", districtName);
        // Sent even when empty, so a publish request always carries this key.
        map.put("delete_gallery_ids", deleteGalleryIdsStr);
        return map;
    }

    /**
     * 新选择的图片压缩后上传，键为 file_0、file_1……（跳过空路径和"add"占位），压缩失败时上传原图
     */
    @Override
    public Map<String, String> initReqFileMap() {
        Map<String, String> fileMap = new HashMap<>();
        // Counts uploaded files only, so skipped entries leave no gaps: thumbnails [a, "add", b]
        // give file_0 = a and file_1 = b.
        int number = 0;
        for (GalleryUploadImageModel model : list) {
            // The thumbnail path of each chosen image is the local file that gets uploaded.
            String path = model.getThumbImage();
            if (TextUtils.isEmpty(path) || "add".equals(path)) {
                continue;
            }
            // The time plus the index keeps names apart within one call even when the clock does
            // not move between images.
            String savePath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + "_" + number + ".jpg";
            // The copy is written under IMAGE_SAVE_CACHE and this method never deletes it.
            boolean compressed = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(path, 1000, 1000, savePath, 70);
            fileMap.put("file_" + number, compressed ? savePath : path);
            number++;
        }
        return fileMap;
    }

    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getSupplyUserId() {
        return supplyUserId;
    }

    public void setSupplyUserId(String supplyUserId) {
        this.supplyUserId = supplyUserId;
    }

    public void setSaplingName(String saplingName) {
        this.saplingName = saplingName;
    }

    public void setSaplingKindId(String saplingKindId) {
        this.saplingKindId = saplingKindId;
    }

    public void setSaplingPlantStatusId(String saplingPlantStatusId) {
        this.saplingPlantStatusId = saplingPlantStatusId;
    }

    public void setSaplingSpecStr(String saplingSpecStr) {
        this.saplingSpecStr = saplingSpecStr;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDeleteGalleryIdsStr() {
        return deleteGalleryIdsStr;
    }

    public void setDeleteGalleryIdsStr(String deleteGalleryIdsStr) {
        this.deleteGalleryIdsStr = deleteGalleryIdsStr;
    }

    /**
     * Replaces the list by reference and must not be null, since initReqFileMap iterates it
     * directly.
     */
    public void setList(List<GalleryUploadImageModel> list) {
        this.list = list;
    }
}
