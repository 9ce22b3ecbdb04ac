/* Stand-in for the Baidu map SDK's reverse geocoding request: a point, with places nearby paged 10 a page within 1000 m (the SDK's defaults). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int pageNum;
    /**
     * Fixed here; the SDK lets callers set both.
     */
    int pageSize = 10;
    int radius = 1000;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
