/*
 * Holds one friend-circle post (id, time, text, author avatar and nickname, like flag, share
 * fields) plus its image, like and comment lists, all filled from one JSON object by
 * obtainFriendCircleModel. That method writes the parsed values into the receiver and returns it,
 * so new FriendCircleModel().obtainFriendCircleModel(obj) yields a filled instance. The nested
 * lists go to the list parsers of AlbumListModel, PariseListModel and MomentCommentListModel. The
 * other members are plain accessors over the parsed state.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.List;

import org.json.JSONObject;

public class FriendCircleModel extends BaseModel {
    private String wordsId;// 服务端返回给客户的朋友圈动态id
    private String pubTime;// 动态的创建时间
    private String content;// 内容
    private String headImg;// 用户头像
    private String nickName;// 昵称
    private String isParise;// 当前用户是否给该动态点过赞
    private String shareReason;// 分享原因
    private String shareId;// 源id

    private List<AlbumListModel> momentGalleryList;// 动态创建者上传的图片集合
    private List<PariseListModel> pariseListModels;// 点赞列表
    private List<MomentCommentListModel> commentListModels;// 评论列表

    /**
     * Rejects the input before touching any field: a null object, or one whose words_id key is
     * missing or JSON null, gives null and leaves the receiver as it was. For example {} returns
     * null, while {"words_id":"7"} fills every field and returns this. Calling it twice on one
     * instance overwrites the earlier values.
     */
    public FriendCircleModel obtainFriendCircleModel(JSONObject responseObj) {
        if (null == responseObj || responseObj.isNull("words_id")) {
            return null;
        }
        // Each scalar is read with optString, so a missing key reaches decodeField as an empty
        // string instead of throwing.
        wordsId = decodeField(responseObj.optString("words_id"));
        pubTime = decodeField(responseObj.optString("pub_time"));
        content = decodeField(responseObj.optString("content"));
        headImg = decodeField(responseObj.optString("head_img"));
        nickName = decodeField(responseObj.optString("nick_name"));
        isParise = decodeField(responseObj.optString("is_parise"));
        shareReason = decodeField(responseObj.optString("share_reason"));
        shareId = decodeField(responseObj.optString("share_id"));
        // optJSONArray gives null when the key is absent or is not an array. That null goes
        // straight to each list parser, and whatever the parser returns is stored as it is.
        momentGalleryList = new AlbumListModel().obtainAlbumListModels(responseObj.optJSONArray("moment_gallery_list"));
        pariseListModels = new PariseListModel().obtainPariseListModels(responseObj.optJSONArray("moment_parise_list"));
        commentListModels = new MomentCommentListModel().obtainMomentCommentListModels(responseObj.optJSONArray("moment_comment_list"));
        return this;
    }

    public String getWordsId() {
        return wordsId;
    }

    public void setWordsId(String wordsId) {
        this.wordsId = wordsId;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIsParise() {
        return isParise;
    }

    public void setIsParise(String isParise) {
        this.isParise = isParise;
    }

    public List<AlbumListModel> getMomentGalleryList() {
        return momentGalleryList;
    }

    public void setMomentGalleryList(List<AlbumListModel> momentGalleryList) {
        this.momentGalleryList = momentGalleryList;
    }

    public List<PariseListModel> getPariseListModels() {
        return pariseListModels;
    }

    public void setPariseListModels(List<PariseListModel> pariseListModels) {
        this.pariseListModels = pariseListModels;
    }

    public List<MomentCommentListModel> getCommentListModels() {
        return commentListModels;
    }

    public String getShareReason() {
        return shareReason;
    }

    public void setShareReason(String shareReason) {
        this.shareReason = shareReason;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setCommentListModels(List<MomentCommentListModel> commentListModels) {
        this.commentListModels = commentListModels;
    }
}
