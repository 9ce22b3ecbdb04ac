/*
 * Represents one certification image and parses a response holding a JSON array of them.
 * obtainList builds one instance per element and reads only certification_img. For
 * HHSmallBigImageImp, all four image getters return that same certificationImg string.
 */
package com.zenvirix.miaolaimiaowang.model.merchant;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.zenvirix.miaolaimiaowang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QualificationModel extends BaseModel implements HHSmallBigImageImp {

    private String certificationImg;
    /**
     * Not filled by obtainList; it holds a value only when set through setImgList or assigned
     * directly.
     */
    public List<QualificationModel> imgList;

    public QualificationModel() {
    }

    public QualificationModel(String result) {
        super(result);
    }

    /**
     * A getCode() of 100 parses result into one model per element. A code of 100001 or -1 returns
     * null. Any other code, or a JSONException during parsing, returns an empty list.
     */
    public List<QualificationModel> obtainList() {
        if (100 == getCode()) {
            try {
                List<QualificationModel> list = new ArrayList<>();
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    QualificationModel model = new QualificationModel();
                    JSONObject jobData = array.optJSONObject(i);
                    model.certificationImg = decodeField(jobData.optString("certification_img"));
                    list.add(model);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (100001 == getCode() || -1 == getCode()) {
            return null;
        }
        return new ArrayList<QualificationModel>();
    }

    public String getCertificationImg() {
        return certificationImg;
    }

    public void setCertificationImg(String certificationImg) {
        this.certificationImg = certificationImg;
    }

    public List<QualificationModel> getImgList() {
        return imgList;
    }

    public void setImgList(List<QualificationModel> imgList) {
        this.imgList = imgList;
    }

    @Override
    public String getThumbImage() {
        return certificationImg;
    }

    @Override
    public String getBigImage() {
        return certificationImg;
    }


    @Override
    public String getSourceImage() {
        return certificationImg;
    }

    @Override
    public String getDefaultImage() {
        return certificationImg;
    }

}
