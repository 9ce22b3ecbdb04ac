package com.zenvirix.basemoments.model;

import android.text.TextUtils;

import com.zenvirix.basemoments.model.base.BaseJsonModel;
import com.zenvirix.basemoments.view.MomentsDynamicContentBaseView.TextExtendStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条朋友圈动态：发布人、内容、图片、点赞和评论；转发的动态还带转发理由和原作者。
 * textExtendStatus 记住内容文字的展开状态，列表复用时保持不变。
 */
public class MomentsDynamicInfoModel extends BaseJsonModel {
    /** 动态id */
    private String wordsId = "";
    /** 转发的动态id，"0"表示不是转发 */
    private String shareId = "0";
    /** 转发理由 */
    private String shareReason = "";
    /** 发布（转发）人id */
    private String userId = "";
    /** 发布（转发）人昵称 */
    private String userName = "";
    /** 发布（转发）人头像 */
    private String userHead = "";
    /** 内容 */
    private String content = "";
    /** 内容类型，"0"为文字和图片 */
    private String msgType = "0";
    /** 发布时间 */
    private String publishTime = "";
    /** 点赞数 */
    private String praiseNum = "0";
    /** 评论数 */
    private String commentNum = "0";
    /** 当前用户是否点过赞，"1"是 */
    private String isPraise = "0";
    /** 转发时原作者id */
    private String authorUserId = "";
    /** 转发时原作者昵称 */
    private String authorUserName = "";
    /** 图片 */
    private List<BaseGalleryInfoModel> galleryList = new ArrayList<>();
    /** 点赞人 */
    private List<MomentsPraiseInfoModel> praiseList = new ArrayList<>();
    /** 评论 */
    private List<MomentsCommentInfoModel> commentList = new ArrayList<>();
    /** 内容文字的展开状态 */
    private TextExtendStatus textExtendStatus = TextExtendStatus.UNKNOW;

    public MomentsDynamicInfoModel() {
    }

    public MomentsDynamicInfoModel(String json) {
        super(json);
    }

    /**
     * 动态详情：100时解析result并返回本对象，101（没有该动态）返回未解析的本对象，其它返回码或解析失败返回null
     */
    public MomentsDynamicInfoModel obtainMomentsDynamicInfoModel() {
        if (100 == getCode()) {
            try {
                return obtainMomentsDynamicInfoModel(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return 101 == getCode() ? this : null;
    }

    /**
     * 从一个动态对象填充本对象并返回；对象为null时返回null
     */
    public MomentsDynamicInfoModel obtainMomentsDynamicInfoModel(JSONObject object) {
        if (object == null) {
            return null;
        }
        wordsId = decodeField(object.optString("words_id"));
        shareId = decodeField(object.optString("share_id"));
        shareReason = decodeField(object.optString("share_reason"));
        userId = decodeField(object.optString("user_id"));
        userName = decodeField(object.optString("nick_name"));
        userHead = decodeField(object.optString("head_img"));
        content = decodeField(object.optString("content"));
        msgType = decodeField(object.optString("msg_type"));
        publishTime = decodeField(object.optString("publish_time"));
        praiseNum = decodeField(object.optString("praise_num"));
        commentNum = decodeField(object.optString("comment_num"));
        isPraise = decodeField(object.optString("is_praise"));
        authorUserId = decodeField(object.optString("author_user_id"));
        authorUserName = decodeField(object.optString("author_user_name"));
        galleryList = new BaseGalleryInfoModel(object.optJSONArray("gallery_list")).obtainMomentsGalleryList();
        praiseList = new MomentsPraiseInfoModel().obtainMomentsPraiseList(object.optJSONArray("praise_list"));
        commentList = new MomentsCommentInfoModel(object.optJSONArray("comment_list")).obtainMomentsCommentList();
        return this;
    }

    /**
     * result为动态数组（未读动态列表）。100返回解析出的列表，101返回空列表，其它（含解析失败）返回null
     */
    public List<MomentsDynamicInfoModel> obtainMomentsDynamicList() {
        if (100 == getCode()) {
            try {
                return obtainMomentsDynamicList(new JSONArray(result));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return 101 == getCode() ? new ArrayList<MomentsDynamicInfoModel>() : null;
    }

    /**
     * 解析动态数组；数组为null时返回空集合
     */
    public List<MomentsDynamicInfoModel> obtainMomentsDynamicList(JSONArray array) {
        List<MomentsDynamicInfoModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(new MomentsDynamicInfoModel().obtainMomentsDynamicInfoModel(array.optJSONObject(i)));
            }
        }
        return list;
    }

    /**
     * 是否为转发的动态
     */
    public boolean isShare() {
        return !TextUtils.isEmpty(shareId) && !"0".equals(shareId);
    }

    public String getWordsId() {
        return wordsId;
    }

    public void setWordsId(String wordsId) {
        this.wordsId = wordsId;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareReason() {
        return shareReason;
    }

    public void setShareReason(String shareReason) {
        this.shareReason = shareReason;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public String getAuthorUserName() {
        return authorUserName;
    }

    public List<BaseGalleryInfoModel> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<BaseGalleryInfoModel> galleryList) {
        this.galleryList = galleryList;
    }

    public List<MomentsPraiseInfoModel> getPraiseList() {
        return praiseList;
    }

    public List<MomentsCommentInfoModel> getCommentList() {
        return commentList;
    }

    public TextExtendStatus getTextExtendStatus() {
        return textExtendStatus;
    }

    public void setTextExtendStatus(TextExtendStatus textExtendStatus) {
        this.textExtendStatus = textExtendStatus;
    }
}
