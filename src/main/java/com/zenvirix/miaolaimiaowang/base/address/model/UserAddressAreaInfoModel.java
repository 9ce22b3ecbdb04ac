/*
 * Holds one region of the area hierarchy and parses a server list of regions from the JSON text
 * kept by the base model. obtainAreaList turns each array element into a new model with id, name,
 * child count and initial letter. The CommonChooseImp methods expose the name, id and child count
 * to choosing code, along with a selection flag that parsing never sets.
 */
package com.zenvirix.miaolaimiaowang.base.address.model;

import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseImp;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域信息
 */
public class UserAddressAreaInfoModel extends BaseModel implements CommonChooseImp, Serializable {
    /**
     * 地区id
     */
    private String regionId;
    /**
     * 地区名称
     */
    private String regionName;
    /**
     * 子地区的数量
     **/
    private String childCount;
    /**
     * 名称的首字母
     */
    private String initialLetter;
    /**
     * Both getIsChoosed/setIsChoosed and getIsChoose/setIsChoose read and write this field, so the
     * two pairs share one value; it stays null until a setter is called.
     */
    private String isChoose;


    /**
     * 无参构造
     **/
    public UserAddressAreaInfoModel() {

    }

    /**
     * @param modelJson json串
     */
    public UserAddressAreaInfoModel(String modelJson) {
        super(modelJson);
    }

    /**
     * 获取地区列表
     *  @return 地区列表
     */
    public List<UserAddressAreaInfoModel> obtainAreaList() {
        // There are three outcomes. Code 100 with result parsing as a JSON array gives the parsed
        // list. Code 101 gives an empty list. Any other code, or code 100 with text that is not an
        // array, gives null. Callers must therefore handle null.
        if (100 == getCode()) {
            List<UserAddressAreaInfoModel> mList = new ArrayList<>();
            JSONArray mJsonArray;
            try {
                mJsonArray = new JSONArray(result);
                for (int i = 0; i < mJsonArray.length(); i++) {
                    // Each element is expected to be a JSON object. For a missing key, optString
                    // returns an empty string, and that is what reaches decodeField.
                    JSONObject mJsonObject = mJsonArray.optJSONObject(i);
                    UserAddressAreaInfoModel mModel = new UserAddressAreaInfoModel();
                    mModel.regionId = decodeField(mJsonObject.optString("region_id"));
                    mModel.regionName = decodeField(mJsonObject.optString("region_name"));
                    mModel.childCount = decodeField(mJsonObject.optString("child_count"));
                    mModel.initialLetter = decodeField(mJsonObject.optString("initial_letter"));
                    mList.add(mModel);
                }
                return mList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (101 == getCode()) {
            return new ArrayList<>();
        }
        return null;
    }

    public String getInitialLetter() {
        return initialLetter;
    }


    /**
     * The choose name and choose id map to the region name and region id, the same values that
     * getRegionName and getRegionId return.
     */
    @Override
    public String getChooseName() {
        return regionName;
    }

    @Override
    public String getChooseId() {
        return regionId;
    }

    @Override
    public String getIsChoosed() {
        return isChoose;
    }

    @Override
    public void setIsChoosed(String isChoosed) {
        isChoose = isChoosed;
    }

    @Override
    public String getChildCount() {
        return childCount;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }
}
