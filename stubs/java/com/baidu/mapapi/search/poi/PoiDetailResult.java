/* Stand-in for the Baidu map SDK's PoiDetailResult. The stand-in search runs no detail or indoor searches, so none is ever delivered. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
