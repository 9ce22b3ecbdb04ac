/*
 * Callback for the tapped position and city when the picker closes.
 */
package com.zenvirix.baidumap.imp;

import com.zenvirix.baidumap.model.HHLocationCityModel;

/**
 * 城市列表顶部的“当前城市”被点击，选择界面随之关闭
 */
public interface InnerListener {

    void dismiss(int position, HHLocationCityModel data);
}
