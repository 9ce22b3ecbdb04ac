/*
 * Reads the parameters for starting a WeChat payment from the inherited result text when the
 * response code is 100. Each value is kept as the server's string and exposed by a getter. Until
 * obtainWxPayModel has run with code 100, every field is null.
 */
package com.zenvirix.miaolaimiaowang.base.account.model;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 获取 微信 支付信息
 * 
 */
public class WxPayModel extends BaseModel {
	// 应用ID
	private String appid;
	// 随机字符串
	private String noncestr;
	// 扩展字段
	private String packageValue;
	// 商家编号
	private String partnerid;
	// 交易号
	private String prepayid;
	// 时间戳
	private String timestamp;
	// 签名
	private String sign;


	public WxPayModel(String json) {
		super(json);
	}

	/**
	 * Returns this on codes other than 100, and null only when result is not a JSON object.
	 */
	public WxPayModel obtainWxPayModel() {
		if (getCode() == 100) {
			try {
				JSONObject obj = new JSONObject(result);
				appid = decodeField(obj.optString("appid"));
				noncestr= decodeField(obj.optString("noncestr"));
				// Read from the key packageValue itself, so the response must use that name. The
				// field cannot be called package because that is a Java keyword.
				packageValue = decodeField(obj.optString("packageValue"));
				partnerid = decodeField(obj.optString("partnerid"));
				prepayid = decodeField(obj.optString("prepayid"));
				// The signature and timestamp are copied as text; nothing here recomputes or
				// checks them.
				sign = decodeField(obj.optString("sign"));
				timestamp = decodeField(obj.optString("timestamp"));

				return this;
			}catch (JSONException e) {
				return null;
			}
		}else{
			return this;
		}
	}

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getTimestamp() {
		return timestamp;
	}
	public String getSign() {
		return sign;
	}


}
