/*
 * Holds the user data returned by login: a Rong token, login name, nickname, avatar and user id.
 * obtainLoginModel fills these from the raw response when the code is 100. The object is
 * Serializable and has setters, so it can also be built empty and filled by hand.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录返回的信息
 */
public class LoginModel extends BaseModel implements Serializable {

    /**
     * 融云token
     */
    private String userRongToken;
    /**
     * 登录名
     */
    private String loginName;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 头像
     */
    private String headImg;
    /**
     * 用户id
     */
    private String userId;

    /**
     * openId and unionId are never read from the response; only their setters assign them.
     */
    private String openId;
    private String unionId;

    /**
     * Used when fields come from setters rather than from a response.
     */
    public LoginModel() {

    }

    /**
     * Stores the raw text in BaseModel for obtainLoginModel to parse.
     */
    public LoginModel(String jsonResult) {
        super(jsonResult);
    }

    /**
     * Code 100 parses and returns this. Any other code also returns this, but unfilled, so a null
     * check alone does not prove the login succeeded. Null comes back only when the JSON cannot be
     * parsed.
     */
    public LoginModel obtainLoginModel() {
        if (getCode() == 100) {
            try {
                JSONObject object = new JSONObject(result);
                // optString turns a missing key into an empty string before decodeField, so these
                // fields are never null after a successful parse.
                userRongToken = decodeField(object.optString("user_rong_token"));

                loginName = decodeField(object.optString("login_name"));
                nickName = decodeField(object.optString("nick_name"));
                headImg = decodeField(object.optString("head_img"));
                userId = decodeField(object.optString("user_id"));
                // Returns the same object, now filled in.
                return this;
            } catch (JSONException e) {
            }
        } else {
            return this;
        }
        // Reached only after the empty catch above swallows a JSONException.
        return null;
    }

    public String getUserRongToken() {
        return userRongToken;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserRongToken(String userRongToken) {
        this.userRongToken = userRongToken;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
