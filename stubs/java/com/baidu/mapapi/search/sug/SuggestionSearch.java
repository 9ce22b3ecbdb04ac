/*
 * Stand-in for the Baidu map SDK's suggestion search (a map service). Suggests the places
 * registered in com.baidu.mapapi.BaiduStandIn whose name or address holds the keyword, those in
 * the asked city first (the SDK does not keep to the city by default); answers asynchronously on
 * the main looper, with RESULT_NOT_FOUND and no list when nothing fits.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.BaiduStandIn;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        SuggestionResult result = new SuggestionResult();
        List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
        for (PoiInfo place : BaiduStandIn.placesMatching(option.keyword, option.city, false)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.city = place.city;
            info.district = place.area;
            info.pt = place.location;
            suggestions.add(info);
        }
        if (!suggestions.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.allSuggestions = suggestions;
        }
        BaiduStandIn.deliver(() -> {
            if (!destroyed && listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        // Always true here; the SDK returns false when the request cannot be sent.
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
