/*
 * Holds one user's profile and push settings parsed from a server response: the String constructor
 * hands the raw response to BaseModel, and obtainUserInfoModel reads it as a JSON object into
 * seventeen String fields. Parsing runs only when getCode() is 100; other codes return the
 * instance unchanged, and a parse failure returns null. The profile and sub-account phone fields
 * have setters, while tenderProvinceName, isProvincePush, isPrivilege, pushNum and userLevelId
 * have getters only.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel extends BaseModel {
	/** 是否绑定QQ 0为未绑定 1为已绑定 */
	private String isBindQq;
	/** 是否绑定微信 0为未绑定 1为已绑定 */
	private String isBindWx;
	/** 信息顾问电话 */
	private String consumerHotline;
	/** 企业经典图片 */
	private String enterpriseLogo;
	/** 个人签名 */
	private String signature;
	/** 用户头像 */
	private String headImg;
	/** 用户昵称 */
	private String nickName;
	/** 用户登录名 */
	private String loginName;
	/** 用户ID */
	private String userId;
	/**
	 * Kept in the snake_case of its JSON key, as are its getter and setter.
	 */
	private String sapling_name_str;//拥有苗木列表
	private String tenderProvinceName;//招标省份
	private String isProvincePush;//是否有招标省份推荐 1为有 0为没有
	private String isPrivilege;//开启推送省份是否享受等级特权 1为享受
	private String pushNum;//推送省份信息接收条数
	private String userLevelId;//用户等级ID
	private String subsidiaryTelNum;//当前账号的子账号可拨打电话 0为没有开启 -1无限制
	private String subsidiaryTelCost;//一个月开启子账号可拨打电话所需消耗的积分

	public UserInfoModel(String result) {
		super(result);
	}

	/**
	 * Assigns all seventeen fields in one pass; each assignment stands alone, so the order of the
	 * lines does not matter.
	 */
	public UserInfoModel obtainUserInfoModel() {
		if (getCode() == 100) {
			try {
				JSONObject obj = new JSONObject(result);
				isBindQq = decodeField(obj.optString("is_bind_qq"));
				isBindWx = decodeField(obj.optString("is_bind_wx"));
				consumerHotline = decodeField(obj.optString("consumer_hotline"));
				enterpriseLogo = decodeField(obj.optString("enterprise_logo"));
				signature = decodeField(obj.optString("signature"));
				headImg = decodeField(obj.optString("head_img"));
				nickName = decodeField(obj.optString("nick_name"));
				loginName = decodeField(obj.optString("login_name"));
				userId = decodeField(obj.optString("user_id"));
				sapling_name_str = decodeField(obj.optString("sapling_name_str"));
				tenderProvinceName = decodeField(obj.optString("tender_province_name"));
				isProvincePush = decodeField(obj.optString("is_province_push"));
				isPrivilege = decodeField(obj.optString("is_privilege"));
				pushNum = decodeField(obj.optString("push_num"));
				userLevelId = decodeField(obj.optString("user_level_id"));
				subsidiaryTelCost = decodeField(obj.optString("subsidiary_tel_cost"));
				// The one field whose JSON key, user_have_mobile_num, does not match its name;
				// subsidiary_tel_cost on the line above does match.
				subsidiaryTelNum = decodeField(obj.optString("user_have_mobile_num"));
			} catch (JSONException e) {
				// Only a result that fails to parse as a JSON object ends here, and the caller
				// gets null instead of this.
				return null;
			}
		}
		// Reached both after parsing and when the code is not 100, so a returned instance may
		// still have every field null.
		return this;
	}

	public String getIsProvincePush() {
		return isProvincePush;
	}

	public String getIsPrivilege() {
		return isPrivilege;
	}

	public String getPushNum() {
		return pushNum;
	}

	public String getUserLevelId() {
		return userLevelId;
	}

	public String getTenderProvinceName() {
		return tenderProvinceName;
	}

	public String getSapling_name_str() {
		return sapling_name_str;
	}

	public void setSapling_name_str(String sapling_name_str) {
		this.sapling_name_str = sapling_name_str;
	}

	public String getIsBindQq() {
		return isBindQq;
	}

	public String getIsBindWx() {
		return isBindWx;
	}

	public String getConsumerHotline() {
		return consumerHotline;
	}

	public String getEnterpriseLogo() {
		return enterpriseLogo;
	}

	public String getSignature() {
		return signature;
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

	public void setIsBindQq(String isBindQq) {
		this.isBindQq = isBindQq;
	}

	public void setIsBindWx(String isBindWx) {
		this.isBindWx = isBindWx;
	}

	public void setConsumerHotline(String consumerHotline) {
		this.consumerHotline = consumerHotline;
	}

	public void setEnterpriseLogo(String enterpriseLogo) {
		this.enterpriseLogo = enterpriseLogo;
	}

	public void setSignature(String signature) {
		this.signature = signature;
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

	public String getSubsidiaryTelCost() {
		return subsidiaryTelCost;
	}

	public void setSubsidiaryTelCost(String subsidiaryTelCost) {
		this.subsidiaryTelCost = subsidiaryTelCost;
	}

	public String getSubsidiaryTelNum() {
		return subsidiaryTelNum;
	}

	public void setSubsidiaryTelNum(String subsidiaryTelNum) {
		this.subsidiaryTelNum = subsidiaryTelNum;
	}
}
