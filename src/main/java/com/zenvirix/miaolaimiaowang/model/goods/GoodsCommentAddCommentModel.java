/*
 * Holds what the user enters for one item when posting a review, as a plain object with no JSON
 * parsing. All values are set from outside.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import java.util.ArrayList;

/**
 * 发表评价时一件商品填写的内容：商品id、评价文字、评分和所选图片（最后一项为"add"占位）
 */
public class GoodsCommentAddCommentModel {
    private String goodId;
    private String content;
    private String score;
    /**
     * Holds whatever list is passed to setImgList, without creating or copying it, so changes made
     * through getImgList are seen by every holder of that list.
     */
    private ArrayList<String> imgList;

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }
}
