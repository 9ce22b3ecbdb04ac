/*
 * Adds one marker per search result point to the given map, using the point's name as the marker
 * title. Each call only adds markers and never removes earlier ones.
 */
package com.zenvirix.baidumap.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.zenvirix.baidumap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点检索结果的覆盖物：把检索到的每个地点作为一个标记加到地图上
 */
public class PoiOverlay {
    private final BaiduMap baiduMap;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * 设置检索结果并在地图上标出其中有坐标的地点
     */
    public void setData(PoiResult result) {
        if (result == null || result.getAllPoi() == null) {
            return;
        }
        // One icon descriptor is shared by every marker in this batch.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.hh_location_map_address);
        List<OverlayOptions> optionsList = new ArrayList<>();
        for (PoiInfo info : result.getAllPoi()) {
            // Points without coordinates are skipped, so the marker count can be lower than the
            // result count.
            if (info.getLocation() != null) {
                optionsList.add(new MarkerOptions().position(info.getLocation()).icon(icon).title(info.getName()));
            }
        }
        baiduMap.addOverlays(optionsList);
    }
}
