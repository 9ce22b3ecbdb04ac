/*
 * QQ share callbacks plus the Activity that HHShareToQqTask shares from.
 */
package com.albetia.hhbaseutils.imp;

import android.app.Activity;

import com.tencent.tauth.IUiListener;

/**
 * QQ分享的回调，同时提供发起分享的Activity
 */
public interface HHShareQQImp extends IUiListener {
    Activity getActivity();
}
