package com.zenvirix.miaolaimiaowang.model.community.topic;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子（问答）详情下的一条评论：评论人、内容、图片、点赞、是否最佳答案及其回复
 */
public class TopicCommentListModel extends BaseModel {
    private String commentId;
    private String userId;
    private String headImg;
    private String nickName;
    private String addTime;
    private String content;
    private String praiseCount;
    private String isPraise;
    private String isBest;
    private List<TopicGallyModel> commentGalleryList;
    private List<CommentReplyListModel> commentReplyList;

    /**
     * 数组为null（缺少该字段）时返回null，页面按加载失败处理；空数组返回空集合
     */
    public List<TopicCommentListModel> obtainTopicCommentListModels(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<TopicCommentListModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            TopicCommentListModel model = new TopicCommentListModel();
            model.commentId = decodeField(object.optString("comment_id"));
            model.userId = decodeField(object.optString("user_id"));
            model.headImg = decodeField(object.optString("head_img"));
            model.nickName = decodeField(object.optString("nick_name"));
            model.addTime = decodeField(object.optString("add_time"));
            model.content = decodeField(object.optString("content"));
            model.praiseCount = decodeField(object.optString("praise_count"));
            model.isPraise = decodeField(object.optString("is_praise"));
            model.isBest = decodeField(object.optString("is_best"));
            model.commentGalleryList = new TopicGallyModel().obtainTopicGallyModels(object.optJSONArray("comment_gallery_list"));
            model.commentReplyList = new CommentReplyListModel().obtainCommentReplyListModels(object.optJSONArray("comment_reply_list"));
            list.add(model);
        }
        return list;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsBest() {
        return isBest;
    }

    public void setIsBest(String isBest) {
        this.isBest = isBest;
    }

    public List<TopicGallyModel> getCommentGalleryList() {
        return commentGalleryList;
    }

    public List<CommentReplyListModel> getCommentReplyList() {
        return commentReplyList;
    }
}
