/*
 * Stand-in for the Baidu map SDK's place search (a map service). Searches the places registered in
 * com.baidu.mapapi.BaiduStandIn whose name or address holds the keyword; answers asynchronously on
 * the main looper, with RESULT_NOT_FOUND and no list when the page is empty, as the SDK reports.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.BaiduStandIn;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places in the city only when cityLimit; else all matches, those in the city first. */
    public boolean searchInCity(PoiCitySearchOption option) {
        PoiResult result = new PoiResult();
        List<PoiInfo> page = BaiduStandIn.page(
                BaiduStandIn.placesMatching(option.keyword, option.city, option.cityLimit),
                option.pageNum, option.pageCapacity);
        if (!page.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.allPoi = page;
        }
        BaiduStandIn.deliver(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        // Always true here; the SDK returns false when the search cannot be sent.
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
