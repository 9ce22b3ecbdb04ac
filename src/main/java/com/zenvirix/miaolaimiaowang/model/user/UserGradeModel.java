/*
 * Parses a response holding a JSON array of user grade entries into a list of UserGradeModel
 * items, one per element, each carrying a grade's name, ID, price and quotas as Strings.
 * obtainUserGradeModelList returns the list for code 100, an empty list for code 101, and null for
 * any other code or when result is not a JSON array. isSelected is never read from the response;
 * it stays null until its setter is called.
 */
package com.zenvirix.miaolaimiaowang.model.user;

import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so parsed items can be passed around whole; every field is a String, including
 * price, which per its field comment carries its unit.
 */
public class UserGradeModel extends BaseModel implements Serializable {
    /** 背景颜色值 */
    private String backgroundImg;
    /** 供应推送次数 */
    private String pushNum;
    /** 是否是当前等级 */
    private String isCurrentGrade;
    /** 省级推送 */
    private String isProvincePush;
    /** 购买时间 */
    private String addTime;
    /** 排位 */
    private String orderNum;
    /** 是否是当前选择 0 为未选择 1为已选择 */
    private String isSelected;
    /** 推荐天数 */
    private String recommendedDays;
    /** 置顶数量 */
    private String topNum;
    /** 可发布供应数量 */
    private String releaseSupplyNum;
    /** 赠送积分 */
    private String giftPoint;
    /** 金额（包含单位） */
    private String price;
    /** 等级名称 */
    private String gradeName;
    /** 级别编号 */
    private String gradeId;

    public UserGradeModel() {
    }

    public UserGradeModel(String result) {
        super(result);
    }

    /**
     * Builds a fresh list on each call; items come from the no-argument constructor and are filled
     * from their own JSON element, so each holds only its thirteen parsed fields plus isSelected.
     */
    public List<UserGradeModel> obtainUserGradeModelList() {
        if (getCode() == 100) {
            List<UserGradeModel> list = new ArrayList<UserGradeModel>();
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    UserGradeModel model = new UserGradeModel();
                    // background_img feeds backgroundImg, whose field comment calls it a colour
                    // value; the string is stored as decodeField returns it.
                    model.backgroundImg = decodeField(obj.optString("background_img"));
                    model.isCurrentGrade = decodeField(obj.optString("is_current_grade"));
                    model.addTime = decodeField(obj.optString("add_time"));
                    model.orderNum = decodeField(obj.optString("order_num"));
                    model.isProvincePush = decodeField(obj.optString("is_province_push"));
                    model.recommendedDays = decodeField(obj.optString("recommended_days"));
                    model.pushNum = decodeField(obj.optString("push_num"));
                    model.topNum = decodeField(obj.optString("top_num"));
                    model.releaseSupplyNum = decodeField(obj.optString("release_supply_num"));
                    model.giftPoint = decodeField(obj.optString("gift_point"));
                    model.price = decodeField(obj.optString("price"));
                    model.gradeName = decodeField(obj.optString("grade_name"));
                    model.gradeId = decodeField(obj.optString("grade_id"));
                    list.add(model);
                }
            } catch (JSONException e) {
                // Unlike UserCertificationModel, a parse failure here returns null, so a code of
                // 100 does not guarantee a non-null list.
                return null;
            }
            return list;
        } else if (101 == getCode()) {
            return new ArrayList<>();
        }
        return null;
    }


    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getIsCurrentGrade() {
        return isCurrentGrade;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getIsProvincePush() {
        return isProvincePush;
    }

    public String getRecommendedDays() {
        return recommendedDays;
    }

    public String getPushNum() {
        return pushNum;
    }

    public String getTopNum() {
        return topNum;
    }

    public String getReleaseSupplyNum() {
        return releaseSupplyNum;
    }

    public String getGiftPoint() {
        return giftPoint;
    }

    public String getPrice() {
        return price;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getIsSelected() {
        return isSelected;
    }

    /**
     * The only writable grade fields are isSelected, isProvincePush and pushNum; the rest change
     * only by parsing a new list.
     */
    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsProvincePush(String isProvincePush) {
        this.isProvincePush = isProvincePush;
    }

    public void setPushNum(String pushNum) {
        this.pushNum = pushNum;
    }
}
