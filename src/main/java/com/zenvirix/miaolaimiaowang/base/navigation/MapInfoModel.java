/*
 * Holds one navigation choice as two strings, a map id and the name shown in the picker; both stay
 * null until set.
 */
package com.zenvirix.miaolaimiaowang.base.navigation;

/**
 * 可用于导航的地图软件：id（0百度 1谷歌 2高德 3腾讯）和显示名称
 */
public class MapInfoModel {
    private String mapId;
    private String mapName;

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }
}
