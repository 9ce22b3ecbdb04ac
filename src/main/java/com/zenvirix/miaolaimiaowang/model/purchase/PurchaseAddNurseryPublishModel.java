/*
 * Holds the values of one nursery-stock publish form as a plain mutable bean: the grouped image
 * uploads, the spec rows, the stock name, quantity and unit, and the kind and transplant-state
 * choices. It implements Serializable and does no parsing or checking, so whatever callers set is
 * what the getters return, including null.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.basemoments.model.GalleryUploadImageModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * 发布苗木
 */

public class PurchaseAddNurseryPublishModel implements Serializable{
    /**
     * Serializing this object also serializes this list, so GalleryUploadImageModel must itself be
     * serializable for that to succeed; the same holds for the spec list below.
     */
    private List<GalleryUploadImageModel> galleryList;//分组的图片
    private List<SupplySpecInfoModel> specInfoList;//规格等信息
    private String name;//苗木名称
    /**
     * Kept as text, not a number, so no range or format is checked here.
     */
    private String num;//数量
    private String unit;//单位
    /**
     * The id and its display name are stored separately and are not kept in step; setting one
     * leaves the other unchanged. The plant state id and name pair below works the same way.
     */
    private String saplingKindId;//苗木种类Id
    private String memo;//备注
    private String plantStateId;//移栽状态Id
    private String saplingKindName;//苗木种类的名称
    private String planStateName;//移栽状态的名称

    public List<GalleryUploadImageModel> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<GalleryUploadImageModel> galleryList) {
        this.galleryList = galleryList;
    }

    public List<SupplySpecInfoModel> getSpecInfoList() {
        return specInfoList;
    }

    public void setSpecInfoList(List<SupplySpecInfoModel> specInfoList) {
        this.specInfoList = specInfoList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSaplingKindId() {
        return saplingKindId;
    }

    public void setSaplingKindId(String saplingKindId) {
        this.saplingKindId = saplingKindId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPlantStateId() {
        return plantStateId;
    }

    public void setPlantStateId(String plantStateId) {
        this.plantStateId = plantStateId;
    }

    public String getSaplingKindName() {
        return saplingKindName;
    }

    public void setSaplingKindName(String saplingKindName) {
        this.saplingKindName = saplingKindName;
    }

    public String getPlanStateName() {
        return planStateName;
    }

    public void setPlanStateName(String planStateName) {
        this.planStateName = planStateName;
    }
}
