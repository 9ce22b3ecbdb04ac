/*
 * Builds request parameters for the goods, order, merchant, purchase, supply and user endpoints
 * and hands them to BaseDataManager, returning its result string unchanged. Each method fills a
 * fresh HashMap of string fields. It then calls one of four BaseDataManager entry points: plain
 * fields, fields plus a file map, fields plus named lists, or fields with lists and files
 * together. Image uploads share one pattern: placeholder entries are skipped, each remaining
 * picture is compressed into the cache directory, and the compressed path is stored under a
 * numbered key, or the original path if compression fails. Methods that send a page number pair it
 * with a fixed page_size of 30.
 */
package com.zenvirix.miaolaimiaowang.data;

import android.text.TextUtils;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.model.HHAbsNameValueModel;
import com.zenvirix.basemoments.model.GalleryUploadImageModel;
import com.zenvirix.miaolaimiaowang.base.gallery.CommonGalleryImageImp;
import com.zenvirix.miaolaimiaowang.base.setting.model.UserFeedBackGalleryModel;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;
import com.zenvirix.miaolaimiaowang.model.chat.PhoneContactsInfoModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseAddNurseryPublishModel;
import com.zenvirix.miaolaimiaowang.model.purchase.PurchaseAddPurchaseNurseryParamModel;
import com.zenvirix.miaolaimiaowang.model.supply.SupplySpecInfoModel;
import com.zenvirix.miaolaimiaowang.param.SupplyOrderReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so calls share no state and can be made in any order; every method builds its own
 * maps and only passes the path and maps on.
 */
public class WjhDataManager {

	/**
	 * 更新通讯录
	 * 
	 * @return
	 */
	public static String syncPhoneDirectory(String userId, List<PhoneContactsInfoModel> phoneList) {
		// The contact list is not flattened into params; it goes into a separate map of named
		// lists handed to getRequestResultWithArray. The generic bound means
		// PhoneContactsInfoModel has to be an HHAbsNameValueModel subtype for this to compile.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		Map<String, List<? extends HHAbsNameValueModel>> arrayMap = new HashMap<>();
		arrayMap.put("phone_list", phoneList);
		return BaseDataManager.getRequestResultWithArray("user/syncphonedirectory", params, arrayMap);
	}

	/**
	 * 苗木商城主页数据
	 * 
	 * @return
	 */
	public static String getMainGardenMaterialsInfo(String userId) {
		// Only the user id is sent; a null userId is still put, since HashMap accepts null values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		return BaseDataManager.getRequestResult("goods/goodshomeindex", params);
	}

	/**
	 * 苗木商品详情
	 * 
	 * @return
	 */
	public static String getGoodsDetails(String userId, String goodsId, String mark) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// mark is passed through as given; this method does not check or translate it.
		params.put("goods_id", goodsId);
		params.put("mark", mark);
		return BaseDataManager.getRequestResult("goods/goodsdetail", params);
	}

	/**
	 * 苗木商品评论列表
	 * 
	 * @param goods_id
	 *            苗木id
	 * @param page
	 *            页数
	 * @return 评论列表
	 */
	public static String getGoodsCommentList(String goods_id, int page) {
		Map<String, String> params = new HashMap<String, String>();
		// page_size is fixed at 30 and page is turned into its decimal text by concatenation, so
		// page 3 is sent as "3"; the caller keeps track of which page comes next.
		params.put("page_size", "30");
		params.put("page", page + "");
		params.put("goods_id", goods_id);
		return BaseDataManager.getRequestResult("goods/goodscommentlist", params);
	}

	/**
	 * 苗木商品参数
	 * 
	 * @param goods_id
	 *            苗木id
	 * @return 参数列表
	 */
	public static String getGoodsParamater(String goods_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goods_id);
		return BaseDataManager.getRequestResult("goods/goodsparamater", params);
	}

	/**
	 * 苗木加入购物车
	 * 
	 * @param userId
	 * @param goods_id
	 *            苗木id
	 * @return 加入结果
	 */
	public static String addShopCar(String userId, String goods_id, String first_specification_value_id, String second_specification_value_id,
			String buy_num) {
		// The order of these put calls has no effect, because a HashMap keeps no insertion order;
		// both specification ids are sent even when null or empty.
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goods_id);
		params.put("user_id", userId);
		params.put("buy_num", buy_num);
		params.put("first_specification_value_id", first_specification_value_id);
		params.put("second_specification_value_id", second_specification_value_id);
		return BaseDataManager.getRequestResult("order/addshopcartinfo", params);
	}

	/**
	 * 商品确认下单
	 * 
	 * @param userId
	 * @param goods_id
	 *            苗木id
	 * @param first_specification_value_id
	 *            a规格id
	 * @param second_specification_value_id
	 *            b规格id
	 * @return 下单数据
	 */
	public static String orderConfirm(String userId, String goods_id, String buy_num, String first_specification_value_id,
			String second_specification_value_id) {
		// Takes the same five fields as addShopCar, though buy_num comes third in the argument
		// list here, and sends them to a different path.
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goods_id);
		params.put("user_id", userId);
		params.put("buy_num", buy_num);
		params.put("first_specification_value_id", first_specification_value_id);
		params.put("second_specification_value_id", second_specification_value_id);
		return BaseDataManager.getRequestResult("order/goodsorderconfirm", params);
	}

	/**
	 * 商品下单数据
	 * 
	 * @param userId
	 * @param goods_id
	 *            苗木id
	 * @param first_specification_value_id
	 *            a规格id
	 * @param second_specification_value_id
	 *            b规格id
	 * @return 下单数据
	 */
	public static String addOrderInfo(String userId, String goods_id, String buy_num, String first_specification_value_id,
			String second_specification_value_id, String logistics_id, String is_use_point, String addressId, String memo) {
		// The puts are in a different order from the arguments, which changes nothing for a
		// HashMap. addressId is the only argument renamed on its way in, to address_id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("second_specification_value_id", second_specification_value_id);
		params.put("memo", memo);
		params.put("logistics_id", logistics_id);
		params.put("is_use_point", is_use_point);
		params.put("goods_id", goods_id);
		params.put("first_specification_value_id", first_specification_value_id);
		params.put("buy_num", buy_num);
		params.put("address_id", addressId);
		return BaseDataManager.getRequestResult("order/addorderinfo", params);
	}

	/**
	 * 苗木购物订单列表
	 * 
	 * @param userId
	 * @param order_state
	 *            订单状态
	 * @return 订单列表
	 */
	public static String getOrderList(String userId, String order_state, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// order_state is sent as the caller's raw string; getPurchaseOrderList sends its state
		// under mark instead.
		params.put("order_state", order_state);
		params.put("page", page + "");
		params.put("page_size", "30");
		return BaseDataManager.getRequestResult("order/orderlist", params);
	}

	/**
	 * 苗木购物订单详情
	 * 
	 * @param userId
	 * @param order_id
	 *            订单id
	 * @return 订单详情
	 */
	public static String getOrderInfo(String userId, String order_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("order_id", order_id);
		return BaseDataManager.getRequestResult("order/orderinfo", params);
	}

	/**
	 * 申请成为商家数据
	 * 
	 * @param userId
	 * @param applyMerchantId
	 *            申请入驻商家id
	 * @param applyMerchantName
	 *            申请入驻商家名称
	 * @param merchantPhone
	 *            商家电话
	 * @param businessLicense
	 *            营业执照
	 * @param idcardFace
	 *            身份证正面
	 * @param idcardBack
	 *            身份证反面
	 * @param delOthersIds
	 *            删除其他图片id
	 * @param otherImageList
	 *            其他图片
	 * 
	 * @return 提交结果
	 */
	public static String editApplyMerchantInfo(String userId, String applyMerchantId, String applyMerchantName, String merchantPhone,
			String businessLicense, String idcardFace, String idcardBack, String delOthersIds, List<GalleryUploadImageModel> otherImageList) {
		// Text fields go into params even when null or empty. Only the image arguments below are
		// filtered before they reach the file map.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("apply_merchant_id", applyMerchantId);
		params.put("apply_merchant_name", applyMerchantName);
		params.put("merchant_phone", merchantPhone);
		params.put("del_other_id_str", delOthersIds);

		// Each single document image is added only when its path is non-empty. TextUtils.isEmpty
		// is true for both null and "", so passing either leaves that key out of the request
		// entirely.
		Map<String, String> fileParams = new HashMap<String, String>();
		if (!TextUtils.isEmpty(businessLicense)) {
			fileParams.put("business_license", businessLicense);
		}
		if (!TextUtils.isEmpty(idcardFace)) {
			fileParams.put("idcard_face", idcardFace);
		}
		if (!TextUtils.isEmpty(idcardBack)) {
			fileParams.put("idcard_back", idcardBack);
		}
		// num counts only images actually added, so keys stay contiguous when placeholders are
		// skipped: for [p1, "add", p2] the keys are other_img_0 and other_img_1. otherImageList
		// must not be null, because size() is called on it.
		int num = 0;
		for (int i = 0; i < otherImageList.size(); i++) {
			// An entry whose thumb path is empty or exactly "add" is skipped without advancing
			// num.
			if (TextUtils.isEmpty(otherImageList.get(i).getThumbImage()) || "add".equals(otherImageList.get(i).getThumbImage())) {
				continue;
			}
			// 获取图片名字
			String imgName = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + "_" + num + ".jpg";
			// 压缩图片
			boolean boo = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(otherImageList.get(i).getThumbImage(),
					1000, 1000, imgName, 70);
			// 压缩失败则使用原图
			if (boo) {
				// On success the new cache file is uploaded. Its name is built from the cache
				// directory, the current time in milliseconds and num, so pictures from one call
				// differ by num even within the same millisecond.
				fileParams.put("other_img_" + num, imgName);
			} else {
				// If compression reports failure, the original thumb path is sent under the same
				// key, so the picture is still included.
				fileParams.put("other_img_" + num, otherImageList.get(i).getThumbImage());
			}
			// num advances only after a picture has been stored, which keeps the numbering free of
			// gaps.
			num++;
		}
		// Uses the overload that takes a file map; fileParams is empty rather than null when no
		// image passed the filters.
		return BaseDataManager.getRequestResult("merchant/editapplymerchantinfo", params, fileParams);
	}

	/**
	 * 申请入驻商家是否成功
	 * 
	 * @param userId
	 * @return
	 */
	public static String getApplyMerchantInfo(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// Sends only the user id and returns the raw result for the caller to parse.
		return BaseDataManager.getRequestResult("merchant/applymerchantinfo", params);
	}

	/**
	 * 商家收藏列表
	 * 
	 * @return 商家收藏列表
	 */
	public static String getMerchantCollectList(String userId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// Same fixed page size of 30 as the other paged lists.
		params.put("page_size", "30");
		params.put("page", page + "");
		return BaseDataManager.getRequestResult("merchant/merchanrcollectlist", params);
	}

	/**
	 * 改变商家收藏状态
	 *
	 * @return 操作结果
	 */
	public static String changeMerchantCollect(String userId, String id, String isRe) {
		// id is sent as merchant_id and isRe as is_collect. Both go on unparsed, so the caller
		// decides which value to send.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("merchant_id", id);
		params.put("is_collect", isRe);
		return BaseDataManager.getRequestResult("merchant/isornotmerchantcollect", params);
	}

	/**
	 * 商家首页
	 * 
	 * @param userId
	 *            用户id
	 * @param merchantId
	 *            商家id
	 * @return 商家所有商品
	 */
	public static String getGoodsMerchantInfo(String userId, String merchantId, int page) {
		// The merchant page is paged like the lists: page as decimal text and page_size 30.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("merchant_id", merchantId);
		params.put("page", page + "");
		params.put("page_size", "30");
		return BaseDataManager.getRequestResult("goods/merchanrgoodslist", params);
	}

	/**
	 * 发表苗木订单评论
	 * 
	 * @return 评论结果
	 */
	public static String addOrderComment(String userId, String order_id, String commentStr, Map<String, String> files) {
		// files is handed over as given. Unlike editApplyMerchantInfo, no compression or
		// placeholder filtering happens here, so the caller must have prepared the keys and paths.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("order_id", order_id);
		params.put("comment_str", commentStr);
		return BaseDataManager.getRequestResult("order/addordercomment", params,files);
	}

	/**
	 * 发表苗木供求评论
	 * 
	 * @return 评论结果
	 */
	public static String addSupplyComment(String userId, String purchase_order_id, String comment_type, String comment,
			String score, Map<String, String> files) {
		// Like addOrderComment, the caller's file map passes straight through; score and
		// comment_type are sent as unchecked strings.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("purchase_order_id", purchase_order_id);
		params.put("comment_type", comment_type);
		params.put("comment", comment);
		params.put("score", score);
		return BaseDataManager.getRequestResult("supply/addsupplycomment", params,files);
	}

	/**
	 * 商品分类
	 *
	 * @param id
	 *            分类id
	 * @return 分类
	 */
	public static String getGoodsClassFirstList(String id) {
		Map<String, String> params = new HashMap<String, String>();
		// The first-level and second-level class lists both send the id under class_id and differ
		// only in path.
		params.put("class_id", id);
		return BaseDataManager.getRequestResult("goods/goodsclassfirstlist", params);
	}

	/**
	 * 商品分类
	 *
	 * @param id
	 *            分类id
	 * @return 分类
	 */
	public static String getGoodsClassSecondList(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("class_id", id);
		return BaseDataManager.getRequestResult("goods/goodsclasssecondlist", params);
	}

	/**
	 * 商品搜索
	 *
	 * @param key
	 *            搜索
	 * @return 商品列表
	 */
	public static String getGoodsList(String classId, String key, String order, String merchantId, String type, int page) {
		Map<String, String> params = new HashMap<String, String>();
		// type, order and key are renamed to condition_type, order_type and key_words. Every
		// filter is put even when null or empty, so the map always holds the same seven keys.
		params.put("condition_type", type);
		params.put("merchant_id", merchantId);
		params.put("order_type", order);
		params.put("key_words", key);
		params.put("class_id", classId);
		params.put("page_size", "30");
		params.put("page", page + "");
		return BaseDataManager.getRequestResult("goods/goodslist", params);
	}

	/**
	 * 我的供求
	 *
	 * @param userId
	 *            用户id
	 * @param page
	 *            页数
	 * @return 供求列表
	 */
	public static String getMyPurchaseList(String userId, int page, String mark) {
		// mark is passed through unchanged alongside the usual paging fields.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("page_size", "30");
		params.put("page", page + "");
		params.put("mark", mark);
		return BaseDataManager.getRequestResult("purchase/mypurchaselist", params);
	}

	/**
	 * 苗源供求
	 *
	 * @param userId
	 *            用户id
	 * @param page
	 *            页数
	 * @return 供求列表
	 */
	public static String getPurchaseList(String userId, String sapling_kind_id, String province_id, String city_id, String district_id, String key, int page) {
		// All location and kind filters are put as given; none is dropped when empty.
		Map<String, String> params = new HashMap<String, String>();
		params.put("district_id", district_id);
		params.put("province_id", province_id);
		params.put("key_words", key);
		params.put("city_id", city_id);
		params.put("sapling_kind_id", sapling_kind_id);
		params.put("user_id", userId);
		params.put("page_size", "30");
		params.put("page", page + "");
		return BaseDataManager.getRequestResult("purchase/purchaselist", params);
	}

	/**
	 * 供求详情
	 *
	 * @param userId
	 *            用户id
	 * @param purchase_inventory_id
	 *            供求id
	 * @return 供求详情
	 */
	public static String getPurchaseInfo(String userId, String purchase_inventory_id, String mark) {
		// Sends the listing id and mark together with the user id under their own keys.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("purchase_inventory_id", purchase_inventory_id);
		params.put("mark", mark);
		return BaseDataManager.getRequestResult("purchase/purchaseinfo", params);
	}

	/**
	 * 苗木类型列表
	 *
	 * @return 苗木类型列表
	 */
	public static String getSaplingKindList() {
		// Sends an empty map rather than null. getPayTypeList, getInvoiceList, getOfferClasslist,
		// getUnitList and goodsClassScreenList do the same.
		Map<String, String> params = new HashMap<String, String>();
		return BaseDataManager.getRequestResult("user/saplingkindlist", params);
	}

	/**
	 * 支付方式
	 *
	 * @return 支付方式
	 */
	public static String getPayTypeList() {
		Map<String, String> params = new HashMap<String, String>();
		return BaseDataManager.getRequestResult("purchase/paytypelist", params);
	}

	/**
	 * 发票类型
	 *
	 * @return 发票类型
	 */
	public static String getInvoiceList() {
		Map<String, String> params = new HashMap<String, String>();
		return BaseDataManager.getRequestResult("purchase/invoicelist", params);
	}

	/**
	 * 用户类型
	 *
	 * @return 用户类型
	 */
	public static String getOfferClasslist() {
		Map<String, String> params = new HashMap<String, String>();
		return BaseDataManager.getRequestResult("purchase/offerclasslist", params);
	}

	/**
	 * 报价订单列表
	 *
	 * @return 报价列表
	 */
	public static String getPurchaseOrderList(String userId, String user_type, String order_state, int page) {
		Map<String, String> params = new HashMap<String, String>();
		// The order_state argument is sent under the key mark, not order_state as in getOrderList.
		params.put("mark", order_state);
		params.put("user_type", user_type);
		params.put("user_id", userId);
		params.put("page_size", "30");
		params.put("page", page + "");
		return BaseDataManager.getRequestResult("supply/purchaseorderlist", params);
	}

	/**
	 * 发表供求报价
	 *
	 * @return 报价结果
	 */
	public static String addOfferInfo(String userId, String purchase_inventory_id, String unit_price, String number, String province_id,
			String city_id, String district_id, String province_name, String city_name, String district_name, String memo, String unit,
			List<? extends CommonGalleryImageImp> offerImgList) {
		// Location names are sent alongside their ids; neither is derived from the other here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("unit", unit);
		params.put("memo", memo);
		params.put("district_name", district_name);
		params.put("city_name", city_name);
		params.put("province_name", province_name);
		params.put("district_id", district_id);
		params.put("city_id", city_id);
		params.put("province_id", province_id);
		params.put("number", number);
		params.put("unit_price", unit_price);
		params.put("purchase_inventory_id", purchase_inventory_id);
		params.put("user_id", userId);

		Map<String, String> fileParams = new HashMap<String, String>();

		// Follows the same skip-and-count scheme as editApplyMerchantInfo with keys offerimg_0,
		// offerimg_1 and so on. It reads the big image path rather than the thumb, and
		// offerImgList must not be null.
		int num = 0;
		for (int i = 0; i < offerImgList.size(); i++) {
			if (TextUtils.isEmpty(offerImgList.get(i).getBig_img()) || "add".equals(offerImgList.get(i).getBig_img())) {
				continue;
			}
			// 获取图片名字
			String imgName = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + "_" + num + ".jpg";
			// 压缩图片
			boolean boo = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(offerImgList.get(i).getBig_img(), 1000,
					1000, imgName, 70);
			// 压缩失败则使用原图
			if (boo) {
				// Uploads the compressed cache file, or the original big image path when compress
				// returns false.
				fileParams.put("offerimg_" + num, imgName);
			} else {
				fileParams.put("offerimg_" + num, offerImgList.get(i).getBig_img());
			}
			num++;
		}

		return BaseDataManager.getRequestResult("purchase/addofferinfo", params, fileParams);
	}

	/**
	 * 我的报价列表
	 *
	 * @return 报价列表
	 */
	public static String getMyOfferList(String userId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("page_size", "30");
		params.put("page", page + "");
		return BaseDataManager.getRequestResult("user/offerlist", params);
	}

	/**
	 * 发布需求
	 *
	 * @return 发布结果
	 */
	public static String addPurchaseInfo(String userId, String project_name, String telphone, String province_id, String city_id,
			String district_id, String province_name, String city_name, String district_name, String end_time, String pay_type_id,
			String invoice_id, String offer_class_id, List<PurchaseAddNurseryPublishModel> nurseryList) {
		// The project-level fields are flat strings. Each nursery becomes one element of a list
		// plus its own set of files.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("project_name", project_name);
		params.put("telphone", telphone);
		params.put("province_id", province_id);
		params.put("city_id", city_id);
		params.put("district_id", district_id);
		params.put("province_name", province_name);
		params.put("city_name", city_name);
		params.put("district_name", district_name);
		params.put("end_time", end_time);
		params.put("pay_type_id", pay_type_id);
		params.put("invoice_id", invoice_id);
		params.put("offer_class_id", offer_class_id);

		// modelList gets one entry per nursery, in nurseryList order, so element i of
		// purchase_inventory_array lines up with the files keyed img{i}_*.
		List<PurchaseAddPurchaseNurseryParamModel> modelList = new ArrayList<PurchaseAddPurchaseNurseryParamModel>();
		// 其他具体图片集合
		Map<String, String> fileParams = new HashMap<String, String>();
		// Each nursery entry is copied field by field into the parameter model the request list
		// expects. nurseryList and each entry's spec and gallery lists must not be null.
		for (int i = 0; i < nurseryList.size(); i++) {
			PurchaseAddNurseryPublishModel oldModel = nurseryList.get(i);
			PurchaseAddPurchaseNurseryParamModel model = new PurchaseAddPurchaseNurseryParamModel();
			model.setSaplingName(oldModel.getName());
			model.setPurchaseNum(oldModel.getNum());
			model.setUnit(oldModel.getUnit());
			model.setSaplingKindId(oldModel.getSaplingKindId());
			model.setPlantStateId(oldModel.getPlantStateId());
			model.setMemo(oldModel.getMemo());

			// Each spec becomes name:value:unit, and specs are joined by | with no trailing
			// separator. For (height, 5, cm) and (width, empty, m) the result is
			// height:5:cm|width::m.
			StringBuilder specBulder = new StringBuilder();
			for (int j = 0; j < oldModel.getSpecInfoList().size(); j++) {
				SupplySpecInfoModel specInfoModel = oldModel.getSpecInfoList().get(j);
				specBulder.append(specInfoModel.getSpecName()).append(":");
				// An empty or null value adds nothing, leaving a blank between the two colons.
				// Name and unit get no such check; a null there is appended by StringBuilder as
				// the text null.
				if (TextUtils.isEmpty(specInfoModel.getSpecValue())) {
					specBulder.append("");
				} else {
					specBulder.append(specInfoModel.getSpecValue());
				}
				specBulder.append(":").append(specInfoModel.getSpecUnit());
				// The | is added after every spec except the last, found by comparing j with size
				// minus 1. An empty spec list gives an empty details string.
				if (j != oldModel.getSpecInfoList().size() - 1) {
					specBulder.append("|");
				}
			}
			model.setDetails(specBulder.toString());

			// The model is added before its pictures are processed, but the list index still
			// equals i because one model is added per pass.
			modelList.add(model);

			// num restarts at 0 for each nursery while i stays in the key, so the second nursery's
			// first picture is img1_0 however many pictures the first had.
			int num = 0;
			for (int j = 0; j < oldModel.getGalleryList().size(); j++) {
				// The thumb path is used; empty or "add" entries are skipped.
				String gImg = oldModel.getGalleryList().get(j).getThumbImage();
				if (TextUtils.isEmpty(gImg) || "add".equals(gImg)) {
					continue;
				}
				// 获取图片名字
				String imgName = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + "_" + i + "_" + num + ".jpg";
				// 压缩图片
				boolean boo = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(gImg, 1000, 1000, imgName, 70);
				// 压缩失败则使用原图
				if (boo) {
					// Including i in both the key and the cache file name keeps two nurseries'
					// pictures with the same num apart, even within one millisecond.
					fileParams.put("img" + i + "_" + num, imgName);
				} else {
					// When compression fails, the original thumb path is uploaded under the same
					// key.
					fileParams.put("img" + i + "_" + num, gImg);
				}
				num++;
			}
		}

		// The nursery models travel as the named list and their pictures only in fileParams, both
		// through the call that accepts lists and files together.
		Map<String, List<? extends HHAbsNameValueModel>> arrayMap = new HashMap<>();
		arrayMap.put("purchase_inventory_array", modelList);
		return BaseDataManager.getRequestResultWithArrayFile("purchase/addpurchaseinfo", params, arrayMap, fileParams);
	}

	/**
	 * 单位列表
	 *
	 * @return 单位列表
	 */
	public static String getUnitList() {
		Map<String, String> params = new HashMap<String, String>();
		return BaseDataManager.getRequestResult("purchase/unitlist", params);
	}

	/**
	 * 清除报价消息
	 * 
	 * 
	 * @return 状态修改结果
	 */
	public static String editOfferState(String offer_id, String mark) {
		// Only the offer id and mark are sent; no user id is included.
		Map<String, String> params = new HashMap<String, String>();
		params.put("offer_id", offer_id);
		params.put("mark", mark);
		return BaseDataManager.getRequestResult("user/editofferstate", params);
	}

	/**
	 * 删除报价
	 * 
	 * 
	 * @return 删除报价
	 */
	public static String delOfferInfo(String type, String offer_id, String mark) {
		// type and mark are passed through unparsed alongside the offer id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("offer_id", offer_id);
		params.put("type", type);
		params.put("mark", mark);
		return BaseDataManager.getRequestResult("user/delofferinfo", params);
	}

	/**
	 * 供求报价列表
	 * 
	 * 
	 * @return 报价列表
	 */
	public static String getPurchaseOfferList(String purchase_inventory_id, int page, String lat, String lng) {
		// page and the fixed size 30 become text by string concatenation, so page 2 is sent as "2"
		// and the size as "30"; lat and lng are passed as given.
		Map<String, String> params = new HashMap<String, String>();
		params.put("purchase_inventory_id", purchase_inventory_id);
		params.put("page", "" + page);
		params.put("page_size", "" + 30);
		params.put("lng", lng);
		params.put("lat", lat);
		return BaseDataManager.getRequestResult("purchase/purchaseofferlist", params);
	}

	/**
	 * 苗木订单操作
	 * 
	 * 
	 * @return 状态修改结果
	 */
	public static String editOrderState(String userId, String orderId, String state) {
		// state is sent as the caller's string; this method does not validate it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("order_id", orderId);
		params.put("state", state);
		return BaseDataManager.getRequestResult("order/editorderstate", params);
	}

	/**
	 * 添加物流
	 * 
	 * 
	 * @return 添加结果
	 */
	public static String addLogistics(String userId, String orderId, String logisticsNumber) {
		// Sends the tracking number entered for the order, unchecked.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("order_id", orderId);
		params.put("logistics_number", logisticsNumber);
		return BaseDataManager.getRequestResult("order/addlogistics", params);
	}

	/**
	 * 申请退款
	 * 
	 * 
	 * @return 申请结果
	 */
	public static String applyRefund(String userId, String orderId, String tel, String refund_type, String application_reason,
			List<UserFeedBackGalleryModel> loadImg) {
		// Text fields are put unfiltered; only the image list below is screened.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("order_id", orderId);
		params.put("tel", tel);
		params.put("refund_type", refund_type);
		params.put("application_reason", application_reason);
		Map<String, String> fileParams = new HashMap<String, String>();
		// Keys are the list index itself, not a separate counter, so a skipped "add" entry leaves
		// a gap: [p0, "add", p2] gives keys "0" and "2". Only the exact "add" marker is skipped;
		// empty or null paths are put as they are, with no compression.
		for (int i = 0; i < loadImg.size(); i++) {
			if (!"add".equals(loadImg.get(i).getBig_img())) {
				fileParams.put(i + "", loadImg.get(i).getBig_img());
			}
		}
		return BaseDataManager.getRequestResult("order/addorderapplyrefund", params, fileParams);
	}

	/**
	 * 物流信息
	 * 
	 * 
	 * @return 物流信息
	 */
	public static String getLogisticsList(String logisticsNumber) {
		// The tracking number is the only parameter; no user id is sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("logistics_number", logisticsNumber);
		return BaseDataManager.getRequestResult("order/logisticslist", params);
	}

	/**
	 * 报价详情
	 * 
	 * 
	 * @return 报价详情
	 */
	public static String getOfferInfo(String offer_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offer_id", offer_id);
		return BaseDataManager.getRequestResult("purchase/offerinfo", params);
	}

	/**
	 * 确认下单信息
	 * 
	 * 
	 * @return 确认下单数据
	 */
	public static String getPurchaseConfirmOrder(String userId, String purchaseRequestId) {
		// Fetches the data shown before an order is placed, keyed by purchase_request_id and
		// user_id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("purchase_request_id", purchaseRequestId);
		params.put("user_id", userId);
		return BaseDataManager.getRequestResult("purchase/purchaseconfirmorder", params);
	}

	/**
	 * 提交订单
	 * 
	 * 
	 * @return 提交结果
	 */
	public static String addPurchaseOrderInfo(String purchase_request_id, String user_id, String address_id, String number, String memo,
			String verifyCode) {
		// verifyCode is sent as verify_code. This overload and the SupplyOrderReq one post to the
		// same path.
		Map<String, String> params = new HashMap<String, String>();
		params.put("purchase_request_id", purchase_request_id);
		params.put("user_id", user_id);
		params.put("memo", memo);
		params.put("number", number);
		params.put("address_id", address_id);
		params.put("verify_code", verifyCode);
		return BaseDataManager.getRequestResult("purchase/addpurchaseorderinfo", params);
	}

	/**
	 * 提交订单
	 * 
	 * 
	 * @return 提交结果
	 */
	public static String addPurchaseOrderInfo(SupplyOrderReq supplyOrderReq) {
		// The whole parameter map comes from supplyOrderReq.initReqMap(), so the fields sent are
		// whatever that object builds; supplyOrderReq must not be null.
		return BaseDataManager.getRequestResult("purchase/addpurchaseorderinfo", supplyOrderReq.initReqMap());
	}

	/**
	 * 删除需求信息
	 * 
	 * 
	 * @return 删除结果
	 */
	public static String deletePurchaseInventoryInfo(String purchase_inventory_id, String user_id) {
		// Sends both ids; nothing here checks that the user owns the listing.
		Map<String, String> params = new HashMap<String, String>();
		params.put("purchase_inventory_id", purchase_inventory_id);
		params.put("user_id", user_id);
		return BaseDataManager.getRequestResult("purchase/delpurchaseinventoryinfo", params);
	}

	/**
	 * 完成供求信息
	 * 
	 * 
	 * @return 操作结果
	 */
	public static String finishPurchase(String purchase_inventory_id) {
		// Only the listing id is sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("purchase_inventory_id", purchase_inventory_id);
		return BaseDataManager.getRequestResult("purchase/purchasefinish", params);
	}

	/**
	 * 收藏苗木
	 * 
	 * 
	 * @return 操作结果
	 */
	public static String changeGoodsCollect(String user_id, String goodsid, String isRe) {
		// Mirrors changeMerchantCollect but for goods: isRe goes under is_collect unchanged.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("goods_id", goodsid);
		params.put("is_collect", isRe);
		return BaseDataManager.getRequestResult("goods/isornotgoodscollect", params);
	}

	/**
	 * 苗木收藏列表
	 * 
	 * 
	 * @return 苗木收藏列表
	 */
	public static String getGoodsCollectList(String user_id, int page) {
		// Same paging scheme as the other collection lists.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("page_size", "30");
		params.put("page", page + "");
		return BaseDataManager.getRequestResult("goods/goodscollectlist", params);
	}

	/**
	 * 供求收藏列表
	 * 
	 * 
	 * @return 供求收藏列表
	 */
	public static String getPurchaseCollectList(String user_id, int page) {
		// Paged like getGoodsCollectList, against the purchase collection path.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("page_size", "30");
		params.put("page", page + "");
		return BaseDataManager.getRequestResult("purchase/purchasecollectlist", params);
	}

	/**
	 * 供求收藏
	 * 
	 * 
	 * @return 操作结果
	 */
	public static String changePurchaseCollect(String user_id, String purchaseInventoryId, String operate_type, String mark) {
		// operate_type and mark are both passed through unchanged.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("purchase_inventory_id", purchaseInventoryId);
		params.put("operate_type", operate_type);
		params.put("mark", mark);
		return BaseDataManager.getRequestResult("purchase/purchasecollect", params);
	}

	/**
	 * 苗木筛选
	 * 
	 * 
	 * @return 筛选分类
	 */
	public static String goodsClassScreenList() {
		Map<String, String> params = new HashMap<String, String>();
		return BaseDataManager.getRequestResult("goods/goodsclassscreenlist", params);
	}

	/**
	 * 供求拒绝报价
	 * 
	 * 
	 * @return 操作结果
	 */
	public static String refuseOffer(String offer_id, String mark) {
		// Sends the offer id and mark with no user id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("offer_id", offer_id);
		params.put("mark", mark);
		return BaseDataManager.getRequestResult("purchase/refuseoffer", params);
	}

	/**
	 * 供求查看手机号
	 * 
	 * 
	 * @return 操作结果
	 */
	public static String lookUpTelphone(String user_id, String purchase_inventory_id, String mark) {
		// mark is forwarded with the listing id and user id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("purchase_inventory_id", purchase_inventory_id);
		params.put("mark", mark);
		return BaseDataManager.getRequestResult("purchase/lookuptelphone", params);
	}

	/**
	 * 搜索苗木名称
	 * 
	 * 
	 * @return 联想结果
	 */
	public static String searchSaplingName(String key) {
		// The search text goes under key, not key_words as in getGoodsList and getPurchaseList.
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		return BaseDataManager.getRequestResult("supply/searchsaplingname", params);
	}

	/**
	 * 更多供求
	 * 
	 * 
	 * @return 供求列表
	 */
	public static String getPurchaseRecommendList(String page, String mark, String purchase_inventory_id, String user_id) {
		// page arrives as a String and is put as is, unlike the int page of most list methods; the
		// size is still 30.
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_size", "30");
		params.put("page", page);
		params.put("mark", mark);
		params.put("purchase_inventory_id", purchase_inventory_id);
		params.put("user_id", user_id);
		return BaseDataManager.getRequestResult("purchase/purchasemorelist", params);
	}

	/**
	 * 更多苗木
	 * 
	 * 
	 * @return 苗木列表
	 */
	public static String getGoodsRecommendList(String page, String mark, String goods_id) {
		// Also takes page as a String, and the size is still 30.
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_size", "30");
		params.put("page", page);
		params.put("mark", mark);
		params.put("goods_id", goods_id);
		return BaseDataManager.getRequestResult("goods/goodsmorelist", params);
	}

	/**
	 * 工程详情
	 * 
	 * 
	 * @return 工程详情
	 */
	public static String getPurchaseProjectInfo(String userId, String purchaseProjectId) {
		// Sends the project id under purchase_project_id together with the user id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("purchase_project_id", purchaseProjectId);
		return BaseDataManager.getRequestResult("purchase/purchaseprojectinfo", params);
	}

	/**
	 * 工程报价列表
	 * 
	 * 
	 * @return 报价列表
	 */
	public static String getPurchaseProjectQuoteList(String page, String purchase_project_id, String user_id) {
		// Paged project offers: page is a String here, and the size is still 30.
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_size", "30");
		params.put("page", page);
		params.put("purchase_project_id", purchase_project_id);
		params.put("user_id", user_id);
		return BaseDataManager.getRequestResult("purchase/purchaseprojectofferlist", params);
	}

	/**
	 * 修改工程状态
	 * 
	 * 
	 * @return 操作结果
	 */
	public static String finishProjectPurchase(String purchase_project_id, String user_id, String mark) {
		// mark carries the target state for the project and is sent unchanged.
		Map<String, String> params = new HashMap<String, String>();
		params.put("purchase_project_id", purchase_project_id);
		params.put("user_id", user_id);
		params.put("mark", mark);
		return BaseDataManager.getRequestResult("purchase/updatepurchaseprojectstate", params);
	}

	/**
	 * 添加页面停留记录
	 * 
	 * 
	 * @return 操作结果
	 */
	public static String addStayRecord(String user_id, String mark, String key_id) {
		// Records a page stay using mark and key_id as given; the result string is returned like
		// every other call.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("mark", mark);
		params.put("key_id", key_id);
		return BaseDataManager.getRequestResult("user/adduserpagestayrecordinfo", params);
	}

}
