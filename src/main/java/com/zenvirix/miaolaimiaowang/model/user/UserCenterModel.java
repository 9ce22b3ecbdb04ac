/*
 * Holds the user-center summary read from a server response: the String constructor hands the raw
 * response to BaseModel, and one of two obtain methods then reads it as a JSON object into the
 * fields, which the getters expose as plain Strings. Both obtain methods parse only when getCode()
 * is 100, fill this same instance and return it, or return null when the response cannot be parsed
 * as a JSON object. obtainUserCenterModel fills every field, while obtainRongUserCenterModel fills
 * just the avatar, nickname and user ID. Every field except the two order counts also has a setter
 * for changing a value without reparsing.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable and keeps every value as a String, counts included, so a value such as
 * refundCount must be parsed to a number before any arithmetic.
 */
public class UserCenterModel extends BaseModel implements Serializable {
    /** 认证状态 */
    private String userAuditState;
    /** 合作商认证状态 */
    private String companyAuditState;
    /** 退换货 */
    private String refundCount;
    /** 待评论 */
    private String notCommentCount;
    /** 已发货 */
    private String shipCount;
    /** 待发货 */
    private String notShipCount;
    /** 待付款 */
    private String notPayCount;
    /** 用户等级 */
    private String userLevelName;
    /** 用户等级ID */
    private String userLevelId;
    /** 粉丝 */
    private String followedCount;
    /** 关注 */
    private String followCount;
    /** 是否已经签到 */
    private String isSignIn;
    /** 用户积分 */
    private String userPoints;
    /** 用户头像 */
    private String headImg;
    /** 用户昵称 */
    private String nickName;
    /** 用户登录名 */
    private String loginName;
    /** 用户ID */
    private String userId;

    /**
     * These three keep the snake_case spelling of their JSON keys, and so do their getters and
     * setters (getCustomer_user_id and so on), unlike the camelCase fields around them.
     */
    private String customer_user_id;//客服ID
    private String customer_head_img;//客服头像
    private String customer_nick_name;//客服昵称

    /**
     * Both order counts are written only by obtainUserCenterModel and have getters but no setters,
     * so they cannot be changed after parsing.
     */
    private String purchaseOrderNum;//采购需求订单数量
    private String supplyOrderNum;//供应发布订单数量
    /** 客服电话 */
    private String customerTel;
    /** 投诉电话 */
    private String complaintTel;
    /** 是否缴纳保证金 */
    private String isPayBond;
    /** 保证金打款时间 */
    private String bondTime;
    /** 保证金金额 */
    private String bondAmount;

    /**
     * Attaches no response, so an instance built this way gets its values only through setters;
     * the obtain methods work on the response passed to the other constructor.
     */
    public UserCenterModel() {
    }

    /**
     * Nothing is parsed here, so every getter returns null until an obtain method has run with a
     * code of 100.
     */
    public UserCenterModel(String result) {
        super(result);
    }

    /**
     * Fills every field from result in one pass, mapping each snake_case key to its field through
     * decodeField; call it once after the String constructor.
     */
    public UserCenterModel obtainUserCenterModel() {
        // Any code other than 100 skips parsing and still returns this, so the caller gets an
        // object whose fields keep their previous values, null on a fresh instance, rather than a
        // null reference; check getCode() to tell the cases apart.
        if (getCode() == 100) {
            try {
                // JSONObject throws JSONException when result is not a JSON object, which is the
                // failure the catch below turns into null.
                JSONObject obj = new JSONObject(result);
                // optString gives an empty string rather than null for a missing key, so an absent
                // key still reaches decodeField as a String.
                userAuditState = decodeField(obj.optString("user_audit_state"));
                companyAuditState = decodeField(obj.optString("company_audit_state"));
                refundCount = decodeField(obj.optString("refund_count"));
                notCommentCount = decodeField(obj.optString("not_comment_count"));
                shipCount = decodeField(obj.optString("ship_count"));
                notShipCount = decodeField(obj.optString("not_ship_count"));
                notPayCount = decodeField(obj.optString("not_pay_count"));
                userLevelName = decodeField(obj.optString("user_level_name"));
                userLevelId = decodeField(obj.optString("user_level_id"));
                followedCount = decodeField(obj.optString("followed_count"));
                followCount = decodeField(obj.optString("follow_count"));
                isSignIn = decodeField(obj.optString("is_signin"));
                userPoints = decodeField(obj.optString("user_points"));
                headImg = decodeField(obj.optString("head_img"));
                nickName = decodeField(obj.optString("nick_name"));
                loginName = decodeField(obj.optString("login_name"));
                userId = decodeField(obj.optString("user_id"));

                customer_user_id = decodeField(obj.optString("customer_user_id"));
                customer_head_img = decodeField(obj.optString("customer_head_img"));
                customer_nick_name = decodeField(obj.optString("customer_nick_name"));

                purchaseOrderNum = decodeField(obj.optString("purchase_order_num"));
                supplyOrderNum = decodeField(obj.optString("supply_order_num"));

                customerTel = decodeField(obj.optString("customer_tel"));
                // The JSON key here is is_pay_deposit, not a bond-named key, while the two
                // following fields use bond_time and bond_amount; keep this mapping when renaming.
                isPayBond = decodeField(obj.optString("is_pay_deposit"));
                bondTime = decodeField(obj.optString("bond_time"));
                bondAmount = decodeField(obj.optString("bond_amount"));
                complaintTel = decodeField(obj.optString("complaint_tel"));
            } catch (JSONException e) {
                // A parse failure returns null instead of this, so a caller has three outcomes to
                // handle: null, a filled instance, or an unfilled one when the code was not 100.
                return null;
            }
        }
        // Returns the same instance, which allows new
        // UserCenterModel(response).obtainUserCenterModel() in one expression.
        return this;
    }


    /**
     * Reads only head_img, nick_name and user_id, with the same code check and null on parse
     * failure as obtainUserCenterModel; every other field keeps whatever value it already held,
     * including values from an earlier obtainUserCenterModel call.
     */
    public UserCenterModel obtainRongUserCenterModel() {
        if (getCode() == 100) {
            try {
                JSONObject obj = new JSONObject(result);
                headImg = decodeField(obj.optString("head_img"));
                nickName = decodeField(obj.optString("nick_name"));
                userId = decodeField(obj.optString("user_id"));
            } catch (JSONException e) {
                return null;
            }
        }
        return this;
    }

    public String getComplaintTel() {
        return complaintTel;
    }

    public void setComplaintTel(String complaintTel) {
        this.complaintTel = complaintTel;
    }

    public String getUserAuditState() {
        return userAuditState;
    }

    public String getCompanyAuditState() {
        return companyAuditState;
    }

    public String getRefundCount() {
        return refundCount;
    }

    public String getNotCommentCount() {
        return notCommentCount;
    }

    public String getShipCount() {
        return shipCount;
    }

    public String getNotShipCount() {
        return notShipCount;
    }

    public String getNotPayCount() {
        return notPayCount;
    }

    public String getUserLevelName() {
        return userLevelName;
    }

    public String getUserLevelId() {
        return userLevelId;
    }

    public String getFollowedCount() {
        return followedCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getIsSignIn() {
        return isSignIn;
    }

    public String getUserPoints() {
        return userPoints;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getUserId() {
        return userId;
    }

    public void setNotCommentCount(String notCommentCount) {
        this.notCommentCount = notCommentCount;
    }

    public void setShipCount(String shipCount) {
        this.shipCount = shipCount;
    }

    public void setNotShipCount(String notShipCount) {
        this.notShipCount = notShipCount;
    }

    public void setNotPayCount(String notPayCount) {
        this.notPayCount = notPayCount;
    }

    public void setUserLevelId(String userLevelId) {
        this.userLevelId = userLevelId;
    }

    public void setFollowedCount(String followedCount) {
        this.followedCount = followedCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public void setIsSignIn(String isSignIn) {
        this.isSignIn = isSignIn;
    }

    public void setUserPoints(String userPoints) {
        this.userPoints = userPoints;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserAuditState(String userAuditState) {
        this.userAuditState = userAuditState;
    }

    public void setCompanyAuditState(String companyAuditState) {
        this.companyAuditState = companyAuditState;
    }

    public void setRefundCount(String refundCount) {
        this.refundCount = refundCount;
    }

    public void setUserLevelName(String userLevelName) {
        this.userLevelName = userLevelName;
    }

    public String getCustomer_user_id() {
        return customer_user_id;
    }

    public void setCustomer_user_id(String customer_user_id) {
        this.customer_user_id = customer_user_id;
    }

    public String getCustomer_head_img() {
        return customer_head_img;
    }

    public void setCustomer_head_img(String customer_head_img) {
        this.customer_head_img = customer_head_img;
    }

    public String getCustomer_nick_name() {
        return customer_nick_name;
    }

    public void setCustomer_nick_name(String customer_nick_name) {
        this.customer_nick_name = customer_nick_name;
    }

    public String getPurchaseOrderNum() {
        return purchaseOrderNum;
    }

    public String getSupplyOrderNum() {
        return supplyOrderNum;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }

    public String getIsPayBond() {
        return isPayBond;
    }

    public void setIsPayBond(String isPayBond) {
        this.isPayBond = isPayBond;
    }

    public String getBondTime() {
        return bondTime;
    }

    public void setBondTime(String bondTime) {
        this.bondTime = bondTime;
    }

    public String getBondAmount() {
        return bondAmount;
    }

    public void setBondAmount(String bondAmount) {
        this.bondAmount = bondAmount;
    }
}
