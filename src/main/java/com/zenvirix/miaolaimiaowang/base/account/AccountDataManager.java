/*
 * Builds a parameter map for each wallet, bank-account, withdrawal, recharge and payment call and
 * hands it to BaseDataManager.getRequestResult, returning that string unparsed. Every method
 * except hybridpaycashier goes through userResult, which puts "user/" in front of the action name;
 * hybridpaycashier sends its action as given. The methods are static and share no state, so each
 * call stands alone.
 */
package com.zenvirix.miaolaimiaowang.base.account;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.zenvirix.miaolaimiaowang.data.BaseDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 账户管理相关的数据处理
 */
public class AccountDataManager {
    /**
     * 新增账户信息接口
     *
     * @param userId      用户id
     * @param verifyCode  验证码
     * @param userAccount 账号
     * @param bankName    银行名称
     * @param cardMaster  持卡人
     * @param openBank    开户行
     */
    public static String addUserAccountInfo(String userId, String verifyCode,
                                            String userAccount, String bankName, String cardMaster,
                                            String openBank) {
        // A fresh map per call, so no parameters carry over between requests.
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("user_id", userId);
        uploadMap.put("verify_code", verifyCode);
        uploadMap.put("user_account", userAccount);
        uploadMap.put("bank_name", bankName);
        uploadMap.put("card_master", cardMaster);
        uploadMap.put("open_bank", openBank);
        // account_type and is_default are fixed values sent with every add, never taken from the
        // caller.
        uploadMap.put("account_type", "3");
        uploadMap.put("is_default", "1");
        return userResult("adduseraccountinfo", uploadMap);
    }

    /**
     * 编辑账户信息接口
     *
     * @param userId        用户id
     * @param userAccountId 账户id
     * @param verifyCode    验证码
     * @param userAccount   账号
     * @param bankName      银行名称
     * @param cardMaster    持卡人
     * @param openBank      开户行
     */
    public static String editUserAccountInfo(String userId, String userAccountId,
                                             String verifyCode, String userAccount, String bankName,
                                             String cardMaster, String openBank) {
        // Same fields as addUserAccountInfo plus user_account_id, with the same fixed account_type
        // and is_default values.
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("user_id", userId);
        uploadMap.put("user_account_id", userAccountId);
        uploadMap.put("verify_code", verifyCode);
        uploadMap.put("user_account", userAccount);
        uploadMap.put("bank_name", bankName);
        uploadMap.put("card_master", cardMaster);
        uploadMap.put("open_bank", openBank);
        uploadMap.put("account_type", "3");
        uploadMap.put("is_default", "1");
        return userResult("edituseraccountinfo", uploadMap);
    }

    /**
     * 获取用户账户信息
     *
     * @param userAccountId 用户账户ID
     * @return 1.返回码 2.返回信息 3.请求数据
     */
    public static String getUserAccountInfo(String userAccountId) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("user_account_id", userAccountId);
        // Only the account id is sent; no user id goes with this request.
        return userResult("useraccountinfo", uploadMap);
    }

    /**
     * 可提现的银行
     *
     * @param page 页数
     * @return 1.返回码 2.返回信息 3.银行list
     */
    public static String getBankList(int page) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("page", page + "");
        // page is sent as text and page_size is fixed at 30, so callers only move page forward;
        // page 2 goes out as "2".
        uploadMap.put("page_size", "30");
        return userResult("banklist", uploadMap);
    }

    /**
     * 获取用户资金信息
     *
     * @param userId 用户id
     * @return 1.返回码 2.返回信息 3.请求数据
     */
    public static String getWalletinfo(String userId) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("user_id", userId);
        return userResult("walletinfo", uploadMap);
    }

    /**
     * 获取用户申请信息
     *
     * @param userId 用户id
     * @return 1.返回码 2.返回信息 3.请求数据
     */
    public static String getUserApplyData(String userId) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("user_id", userId);
        return userResult("getuserapplydata", uploadMap);
    }

    /**
     * 发起提现申请
     *
     * @param userId              用户id
     * @param withdrawalsAccountId 账号ID
     * @param withdrawalsAmount      提现金额
     * @return 1.返回码 2.返回信息 3.请求数据
     */
    public static String addWithDrawApply(String userId, String withdrawalsAccountId, String withdrawalsAmount, String payPwd) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("user_id", userId);
        uploadMap.put("withdrawals_account_id", withdrawalsAccountId);
        uploadMap.put("withdrawals_amount", withdrawalsAmount);
        // The pay password is always hashed twice with encodeMD5_32, the hash of its hash, while
        // the account id and amount go as given.
        uploadMap.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(payPwd)));
        return userResult("addwithdrawalsinfo", uploadMap);
    }

    /**
     * 获取用户消费记录
     *
     * @param userId user_id
     * @param page   page
     * @return 1.返回码 2.返回信息 3.请求数据
     */
    public static String getAccountDetailList(String userId, int page) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("user_id", userId);
        // Same paging scheme as getBankList, with the page size fixed at 30.
        uploadMap.put("page", "" + page);
        uploadMap.put("page_size", "30");
        return userResult("accountchangerecordlist", uploadMap);
    }

    /**
     * 账户充值
     *
     * @param userId         用户id
     * @param rechargeAmount 充值金额
     * @param payType        支付方式
     * @return 1.返回码 2.返回信息 3.请求数据
     */
    public static String rechargeAccount(String userId, String rechargeAmount, String payType) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("user_id", userId);
        uploadMap.put("pay_type", payType);
        // The amount is sent exactly as the caller's string, with no parsing or formatting here.
        uploadMap.put("recharge_amount", rechargeAmount);
        return userResult("addrecharge", uploadMap);
    }

    /**
     * 提现记录
     *
     * @return 1.返回码 2.返回信息 3.请求数据
     */
    public static String getWithdrawalsList(String userId, int page) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("user_id", userId);
        uploadMap.put("page", "" + page);
        uploadMap.put("page_size", "30");
        // Withdrawal records page the same way, 30 per page.
        return userResult("withdrawalslist", uploadMap);
    }

    /**
     * 支付
     * @param orderSn 支付参数
     * @param payMark 充值类型
     * @param payType 支付方式
     * @param payPwd  支付密码(支付方式为1时进行两次MD5-32位加密)
     */
    public static String hybridpaycashier(String orderSn, String payMark, String payType, String payPwd) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("order_sn", orderSn);
        uploadMap.put("pay_mark", payMark);
        uploadMap.put("pay_type", payType);
        // Only payType "1" gets the double MD5 of the password; any other type, including null,
        // sends payPwd unchanged.
        if ("1".equals(payType)) {
            uploadMap.put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(payPwd)));
        } else {
            uploadMap.put("pay_pwd", payPwd);
        }
        // Calls BaseDataManager directly, so this action gets no "user/" prefix.
        return BaseDataManager.getRequestResult("hybridpaycashier", uploadMap);
    }

    /**
     * 用户相关
     *
     * @param action    user/后面的字符串
     * @param uploadMap 请求参数
     */
    private static String userResult(String action, Map<String, String> uploadMap) {
        // For example, action "banklist" becomes "user/banklist".
        return BaseDataManager.getRequestResult("user/" + action, uploadMap);
    }
}
