package com.zenvirix.miaolaimiaowang.data;

import android.text.TextUtils;

import com.albetia.hhbaseutils.HHImageUtils;
import com.zenvirix.basemoments.model.GalleryUploadImageModel;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;
import com.zenvirix.miaolaimiaowang.param.SupplyIndexReq;
import com.zenvirix.miaolaimiaowang.param.SupplyOrderReq;
import com.zenvirix.miaolaimiaowang.param.SupplyPublishAndEditReq;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supply endpoint wrappers, built the same way as MainDataManager. Some take request objects that
 * build their own parameter maps.
 */
public class SupplyDataManager {

	public static String addCallTime(String mark, String supplyId, String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mark", mark);
		params.put("supply_id", supplyId);
		params.put("user_id", userId);
		String url = "supply/addsupplyinfocalltimes";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * The get refresh points.
	 * 
	 * @param userId
	 *            the user id
	 * @return the refresh points
	 */
	public static String getRefreshPoints(String userId) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		String url = "supply/supplytopconsumepoints";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 供应信息刷新
	 * 
	 * @param userId
	 *            the user id
	 * @return the result
	 */
	public static String refreshSupply(String userId) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		String url = "supply/refreshsupplyinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 更多供应信息列表
	 * 
	 * @param mark
	 * @param supplyId
	 * @param pageIndex
	 * @param lng
	 * @param lat
	 * @return
	 */
	public static String getSupplyRecommendList(String mark, String supplyId, String pageIndex, String lng,
			String lat) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mark", mark);
		params.put("supply_id", supplyId);
		params.put("page", pageIndex);
		params.put("page_size", "30");
		params.put("lng", lng);
		params.put("lat", lat);
		String url = "supply/supplymorelist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 供求信息列表
	 * 
	 * @param indexReq
	 * @return
	 */
	public static String getSupplyList(SupplyIndexReq indexReq) {
		// All parameters come from indexReq.initReqMap(). indexReq must not be null, since it is
		// dereferenced directly.
		return BaseDataManager.getRequestResult("supply/supplylist", indexReq.initReqMap());
	}

	/**
	 * 添加供应信息
	 * 
	 * @param publishAndEditReq
	 * @return
	 */
	public static String supplyPublish(SupplyPublishAndEditReq publishAndEditReq) {
		// Both the text map and the file map come from the request object, so the upload always
		// uses the three-argument overload.
		return BaseDataManager.getRequestResult("supply/addsupplyinfo", publishAndEditReq.initReqMap(),
				publishAndEditReq.initReqFileMap());
	}

	/**
	 * The get supply info.
	 * 
	 * @param userId
	 *            the user id
	 * @param supplyId
	 *            the supply id
	 * @param lng
	 *            the lng
	 * @param lat
	 *            the lat
	 * @param from
	 *            the from
	 * @return the supply info
	 */
	public static String getSupplyInfo(String userId, String supplyId, String lng, String lat, String from) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		params.put("supply_id", supplyId);
		params.put("lng", lng);
		params.put("lat", lat);
		// The from argument is sent under the "key_words" key.
		params.put("key_words", from);
		String url = "supply/supplymodel";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * Supply collect result.
	 * 
	 * @param userId
	 *            the user id
	 * @param supplyId
	 *            the supply id
	 * @param type
	 *            the type
	 * @return the result
	 */
	public static String supplyCollect(String userId, String supplyId, String type) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		params.put("supply_id", supplyId);
		params.put("operate_type", type);
		String url = "supply/addsupplycollectinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 苗木规格
	 * 
	 * @param saplingKindId
	 * @return
	 */
	public static String saplingSpecList(String saplingKindId) {
		Map<String, String> params = new HashMap<>();
		params.put("sapling_kind_id", saplingKindId);
		String url = "supply/saplingkindspeclist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 苗木种植状态
	 * 
	 * @return
	 */
	public static String saplingPlantStuatusList() {
		Map<String, String> params = new HashMap<>();
		String url = "supply/plantstatelist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 删除供应信息
	 * 
	 * @param supplyId
	 * @return
	 */
	public static String supplyDelete(String supplyId) {
		Map<String, String> params = new HashMap<>();
		params.put("supply_id", supplyId);
		String url = "supply/delsupplyinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 供应信息置顶
	 * 
	 * @param userId
	 * @param supplyId
	 * @return
	 */
	public static String supplyTopOper(String userId, String supplyId) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		params.put("supply_id", supplyId);
		String url = "supply/editsupplyistop";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 交易订单信息
	 * 
	 * @param userId
	 * @param orderId
	 * @return
	 */
	public static String supplyOrderSureInfo(String userId, String orderId) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		params.put("request_id", orderId);
		String url = "supply/orderconfirmrequest";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 提交订单
	 * 
	 * @param orderReq
	 * @return
	 */
	public static String sumbitSupplyOrder(SupplyOrderReq orderReq) {
		// Same endpoint as the six-argument overload below. Here the fields come from
		// orderReq.initReqMap() rather than from separate arguments.
		return BaseDataManager.getRequestResult("supply/addpurchaseorderinforequest", orderReq.initReqMap());
	}

	/**
	 * supply order item
	 * @param userId userID
	 * @param requestId
	 * @param addressId addressId
	 * @param number	number
	 * @param memo memo
	 * @param verifyCode verifyCode
	 * @return
	 */
	public static String sumbitSupplyOrder(String userId, String requestId, String addressId, String number,
										   String memo,String verifyCode) {
		// Every argument is sent as given, including empty memo or verifyCode values.
		Map<String, String> params = new HashMap<>();
		params.put("user_id",userId);
		params.put("request_id",requestId);
		params.put("address_id", addressId);
		params.put("number", number);
		params.put("memo", memo);
		params.put("verify_code", verifyCode);
		return BaseDataManager.getRequestResult("supply/addpurchaseorderinforequest", params);
	}

	/**
	 * 订单相关操作(确认、取消、删除、完成)
	 * 
	 * @param userId
	 * @param orderId
	 * @param type
	 * @return
	 */
	public static String supplyOrderOper(String userId, String orderId, String type) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		params.put("purchase_order_id", orderId);
		params.put("mark", type);
		String url = "supply/purchaseorderinfoupdatestate";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 获取订单详情
	 * 
	 * @param orderId
	 * @return
	 */
	public static String getOrderInfo(String orderId) {
		Map<String, String> params = new HashMap<>();
		params.put("purchase_order_id", orderId);
		String url = "supply/purchaseorderdetailsupply";
		return BaseDataManager.getRequestResult(url, params);
	}

	public static String purchaseShip(String orderId, String carId, String carMan, String carTel,
			List<GalleryUploadImageModel> list) {
		Map<String, String> params = new HashMap<>();
		params.put("license_plate_num", carId);
		params.put("driver_name", carMan);
		params.put("driver_tel", carTel);
		params.put("purchase_order_id", orderId);
		// fileMap is always passed, even when empty, so the file overload is used on every call.
		// list must not be null: list.size() is read with no check.
		Map<String, String> fileMap = new HashMap<String, String>();
		// number counts only images actually added, so keys stay contiguous. For thumbnails
		// ["add", a, "", b] the keys are file_0 for a and file_1 for b.
		int number = 0;
		for (int i = 0; i < list.size(); i++) {
			// 跳过空路径和"add"占位项
			if (!TextUtils.isEmpty(list.get(i).getThumbImage()) && !"add"
					.equals(list.get(i).getThumbImage())) {

				String saveurl = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
				HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
				// This uses the same compression arguments as the topic uploads. On failure the
				// original thumbnail path is uploaded instead.
				if (imageUtils.compressImageFile(list.get(i).getThumbImage(), 1000, 1000, saveurl, 70)) {
					fileMap.put("file_" + number, saveurl);
				} else {
					fileMap.put("file_" + number, list.get(i).getThumbImage());
				}
				number++;
			}
		}
		// This goes to a "user/" path, while the other order operations in this class use
		// "supply/" paths.
		return BaseDataManager.getRequestResult("user/purchaseordership", params, fileMap);
	}

}
