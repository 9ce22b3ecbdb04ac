package com.zenvirix.miaolaimiaowang.base.comment;

import com.zenvirix.basemoments.model.BaseGalleryInfoModel;

/**
 * 评论时所选的一张图片（本地路径放在大图里，"-1"表示不上传的占位）。
 * 字段和大图小图接口都来自 BaseGalleryInfoModel。
 */
public class CommentGalleryListModel extends BaseGalleryInfoModel {
}
