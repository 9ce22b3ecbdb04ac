/*
 * Builds the request for each server endpoint behind the home feed, news, forum topics and
 * comments, question topics, tenders, the contact list, supply requests and certification images,
 * and passes it to BaseDataManager.getRequestResult. Each static method creates a fresh HashMap,
 * fills it with snake_case keys from its arguments, names a relative endpoint path and makes
 * exactly one call, returning the String result unchanged. No state is kept between calls, so the
 * methods can be called in any order. Paged list calls always send page_size as "30" next to the
 * caller's page number. Only the topic and comment posting methods switch to the overload that
 * also takes a file map, after compressing each selected picture into the image cache directory.
 */
package com.zenvirix.miaolaimiaowang.data;

import com.albetia.hhbaseutils.HHImageUtils;
import com.zenvirix.miaolaimiaowang.base.comment.CommentGalleryListModel;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static request builders and has no fields, so nothing needs to be constructed or
 * initialised before a call.
 */
public class MainDataManager {

	/**
	 * 主页Index
	 * 
	 * @param userId
	 * @param pageIndex
	 * @return
	 */
	public static String homeIndex(String userId, String pageIndex) {
		// A new map is built on every call, so parameters from one request can never leak into the
		// next.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// The page size is hard-coded as a string, because the map only holds strings; every paged
		// method in this class uses the same value of 30.
		params.put("page_size", "30");
		params.put("page", pageIndex);
		String url = "topic/homeindex";
		// Whatever getRequestResult returns is handed straight back; this class does no parsing,
		// status checking or exception handling of its own.
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 新闻分类列表
	 * 
	 * @return
	 */
	public static String newsClassList() {
		String url = "news/newsclasslist";
		// An empty map is passed instead of null, so the same two-argument overload serves
		// endpoints that take no parameters.
		return BaseDataManager.getRequestResult(url, new HashMap<String, String>());
	}

	/**
	 * 新闻列表
	 * 
	 * @param newsClassId
	 * @param pageIndex
	 * @return
	 */
	public static String getNewsList(String newsClassId, String pageIndex) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("class_id", newsClassId);
		params.put("page_size", "30");
		params.put("page", pageIndex);
		String url = "news/newslist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 新闻详情
	 * 
	 * @param newsId
	 * @param userId
	 * @return
	 */
	public static String getDetailInfo(String newsId, String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("news_id", newsId);
		params.put("user_id", userId);
		String url = "news/newsinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 帖子列表
	 * 
	 * @param userId
	 * @param page
	 * @param mark
	 * @param keyWords
	 * @return
	 */
	public static String topicList(String userId, String page, String mark, String keyWords) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("mark", mark);
		// HashMap stores null values, so a null keyWords or mark is kept in the map as is; how
		// such entries are sent depends on getRequestResult.
		params.put("key_words", keyWords);
		params.put("page_size", "30");
		params.put("page", page);
		String url = "topic/topiclist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 帖子详情
	 * 
	 * @param userId
	 * @param page
	 * @param topicId
	 * @return
	 */
	public static String topicInfo(String userId, String page, String topicId) {
		// The topic detail is paged like a list, since it also takes page and page_size, and the
		// page string is passed on without being checked.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("topic_id", topicId);
		params.put("page_size", "30");
		params.put("page", page);
		String url = "topic/topicinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 删除帖子
	 * 
	 * @param topicId
	 * @param userId
	 * @return
	 */
	public static String deleteTopic(String topicId, String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("topic_id", topicId);
		String url = "topic/deltopicinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 收藏
	 * 
	 * @param userId
	 * @param topicId
	 * @return
	 */
	public static String collectTopic(String userId, String topicId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("topic_id", topicId);
		String url = "topic/addtopiccollectinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 点赞
	 * 
	 * @return
	 */
	public static String praiseTopic(String userId, String keyId, String type) {
		// The target id goes under the generic key_id rather than topic_id, paired with the
		// caller's type string; neither value is validated here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("type", type);
		params.put("key_id", keyId);
		String url = "topic/addtopicpraiseinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 删除评论
	 * 
	 * @return
	 */
	public static String delReply(String userId, String commentId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("comment_id", commentId);
		String url = "topic/deletecomment";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 举报
	 * 
	 * @param userId
	 * @param reportType
	 * @param reportReason
	 * @param keyId
	 * @return
	 */
	public static String addTopicReport(String userId, String reportType, String reportReason, String keyId) {
		// Report type and reason are sent exactly as the caller gives them, together with the
		// key_id of the reported item.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("report_type", reportType);
		params.put("report_reason", reportReason);
		params.put("key_id", keyId);
		String url = "topic/addtopicreport";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 添加帖子
	 * 
	 * @param userId
	 * @param rewardPoint
	 * @param topicType
	 * @param topicContent
	 * @param topicTitle
	 * @param topicClassId
	 * @param lists
	 * @return
	 */
	public static String addTopicInfo(String userId, String rewardPoint, String topicType, String topicContent,
			String topicTitle, String topicClassId, List<TopicGallyModel> lists) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("reward_point", rewardPoint);
		params.put("topic_type", topicType);
		params.put("topic_content", topicContent);
		params.put("topic_title", topicTitle);
		params.put("topic_class_id", topicClassId);
		String url = "topic/addtopicinfo";
		// With no pictures, either a null list or an empty one, the plain two-argument request is
		// sent and no file map is built.
		if (lists == null || lists.size() <= 0) {
			return BaseDataManager.getRequestResult(url, params);
		} else {
			// File keys are built from the list index, so skipped entries leave gaps. For example,
			// with three pictures where index 1 is "-1", only image0 and image2 are sent.
			Map<String, String> fileMap = new HashMap<String, String>();
			for (int i = 0; i < lists.size(); i++) {
				// 大图路径为"-1"时不上传该图片
				if (!"-1".equals(lists.get(i).getBigImg())) {
					// The compressed copy goes into IMAGE_SAVE_CACHE, named after the current time
					// in milliseconds plus ".jpg".
					String imageSavePath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
					// The image helper is fetched for the cache directory on each pass through the
					// loop rather than once before it.
					HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
					// When compression returns true, the compressed file at imageSavePath is
					// uploaded instead of the original.
					if (imageUtils.compressImageFile(lists.get(i).getBigImg(), 1000, 1000, imageSavePath, 70)) {
						fileMap.put("image" + i, imageSavePath);
					} else {
						// If compression fails, the original big-image path is uploaded, so the
						// picture is still sent, just uncompressed.
						fileMap.put("image" + i, lists.get(i).getBigImg());
					}
				}
			}
			// This overload is used even when every entry was "-1" and fileMap is empty, because
			// the branch depends only on the list size.
			return BaseDataManager.getRequestResult(url, params, fileMap);
		}
	}

	/**
	 * 主题帖吧分类
	 * 
	 * @return
	 */
	public static String topicClassList() {
		Map<String, String> params = new HashMap<String, String>();
		String url = "topic/topicclasslist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 添加帖子评论
	 * 
	 * @param puserId
	 * @param userId
	 * @param content
	 * @param postId
	 * @param topicId
	 * @return
	 */
	public static String addTopicComment(String puserId, String userId, String content, String postId, String topicId,
			ArrayList<CommentGalleryListModel> photoList, String pcommentId) {
		// The parent user id and parent comment id are always put in the map, even when they are
		// null, so a reply and a top-level comment use the same request shape.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("puser_id", puserId);
		params.put("content", content);
		params.put("post_id", postId);
		params.put("topic_id", topicId);
		params.put("pcomment_id", pcommentId);
		String url = "topic/addtopiccomment";
		// Same branching as addTopicInfo: a null or empty photo list sends the request without
		// files.
		if (photoList == null || photoList.size() == 0) {
			return BaseDataManager.getRequestResult(url, params);
		} else {
			// The loop matches the one in addTopicInfo but reads getBigImage from
			// CommentGalleryListModel. Keys stay "image" plus the list index, with "-1" entries
			// skipped.
			Map<String, String> fileMap = new HashMap<String, String>();
			for (int i = 0; i < photoList.size(); i++) {
				// 大图路径为"-1"时不上传该图片
				if (!"-1".equals(photoList.get(i).getBigImage())) {
					String imageSavePath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
					HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
					// On success the compressed cache file replaces the source path in the upload.
					if (imageUtils.compressImageFile(photoList.get(i).getBigImage(), 1000, 1000, imageSavePath, 70)) {
						fileMap.put("image" + i, imageSavePath);
					} else {
						fileMap.put("image" + i, photoList.get(i).getBigImage());
					}
				}
			}
			// Text fields and collected files go out in one request through the three-argument
			// overload.
			return BaseDataManager.getRequestResult(url, params, fileMap);
		}
	}

	/**
	 * 问答帖子列表
	 * 
	 * @param userId
	 * @param mark
	 * @param topicClassId
	 * @param page
	 * @param keyWords
	 * @return
	 */
	public static String questionTopicList(String userId, String mark, String topicClassId, int page, String keyWords) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mark", mark);
		params.put("key_words", keyWords);
		params.put("topic_class_id", topicClassId);
		params.put("user_id", userId);
		params.put("page_size", "30");
		// The int page becomes a string by concatenation, for example page 2 becomes "2"; no check
		// is made for zero or negative values.
		params.put("page", page + "");
		String url = "topic/questiontopiclist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 设置最佳答案
	 * 
	 * @param userId
	 * @param answerId
	 * @return
	 */
	public static String setBestAnswer(String userId, String answerId) {
		Map<String, String> params = new HashMap<String, String>();
		// The answer is identified by its comment id, since answerId is sent under the key
		// comment_id.
		params.put("comment_id", answerId);
		params.put("user_id", userId);
		String url = "topic/setbestanswer";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 评论详情
	 * 
	 * @param userId
	 * @param commentId
	 * @param page
	 * @return
	 */
	public static String commentDetail(String userId, String commentId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("comment_id", commentId);
		params.put("user_id", userId);
		// The comment detail is paged, so a caller can load its replies one page of 30 at a time.
		params.put("page", page + "");
		params.put("page_size", "30");
		String url = "topic/commentdetail";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 我的帖子、话题等
	 * 
	 * @param userId
	 * @param mark
	 * @param page
	 * @return
	 */
	public static String topicCommentList(String userId, String mark, int page) {
		Map<String, String> params = new HashMap<String, String>();
		// The mark string chooses which of the user's own topics or comments the endpoint lists;
		// it is passed without validation.
		params.put("mark", mark);
		params.put("user_id", userId);
		params.put("page", page + "");
		params.put("page_size", "30");
		String url = "topic/usertopiccommentlist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 好市主页数据
	 * 
	 * @param userId
	 * @param certificationUserId
	 * @return
	 */
	public static String goodShomeIndex(String userId, String certificationUserId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// Both the viewing user and the certified user are sent, so the same certified profile can
		// be requested on behalf of different viewers.
		params.put("certification_user_id", certificationUserId);
		String url = "user/certificationinfohome";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 举报商户
	 * 
	 * @param userId
	 * @param reportDescription
	 * @param reportReasons
	 * @param reportUserId
	 * @return
	 */
	public static String addReportInfo(String userId, String reportDescription, String reportReasons,
			String reportUserId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// The description and reasons are free strings; any combining of several reasons into one
		// value has to happen in the caller.
		params.put("report_description", reportDescription);
		params.put("report_reasons", reportReasons);
		params.put("report_user_id", reportUserId);
		String url = "user/addreportinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 招标列表
	 * 
	 * @param userId
	 * @param tenderTypeId
	 * @param cityId
	 * @param provinceId
	 * @param page2
	 * @return
	 */
	public static String tenderInfoList(String userId, String tenderTypeId, String cityId, String provinceId,
			int page2) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("tender_type_id", tenderTypeId);
		params.put("page_size", "30");
		// The page argument is named page2 but is converted like the others, for example 3 becomes
		// "3".
		params.put("page", page2 + "");
		// City and province ids are always both put in the map, so a filter on province alone
		// needs a null or empty city id from the caller.
		params.put("city_id", cityId);
		params.put("province_id", provinceId);
		String url = "tender/tenderlist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 招标详情数据
	 * 
	 * @param userId
	 * @param tenderId
	 * @return
	 */
	public static String tenderDetail(String userId, String tenderId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("tender_id", tenderId);
		String url = "tender/tenderinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 获取查看招标信息的电话或者微信等
	 * 
	 * @param userId
	 * @param tenderId
	 * @return
	 */
	public static String lookTenderInfo(String userId, String tenderId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// Takes the same parameters as tenderDetail but calls a separate endpoint, so fetching the
		// contact details is a request of its own.
		params.put("tender_id", tenderId);
		String url = "tender/looktenderinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 收藏取消收藏
	 * 
	 * @param userId
	 * @param tenderId
	 * @param type
	 * @return
	 */
	public static String tenderCollect(String userId, String tenderId, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("tender_id", tenderId);
		// For tenders the collect or cancel choice goes under operate_type, while newsCollect
		// sends its choice under type; the key has to match the endpoint.
		params.put("operate_type", type);
		String url = "tender/tendercollect";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 招标分类
	 * 
	 * @return
	 */
	public static String tenderTypeList() {
		// No parameters are needed, so an empty map is sent to the tender category endpoint.
		Map<String, String> params = new HashMap<String, String>();
		String url = "tender/tendertypelist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 通讯录中获取列表的方法
	 * 
	 * @param type
	 * @param userId
	 * @param page
	 * @return
	 */
	public static String msgUserRelationList(String type, String userId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("user_id", userId);
		params.put("page_size", "30");
		// The type string picks which relation list is returned for the user, and paging works the
		// same way as the other list calls.
		params.put("page", page + "");
		String url = "user/msguserrelationlist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 同意/拒绝求购
	 * 
	 * @param requestState
	 * @param userId
	 * @param requestId
	 * @return
	 */
	public static String agreeBuyMessage(String requestState, String userId, String requestId) {
		Map<String, String> params = new HashMap<String, String>();
		// request_state carries the caller's accept or refuse value unchanged; this method does
		// not restrict it.
		params.put("request_state", requestState);
		params.put("user_id", userId);
		params.put("request_id", requestId);
		String url = "supply/editrequestinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 商品评论列表
	 * 
	 * @param supplyUserId
	 * @param supplyId
	 * @param page
	 * @return
	 */
	public static String getCommentList(String supplyUserId, String supplyId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		// No viewer id is sent; comments are looked up only by the supplier's user id and the
		// supply id.
		params.put("supply_user_id", supplyUserId);
		params.put("supply_id", supplyId);
		params.put("page_size", "30");
		params.put("page", page + "");
		String url = "supply/goodscommentlist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 招标信息的收藏列表
	 * 
	 * @param userId
	 * @param page
	 * @return
	 */
	public static String tenderCollectList(String userId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("page_size", "30");
		params.put("page", page + "");
		String url = "tender/tendercollectlist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 获取新闻收藏列表
	 * 
	 * @param userId
	 * @param page
	 * @return
	 */
	public static String newsCollectList(String userId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("page_size", "30");
		params.put("page", page + "");
		String url = "news/newscollectlist";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 收藏新闻
	 * 
	 * @param newsId
	 * @param userId
	 * @param type
	 * @return
	 */
	public static String newsCollect(String newsId, String userId, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("news_id", newsId);
		params.put("user_id", userId);
		// The type value chooses whether the news item is collected or uncollected, and it is sent
		// exactly as given.
		params.put("type", type);
		String url = "news/editnewscollectinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 立即求购（加入购物车）接口
	 * 
	 * @param supplyId
	 * @param userId
	 * @return
	 */
	public static String addRequestInfo(String supplyId, String userId) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the supply id and the user id are sent, with no quantity, unlike
		// addPurchaseRequestInfo, which also sends buy_num.
		params.put("supply_id", supplyId);
		params.put("user_id", userId);
		String url = "supply/addrequestinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 添加购买数据
	 * 
	 * @param offerId
	 * @param userId
	 * @param buyNum
	 * @return
	 */
	public static String addPurchaseRequestInfo(String offerId, String userId, String buyNum) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("offer_id", offerId);
		params.put("user_id", userId);
		// buy_num is sent as a string, so numeric validation, if any, is left to the caller and
		// the server.
		params.put("buy_num", buyNum);
		String url = "purchase/addpurchaserequestinfo";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 求购订单接受
	 * 
	 * @param purchaseRequestId
	 * @param mark
	 * @return
	 */
	public static String agreePurChaseRequest(String purchaseRequestId, String mark) {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike most calls in this class, no user_id is sent; the request is identified only by
		// purchase_request_id and the mark string.
		params.put("purchase_request_id", purchaseRequestId);
		params.put("mark", mark);
		String url = "purchase/agreepurchaserequest";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 获取用户的认证图片是否显示
	 * 
	 * @param userId
	 * @return
	 */
	public static String certificationImg(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// Only the user id is sent; the returned string is what tells the caller whether the
		// certification images should be shown.
		String url = "user/certificationimg";
		return BaseDataManager.getRequestResult(url, params);
	}

	/**
	 * 获取商户的认证图片
	 * 
	 * @param merchantId
	 * @return
	 */
	public static String merchantImg(String merchantId) {
		Map<String, String> params = new HashMap<String, String>();
		// The merchant is looked up by merchant_id alone, without the current user's id.
		params.put("merchant_id", merchantId);
		String url = "merchant/merchantimg";
		return BaseDataManager.getRequestResult(url, params);
	}
}
