/*
 * Holds one address-book entry and exposes it as name/value pairs through getNameValueList.
 */
package com.zenvirix.miaolaimiaowang.model.chat;

import com.albetia.hhbaseutils.model.HHAbsNameValueModel;
import com.albetia.hhbaseutils.model.HHBasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录中的一个联系人，作为 phone_list 数组的一项上传：name、telphone
 */
public class PhoneContactsInfoModel extends HHAbsNameValueModel {
    private String name;
    private String telphone;

    public PhoneContactsInfoModel(String name, String telphone) {
        this.name = name;
        this.telphone = telphone;
    }

    @Override
    public List<HHBasicNameValuePair> getNameValueList() {
        // Builds a new list on each call, always name then telphone, with the values passed as
        // given, null included.
        List<HHBasicNameValuePair> params = new ArrayList<>();
        params.add(new HHBasicNameValuePair("name", name));
        params.add(new HHBasicNameValuePair("telphone", telphone));
        return params;
    }
}
