/* Stand-in for the Baidu map SDK's overlay options: what BaiduMap.addOverlay places. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
