/*
 * Fluent builder for opening the moments list. Setters only fill the creator's own fields, so
 * calls can come in any order. startMoments copies the user and location into the shared
 * MomentsConfig and then starts MomentsDynamicListActivity, with puserId sent as an intent extra.
 * Any value not set keeps its default: "0" for ids and coordinates, "" for the name.
 */
package com.zenvirix.basemoments;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenvirix.basemoments.ui.MomentsDynamicListActivity;

/**
 * 打开朋友圈的入口：
 * MomentsCreator.from(this).openMoments().currentUserId(..).currentUserName(..).lat(..).lng(..).puserId(..).startMoments()
 * 当前用户和位置写入 MomentsConfig，puserId 为要查看的用户（"0"为好友广场）。
 */
public class MomentsCreator {
    private final Activity activity;
    private String userId = "0";
    private String userName = "";
    private String lat = "0";
    private String lng = "0";
    private String puserId = "0";

    private MomentsCreator(Activity activity) {
        this.activity = activity;
    }

    public static MomentsCreator from(Activity activity) {
        return new MomentsCreator(activity);
    }

    /**
     * The fragment must be attached; otherwise getActivity gives null and startMoments fails when
     * it builds the intent.
     */
    public static MomentsCreator from(Fragment fragment) {
        return new MomentsCreator(fragment.getActivity());
    }

    /**
     * 打开朋友圈动态列表
     */
    public MomentsCreator openMoments() {
        // Changes no state; it only returns the builder so the chain reads in order.
        return this;
    }

    public MomentsCreator currentUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public MomentsCreator currentUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public MomentsCreator lat(String lat) {
        this.lat = lat;
        return this;
    }

    public MomentsCreator lng(String lng) {
        this.lng = lng;
        return this;
    }

    public MomentsCreator puserId(String puserId) {
        this.puserId = puserId;
        return this;
    }

    /**
     * 保存配置并打开动态列表
     */
    public void startMoments() {
        // The config is written before the activity starts so the list screen sees this user and
        // location. Each call replaces what the previous call wrote.
        MomentsConfig config = MomentsConfig.getInstance();
        config.userId = userId;
        config.userName = userName;
        config.lat = lat;
        config.lng = lng;
        Intent intent = new Intent(activity, MomentsDynamicListActivity.class);
        // The viewed user travels in the intent, not in the shared config.
        intent.putExtra("puserId", puserId);
        activity.startActivity(intent);
    }
}
