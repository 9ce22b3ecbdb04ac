/*
 * Parses the garden-materials home page result into one object. It holds top-level strings such as
 * the enter flag, service phone, set image and customer id, avatar and nickname. It also holds an
 * advert list, a category list and two goods lists. obtainModel fills the fields of the same
 * instance it is called on and returns it, handing each nested array to the matching list parser.
 * The only constructor takes the result string.
 */
package com.zenvirix.miaolaimiaowang.model.goods;

import com.zenvirix.miaolaimiaowang.model.BaseModel;
import com.zenvirix.miaolaimiaowang.model.main.AdImageModel;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description 花园资材首页
 */
public class MainGardenMaterialsModel extends BaseModel {

	private String isEnter;

	private String serviceTel;

	private String setImage;

	private List<MainGardenMaterialsClassModel> goodsClassList;

	private List<MainGardenMaterialsGoodsModel> recommendList;

	private List<MainGardenMaterialsGoodsModel> newShelvesList;

	private List<AdImageModel> adList;

	private String customerUserId;

	private String customerHeadImg;

	private String customerNickName;

	public MainGardenMaterialsModel(String result) {
		super(result);
	}


	/**
	 * Only code 100 triggers parsing. Any other code returns this with every field still null. An
	 * exception midway is swallowed, leaving the fields set so far in place and the rest null, so
	 * getters may return null even on code 100.
	 */
	public MainGardenMaterialsModel obtainModel() {
		if (getCode() == 100) {
			try {
				JSONObject obj = new JSONObject(result);
				isEnter = decodeField(obj.optString("is_enter"));
				serviceTel = decodeField(obj.optString("service_tel"));
				customerUserId = decodeField(obj.optString("customer_user_id"));
				customerHeadImg = decodeField(obj.optString("customer_head_img"));
				customerNickName = decodeField(obj.optString("customer_nick_name"));
				setImage = decodeField(obj.optString("set_image"));
				adList = new AdImageModel().obtainAdImageModels(obj.optJSONArray("advert_list"));
				// goodsClassList, recommendList and newShelvesList become null when their arrays
				// are missing or empty, because those parsers return null in that case.
				goodsClassList = new MainGardenMaterialsClassModel().obtainList(obj.optJSONArray("goods_class_list"));
				recommendList = new MainGardenMaterialsGoodsModel().obtainList(obj.optJSONArray("recommend_list"));
				newShelvesList = new MainGardenMaterialsGoodsModel().obtainList(obj.optJSONArray("new_shelves_list"));
			} catch (Exception e) {
			}

		}
		return this;
	}

	public String getIsEnter() {
		return isEnter;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	/**
	 * serviceTel and setImage can be replaced after parsing. The other fields change only through
	 * obtainModel.
	 */
	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}

	public List<AdImageModel> getAdList() {
		return adList;
	}

	public List<MainGardenMaterialsClassModel> getGoodsClassList() {
		return goodsClassList;
	}

	public List<MainGardenMaterialsGoodsModel> getRecommendList() {
		return recommendList;
	}

	public List<MainGardenMaterialsGoodsModel> getNewShelvesList() {
		return newShelvesList;
	}

	public String getSetImage() {
		return setImage;
	}

	public void setSetImage(String setImage) {
		this.setImage = setImage;
	}

	public String getCustomerUserId() {
		return customerUserId;
	}

	public String getCustomerHeadImg() {
		return customerHeadImg;
	}

	public String getCustomerNickName() {
		return customerNickName;
	}

	private void MainGardenMaterialsModel() {
	}
}
