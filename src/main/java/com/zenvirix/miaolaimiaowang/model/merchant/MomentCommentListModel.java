/*
 * Parses a moment's comment array into MomentCommentListModel rows in array order. For each
 * element it decodes the comment id, text, nick name, pid, pnick_name and publish time. A scratch
 * instance calls obtainMomentCommentListModels, and the rows have no setters.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 朋友圈动态的一条评论：评论人、内容、时间，以及被回复的人
 */
public class MomentCommentListModel extends BaseModel {
    private String commentId;
    private String comment;
    private String nickName;
    /**
     * Read from the pid and pnick_name keys and kept beside nickName, so a row can name both the
     * commenter and the other party.
     */
    private String pid;
    private String pnickName;
    private String pubTime;

    /**
     * 数组为null时返回null
     */
    public List<MomentCommentListModel> obtainMomentCommentListModels(JSONArray array) {
        // A missing array gives null rather than an empty list, so callers must check before
        // iterating, while an empty array still gives an empty list.
        if (array == null) {
            return null;
        }
        List<MomentCommentListModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            MomentCommentListModel model = new MomentCommentListModel();
            model.commentId = decodeField(object.optString("comment_id"));
            model.comment = decodeField(object.optString("comment"));
            model.nickName = decodeField(object.optString("nick_name"));
            model.pid = decodeField(object.optString("pid"));
            model.pnickName = decodeField(object.optString("pnick_name"));
            model.pubTime = decodeField(object.optString("pub_time"));
            list.add(model);
        }
        return list;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getComment() {
        return comment;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPid() {
        return pid;
    }

    public String getPnickName() {
        return pnickName;
    }

    public String getPubTime() {
        return pubTime;
    }
}
