/*
 * Holds moments settings in one lazily created instance with public mutable fields.
 * MomentsCreator.startMoments overwrites the user and location fields. The page class fields can
 * be reassigned to change which screens open. Until then the defaults ("0" ids and coordinates, an
 * empty name) apply.
 */
package com.zenvirix.basemoments;

import com.zenvirix.miaolaimiaowang.base.ImageBrowerActivity;
import com.zenvirix.miaolaimiaowang.base.search.BaseKeyWordsSearchActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;

/**
 * 朋友圈的运行配置：当前用户、当前位置（由 MomentsCreator 在打开朋友圈时设置），
 * 以及朋友圈要跳转的应用页面（个人主页、关键字搜索、大图浏览）。
 */
public class MomentsConfig {
    private static MomentsConfig config;

    /** 当前用户id */
    public String userId = "0";
    /** 当前用户昵称，点赞后显示在点赞列表里 */
    public String userName = "";
    /** 当前纬度、经度 */
    public String lat = "0";
    public String lng = "0";
    /** 个人主页，读取 certification_user_id */
    public Class userInfoClazz = MerchantIndexActivity.class;
    /** 关键字搜索页，mark为"6"时把 key_words 作为结果返回 */
    public Class searchClazz = BaseKeyWordsSearchActivity.class;
    /** 大图浏览页 */
    public Class browerClazz = ImageBrowerActivity.class;

    public static MomentsConfig getInstance() {
        if (config == null) {
            config = new MomentsConfig();
        }
        return config;
    }
}
