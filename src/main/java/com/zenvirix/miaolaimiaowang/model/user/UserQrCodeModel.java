/*
 * Reads a user's avatar, nickname, login name and QR code from the response string given to the
 * constructor. Call obtainUserQrCodeModel before the getters, or they return null.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：会员中心---用户的二维码
 */
public class UserQrCodeModel extends BaseModel {
	private String headImg, nickName, loginName, qrCode;

	public UserQrCodeModel(String result) {
		super(result);
	}

	/**
	 * No response code is checked here: the whole result is parsed directly, and malformed JSON
	 * yields null.
	 */
	public UserQrCodeModel obtainUserQrCodeModel() {
		try {
			JSONObject object = new JSONObject(result);
			headImg = decodeField(object.optString("head_img"));
			nickName = decodeField(object.optString("nick_name"));
			loginName = decodeField(object.optString("login_name"));
			qrCode = decodeField(object.optString("qr_code"));
			return this;
		} catch (JSONException e) {
		}
		return null;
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

	public String getQrCode() {
		return qrCode;
	}
}
