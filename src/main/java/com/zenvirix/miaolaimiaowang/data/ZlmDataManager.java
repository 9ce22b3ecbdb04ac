/*
 * Builds the request parameters for supply requests, project file uploads, purchase project
 * publishing and purchase quotes, and passes each set to a BaseDataManager request helper with a
 * fixed endpoint path, returning the raw response string. Plain fields go into a String map keyed
 * by the server's parameter names. Local file paths go into a second map, and lists of file info
 * objects go into a map of lists under one key. The methods are static and keep no state between
 * calls.
 */
package com.zenvirix.miaolaimiaowang.data;

import com.albetia.hhbaseutils.model.HHAbsNameValueModel;
import com.zenvirix.miaolaimiaowang.model.purchase.ProjectPurchaseFileInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZlmDataManager {
      /**
       *
       * @param sapling_spec 规格
       * @param sapling_price 价格
       * @param buy_num 采购数量
       * @param is_demand_bond 保证金比例
       * @param user_id userID
       * @param  supply_id 苗木ID
       * @return 请求结果
       *
       */
      public static String addRequestInfo(String sapling_spec,String sapling_price,String buy_num,String is_demand_bond,String user_id,String supply_id){
            Map<String, String> map = new HashMap<>();
            map.put("sapling_spec",sapling_spec);
            map.put("sapling_price",sapling_price);
            map.put("buy_num",buy_num);
            map.put("is_demand_bond",is_demand_bond);
            map.put("user_id",user_id);
            map.put("supply_id",supply_id);
            // Each argument is sent under a key of the same spelling, so renaming a parameter here
            // does not change what the server receives.
            return BaseDataManager.getRequestResult("supply/addrequestinfo", map);
      }
      /**
       * @return 请求结果
       * 发布采购项目时应该先上传文件
       *
       */
      public static String addProjectFile(List<String> filePathList){
            // The upload sends no text fields, so this map stays empty and only the file map
            // carries data.
            HashMap<String,String> map = new HashMap<>();
            Map<String,String> mapFile = new HashMap<>();
            // Keys are built from the list index: for paths [a, b] this gives file_0=a and
            // file_1=b. An empty list sends no files at all.
            for(int i=0;i<filePathList.size();i++){
                  mapFile.put("file_"+i,filePathList.get(i));
            }
            return BaseDataManager.getRequestResult("purchase/uploadprojectfile", map,mapFile);
      }


      /**
       *
       * @param purchase_project_desc 采购范围
       * @param end_time 截止时间
       * @param city_name 城市名
       * @param province_name 省名
       * @param city_id 市ID
       * @param province_id 省ID
       * @param telphone 电话
       * @param user_id userID
       * @param file_url_list 上传文件路径
       * @return 请求结果
       *
       */
      public static String addProjectPurchaseInfo(String purchase_project_desc,String end_time,String city_name,String province_name,String city_id,String province_id,
                                                  String telphone,String user_id,List<ProjectPurchaseFileInfo> file_url_list){
            Map<String, String> map = new HashMap<>();
            map.put("purchase_project_desc",purchase_project_desc);
            map.put("end_time",end_time);
            map.put("city_name",city_name);
            map.put("province_name",province_name);
            map.put("city_id",city_id);
            map.put("province_id",province_id);
            map.put("telphone",telphone);
            map.put("user_id",user_id);
            // The file list goes into a separate map of lists so that getRequestResultWithArray
            // can send it as an array. ProjectPurchaseFileInfo has to be a subtype of
            // HHAbsNameValueModel for this to compile.
            Map<String, List<? extends HHAbsNameValueModel>> mapFileList = new HashMap<>();
            mapFileList.put("purchase_project_file", file_url_list);
            return BaseDataManager.getRequestResultWithArray("purchase/addpurchaseprojectinfo", map,mapFileList);
      }

    /**
     * Sends a quote for the purchase project named by purchase_project_id, with location names and
     * ids, a memo and file_type as plain fields. The attached files go under "file_url_list",
     * which differs from the "purchase_project_file" key used when a project is published.
     */
    public static String addProjectQuote(String memo, String district_name, String city_name, String province_name,String district_id, String city_id, String province_id, String purchase_project_id, String user_id, List<ProjectPurchaseFileInfo> file_url_list,String file_type) {
        Map<String, String> map = new HashMap<>();
        map.put("memo", memo);
        map.put("district_name", district_name);
        map.put("city_name", city_name);
        map.put("province_name", province_name);
        map.put("district_id", district_id);
        map.put("city_id", city_id);
        map.put("province_id", province_id);
        map.put("purchase_project_id", purchase_project_id);
        map.put("user_id", user_id);
        map.put("file_type", file_type);
        Map<String, List<? extends HHAbsNameValueModel>> mapFileList = new HashMap<>();
        mapFileList.put("file_url_list", file_url_list);
        return BaseDataManager.getRequestResultWithArray("purchase/addpurchaseprojectofferinfo", map, mapFileList);
    }
}
