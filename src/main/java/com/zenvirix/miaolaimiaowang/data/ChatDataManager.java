/*
 * Wraps the chat and friend endpoints. Each method packs its arguments into a fresh map under the
 * server's field names, calls BaseDataManager and returns the raw response string. Only the
 * contact upload uses the list-capable request, because it sends model objects rather than plain
 * strings. The relation and list calls identify users by the ids the caller passes, in the given
 * roles.
 */
package com.zenvirix.miaolaimiaowang.data;

import com.albetia.hhbaseutils.model.HHAbsNameValueModel;
import com.zenvirix.miaolaimiaowang.model.chat.PhoneContactsInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天类
 */
public class ChatDataManager {

    /************************** 好友 **************************/


    /**
     * 上传手机通讯录
     */
    public static String uploadContacs(String user_id, List<PhoneContactsInfoModel> phone_list) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        // The contact list travels in a separate list map under the key phone_list, which
        // getRequestResultWithArray passes to HHWebDataUtils alongside the plain fields.
        Map<String, List<? extends HHAbsNameValueModel>> listParams = new HashMap<String, List<? extends HHAbsNameValueModel>>();
        listParams.put("phone_list", phone_list);
        return BaseDataManager.getRequestResultWithArray("chat/phonedirectory", params, listParams);
    }

    /**
     * 好友添加备注
     */
    public static String addRemarks(String auser_id, String puser_id, String remarks) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("auser_id", auser_id);
        params.put("puser_id", puser_id);
        params.put("remarks", remarks);
        return BaseDataManager.getRequestResult("chat/addremarks", params);
    }

    /**
     * 用户关系编辑
     */
    public static String editMsgUserRelation(String relation_type, String apply_verify_msg, String auser_id, String puser_id) {
        Map<String, String> params = new HashMap<String, String>();
        // relation_type and apply_verify_msg are forwarded as given; nothing here checks their
        // values.
        params.put("relation_type", relation_type);
        params.put("apply_verify_msg", apply_verify_msg);
        params.put("auser_id", auser_id);
        params.put("puser_id", puser_id);
        return BaseDataManager.getRequestResult("chat/editmsguserrelation", params);
    }

    /**
     * 新的朋友列表
     */
    public static String msgUserRelationList(String user_id, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("type", type);
        return BaseDataManager.getRequestResult("chat/msguserrelationlist", params);
    }

    /**
     * 聊天用户列表
     */
    public static String userList(String user_id, String key_words) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("key_words", key_words);
        params.put("key_words", key_words);
        // Paging is fixed here rather than taken from the caller or from ConstantParam.PAGE_SIZE,
        // so every call asks for page 1 with a page size of 30.
        params.put("page_size", "30");
        params.put("page", "1");
        return BaseDataManager.getRequestResult("chat/userlist", params);
    }

}
