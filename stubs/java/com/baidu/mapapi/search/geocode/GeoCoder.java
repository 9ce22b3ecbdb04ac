/*
 * Stand-in for the Baidu map SDK's geocoder (a map service). Answers come from the places and the
 * current location registered in com.baidu.mapapi.BaiduStandIn, asynchronously on the main looper;
 * with nothing that fits, error is RESULT_NOT_FOUND, as the SDK reports.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.BaiduStandIn;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The coordinates of the first place in the city whose name or address holds the address, else of the city itself. */
    public boolean geocode(GeoCodeOption option) {
        GeoCodeResult result = new GeoCodeResult();
        PoiInfo place = BaiduStandIn.findAddress(option.city, option.address);
        if (place != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.location = place.location;
        }
        BaiduStandIn.deliver(() -> {
            if (!destroyed && listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
        // Always true here; the SDK returns false when the request cannot be sent.
        return true;
    }

    /** The address of the nearest known point within the radius, and the page of places within it, nearest first. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PoiInfo nearest = BaiduStandIn.nearestAddress(option.location, option.radius);
        if (nearest != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.address = nearest.address;
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.province = nearest.province;
            result.addressDetail.city = nearest.city;
            result.addressDetail.district = nearest.area;
            List<PoiInfo> page = BaiduStandIn.page(BaiduStandIn.placesNear(option.location, option.radius),
                    option.pageNum, option.pageSize);
            result.poiList = page.isEmpty() ? null : page;
        }
        BaiduStandIn.deliver(() -> {
            if (!destroyed && listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
