/* Stand-in for the Baidu map SDK's tapped map label. The stand-in map draws no labels, so none is ever tapped. */
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
