/*
 * Builds the comment list for a topic detail. Each array element first fills the inherited
 * CommentModel fields through obtainCommentModel, then gets is_best and the nested replies parsed
 * by CommentReplyListModel. The returned list keeps array order.
 */
package com.zenvirix.miaolaimiaowang.model.community.topic;

import com.zenvirix.miaolaimiaowang.model.community.CommentModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子（问答）详情下的一条评论：评论的各项（见CommentModel），加上是否最佳答案及其回复
 */
public class TopicCommentListModel extends CommentModel {
    private String isBest;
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
            // The inherited fields are filled first on the same model, and only then are is_best
            // and the replies added to it.
            model.obtainCommentModel(object);
            model.isBest = decodeField(object.optString("is_best"));
            model.commentReplyList = new CommentReplyListModel().obtainCommentReplyListModels(object.optJSONArray("comment_reply_list"));
            list.add(model);
        }
        return list;
    }

    public String getIsBest() {
        return isBest;
    }

    /**
     * This is the only setter here, so isBest is the one field of this class a caller can change
     * after parsing.
     */
    public void setIsBest(String isBest) {
        this.isBest = isBest;
    }

    public List<CommentReplyListModel> getCommentReplyList() {
        return commentReplyList;
    }
}
