/* Stand-in for the Baidu map SDK's suggestion answer: suggested places, null when none. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    List<SuggestionInfo> allSuggestions;

    public static class SuggestionInfo {
        String key;
        String city;
        String district;
        LatLng pt;

        public String getKey() { return key; }
        public String getCity() { return city; }
        public String getDistrict() { return district; }
        public LatLng getPt() { return pt; }
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
