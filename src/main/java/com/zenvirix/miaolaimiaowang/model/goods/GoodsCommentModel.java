/*
 * Turns a goods comment response into a list of comment models, each holding commenter, text,
 * score, time and a gallery of comment images. The no-argument constructor makes the empty
 * instances that the array parser fills. The goods detail model also calls the array parser
 * directly with an embedded array.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;
import com.zenvirix.miaolaimiaowang.model.community.topic.TopicGallyModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品评论Model
 **/
public class GoodsCommentModel extends BaseModel {
    private String commentId;
    private String headImg;
    private String comment;
    private String nickName;
    private String score;
    private String addTime;
    /**
     * Parsed by TopicGallyModel from each comment's "comment_img_list" array.
     */
    private List<TopicGallyModel> commentImgList;

    public GoodsCommentModel(String result) {
        super(result);
    }

    public GoodsCommentModel() {
    }

    /**
     * Picks the result by response code: 100 parses result as a JSON array, 101 gives an empty
     * list, and any other code gives null. Any exception while parsing also gives null. For
     * example, code 100 with result "[]" returns null because the array overload treats an empty
     * array as absent, while code 101 returns an empty list.
     */
    public List<GoodsCommentModel> obtainList() {
        if (100 == getCode()) {
            try {
                return obtainList(new JSONArray(result));
            } catch (Exception ex) {
                return null;
            }
        } else if (101 == getCode()) {
            return new ArrayList<>();
        } else {
            return null;
        }
    }

    /**
     * Builds one model per element, reading each string with optString, which yields an empty
     * string for a missing key, and passing it through the inherited decodeField. A null or empty
     * array returns null rather than an empty list, so callers must check for null.
     */
    public List<GoodsCommentModel> obtainList(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        List<GoodsCommentModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            GoodsCommentModel model = new GoodsCommentModel();
            model.commentId = decodeField(object.optString("comment_id"));
            model.headImg = decodeField(object.optString("head_img"));
            model.comment = decodeField(object.optString("comment"));
            model.nickName = decodeField(object.optString("nick_name"));
            model.score = decodeField(object.optString("score"));
            model.addTime = decodeField(object.optString("add_time"));
            model.commentImgList = new TopicGallyModel().obtainTopicGallyModels(object.optJSONArray("comment_img_list"));
            list.add(model);
        }
        return list;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getComment() {
        return comment;
    }

    public String getNickName() {
        return nickName;
    }

    public String getScore() {
        return score;
    }

    public String getAddTime() {
        return addTime;
    }

    public List<TopicGallyModel> getCommentImgList() {
        return commentImgList;
    }
}
