/*
 * Keeps the signed-in user's profile, location, unread counts and a few other values as strings in
 * one private SharedPreferences file, and rebuilds models and request maps from it. Every reader
 * and writer goes through getSharedPreferences, so all methods share that one store. Writers use
 * commit, so the values are on disk when they return. Login state comes from USER_ID alone:
 * saveUserInfo or saveUserCenterModel sets it, and resetUserInfo or outlog blanks it, after which
 * isLogin is false and getUserID yields "0". outlog also reports the device state on a new thread,
 * and on one of its paths it clears notifications and logs out of RongIM.
 */
package com.zenvirix.miaolaimiaowang.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.zenvirix.miaolaimiaowang.base.setting.SettingDataManager;
import com.zenvirix.miaolaimiaowang.imp.BaseCallBack;
import com.zenvirix.miaolaimiaowang.model.user.LoginModel;
import com.zenvirix.miaolaimiaowang.model.user.UserCenterModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户信息
 */
public class UserInfoUtils {
    public static final String FIRST = "0";
    /**
     * Name of the preferences file that every method here shares; changing it leaves values
     * already saved under the old name unread.
     */
    private static final String CONFIG_NAME = "AdPlatform";
    // 用户ID
    public static final String USER_ID = "userId";
    // 用户登录名
    public static final String LOGIN_NAME = "loginName";
    // 为用户设置的昵称
    public static final String NICK_NAME = "nickName";
    // 用户登录密码
    public static final String PWD = "pwd";

    // 融云Token
    public static final String USER_RONG_TOKEN = "userRongToken";

    // 用户头像
    public static final String HEAD_IMAGE = "headImg";

    // 用户积分
    public static final String USER_POINTS = "userPoints";
    /**
     * Keys "la" and "lo" are written by saveUserAddressInfo from the address map entries under the
     * same keys.
     */
    public static final String LA = "la";
    public static final String LO = "lo";
    // 当前位置 城市ID
    public static final String CITY_ID = "cityId";
    // 当前位置 城市名称
    public static final String CITY_NAME = "cityName";
    // 用户关注数量
    public static final String FOLLOW_COUNT = "followCount";
    // 被关注数量
    public static final String FOLLOWED_COUNT = "followedCount";
    // 用户等级id
    public static final String USER_LEVEL_ID = "userLevelId";

    /**
     * Written by saveUserCenterModel and read back with a "0" default by getUserCenterModel.
     */
    public static final String CUSTOMER_USER_ID = "customer_user_id";

    public static final String CUSTOMER_NICK_NAME = "customer_nick_name";

    public static final String CUSTOMER_TEL = "customerTel";

    /**
     * Only read in this class, by getToken; nothing here writes it, and resetUserInfo leaves it in
     * place.
     */
    public static final String CLIENTID = "clientid";
    // PC桌面一共多少条未读信息
    public static final String DESK_TOP_UNREAD_COUNT = "desk_top_unread_count";
    // 融云一共多少条未读信息
    public static final String RONG_UNREAD_COUNT = "rong_unread_count";
    // 融云出现的错误
    public static final String RONG_ERROR = "rong_error";
    public static final String BUY_USER_ID = "buy_userId";
    /**
     * Saved by saveUserCenterModel but not restored by getUserCenterModel, so it is read through
     * getUserInfo.
     */
    public static final String IS_PAY_BOND = "is_pay_bond";

    /**
     * Every public method opens the store through this, so they all see the same values.
     */
    private static SharedPreferences getSharedPreferences(Context ac) {
        return ac.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context ac) {
        SharedPreferences.Editor e = getSharedPreferences(ac).edit();
        return e;
    }

    /**
     * Logged in means USER_ID holds something other than "" or "0"; a never-saved id and the blank
     * value written by resetUserInfo both count as logged out.
     */
    public static boolean isLogin(Context ac) {
        String userId = getSharedPreferences(ac).getString(USER_ID, "");
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the stored CLIENTID, or "" when it is absent; outlog sends this value with the
     * device-state update.
     */
    public static String getToken(Context ac) {
        String clientid = getSharedPreferences(ac).getString(CLIENTID, "");
        if (!TextUtils.isEmpty(clientid)) {
            return clientid;
        }
        return "";
    }

    /**
     * 根据键重置
     *
     * @param ac
     * @param key
     */
    public static void resetUserInfo(Context ac, String key) {
        // Writes an empty string rather than removing the key, so later reads get "" back and not
        // their default; getUserID, for example, then sees "" and returns "0".
        SharedPreferences.Editor e = getEditor(ac);
        e.putString(key, "");
        e.commit();
    }

    /**
     * Falls back to "0" both when the key is absent and when it holds "" (as after resetUserInfo),
     * so callers never get an empty id.
     */
    public static String getUserID(Context ac) {
        String userId = getSharedPreferences(ac).getString(USER_ID, "0");
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        return "0";
    }

    /**
     * 将请求参数放入请求
     *
     * @param ac
     * @param param
     * @return
     */
    public static Map<String, String> getRequestMap(Context ac, Map<String, String> param) {
        // For each requested key the stored value wins and the caller's value is only the default.
        // For example, {"userId": "5"} becomes the saved user id if one was ever written (even ""
        // after a reset), else "5". A null or empty param gives an empty map.
        SharedPreferences sp = getSharedPreferences(ac);
        Map<String, String> map = new HashMap<String, String>();
        if ((param != null) && (param.size() > 0)) {
            for (Map.Entry<String, String> etry : param.entrySet()) {
                String str = sp.getString(etry.getKey(), etry.getValue());
                map.put(etry.getKey(), str);
            }
        }
        return map;
    }

    /**
     * 获取登录名
     *
     * @param ac
     * @return
     */
    public static String getLoginName(Context ac) {
        String logName = getSharedPreferences(ac).getString(LOGIN_NAME, "");
        return logName;
    }

    /**
     * 获取未读信息条数
     *
     * @param ac
     * @return
     */
    public static int getUnReadNum(Context ac) {
        // Both counters are stored as strings and default to "0"; "3" and "4" give 7. A stored
        // value that is not an integer, including "", makes parseInt throw NumberFormatException.
        SharedPreferences sp = getSharedPreferences(ac);
        String pc_unread_num = sp.getString(DESK_TOP_UNREAD_COUNT, "0");
        String rong_unread_num = sp.getString(RONG_UNREAD_COUNT, "0");
        int allNum = Integer.parseInt(pc_unread_num) + Integer.parseInt(rong_unread_num);
        return allNum;
    }

    /**
     * 获取userinfo
     *
     * @param ac
     * @param key -- KEY
     * @return userInfo
     */
    public static String getUserInfo(Context ac, String key) {
        return getSharedPreferences(ac).getString(key, "");
    }

    /**
     * 保存
     *
     * @param key
     * @param context
     * @param value
     */
    public static void saveUserInfo(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 保存到本地
     *
     * @param context
     * @param user    userModel
     */
    public static void saveUserInfo(Context context, LoginModel user) {
        // A null model writes nothing. All five fields go out in one commit, and a getter
        // returning null removes its key, since SharedPreferences treats a null string like
        // remove.
        if (null != user) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString(USER_ID, user.getUserId());
            editor.putString(LOGIN_NAME, user.getLoginName());
            editor.putString(NICK_NAME, user.getNickName());
            editor.putString(HEAD_IMAGE, user.getHeadImg());
            editor.putString(USER_RONG_TOKEN, user.getUserRongToken());
            editor.commit();
        }
    }

    /**
     * Blanks the identity fields and sets both unread counters to "0", so getUnReadNum still
     * parses afterwards. LOGIN_NAME, location and the user-center fields are left as they are.
     */
    public static void resetUserInfo(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(USER_ID, "");
        editor.putString(HEAD_IMAGE, "");
        editor.putString(NICK_NAME, "");
        editor.putString(USER_RONG_TOKEN, "");
        editor.putString(DESK_TOP_UNREAD_COUNT, "0");
        editor.putString(RONG_UNREAD_COUNT, "0");
        editor.commit();
    }

    /**
     * 获取融云需要的参数
     *
     * @param context
     * @return UserInfo
     */
    public static UserInfo getRongUserInfo(Context context) {
        // The id is "0" only when USER_ID was never written; after resetUserInfo it is "", because
        // the key still exists.
        SharedPreferences sp = getSharedPreferences(context);
        UserInfo info = new UserInfo(sp.getString(USER_ID, "0"), sp.getString(NICK_NAME, ""), Uri.parse(sp.getString(HEAD_IMAGE, "")));
        return info;
    }

    /**
     * 保存个人中心里面的数据
     *
     * @param context
     * @param cModel
     */
    public static void saveUserCenterModel(Context context, UserCenterModel cModel) {
        if (null != cModel) {
            // Writes the fuller profile, including the identity keys that saveUserInfo also
            // writes, in one commit; USER_RONG_TOKEN is not touched.
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString(USER_ID, cModel.getUserId());
            editor.putString(LOGIN_NAME, cModel.getLoginName());
            editor.putString(NICK_NAME, cModel.getNickName());
            editor.putString(HEAD_IMAGE, cModel.getHeadImg());
            editor.putString(USER_POINTS, cModel.getUserPoints());
            editor.putString(FOLLOW_COUNT, cModel.getFollowCount());
            editor.putString(FOLLOWED_COUNT, cModel.getFollowedCount());
            editor.putString(USER_LEVEL_ID, cModel.getUserLevelId());
            editor.putString(CUSTOMER_NICK_NAME, cModel.getCustomer_nick_name());
            editor.putString(CUSTOMER_USER_ID, cModel.getCustomer_user_id());
            editor.putString(CUSTOMER_TEL, cModel.getCustomerTel());
            editor.putString(IS_PAY_BOND, cModel.getIsPayBond());
            editor.commit();
        }
    }

    /**
     * 获取数据
     *
     * @param context
     * @return
     */
    public static UserCenterModel getUserCenterModel(Context context) {
        // Keys never written come back as "0" or ""; LOGIN_NAME and IS_PAY_BOND are not set on the
        // returned model.
        UserCenterModel model = new UserCenterModel();
        SharedPreferences sp = getSharedPreferences(context);
        model.setUserId(sp.getString(USER_ID, "0"));
        model.setNickName(sp.getString(NICK_NAME, ""));
        model.setHeadImg(sp.getString(HEAD_IMAGE, ""));
        model.setUserPoints(sp.getString(USER_POINTS, "0"));
        model.setFollowCount(sp.getString(FOLLOW_COUNT, "0"));
        model.setFollowedCount(sp.getString(FOLLOWED_COUNT, "0"));
        model.setUserLevelId(sp.getString(USER_LEVEL_ID, "0"));
        model.setCustomer_user_id(sp.getString(CUSTOMER_USER_ID, "0"));
        model.setCustomer_nick_name(sp.getString(CUSTOMER_NICK_NAME, "0"));
        model.setCustomerTel(sp.getString(CUSTOMER_TEL, ""));
        return model;
    }

    /**
     * 保存用户地址信息
     *
     * @param context
     * @param addressMap --la:纬度,lo:经度,cityId:所在市id,cityName:所在市名称
     */
    public static void saveUserAddressInfo(Context context, Map<String, String> addressMap) {
        // A missing map entry comes back null and putString with null removes that key, so a
        // partial map clears the location values it lacks.
        if (null != addressMap) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putString(LA, addressMap.get(LA));
            editor.putString(LO, addressMap.get(LO));
            editor.putString(CITY_ID, addressMap.get(CITY_ID));
            editor.putString(CITY_NAME, addressMap.get(CITY_NAME));
            editor.commit();
        }
    }

    /**
     * 退出登录
     *
     * @param context
     */
    public static void outlog(final Context context, final BaseCallBack callBack, final Handler handler) {
        // Without a callback, the local sign-out happens at once on the calling thread:
        // notifications are cancelled, user data is reset and RongIM is logged out. Only the
        // device-state report runs on a new thread.
        if (callBack == null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            UserInfoUtils.resetUserInfo(context);
            RongIM.getInstance().logout();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Sends device state "0" with the stored client id. getToken reads CLIENTID,
                    // which resetUserInfo does not clear, so running this after the reset sends
                    // the same value.
                    SettingDataManager.updateDeviceState("0", UserInfoUtils.getToken(context));
                }
            }).start();

        } else {
            // With a callback, the report and then the reset run on a new thread, and the callback
            // fires only after both, posted through the handler with a null argument. If handler
            // is null the callback is never called. Notifications and RongIM are not touched on
            // this path.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SettingDataManager.updateDeviceState("0", UserInfoUtils.getToken(context));
                    UserInfoUtils.resetUserInfo(context);
                    if (handler != null) {
                        handler.post(() -> {
                            if (callBack != null) {
                                callBack.callBack(null);
                            }
                        });
                    }

                }
            }).start();
        }
    }
}
