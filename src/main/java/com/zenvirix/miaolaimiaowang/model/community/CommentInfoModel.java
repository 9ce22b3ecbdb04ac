/*
 * Parses the comment detail response. The constructor keeps the raw JSON, and
 * obtainCommentInfoModel reads result as an object, hands comment_info to CommentModel and
 * comment_list to CommentListModel, and keeps both results.
 */
package com.zenvirix.miaolaimiaowang.model.community;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情（topic/commentdetail）：主评论 comment_info 和分页的回复列表 comment_list
 */
public class CommentInfoModel extends BaseModel {
    private CommentModel commentModel;
    private List<CommentListModel> commentListModels;

    public CommentInfoModel(String json) {
        super(json);
    }

    /**
     * result不是JSON对象时返回null，否则填充本对象并返回
     */
    public CommentInfoModel obtainCommentInfoModel() {
        try {
            JSONObject object = new JSONObject(result);
            // A missing comment_info leaves commentModel null; a missing comment_list leaves the
            // list null, while an empty array gives an empty list.
            commentModel = new CommentModel().obtainCommentModel(object.optJSONObject("comment_info"));
            commentListModels = new CommentListModel().obtainCommentListModels(object.optJSONArray("comment_list"));
            // Returns this, so the caller can parse and read in one chain; a result that is not an
            // object returns null instead.
            return this;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public CommentModel getCommentModel() {
        return commentModel;
    }

    public List<CommentListModel> getCommentListModels() {
        return commentListModels;
    }
}
