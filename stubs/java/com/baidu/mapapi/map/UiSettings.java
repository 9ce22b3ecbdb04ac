/* Stand-in for the Baidu map SDK's gesture settings. The stand-in map takes only taps, so these are kept and have nothing to switch. */
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
