/*
 * Wraps each address call in baseAddress. That prefixes "user/" to the method name and passes the
 * parameters to BaseDataManager.getRequestResult, whose string result is returned unchanged. Every
 * public method builds a fresh HashMap, so calls share no state. Parameter order matters:
 * addAddress and editAddressInfo take the same fields in different positions.
 */
package com.zenvirix.miaolaimiaowang.base.address;

import com.zenvirix.miaolaimiaowang.data.BaseDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：地区和收货地址相关接口
 */
public class AddressDataManager {

    /**
     * 基础的地址接口
     *
     * @param methodName 接口名称
     * @param valueMap   请求参数
     * @return
     */
    private static String baseAddress(String methodName, Map<String, String> valueMap) {
        // Example: "regionlist" is requested as "user/regionlist".
        return BaseDataManager.getRequestResult("user/" + methodName, valueMap);
    }

    /**
     * 获取地区列表
     *
     * @param pid     上级地区id，"0"表示不限上级（取该级的全部地区）
     * @param layerId 地区级别：0国家 1省 2市 3区县
     * @return
     */
    public static String getAreaList(String pid, String layerId) {
        // A new map per call, so calls from different threads cannot see each other's parameters.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("pid", pid);
        valueMap.put("layer_id", layerId);
        // Server method names are fixed strings; the map keys must match what that method reads.
        return baseAddress("regionlist", valueMap);
    }

    /**
     * 获取收货地址列表
     *
     * @param userId 用户id
     * @return
     */
    public static String getAddressList(String userId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        // The list is per user, so the same user id gives the same list while nothing is changed.
        return baseAddress("useraddresslist", valueMap);
    }

    /**
     * 获取收货地址详情
     *
     * @param addressId 地址id
     * @return
     */
    public static String getAddressDetails(String addressId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("address_id", addressId);
        // Only the address id is sent; ownership is not checked in this code.
        return baseAddress("useraddressinfo", valueMap);
    }

    /**
     * 添加收货地址
     *
     * @param userId        用户id
     * @param consignee     收货人
     * @param telphone      联系电话
     * @param addressDetail 详细地址
     * @param isDefault     是否设为默认地址
     * @param provinceId    省id
     * @param cityId        市id
     * @param districtId    区县id
     * @return
     */
    public static String addAddress(String userId, String consignee, String telphone, String addressDetail,
                                    boolean isDefault, String provinceId, String cityId, String districtId) {
        // addAddress takes addressDetail and isDefault before the three region ids, unlike
        // editAddressInfo, so positional arguments must not be swapped between them.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("consignee", consignee);
        valueMap.put("telphone", telphone);
        valueMap.put("address_detail", addressDetail);
        // Booleans are sent as "1" or "0": true becomes "1".
        valueMap.put("is_default", isDefault ? "1" : "0");
        valueMap.put("province_id", provinceId);
        valueMap.put("city_id", cityId);
        valueMap.put("district_id", districtId);
        return baseAddress("adduseraddress", valueMap);
    }

    /**
     * 编辑收货地址
     *
     * @param addressId     地址id
     * @param userId        用户id
     * @param consignee     收货人
     * @param telphone      联系电话
     * @param provinceId    省id
     * @param cityId        市id
     * @param districtId    区县id
     * @param addressDetail 详细地址
     * @param isDefault     是否设为默认地址
     * @return
     */
    public static String editAddressInfo(String addressId, String userId, String consignee, String telphone,
                                         String provinceId, String cityId, String districtId, String addressDetail,
                                         boolean isDefault) {
        // The keys are the same as addAddress, plus address_id to pick the record to change.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("address_id", addressId);
        valueMap.put("user_id", userId);
        valueMap.put("consignee", consignee);
        valueMap.put("telphone", telphone);
        valueMap.put("province_id", provinceId);
        valueMap.put("city_id", cityId);
        valueMap.put("district_id", districtId);
        valueMap.put("address_detail", addressDetail);
        // Sent every time, so an edit also sets or clears the default flag.
        valueMap.put("is_default", isDefault ? "1" : "0");
        return baseAddress("edituseraddress", valueMap);
    }

    /**
     * 删除收货地址
     *
     * @param userId    用户id
     * @param addressId 地址id
     * @return
     */
    public static String deleteAddress(String userId, String addressId) {
        // Both the user id and the address id are sent.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("address_id", addressId);
        return baseAddress("deluseraddress", valueMap);
    }

    /**
     * 设置默认收货地址
     *
     * @param userId    用户id
     * @param addressId 地址id
     * @return
     */
    public static String setDefaultAddress(String userId, String addressId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("address_id", addressId);
        // Uses the same two keys as deleteAddress; only the method name tells the server which to
        // do.
        return baseAddress("setdefaultaddress", valueMap);
    }
}
