/*
 * Reads the order detail response into this same object: obtainOrderInfoModel checks the code from
 * BaseModel, copies each top-level field, hands spec_list to SupplySpecInfoModel and builds
 * ShipImageModel items from ship_image_list. Getters are only meaningful after that call has
 * returned this object. ShipImageModel exposes the gallery data under both the viewer's and the
 * grid's accessor names, so one list feeds both.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.basemoments.model.BaseGalleryInfoModel;
import com.zenvirix.miaolaimiaowang.base.gallery.CommonGalleryImageImp;
import com.zenvirix.miaolaimiaowang.model.BaseModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购订单详情（supply/purchaseorderdetailsupply）：订单状态、买卖双方、所购苗木及规格、收货信息、发货的司机车辆和发货图片
 */
public class PurchaseOrderInfoModel extends BaseModel {
    private String orderId;
    private String orderNo;
    private String orderState;
    private String orderStateName;
    private String orderTime;
    private String purchaseType;
    private String userId;
    private String userNickName;
    private String supplyUserId;
    private String supplyUserNickName;
    private String supplyId;
    private String supplyImg;
    private String supplySaplingName;
    private String supplyPrice;
    private String supplyUnit;
    private String supplyAddress;
    private String plantState;
    private String number;
    private String totalPrice;
    private String memo;
    private String consignee;
    private String telphone;
    private String userAddress;
    private String driverName;
    private String driverTel;
    private String numberPlate;
    private List<SupplySpecInfoModel> specList;
    /**
     * Kept as an ArrayList and returned as one, so callers can pass it on where a concrete
     * ArrayList is needed.
     */
    private ArrayList<ShipImageModel> shipImageList;

    public PurchaseOrderInfoModel(String json) {
        super(json);
    }

    /**
     * 100时解析result并返回本对象；网络失败（-1）或解析失败返回null；其它返回码返回未解析的本对象（页面显示无数据）
     */
    public PurchaseOrderInfoModel obtainOrderInfoModel() {
        if (100 == getCode()) {
            try {
                // Fields are written onto this instance, unlike the list models, so the object
                // returned is the same one the caller built from the response.
                JSONObject object = new JSONObject(result);
                orderId = decodeField(object.optString("order_id"));
                orderNo = decodeField(object.optString("order_no"));
                orderState = decodeField(object.optString("order_state"));
                orderStateName = decodeField(object.optString("order_state_name"));
                orderTime = decodeField(object.optString("order_time"));
                purchaseType = decodeField(object.optString("purchase_type"));
                userId = decodeField(object.optString("user_id"));
                userNickName = decodeField(object.optString("user_nick_name"));
                supplyUserId = decodeField(object.optString("supply_user_id"));
                supplyUserNickName = decodeField(object.optString("supply_user_nick_name"));
                supplyId = decodeField(object.optString("supply_id"));
                supplyImg = decodeField(object.optString("supply_img"));
                supplySaplingName = decodeField(object.optString("supply_sapling_name"));
                supplyPrice = decodeField(object.optString("supply_price"));
                supplyUnit = decodeField(object.optString("supply_unit"));
                supplyAddress = decodeField(object.optString("supply_address"));
                plantState = decodeField(object.optString("plant_state"));
                number = decodeField(object.optString("number"));
                totalPrice = decodeField(object.optString("total_price"));
                memo = decodeField(object.optString("memo"));
                consignee = decodeField(object.optString("consignee"));
                telphone = decodeField(object.optString("telphone"));
                userAddress = decodeField(object.optString("user_address"));
                driverName = decodeField(object.optString("driver_name"));
                driverTel = decodeField(object.optString("driver_tel"));
                numberPlate = decodeField(object.optString("number_plate"));
                // A throwaway SupplySpecInfoModel acts only as the parser for the spec array; the
                // result is stored as it comes back.
                specList = new SupplySpecInfoModel().obtainOrderInfoSpecList(object.optJSONArray("spec_list"));
                // After a successful parse shipImageList is never null: optJSONArray gives null
                // when the key is missing or is not an array, and the list then stays empty.
                shipImageList = new ArrayList<>();
                JSONArray array = object.optJSONArray("ship_image_list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject imageObject = array.optJSONObject(i);
                        ShipImageModel imageModel = new ShipImageModel();
                        // Each image's ids and URLs go through the setters inherited from
                        // BaseGalleryInfoModel, which the interface accessors below read back.
                        imageModel.setGalleryId(decodeField(imageObject.optString("gallery_id")));
                        imageModel.setThumbImg(decodeField(imageObject.optString("thumb_img")));
                        imageModel.setBigImg(decodeField(imageObject.optString("big_img")));
                        imageModel.setSourceImg(decodeField(imageObject.optString("source_img")));
                        shipImageList.add(imageModel);
                    }
                }
                return this;
            } catch (JSONException e) {
                // The opt calls return defaults instead of throwing, so only the JSONObject
                // constructor can land here, and no field has been set yet.
                e.printStackTrace();
                return null;
            }
        }
        // When the code is not 100, every field is still null, so getSpecList and getShipImageList
        // return null instead of empty lists and callers must check before iterating.
        return -1 == getCode() ? null : this;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getSupplyUserId() {
        return supplyUserId;
    }

    public String getSupplyUserNickName() {
        return supplyUserNickName;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public String getSupplyImg() {
        return supplyImg;
    }

    public String getSupplySaplingName() {
        return supplySaplingName;
    }

    public String getSupplyPrice() {
        return supplyPrice;
    }

    public String getSupplyUnit() {
        return supplyUnit;
    }

    public String getSupplyAddress() {
        return supplyAddress;
    }

    public String getPlantState() {
        return plantState;
    }

    public String getNumber() {
        return number;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getMemo() {
        return memo;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverTel() {
        return driverTel;
    }

    public String getNumberPlate() {
        return numberPlate;
    }

    public List<SupplySpecInfoModel> getSpecList() {
        return specList;
    }

    public ArrayList<ShipImageModel> getShipImageList() {
        return shipImageList;
    }

    /**
     * 发货图片：既能在大图浏览中查看，也能在通用图片宫格中显示
     */
    public static class ShipImageModel extends BaseGalleryInfoModel implements CommonGalleryImageImp {

        /**
         * The grid interface asks for an id, a thumbnail and a big image; each is read from the
         * matching BaseGalleryInfoModel getter, so the data is stored only once.
         */
        @Override
        public String getId() {
            return getGalleryId();
        }

        @Override
        public String getThumb_img() {
            return getThumbImg();
        }

        @Override
        public String getBig_img() {
            return getBigImg();
        }
    }
}
