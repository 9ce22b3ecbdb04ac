/*
 * Turns a response whose body is a JSON array of quotes into a list of models, one per array
 * element. The instance built from the response text only drives the parse. obtainList creates a
 * fresh model for each element with the no-argument constructor and fills its thirteen fields
 * through decodeField. The return depends on the response code: a list for 100, null for -1 or
 * 100001, and an empty list for any other code or when the array cannot be parsed.
 */
package com.zenvirix.miaolaimiaowang.model.purchase;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseProjectQuoteModel extends BaseModel {
    // 头像
    private String headImg;
    // 昵称
    private String nickName;
    // 登录名
    private String LoginName;
    // 用户ID
    private String userID;
    // 添加时间
    private String addTime;
    // 状态 3=意向 4=合作
    private String offerState;
    // 状态 3=意向 4=合作
    private String offerStateName;
    // 备注
    private String memo;
    // 县名
    private String districtName;
    // 市级
    private String cityName;
    // 省级
    private String provinceName;
    // 附件地址
    private String fileUrl;
    // 报价id
    private String purchaseProjectOfferID;

    /**
     * Keeps the response for obtainList; this is the form to call obtainList on.
     */
    public PurchaseProjectQuoteModel(String result) {
        super(result);
    }

    /**
     * Used for each element inside obtainList, so element models are filled only with the fields
     * copied there.
     */
    public PurchaseProjectQuoteModel() {

    }

    /**
     * Worked cases: code 100 with a two-object array gives two models in array order; code 100
     * with an empty array gives an empty list; code -1 gives null; any other code, say 200, gives
     * an empty list. Callers must handle both null and empty.
     */
    public List<PurchaseProjectQuoteModel> obtainList() {

        if (getCode() == 100) {

            try {
                // A body that is not a JSON array throws JSONException here, which is caught
                // below.
                JSONArray array = new JSONArray(result);

                List<PurchaseProjectQuoteModel> list = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.optJSONObject(i);

                    PurchaseProjectQuoteModel model = new PurchaseProjectQuoteModel();

                    model.headImg = decodeField(object.optString("head_img"));

                    model.nickName = decodeField(object.optString("nick_name"));

                    model.LoginName = decodeField(object.optString("login_name"));

                    model.userID = decodeField(object.optString("user_id"));

                    model.addTime = decodeField(object.optString("add_time"));

                    model.offerState = decodeField(object.optString("offer_state"));

                    model.offerStateName = decodeField(object.optString("offer_state_name"));

                    model.memo = decodeField(object.optString("memo"));

                    model.districtName = decodeField(object.optString("district_name"));

                    model.cityName = decodeField(object.optString("city_name"));

                    model.provinceName = decodeField(object.optString("province_name"));

                    model.fileUrl = decodeField(object.optString("file_url"));

                    model.purchaseProjectOfferID = decodeField(object.optString("purchase_project_offer_id"));

                    list.add(model);
                }

                return list;

            } catch (JSONException e) {
                // After the trace is printed, control falls past the if chain to the final return,
                // so a parse failure with code 100 yields an empty list, not null.
                e.printStackTrace();
            }

        } else if (getCode() == -1||getCode() == 100001) {
            //  设置为无数据(为空 或者 解析失败)
            return null;
        }

        // Reached for codes other than 100, -1 and 100001, and after a parse failure.
        return new ArrayList<>();
    }

    public String getOfferStateName() {
        return offerStateName;
    }

    public void setOfferStateName(String offerStateName) {
        this.offerStateName = offerStateName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Backed by login_name; the setter assigns LoginName without this because its parameter name
     * differs only in case.
     */
    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getOfferState() {
        return offerState;
    }

    public void setOfferState(String offerState) {
        this.offerState = offerState;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getPurchaseProjectOfferID() {
        return purchaseProjectOfferID;
    }

    public void setPurchaseProjectOfferID(String purchaseProjectOfferID) {
        this.purchaseProjectOfferID = purchaseProjectOfferID;
    }
}
