/*
 * Builds the form parameters for the user-account endpoints and passes them to
 * BaseDataManager.getRequestResult, returning its String result unchanged. Each public method
 * fills a fresh HashMap of fields. Most methods go through baseUser, which puts "user/" in front
 * of the method name. Upload calls go through baseUserWithFile, which takes a second map from
 * field name to local file path. Image arguments are sent as plain fields when
 * HHFormatUtils.isHttpUrl accepts them and as files otherwise, and gallery images are first
 * compressed into files under ConstantParam.IMAGE_SAVE_CACHE. The class keeps no fields, so no
 * call depends on an earlier one.
 */
package com.zenvirix.miaolaimiaowang.data;

import android.text.TextUtils;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.zenvirix.basemoments.model.GalleryUploadImageModel;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：用户相关接口
 *
 */
public class UserDataManager {

    /**
     * 基础的用户接口
     *
     * @param methodName 接口名称
     * @param valueMap   请求参数
     * @return
     */
    private static String baseUser(String methodName,
                                   Map<String, String> valueMap) {
        // Every endpoint name is placed under "user/", so "usercenter" is requested as
        // "user/usercenter". The response string comes straight from BaseDataManager and is not
        // parsed here.
        return BaseDataManager.getRequestResult("user/" + methodName, valueMap);

    }
    /**
     * 基础的需要上传图片的接口
     *
     * @param methodName
     *            接口名称
     * @param valueMap
     *            请求参数
     * @param fileMap
     *            文件map
     * @return
     */
    private static String baseUserWithFile(String methodName,
                                       Map<String, String> valueMap, Map<String, String> fileMap) {
        // Uses the same "user/" prefix as baseUser, but calls the overload that also takes
        // fileMap, so the paths in fileMap are sent as files under their field names alongside the
        // plain values.
        return BaseDataManager.getRequestResult("user/" + methodName, valueMap, fileMap);
    }
    /**
     * 获取个人中心数据
     *
     * @param userId 用户id
     * @return
     */
    public static String getUserCenter(String userId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        // Only user_id is sent, and the raw response string goes back to the caller unparsed.
        return baseUser("usercenter", valueMap);
    }

    /**
     * 签到
     *
     * @param userId
     * @return
     */
    public static String addSignInRecord(String userId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        // Nothing here stops repeated calls; each call sends a new addsigninrecord request with
        // the same single field.
        return baseUser("addsigninrecord", valueMap);
    }
    /**
     * 获取用户信息
     *
     * @param userId 用户id
     * @return
     */
    public static String getUserInfo(String userId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        return baseUser("userinfo", valueMap);
    }

    /**
     * 修改用户信息
     *
     * @param userId      用户id
     * @param editMark    编辑标识(如果同时修改多个值信息则传字符串组合，如：1,2)1修改头像2修改昵称3修改性别4修改生日5企业Logo6企业名称7法人代表8背景图
     * @param userStr     各类信息
     * @param headImg     头像
     * @param enterpriseLogo 企业Logo
     * @param openId 微信标识
     * @return
     */
    public static String editUserInfo(String userId, String editMark,
                                      String userStr, String headImg, String enterpriseLogo, String openId) {
        // userStr and openId are sent on every call whatever editMark holds. headImg and
        // enterpriseLogo only travel as files, in the branches below.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("edit_mark", editMark);
        valueMap.put("user_str", userStr);
        valueMap.put("open_id", openId);
        // Only the exact marks "1", "8" and "5" attach a file. A combined mark such as "1,2" fails
        // all three equals checks and falls through to the plain request, so no image goes with
        // it.
        if ("1".equals(editMark)) {
            Map<String, String> fileMap = new HashMap<>();
            fileMap.put("head_img", headImg);
            return baseUserWithFile("edituserinfo", valueMap, fileMap);
        } else if ("8".equals(editMark)) {
            Map<String, String> fileMap = new HashMap<>();
            // For mark "8" the headImg argument is reused as the back_img file, so a caller
            // changing the background passes its path in headImg, not in enterpriseLogo.
            fileMap.put("back_img", headImg);
            return baseUserWithFile("edituserinfo", valueMap, fileMap);
        } else if ("5".equals(editMark)) {
            Map<String, String> fileMap = new HashMap<>();
            fileMap.put("enterprise_logo", enterpriseLogo);
            return baseUserWithFile("edituserinfo", valueMap, fileMap);
        } else {
            // Every other mark, including 2, 3, 4, 6, 7 and any combined string, sends only the
            // text fields.
            return baseUser("edituserinfo", valueMap);
        }


    }
    /**
     * 修改（绑定）手机号
     * @param userId 用户id
     * @param telType 修改类型(1验证原手机号2保存新手机号)
     * @param loginName 登录名
     * @param verifyCode 验证码
     * @return
     */
    public static String editUserTel(String userId,String telType,String loginName, String verifyCode) {
        // Both steps of changing the number use this one call and the same bindtelphone endpoint;
        // only tel_type tells the two steps apart.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("tel_type", telType);
        valueMap.put("login_name", loginName);
        valueMap.put("verify_code", verifyCode);
        return baseUser("bindtelphone", valueMap);
    }
    /**
     * 登录并绑定手机号
     *
     * @param loginName   登录名
     * @param verifyCode  验证码
     * @param unionId     开放平台id
     * @param deviceToken 推送id
     * @return
     */
    public static String loginBindTelphone(String loginName, String verifyCode,
                                           String unionId, String deviceToken, String openId, String nickname, String headImg) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("login_name", loginName);
        valueMap.put("verify_code", verifyCode);
        valueMap.put("union_id", unionId);
        valueMap.put("device_token", deviceToken);
        // device_type is always the constant "1" here and in qqLoginBindTelPhone, and callers have
        // no way to set it.
        valueMap.put("device_type", "1");
        // The openId argument goes out under third_code, not open_id as in wxLoginBindTelPhone, so
        // the two bind calls use different field names for this value.
        valueMap.put("third_code", openId);
        valueMap.put("nick_name", nickname);
        valueMap.put("head_img", headImg);
        return baseUser("loginbindtelphone", valueMap);
    }

    /**
     * 微信登录未绑定上传用户数据给服务器
     *
     * @param loginName 手机号
     * @param verifyCode 验证码
     * @param openId 微信openId
     * @param nickName 微信名称
     * @param headImg 微信头像
     * @param unionId 微信unionId
     * @return
     */
    public static String wxLoginBindTelPhone(String loginName, String verifyCode,
                                           String openId, String nickName, String headImg, String unionId) {
        // Unlike loginBindTelphone, this bind flow sends no device_token and no device_type.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("login_name", loginName);
        valueMap.put("verify_code", verifyCode);
        valueMap.put("union_id", unionId);
        valueMap.put("open_id", openId);
        valueMap.put("nick_name", nickName);
        valueMap.put("head_img", headImg);
        return baseUser("wxloginbindtelphone", valueMap);
    }

    /**
     * QQ登录未绑定上传用户数据给服务器
     *
     * @param loginName 手机号
     * @param verifyCode 验证码
     * @param deviceToken 推送id
     * @param thirdCode 第三方标识
     * @param headImg 头像
     * @param nickName 昵称
     * @return
     */
    public static String qqLoginBindTelPhone(String loginName, String verifyCode,
                                           String deviceToken, String thirdCode, String headImg, String nickName) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("login_name", loginName);
        valueMap.put("verify_code", verifyCode);
        valueMap.put("device_token", deviceToken);
        valueMap.put("device_type", "1");
        // thirdCode is sent under third_code, the same key loginBindTelphone uses for its openId.
        valueMap.put("third_code", thirdCode);
        valueMap.put("nick_name", nickName);
        valueMap.put("head_img", headImg);
        return baseUser("qqloginbindtelphone", valueMap);
    }
    /**
     * 添加个人认证信息
     * @param userId 用户Id
     * @param nurseryName 苗圃名称
     * @param consignee 收件人
     * @param telphone 收件人电话
     * @param idCardNum 身份证号
     * @param provinceId 省id
     * @param cityId 市id
     * @param districtId 区/县id
     * @param addressDetail 详细地址
     * @param lng 经度
     * @param lat 纬度
     * @param idCardFront 身份证正面照
     * @param idCardBack 身份证反面照
     * @return
     */
    public static String addUserCertificationInfo(String userId, String nurseryName, String consignee,
                                                  String telphone, String idCardNum, String provinceId, String cityId, String districtId,
                                                  String addressDetail, String lng, String lat, String idCardFront, String idCardBack) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("nursery_name", nurseryName);
        valueMap.put("consignee", consignee);
        valueMap.put("telphone", telphone);
        valueMap.put("id_card_num", idCardNum);
        valueMap.put("province_id", provinceId);
        valueMap.put("city_id", cityId);
        valueMap.put("district_id", districtId);
        valueMap.put("address_detail", addressDetail);
        valueMap.put("lng", lng);
        valueMap.put("lat", lat);
        Map<String, String> fileMap = new HashMap<>();
        // When isHttpUrl accepts the value, it is sent as a text field; any other value is treated
        // as a local path and uploaded as a file under the same field name. If only the back photo
        // is replaced with a local path, id_card_front goes out as text and id_card_back as a
        // file.
        if (HHFormatUtils.isHttpUrl(idCardFront)) {
            valueMap.put("id_card_front", idCardFront);
        } else {
            fileMap.put("id_card_front", idCardFront);
        }
        if (HHFormatUtils.isHttpUrl(idCardBack)) {
            valueMap.put("id_card_back", idCardBack);
        } else {
            fileMap.put("id_card_back", idCardBack);
        }
        // Always uses the file variant, even when both photos were URLs and fileMap is empty.
        return baseUserWithFile("addusercertificationinfo", valueMap, fileMap);
    }
    /**
     * 获取个人认证信息
     * @param userId 用户id
     * @return
     */
    public static String getUserCertificationInfo(String userId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        return baseUser("usercertificationinfo", valueMap);
    }
    /**
     * 添加企业认证信息
     *
     * @param userId 用户id
     * @param nurseryName 苗圃名称
     * @param company 公司名称
     * @param registNum 营业执照注册号
     * @param consignee 收件人
     * @param telphone 收件人电话
     * @param provinceId 省id
     * @param cityId 市id
     * @param districtId 区/县id
     * @param addressDetail 详细地址
     * @param lng 经度
     * @param lat 纬度
     * @param businessLicense 营业执照
     * @param idCardFront 身份证正面照
     * @param idCardBack 身份证反面照
     * @param delIds 要删除的图片id串
     * @param idsList 企业图片信息
     * @return
     */
    public static String addCompanyCertificationInfo(String userId, String nurseryName, String company, String registNum,
                                                     String consignee, String telphone, String provinceId, String cityId,
                                                     String districtId, String addressDetail, String lng, String lat,
                                                     String businessLicense, String idCardFront, String idCardBack,
                                                     String delIds, List<GalleryUploadImageModel> idsList) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("nursery_name", nurseryName);
        valueMap.put("company", company);
        valueMap.put("regist_num", registNum);
        valueMap.put("consignee", consignee);
        valueMap.put("telphone", telphone);
        valueMap.put("province_id", provinceId);
        valueMap.put("city_id", cityId);
        valueMap.put("district_id", districtId);
        valueMap.put("address_detail", addressDetail);
        valueMap.put("lng", lng);
        valueMap.put("lat", lat);
        // delIds is sent with the new gallery images added below, so removals and additions go out
        // in a single request.
        valueMap.put("del_img_id_str", delIds);

        Map<String, String> fileMap = new HashMap<>();
        // Applies the same URL-or-file choice as addUserCertificationInfo to the licence and to
        // both ID card photos, each field on its own.
        if (HHFormatUtils.isHttpUrl(businessLicense)) {
            valueMap.put("business_license", businessLicense);
        } else {
            fileMap.put("business_license", businessLicense);
        }
        if (HHFormatUtils.isHttpUrl(idCardFront)) {
            valueMap.put("id_card_front", idCardFront);
        } else {
            fileMap.put("id_card_front", idCardFront);
        }
        if (HHFormatUtils.isHttpUrl(idCardBack)) {
            valueMap.put("id_card_back", idCardBack);
        } else {
            fileMap.put("id_card_back", idCardBack);
        }
        // index counts only the images actually added, so file keys stay consecutive. For
        // thumbnails [a, "add", b] the keys are img_0 for a and img_1 for b, not img_2.
        int index = 0;
        // idsList must not be null, since size() is called on it with no check; an empty list just
        // adds no gallery files.
        for (int i = 0; i < idsList.size(); i++) {
            // Entries with an empty thumbnail, or the literal "add" entry, are skipped without
            // moving index. Only entries that carry a thumbnail path are sent.
            if (TextUtils.isEmpty(idsList.get(i).getThumbImage()) || "add".equals(idsList.get(i).getThumbImage())) {
                continue;
            } else {
                // The cache file name is the current time in milliseconds plus ".jpg", placed
                // after ConstantParam.IMAGE_SAVE_CACHE.
                String saveCachePath = ConstantParam.IMAGE_SAVE_CACHE
                        + System.currentTimeMillis() + ".jpg";
                HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
                // The thumbnail is compressed into the cache file using the arguments 1000, 1000
                // and 70, and the boolean result decides which path is uploaded.
                boolean isSuccess = imageUtils.compressImageFile(idsList.get(i).getThumbImage(), 1000, 1000, saveCachePath, 70);
                if (isSuccess) {
                    fileMap.put("img_" + index, saveCachePath);
                } else {
                    // If compression fails, the original thumbnail path is uploaded instead, so a
                    // failed compression does not drop the image from the request.
                    fileMap.put("img_" + index, idsList.get(i).getThumbImage());
                }
                index++;
            }
        }
        return baseUserWithFile("addcompanycertificationinfo", valueMap, fileMap);
    }
    /**
     * 获取企业认证信息
     * @param userId 用户id
     * @return
     */
    public static String getCompanyCertificationInfo(String userId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        return baseUser("companycertificationinfo", valueMap);
    }
    /**
     * 获取权益档位数据
     *
     * @param userId 用户id
     * @return
     */
    public static String getUserGradeList(String userId) {
        // Only user_id is sent, and the caller gets the list of grades as the raw response string.
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        return baseUser("gradelist", valueMap);
    }
    /**
     * 获取苗木种类数据（一级）
     *
     * @return
     */
    public static String getSaplingKindList() {
        // The endpoint takes no parameters, so an empty map is passed to keep the baseUser
        // signature.
        Map<String, String> valueMap = new HashMap<>();
        return baseUser("saplingkindlist", valueMap);
    }
    /**
     * 获取绿化苗种类数据(二级)
     * @param keyWords 用於搜索刪選
     * @param saplingKindId 苗木种类id
     * @param page 当前页数
     * @return
     */
    public static String getSaplingSecondKindList(String keyWords, String saplingKindId, int page) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("key_word", keyWords);
        valueMap.put("sapling_kind_id", saplingKindId);
        // The page number is turned into a string and the page size is fixed at 30, as in the
        // other list calls. keyWords goes under key_word, singular, unlike key_words in
        // getCertificationList.
        valueMap.put("page", page + "");
        valueMap.put("page_size", "30");
        return baseUser("saplinglist", valueMap);
    }
    /**
     * 添加权益档位订单
     *
     * @param userId            用户id
     * @param price             档位开通价格
     * @param gradeId           档位id
     * @param tenderProvinceIds 可投标省份id串,用逗号分隔
     * @param saplingKindIds    可投标苗木种类id,用逗号分隔
     * @return
     */
    public static String addGradeOrderInfo(String userId, String price, String gradeId, String tenderProvinceIds,
                                           String saplingKindIds) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("price", price);
        valueMap.put("grade_id", gradeId);
        // tenderProvinceIds is sent under the singular tender_province_id, while saplingKindIds
        // keeps the plural sapling_kind_ids. Both are passed on as comma-joined strings without
        // checks.
        valueMap.put("tender_province_id", tenderProvinceIds);
        valueMap.put("sapling_kind_ids", saplingKindIds);
        return baseUser("addgradeorderinfo", valueMap);
    }

    /**
     * 更新可投标省份和苗木种类
     *
     * @param userId            用户id
     * @param tenderProvinceIds 可投标省份id串,用逗号分隔
     * @param saplingKindIds    可投标苗木种类id,用逗号分隔
     * @return
     */
    public static String updateGradeOrderInfo(String userId, String tenderProvinceIds,
                                              String saplingKindIds) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("tender_province_id", tenderProvinceIds);
        valueMap.put("sapling_kind_ids", saplingKindIds);
        // This update posts to updateuserprivilege, not to an order endpoint. It sends the same
        // two id strings as addGradeOrderInfo, but no price and no grade.
        return baseUser("updateuserprivilege", valueMap);
    }
    /**
     * 获取积分明细列表
     *
     * @param userId 用户id
     * @param page   页码
     * @return
     */
    public static String getPointChangeRecordList(String userId, int page) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("page", page + "");
        // Paging works as in getSaplingSecondKindList: page is sent as text and page_size is
        // always "30".
        valueMap.put("page_size", "30");
        return baseUser("pointchangerecordlist", valueMap);
    }

    /**
     * 获取二维码名片的内容
     *
     * @param userId
     * @return
     */
    public static String getUserQrCode(String userId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        // Only user_id is sent; the QR card content comes back as the raw response string.
        return baseUser("userqrcode", valueMap);
    }

    /**
     * 获取个人相册列表
     *
     * @param userId 用户id
     * @param page   当前页数
     * @return
     */
    public static String getAlbumList(String userId, int page) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("page", page + "");
        valueMap.put("page_size", "30");
        return baseUser("albumlist", valueMap);
    }
    /**
     * 添加个人相册信息
     * @param userId 用户id
     * @param imgs 图片路径
     * @return
     */
    public static String addAlbumInfo(String userId, ArrayList<String> imgs) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        Map<String, String> fileMap = new HashMap<>();
        // Unlike the company gallery, no entry is skipped, so the key uses i directly: three paths
        // become image0, image1 and image2, with no underscore, unlike img_0.
        for (int i = 0; i < imgs.size(); i++) {
            String saveCachePath = ConstantParam.IMAGE_SAVE_CACHE
                    + System.currentTimeMillis() + ".jpg";
            HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
            // Each image is compressed into its own time-named cache file using the same arguments
            // as the company gallery.
            boolean isSuccess = imageUtils.compressImageFile(imgs.get(i), 1000, 1000, saveCachePath, 70);
            if (isSuccess) {
                fileMap.put("image" + i, saveCachePath);
            } else {
                // If compression fails, the original path is uploaded so the image still goes out.
                fileMap.put("image" + i, imgs.get(i));
            }
        }
        // If imgs is empty, the request still goes out, with user_id and no files.
        return baseUserWithFile("addalbuminfo", valueMap, fileMap);
    }

    /**
     * 删除个人相册信息
     * @param userId 用户id
     * @param albumIdStr 相册id字符串
     * @return
     */
    public static String delAlbumInfo(String userId, String albumIdStr) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("album_id_str", albumIdStr);
        // albumIdStr is forwarded as is under album_id_str, and nothing here checks its contents.
        return baseUser("delalbuminfo", valueMap);
    }
    /**
     * 获取认证苗圃商铺列表
     * @param keyWords 搜索关键词
     * @param address_id 地址id
     * @return
     */
    public static String getCertificationList(String keyWords, String address_id) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("key_words", keyWords);
        // The address_id argument is sent under the city_id key, and keyWords under key_words.
        valueMap.put("city_id", address_id);
        return baseUser("certificationlist", valueMap);
    }
    /**
     * 获取addressId
     * @param address
     * @return
     */
    public static String getAddressIdByDetail(String address) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("address_detail", address);
        // Calls BaseDataManager directly because this endpoint lives under "topic/" rather than
        // "user/".
        return BaseDataManager.getRequestResult("topic/addressdetailtoaddressid", valueMap);
    }
    /**
     * 获取商铺认证资料
     * @param userId 用户id
     * @return
     */
    public static String getCertificationInfo(String userId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        // Only user_id is sent; the response string is returned unchanged.
        return baseUser("certificationinfo", valueMap);
    }

    /**
     * 获取用户特权信息
     * @param userId 用户id
     * @return
     */
    public static String getUserPrivilege(String userId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        // Only user_id is sent; the response string is returned unchanged.
        return baseUser("userprivilege", valueMap);
    }
    /**
     * 获取中标信息列表
     * @param userId 用户id
     * @param supplyId 供应信息id
     * @param page 当前页数
     * @return
     */
    public static String saplingTransactionList(String userId, String supplyId, int page) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("supply_id", supplyId);
        valueMap.put("page_size", "30");
        valueMap.put("page", page+"");
        // Also calls BaseDataManager directly, posting under "supply/". Paging is fixed at 30
        // items as in the user list calls.
        return BaseDataManager.getRequestResult("supply/saplingtransactionlist", valueMap);
    }

    /**
     * 维护用户的购买意向信息
     * @param userId 用户id
     * @param gradeId 档位id
     * @return
     */
    public static String addGradeIntentionInfo(String userId, String gradeId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("grade_id", gradeId);
        // Writes out the full "user/addgradeintentioninfo" path, which is the same path baseUser
        // would build from "addgradeintentioninfo".
        return BaseDataManager.getRequestResult("user/addgradeintentioninfo", valueMap);
    }

    /**
     * 添加商城保证金订单
     * @param userId 用户id
     * @param openId 微信标识
     * @param typeId 支付类型id(1余额支付2微信支付3支付宝支付)
     * @param payPwd 支付密码(余额支付时必传)
     * @return
     */
    public static String addBondOrderInfo(String userId, String openId, String typeId, String payPwd) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("open_id", openId);
        valueMap.put("pay_type", typeId);
        // typeId must not be null, since equals is called on it. For pay type "1" the password is
        // hashed twice with HHEncryptUtils.encodeMD5_32, with the inner hash fed to the outer one.
        // For any other pay type, payPwd is sent unchanged, including when it is null or empty.
        if (typeId.equals("1")) {
            valueMap.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(payPwd)));
        } else {
            valueMap.put("pay_pwd", payPwd);
        }
        return baseUser("addbondorderinfo", valueMap);
    }

    /**
     * 退回保证金
     * @param userId 用户id
     * @return
     */
    public static String refundbBondOrderInfo(String userId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        // Only user_id is sent, so the refund applies to whatever bond order the server holds for
        // that user.
        return baseUser("refundbondorderinfo", valueMap);
    }
    /**
     * 获取子账号列表
     *
     * @param userId
     * @return
     */
    public static String userSubMobileNumInfoList(String userId) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        // Only user_id is sent; the list of sub-accounts comes back as the raw response string.
        return baseUser("usersubmobilenuminfolist", valueMap);
    }

    /**
     * 删除子账号
     *
     * @param userId
     * @param mobileNum
     * @return
     */
    public static String delUserSubMobileNumInfo(String userId, String mobileNum) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("mobile_num", mobileNum);
        // The sub-account is named by its mobile number alone, with no verify code, unlike
        // addUserSubMobileNumInfo.
        return baseUser("delusersubmobilenuminfo", valueMap);
    }

    /**
     * 添加子账号
     *
     * @param userId
     * @param mobileNum
     * @param verifyCode
     * @return
     */
    public static String addUserSubMobileNumInfo(String userId, String mobileNum, String verifyCode) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("user_id", userId);
        valueMap.put("mobile_num", mobileNum);
        valueMap.put("verify_code", verifyCode);
        // Adding a sub-account needs the verify code for mobileNum, sent next to it under
        // verify_code.
        return baseUser("addusersubmobilenuminfo", valueMap);
    }

    /**
     * 地址名称获取ID
     *
     * @return
     */
    public static String regionNameToID(String regionName) {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("address_name", regionName);
        // regionName is sent under address_name. Unlike getAddressIdByDetail, this lookup goes
        // through baseUser and so uses the "user/" prefix.
        return baseUser("regionnametoid", valueMap);
    }

}
