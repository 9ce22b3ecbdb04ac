/*
 * Reads a JSON reply string into a status code, a message and a result string, falling back to
 * code -1 with empty texts when the input is empty or is not valid JSON.
 */
package com.zenvirix.basemoments.model.base;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据的model
 */
public abstract class BaseJsonModel<T> extends BaseModel {

	/** 状态码 */
	public int code;
	/** 信息 */
	private String msg;
	/** 结果 */
	public String result;

	public BaseJsonModel() {

	}

	public BaseJsonModel(String json) {
		parseJson(json);
	}

	/**
	 * 解析json
	 *
	 * @param json
	 */
	private void parseJson(String json) {
		if (TextUtils.isEmpty(json)) {
			this.code = -1;
			this.msg = "";
			this.result = "";
		} else {
			try {
				JSONObject obj = new JSONObject(json);
				// A reply without a "code" key gets 0 here, not -1, so -1 marks only empty or
				// unparsable input.
				this.code = obj.optInt("code");
				this.msg = obj.optString("msg");
				this.result = obj.optString("result", "");
			} catch (JSONException e) {
				this.code = -1;
				this.msg = "";
				this.result = "";
			}
		}

	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

}
