/*
 * Carries a third-party login result as plain fields, set one by one and read through getters.
 * Because it is Serializable, it can be passed whole, for example in an Intent extra.
 */
package com.zenvirix.miaolaimiaowang.base.thirdlogin.model;

import com.zenvirix.miaolaimiaowang.base.thirdlogin.OtherLoginUtils;

import java.io.Serializable;

/**
 * 第三方（QQ、微信）登录成功后拿到的用户信息：openid、unionid、头像、昵称和登录方式
 */
public class OtherLoginModel implements Serializable {
    private String openId;
    private String unionId;
    private String avatar;
    private String nickName;
    /**
     * Enum values serialize by name, so this field keeps the class Serializable.
     */
    private OtherLoginUtils.LoginType type;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setType(OtherLoginUtils.LoginType type) {
        this.type = type;
    }
}
