/* Stand-in for the Baidu location SDK's request options. The stand-in device gives one fix per start()/requestLocation(), whatever the options. */
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    /**
     * Ignored here; the Baidu SDK repeats fixes at this span.
     */
    public void setScanSpan(int scanSpan) {
    }
}
