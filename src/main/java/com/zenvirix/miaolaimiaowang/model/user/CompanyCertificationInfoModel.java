/*
 * Reads a company certification record from a response into string fields plus a list of gallery
 * images. The object is built from the raw JSON. obtainCompanyCertificationInfoModel then fills
 * this instance when the code is 100 and returns it. The result is null only when parsing fails.
 * For any other code the object comes back unfilled. Only getters are exposed, so parsing is the
 * one way these fields get values.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.basemoments.model.BaseGalleryInfoModel;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司认证信息
 */
public class CompanyCertificationInfoModel extends BaseModel {

    /**
     * Field names do not always match the JSON keys; the mapping lives in
     * obtainCompanyCertificationInfoModel.
     */
    private String addTime;
    private String businessLicense;
    private String idCardBack;
    private String idCardFront;
    private String noPassReason;
    private String auditState;
    private String lat;
    private String lng;
    private String addressDetail;
    private String districtName;
    private String districtId;
    private String cityName;
    private String cityId;
    private String provinceName;
    private String provinceId;

    private String idCardNum;
    private String telPhone;

    private String consignee;
    private String registerNum;
    private String company;
    private String nurseryName;
    private String userId;
    private String certificationId;
    /**
     * Built by BaseGalleryInfoModel from the raw gallery text; it stays null until code 100 is
     * parsed.
     */
    private ArrayList<BaseGalleryInfoModel> gallery;

    public CompanyCertificationInfoModel(String jsonResult) {
        super(jsonResult);
    }

    /**
     * Unlike the tender parser, a code other than 100 returns this with every field still null, so
     * callers must check the code rather than test for null. Null comes back only when JSON
     * parsing throws.
     */
    public CompanyCertificationInfoModel obtainCompanyCertificationInfoModel() {
        if (getCode() == 100) {
            try {
                // result is the raw text kept by BaseModel.
                JSONObject object = new JSONObject(result);
                // Several keys differ from the field they fill, for example idcard_back to
                // idCardBack, id_card_num to idCardNum, telphone to telPhone and regist_num to
                // registerNum. Renaming a field means keeping its key string as the server sends
                // it.
                addTime = decodeField(object.optString("add_time"));
                businessLicense = decodeField(object.optString("business_license"));
                idCardBack = decodeField(object.optString("idcard_back"));
                idCardFront = decodeField(object.optString("idcard_front"));
                noPassReason = decodeField(object.optString("no_pass_reason"));
                auditState = decodeField(object.optString("audit_state"));
                lat = decodeField(object.optString("lat"));
                lng = decodeField(object.optString("lng"));
                addressDetail = decodeField(object.optString("address_detail"));
                districtName = decodeField(object.optString("district_name"));
                districtId = decodeField(object.optString("district_id"));
                cityName = decodeField(object.optString("city_name"));
                cityId = decodeField(object.optString("city_id"));
                provinceName = decodeField(object.optString("province_name"));
                provinceId = decodeField(object.optString("province_id"));
                idCardNum = decodeField(object.optString("id_card_num"));
                telPhone = decodeField(object.optString("telphone"));
                consignee = decodeField(object.optString("consignee"));
                registerNum = decodeField(object.optString("regist_num"));
                company = decodeField(object.optString("company"));
                nurseryName = decodeField(object.optString("nursery_name"));
                userId = decodeField(object.optString("user_id"));
                certificationId = decodeField(object.optString("certification_id"));

                // The gallery value is passed as raw text without decodeField, so
                // obtainCompanyCertGallery receives it exactly as it appears in the JSON; a
                // missing key passes an empty string.
                gallery = new BaseGalleryInfoModel().obtainCompanyCertGallery(object.optString("gallery"));

                // Returns the same instance, now filled in.
                return this;
            } catch (JSONException e) {
            }
        } else {
            // Covers every code except 100, including any error code.
            return this;
        }
        // Reached only when the JSONException above is caught; the catch block is empty, so
        // nothing is logged.
        return null;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getBusinessLicense() {
        return businessLicense;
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

    public String getTelPhone() {
        return telPhone;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getRegisterNum() {
        return registerNum;
    }

    public String getCompany() {
        return company;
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

    public ArrayList<BaseGalleryInfoModel> getGallery() {
        return gallery;
    }
}
