/*
 * Builds parameter maps for the moments endpoints and passes them to
 * BaseDataManager.getRequestResult under a "moments/" path, returning its response string unparsed
 * for the caller. Most calls take their maps from request objects through initReqMap and
 * initReqFileMap. Three calls build the maps here from plain arguments. Upload endpoints take a
 * second map from form field name to local file path.
 */
package com.zenvirix.basemoments;

import com.albetia.hhbaseutils.HHImageUtils;
import com.zenvirix.basemoments.param.ConstantData;
import com.zenvirix.basemoments.param.MomentsCommentReq;
import com.zenvirix.basemoments.param.MomentsDeleteReq;
import com.zenvirix.basemoments.param.MomentsInfoReq;
import com.zenvirix.basemoments.param.MomentsListReq;
import com.zenvirix.basemoments.param.MomentsPraiseReq;
import com.zenvirix.basemoments.param.MomentsPublishReq;
import com.zenvirix.basemoments.param.MomentsTransmitReq;
import com.zenvirix.miaolaimiaowang.data.BaseDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：朋友圈相关接口，经应用的 BaseDataManager 提交到 ConstantParam.IP + "moments/接口名"
 */
public class MomentsDataManager {

    /**
     * 基础的朋友圈接口
     *
     * @param methodName 接口名称
     * @param valueMap   请求参数
     */
    private static String baseMoments(String methodName, Map<String, String> valueMap) {
        // The path is "moments/" plus the method name, e.g. "moments/momentslist".
        return BaseDataManager.getRequestResult("moments/" + methodName, valueMap);
    }

    /**
     * 基础的需要上传图片的朋友圈接口
     */
    private static String baseMomentsWithFile(String methodName, Map<String, String> valueMap, Map<String, String> fileMap) {
        // Keys in fileMap are form field names and values are local file paths.
        return BaseDataManager.getRequestResult("moments/" + methodName, valueMap, fileMap);
    }

    /**
     * 朋友圈动态列表（含当前用户信息和未读消息）
     */
    public static String getMomentsList(MomentsListReq req) {
        return baseMoments("momentslist", req.initReqMap());
    }

    /**
     * 动态详情
     */
    public static String getMomentsInfo(MomentsInfoReq req) {
        return baseMoments("momentsinfo", req.initReqMap());
    }

    /**
     * 点赞；已赞过时取消点赞。返回码100为点赞成功，104为取消成功
     */
    public static String momentsPraise(MomentsPraiseReq req) {
        return baseMoments("momentspraise", req.initReqMap());
    }

    /**
     * 评论或回复评论，成功时result为新评论
     */
    public static String momentsComment(MomentsCommentReq req) {
        return baseMoments("addmomentscomment", req.initReqMap());
    }

    /**
     * 删除自己的动态
     */
    public static String momentsDelete(MomentsDeleteReq req) {
        return baseMoments("delmoments", req.initReqMap());
    }

    /**
     * 转发动态
     */
    public static String momentsTransmit(MomentsTransmitReq req) {
        return baseMoments("transmitmoments", req.initReqMap());
    }

    /**
     * 删除评论
     *
     * @param userId    用户id
     * @param commentId 评论id
     */
    public static String momentsCommentDelete(String userId, String commentId) {
        // The server reads the keys "user_id" and "comment_id".
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("comment_id", commentId);
        return baseMoments("delmomentscomment", valueMap);
    }

    /**
     * 更换朋友圈封面，成功时result为新封面图片
     *
     * @param userId  用户id
     * @param imgPath 本地图片路径
     */
    public static String updateMomentsAlbumBg(String userId, String imgPath) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        Map<String, String> fileMap = new HashMap<>();
        // A millisecond timestamp names the file, giving each call its own file in the image cache
        // directory.
        String savePath = ConstantData.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
        boolean compressed = HHImageUtils.getInstance(ConstantData.IMAGE_SAVE_CACHE).compressImageFile(imgPath, 1000, 1000, savePath, 70);
        // When compression reports failure, the original file is uploaded instead.
        fileMap.put("image", compressed ? savePath : imgPath);
        return baseMomentsWithFile("editmomentsbg", valueMap, fileMap);
    }

    /**
     * 发布动态（文字和图片）
     */
    public static String momentsPublish(MomentsPublishReq req) {
        // Both the field map and the file map come from the request object.
        return baseMomentsWithFile("addmoments", req.initReqMap(), req.initReqFileMap());
    }

    /**
     * 有未读评论或点赞的我的动态，读取后即标为已读
     *
     * @param userId 用户id
     * @param page   页码
     */
    public static String getUnreadMomentsList(String userId, int page) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("page", page + "");
        // The page number is sent as a decimal string, e.g. 2 becomes "2", and the page size is
        // always ConstantData.PAGE_SIZE.
        valueMap.put("page_size", ConstantData.PAGE_SIZE + "");
        return baseMoments("unreadmomentslist", valueMap);
    }
}
