/*
 * Registry of the Baidu SDK stand-ins (com.baidu.location, com.baidu.mapapi.search): the world the
 * device and the map services report. A run or a test registers the current location and the known
 * places here; with nothing registered the location client reports a failed fix and every search
 * reports RESULT_NOT_FOUND, as the SDK does. Answers are delivered on the main looper.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class BaiduStandIn {
    private static BDLocation currentLocation;
    private static final List<PoiInfo> places = new ArrayList<>();

    private BaiduStandIn() {
    }

    /** Test/run hook: the device's location from now on (a network fix, locType 161). */
    public static synchronized void setCurrentLocation(double latitude, double longitude, String province,
                                                       String city, String district, String address) {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setProvince(province);
        location.setCity(city);
        location.setDistrict(district);
        location.setAddrStr(address);
        location.setBuildingName(address);
        location.setLocationDescribe(address);
        currentLocation = location;
    }

    /** Test/run hook: a place the map services know. */
    public static synchronized void addPlace(String name, String address, String province, String city,
                                             String district, double latitude, double longitude) {
        PoiInfo place = new PoiInfo();
        place.name = name;
        place.address = address;
        place.province = province;
        place.city = city;
        place.area = district;
        place.location = new LatLng(latitude, longitude);
        places.add(place);
    }

    /** Test/run hook: forget the location and the places. */
    public static synchronized void reset() {
        currentLocation = null;
        places.clear();
    }

    /** The fix the device gives now: a copy of the current location, or a failed fix. */
    public static synchronized BDLocation currentLocation() {
        return currentLocation == null ? new BDLocation() : new BDLocation(currentLocation);
    }

    /** Hands an answer to the main thread, as the SDK's callbacks come. */
    public static void deliver(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Places whose name or address holds the keyword; in the city only when cityLimit, else those in the city first. */
    public static synchronized List<PoiInfo> placesMatching(String keyword, String city, boolean cityLimit) {
        List<PoiInfo> inCity = new ArrayList<>();
        List<PoiInfo> elsewhere = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            return inCity;
        }
        for (PoiInfo place : places) {
            if (contains(place.name, keyword) || contains(place.address, keyword)) {
                (sameCity(place.city, city) ? inCity : elsewhere).add(place);
            }
        }
        if (!cityLimit) {
            inCity.addAll(elsewhere);
        }
        return inCity;
    }

    /** The first place in the city whose name or address holds the address; else a known point of the city named by the address. */
    public static synchronized PoiInfo findAddress(String city, String address) {
        if (address == null || address.isEmpty()) {
            return null;
        }
        List<PoiInfo> matches = placesMatching(address, city, true);
        if (!matches.isEmpty()) {
            return matches.get(0);
        }
        for (PoiInfo point : knownPoints()) {
            if (sameCity(point.city, address)) {
                return point;
            }
        }
        return null;
    }

    /** The known point (current location or place) nearest to the point within the radius, or null. */
    public static synchronized PoiInfo nearestAddress(LatLng point, int radius) {
        PoiInfo nearest = null;
        for (PoiInfo known : knownPoints()) {
            if (point != null && distance(point, known.location) <= radius
                    && (nearest == null || distance(point, known.location) < distance(point, nearest.location))) {
                nearest = known;
            }
        }
        return nearest;
    }

    /** The places within the radius of the point, nearest first. */
    public static synchronized List<PoiInfo> placesNear(final LatLng point, int radius) {
        List<PoiInfo> near = new ArrayList<>();
        for (PoiInfo place : places) {
            if (point != null && distance(point, place.location) <= radius) {
                near.add(place);
            }
        }
        Collections.sort(near, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return near;
    }

    /** Page pageNum (from 0) of pageSize entries; empty past the end. */
    public static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = pageNum * pageSize;
        if (pageNum < 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** The places and the current location (as a point with its address). */
    private static List<PoiInfo> knownPoints() {
        List<PoiInfo> points = new ArrayList<>(places);
        if (currentLocation != null) {
            PoiInfo here = new PoiInfo();
            here.name = currentLocation.getAddrStr();
            here.address = currentLocation.getAddrStr();
            here.province = currentLocation.getProvince();
            here.city = currentLocation.getCity();
            here.area = currentLocation.getDistrict();
            here.location = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            points.add(here);
        }
        return points;
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    /** "郑州" and "郑州市" name the same city; an empty city matches any. */
    private static boolean sameCity(String placeCity, String city) {
        return city == null || city.isEmpty()
                || (placeCity != null && !placeCity.isEmpty() && (placeCity.contains(city) || city.contains(placeCity)));
    }

    /** Metres between two points on the earth's surface (haversine). */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
