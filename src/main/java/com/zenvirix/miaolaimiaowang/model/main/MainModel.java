/*
 * Parses the home-screen response held in result into one object holding banner adverts, the
 * module list, the want list, the company list, pop-up adverts and the unread message count.
 * obtainMainModel must be called after construction; until then every field is null. Each JSON
 * array is handed to a throwaway instance of its item model, whose parse method builds the list,
 * and the results are stored on this object, which is then returned. If result is not a valid JSON
 * object the method prints the stack trace and returns null.
 */
package com.zenvirix.miaolaimiaowang.model.main;

import com.zenvirix.miaolaimiaowang.model.BaseModel;
import com.zenvirix.miaolaimiaowang.model.goods.MainGardenMaterialsClassModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainModel extends BaseModel {
	private List<AdImageModel> adImageModels;
	private List<MainGardenMaterialsClassModel> moduleListModels;
	private List<WantListModel> wantListModels;
	private List<CompanyListModel> companyListModels;
	/**
	 * Parsed from eject_advert_list with the same AdImageModel parser as the banner list.
	 */
	private List<AdImageModel> ejectAdvertList;
	/**
	 * Kept as the decoded string and not converted to a number.
	 */
	private String noReadMsgCount;

	public MainModel(String result) {
		super(result);
	}

	/**
	 * 解析首页的数据
	 */
	public MainModel obtainMainModel() {
		try {
			// A JSONException raised here skips every setter below and sends control to the catch,
			// which returns null.
			JSONObject jsonObject = new JSONObject(result);
			setNoReadMsgCount(decodeField(jsonObject.optString("no_read_msg_count")));
			JSONArray advertListArray = jsonObject.optJSONArray("advert_list");
			// A missing advert_list gives a null array from optJSONArray, which the advert parser
			// turns into an empty list.
			setAdImageModels(new AdImageModel().obtainAdImageModels(advertListArray));
			// 模块列表
			JSONArray moduleListArray = jsonObject.optJSONArray("module_list");
			setModuleListModels(new MainGardenMaterialsClassModel().obtainModuleList(moduleListArray));
			JSONArray wantListArray = jsonObject.optJSONArray("want_list");
			// Unlike the advert lists, the want-list parser returns null for a missing or empty
			// want_list, so getWantListModels can return null.
			setWantListModels(new WantListModel().obtainwantListModels(wantListArray));
			// 企业列表
			JSONArray verifycompanyListArray = jsonObject.optJSONArray("company_list");
			setCompanyListModels(new CompanyListModel().obtainCompanyListModels(verifycompanyListArray));
			JSONArray ejectAdvertArray = jsonObject.optJSONArray("eject_advert_list");
			setEjectAdvertList(new AdImageModel().obtainAdImageModels(ejectAdvertArray));
			// Returns this same instance, now filled, so a call can be chained directly after the
			// constructor.
			return this;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getNoReadMsgCount() {
		return noReadMsgCount;
	}

	public void setNoReadMsgCount(String noReadMsgCount) {
		this.noReadMsgCount = noReadMsgCount;
	}

	public List<AdImageModel> getAdImageModels() {
		return adImageModels;
	}

	public void setAdImageModels(List<AdImageModel> adImageModels) {
		this.adImageModels = adImageModels;
	}

	public List<MainGardenMaterialsClassModel> getModuleListModels() {
		return moduleListModels;
	}

	public void setModuleListModels(List<MainGardenMaterialsClassModel> moduleListModels) {
		this.moduleListModels = moduleListModels;
	}

	public List<WantListModel> getWantListModels() {
		return wantListModels;
	}

	public void setWantListModels(List<WantListModel> wantListModels) {
		this.wantListModels = wantListModels;
	}

	public List<CompanyListModel> getCompanyListModels() {
		return companyListModels;
	}

	public void setCompanyListModels(List<CompanyListModel> companyListModels) {
		this.companyListModels = companyListModels;
	}

	public List<AdImageModel> getEjectAdvertList() {
		return ejectAdvertList;
	}

	public void setEjectAdvertList(List<AdImageModel> ejectAdvertList) {
		this.ejectAdvertList = ejectAdvertList;
	}
}
