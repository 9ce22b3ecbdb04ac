/*
 * Parses a merchant application response. The constructor hands the raw response to BaseModel, and
 * obtainModel reads the applicant, phone, licence and ID-card image fields, the audit status and
 * the rejection reason from it. It builds the extra-document image list through
 * BaseGalleryInfoModel. Only getters are exposed, so the values can come only from obtainModel.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.basemoments.model.BaseGalleryInfoModel;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 商家入驻申请model
 */
public class MerchantApplyModel extends BaseModel {
    /** 申请编号 **/
    private String applyMerchantId;
    /** 申请人姓名 **/
    private String applyMerchantName;
    /** 联系电话 **/
    private String merchantPhone;
    /** 营业执照 **/
    private String businessLicense;
    /** 身份证正面 **/
    private String idCardFace;
    /** 身份证反面 **/
    private String idCardBack;
    /** 审核状态 **/
    private String auditStatus;
    /** 不通过原因 **/
    private String notByReason;
    /** 其他证件信息 **/
    private ArrayList<BaseGalleryInfoModel> otherImgList;

    public MerchantApplyModel(String result) {
        super(result);
    }

    /**
     * Parses only when getCode() returns 100; any other code leaves every field null. It always
     * returns this and never null, so callers must check the fields, not the return value.
     */
    public MerchantApplyModel obtainModel() {
        if (100 == getCode()) {
            try {
                // Any exception in this block is swallowed, including one from a result that is
                // not a JSON object. Fields assigned before the failure keep their values and the
                // rest stay null.
                JSONObject jsonObject = new JSONObject(result);
                applyMerchantId = decodeField(jsonObject.optString("apply_merchant_id"));
                applyMerchantName = decodeField(jsonObject.optString("apply_merchant_name"));
                merchantPhone = decodeField(jsonObject.optString("merchant_phone"));
                businessLicense = decodeField(jsonObject.optString("business_license"));
                idCardFace = decodeField(jsonObject.optString("id_card_face"));
                idCardBack = decodeField(jsonObject.optString("id_card_back"));
                auditStatus = decodeField(jsonObject.optString("audit_status"));
                notByReason = decodeField(jsonObject.optString("not_by_reason"));
                BaseGalleryInfoModel galleryInfoModel = new BaseGalleryInfoModel();
                // other_img_list is read with optString, not as an array, and the text is handed
                // to obtainMerchantApplyGallery for parsing.
                otherImgList = galleryInfoModel.obtainMerchantApplyGallery(jsonObject.optString("other_img_list"));
            } catch (Exception ignored) {
            }
        }
        return this;
    }

    public String getNotByReason() {
        return notByReason;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public String getIdCardFace() {
        return idCardFace;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public String getApplyMerchantName() {
        return applyMerchantName;
    }

    public String getApplyMerchantId() {
        return applyMerchantId;
    }

    public ArrayList<BaseGalleryInfoModel> getOtherImgList() {
        return otherImgList;
    }
}
