/*
 * Holds one comment on a moment, plus the user of its parent comment through the pid fields. It is
 * parsed from JSON by jsonParse through three entry points: a result string plus
 * obtainMomentsCommentInfoModel, a JSONArray plus obtainMomentsCommentList, or a single
 * JSONObject. getCommentUserName and getCommentPidUserName show the remarks in place of the
 * nickname when remarks are present.
 */
package com.zenvirix.basemoments.model;

import android.text.TextUtils;

import com.zenvirix.basemoments.model.base.BaseJsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentsCommentInfoModel extends BaseJsonModel {

    /**
     * These defaults hold only until jsonParse runs. It overwrites every field with whatever
     * decodeField returns, and a missing key reaches decodeField as an empty string, not "0".
     */
    private String commentId = "0";
    private String commentPid = "0";
    private String commentContent = "";
    private String commentPublishTime = "";
    private String commentUserId = "0";
    private String commentUserNickName = "";
    private String commentUserLoginName = "";
    private String commentUserHeadImg = "";
    private String commentUserSex = "0";
    private String commentRemarks = "";
    private String commentPidUserId = "0";
    private String commentPidUserNickName = "";
    private String commentPidRemarks = "";
    /**
     * Consumed once by obtainMomentsCommentList, which nulls it afterwards.
     */
    private JSONArray jsonArray;

    public MomentsCommentInfoModel() {
    }

    public MomentsCommentInfoModel(String result) {
        super(result);
    }

    public MomentsCommentInfoModel(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public MomentsCommentInfoModel(JSONObject object) {
        jsonParse(object);
    }

    /**
     * Always returns this, even when the code is not 100 and nothing was parsed, so callers must
     * check the code. A parse failure sets the code to -1 so it reads as a failure.
     */
    public MomentsCommentInfoModel obtainMomentsCommentInfoModel() {
        if (100 == getCode()) {
            try {
                JSONObject object = new JSONObject(result);
                jsonParse(object);
            } catch (JSONException e) {
                e.printStackTrace();
                code = -1;
            }
        }
        return this;
    }

    /**
     * Each element becomes its own model through the JSONObject constructor. Later calls return an
     * empty list because the array is dropped after the first.
     */
    public List<MomentsCommentInfoModel> obtainMomentsCommentList() {
        List<MomentsCommentInfoModel> commentInfoModelLis = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                commentInfoModelLis.add(new MomentsCommentInfoModel(jsonArray.optJSONObject(i)));
            }
            jsonArray = null;
        }
        return commentInfoModelLis;
    }

    private void jsonParse(JSONObject object) {
        this.commentId = decodeField(object.optString("msg_comment_id"));
        this.commentPid = decodeField(object.optString("comment_pid"));
        // The comment text comes from "msg_comment"; the two nicknames come from
        // "comment_user_name" and "pid_user_name".
        this.commentContent = decodeField(object.optString("msg_comment"));
        this.commentPublishTime = decodeField(object.optString("comment_publish_time"));
        this.commentUserId = decodeField(object.optString("comment_user_id"));
        this.commentUserNickName = decodeField(object.optString("comment_user_name"));
        this.commentUserLoginName = decodeField(object.optString("login_name"));
        this.commentUserHeadImg = decodeField(object.optString("head_img"));
        this.commentUserSex = decodeField(object.optString("sex"));
        this.commentRemarks = decodeField(object.optString("remarks"));
        this.commentPidUserId = decodeField(object.optString("pid_user_id"));
        this.commentPidUserNickName = decodeField(object.optString("pid_user_name"));
        this.commentPidRemarks = decodeField(object.optString("pid_remarks"));
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentPid() {
        return commentPid;
    }

    public void setCommentPid(String commentPid) {
        this.commentPid = commentPid;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentPublishTime() {
        return commentPublishTime;
    }

    public void setCommentPublishTime(String commentPublishTime) {
        this.commentPublishTime = commentPublishTime;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUserHead() {
        return commentUserHeadImg;
    }

    public String getCommentUserName() {
        // TextUtils.isEmpty treats null and "" alike. With remarks empty and nickname "Kit", this
        // returns "Kit"; with remarks "Boss", it returns "Boss".
        return TextUtils.isEmpty(commentRemarks) ? commentUserNickName : commentRemarks;
    }

    public String getCommentUserNickName() {
        return commentUserNickName;
    }

    public void setCommentUserNickName(String commentUserNickName) {
        this.commentUserNickName = commentUserNickName;
    }

    public String getCommentUserLoginName() {
        return commentUserLoginName;
    }

    public void setCommentUserLoginName(String commentUserLoginName) {
        this.commentUserLoginName = commentUserLoginName;
    }

    public String getCommentUserSex() {
        return commentUserSex;
    }

    public void setCommentUserSex(String commentUserSex) {
        this.commentUserSex = commentUserSex;
    }

    public String getCommentRemarks() {
        return commentRemarks;
    }

    public void setCommentRemarks(String commentRemarks) {
        this.commentRemarks = commentRemarks;
    }

    public String getCommentPidUserId() {
        return commentPidUserId;
    }

    public void setCommentPidUserId(String commentPidUserId) {
        this.commentPidUserId = commentPidUserId;
    }

    public String getCommentPidUserName() {
        // Uses the same remarks-over-nickname choice as getCommentUserName, applied to the parent
        // comment's user.
        return TextUtils.isEmpty(commentPidRemarks) ? commentPidUserNickName : commentPidRemarks;
    }

    public String getCommentPidUserNickName() {
        return commentPidUserNickName;
    }

    public void setCommentPidUserNickName(String commentPidUserNickName) {
        this.commentPidUserNickName = commentPidUserNickName;
    }

    public String getCommentPidRemarks() {
        return commentPidRemarks;
    }

    public void setCommentPidRemarks(String commentPidRemarks) {
        this.commentPidRemarks = commentPidRemarks;
    }
}
