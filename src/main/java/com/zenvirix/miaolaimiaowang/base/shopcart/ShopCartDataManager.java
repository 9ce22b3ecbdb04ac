package com.zenvirix.miaolaimiaowang.base.shopcart;

import com.zenvirix.miaolaimiaowang.data.BaseDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>功能描述：购物车</p>
 */
public class ShopCartDataManager {


	/**
	 * 获取购物车商品列表
	 *
	 * @param userId
	 *            用户id
	 * @return 执行结果
	 */
	public static String getShopCarList(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		return shopcartResult("shopcartlist", params);
	}

	/**
	 * 删除购物车商品
	 *
	 * @param userId
	 *            用户id
	 * @param cartIdStr
	 *            购物车id列表
	 * @return 执行结果
	 */
	public static String deleteShopCarGoods(String userId, String cartIdStr) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// Several cart ids travel in one string; their separator is set by the caller.
		params.put("cart_id_str", cartIdStr);
		return shopcartResult("delshopcartinfo", params);
	}

	/**
	 * 修改购物车
	 *
	 * @param userId
	 *            用户id
	 * @param cartId
	 *            购物车id
	 * @param newGoodsNum
	 *            新的商品数量
	 * @return 执行结果
	 */
	public static String editShopCarInfo(String userId, String cartId, String newGoodsNum) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cart_id", cartId);
		// The quantity is sent exactly as given, with no range check here.
		params.put("buy_num", newGoodsNum);
		params.put("user_id", userId);
		return shopcartResult("editshopcarbuynum", params);
	}

	/**
	 * 购物车下单确认
	 *
	 * @param userId
	 *            用户id
	 * @param cartIds
	 *            购物车id
	 * @return 执行结果
	 */
	public static String shopCartOrderConfirm(String userId, String cartIds) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("shop_cart_ids", cartIds);
		params.put("user_id", userId);
		return shopcartResult("shopcartorderconfirm", params);
	}

	/**
	 * description：从服务器获取关于购物车的数据
	 * <p>
	 *
	 * @param action：执行哪一项操作
	 * @param params：执行操作所需要的参数
	 * @return 服务器返回的结果
	 */
	private static String shopcartResult(String action, Map<String, String> params) {
		// Every cart call goes under the "order/" path, so "shopcartlist" becomes
		// "order/shopcartlist".
		String url = "order/" + action;
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 商品下单
	 *
	 * @param userId
	 *            用户id
	 * @param addressId
	 *            地址id
	 * @param shopCarId
	 *            购物车id
	 * @param isUseIntegral
	 *            是否使用积分
	 * @return 执行结果
	 */
	public static String addShopCartOrderInfo(String userId, String addressId, String shopCarId, String isUseIntegral) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("address_id", addressId);
		// The server key is "is_use_point", which differs from the parameter name isUseIntegral.
		params.put("is_use_point", isUseIntegral);
		// Unlike confirmation, which uses "shop_cart_ids", placing the order sends the cart ids as
		// "shop_cart_id_str".
		params.put("shop_cart_id_str",shopCarId);
		return shopcartResult("addshopcartorderinfo", params);
	}
}
