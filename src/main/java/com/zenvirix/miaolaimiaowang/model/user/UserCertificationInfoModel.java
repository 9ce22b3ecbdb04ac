/*
 * Holds one user's certification application read from a server response: the constructor hands
 * the raw response to BaseModel, and obtainUserCertificationInfoModel then parses it as a JSON
 * object into twenty String fields that the getters expose. There are no setters, so after parsing
 * the values change only by calling the obtain method again. Parsing happens only when getCode()
 * is 100; otherwise the instance comes back with its fields still null, and a parse failure
 * returns null.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * lat and lng are kept as Strings and must be parsed before use as coordinates; province, city and
 * district each arrive as a name plus an ID pair.
 */
public class UserCertificationInfoModel extends BaseModel {
    /** 申请时间 */
    private String addTime;
    /** 身份证背面照片 */
    private String idCardBack;
    /** 身份证正面照片 */
    private String idCardFront;
    /** 不通过原因 */
    private String noPassReason;
    /** 个人认证状态 */
    private String auditState;
    /** 纬度 */
    private String lat;
    /** 经度 */
    private String lng;
    /** 苗圃详细地址 */
    private String addressDetail;
    /** 区县名称 */
    private String districtName;
    /** 区县ID */
    private String districtId;
    /** 城市名称 */
    private String cityName;
    /** 城市ID */
    private String cityId;
    /** 省份名称 */
    private String provinceName;
    /** 省份ID */
    private String provinceId;
    /** 身份证号 */
    private String idCardNum;
    /** 联系方式 */
    private String telphone;
    /** 联系人名称 */
    private String consignee;
    /** 苗圃名称 */
    private String nurseryName;
    /** 用户ID */
    private String userId;
    /** 认证记录ID */
    private String certificationId;

    /**
     * Nothing is parsed here; every getter returns null until obtainUserCertificationInfoModel
     * runs with a code of 100.
     */
    public UserCertificationInfoModel(String result) {
        super(result);
    }

    /**
     * Assigns every field from its snake_case key, for example id_card_front to idCardFront,
     * passing each value through decodeField.
     */
    public UserCertificationInfoModel obtainUserCertificationInfoModel() {
        // Any other code returns this unchanged, so a null check alone does not show that parsing
        // happened.
        if (getCode() == 100) {
            try {
                JSONObject obj = new JSONObject(result);
                addTime = decodeField(obj.optString("add_time"));
                idCardBack = decodeField(obj.optString("id_card_back"));
                idCardFront = decodeField(obj.optString("id_card_front"));
                noPassReason = decodeField(obj.optString("no_pass_reason"));
                auditState = decodeField(obj.optString("audit_state"));
                lat = decodeField(obj.optString("lat"));
                lng = decodeField(obj.optString("lng"));
                addressDetail = decodeField(obj.optString("address_detail"));
                districtName = decodeField(obj.optString("district_name"));
                districtId = decodeField(obj.optString("district_id"));
                cityName = decodeField(obj.optString("city_name"));
                cityId = decodeField(obj.optString("city_id"));
                provinceName = decodeField(obj.optString("province_name"));
                provinceId = decodeField(obj.optString("province_id"));
                idCardNum = decodeField(obj.optString("id_card_num"));
                telphone = decodeField(obj.optString("telphone"));
                consignee = decodeField(obj.optString("consignee"));
                nurseryName = decodeField(obj.optString("nursery_name"));
                userId = decodeField(obj.optString("user_id"));
                certificationId = decodeField(obj.optString("certification_id"));
            } catch (JSONException e) {
                // JSONObject rejects a result that is not a JSON object, and the method then
                // returns null instead of this.
                return null;
            }
        }
        return this;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getNurseryName() {
        return nurseryName;
    }

    public String getUserId() {
        return userId;
    }

    public String getCertificationId() {
        return certificationId;
    }
}
