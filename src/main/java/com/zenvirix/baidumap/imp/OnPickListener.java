/*
 * Callback that receives the list position and model of the picked city.
 */
package com.zenvirix.baidumap.imp;

import com.zenvirix.baidumap.model.HHLocationCityModel;

/**
 * 城市列表中选中了一个城市
 */
public interface OnPickListener {

    void onPick(int position, HHLocationCityModel data);
}
