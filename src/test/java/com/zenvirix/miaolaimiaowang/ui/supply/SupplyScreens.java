/*
 * Shared helpers for the supply tests: they read what a screen shows by walking its views or
 * adapters, click list rows and popup entries, return a child screen's result to its parent, and
 * write user state (login, balance, pay password, address, certification) directly into the
 * backing store. Helpers that click idle the main looper afterwards, so the tests can read the
 * screen straight away.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import static com.zenvirix.miaolaimiaowang.StandInTest.firstList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.data.LoginDataManager;
import com.zenvirix.miaolaimiaowang.model.supply.SupplyIndexInfoModel;
import com.zenvirix.miaolaimiaowang.model.user.LoginModel;
import com.zenvirix.miaolaimiaowang.ui.chat.rong.ServiceUtils;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

/** Small helpers of the supply tests: lists, popups, results handed back, a user's state. */
final class SupplyScreens {
    private SupplyScreens() {
    }

    /**
     * Logs in as the login screen does: its code is sent with oper_type 0 (so seeded users log in too), then
     * the chat service is started.
     */
    static String login(Store store, String phone) {
        // Requests a code so the store has one for the phone, then logs in with that code and
        // saves the parsed user as the current one.
        LoginDataManager.getPhoneCode(phone, "0");
        LoginModel model = new LoginModel(LoginDataManager.userLogin(phone, store.smsCode(phone), "1", "")).obtainLoginModel();
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), model);
        ServiceUtils.startService(RuntimeEnvironment.getApplication());
        // Runs the main-thread work posted while the chat service starts.
        shadowOf(Looper.getMainLooper()).idle();
        return model.getUserId();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The saplings of the supply list on the screen, in its order. */
    static List<String> names(Activity activity) {
        ListView list = firstList(activity.getWindow().getDecorView());
        List<String> names = new ArrayList<>();
        // Reads the adapter, not the drawn rows, so rows off screen count too; a missing list or
        // adapter gives an empty list, and items of other types are skipped.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SupplyIndexInfoModel) {
                names.add(((SupplyIndexInfoModel) item).getSaplingName());
            }
        }
        return names;
    }


    /** Taps the index-th row of a list or grid (below its header rows), as a finger would. */
    static void clickItem(View list, int index) {
        AdapterView<?> adapterView = (AdapterView<?>) list;
        // List positions include header rows, so index 0 under one header becomes position 1;
        // grids have no headers.
        int position = index + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        // A fresh row view is built from the adapter because the list's own children may not be
        // laid out.
        adapterView.performItemClick(adapterView.getAdapter().getView(position, null, adapterView), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the supply list on the screen at the index, as the list draws it. */
    static View row(Activity activity, int index) {
        ListView list = firstList(activity.getWindow().getDecorView());
        // Builds the row from the adapter with the same header offset as `clickItem`.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts of a view's text views (their rows are not laid out in a popup, so all are taken). */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        // Walks the children depth-first, so texts come out in view order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }


    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Gives null both when no popup was ever shown and when the latest one is hidden.
        return window == null || !window.isShowing() ? null : window.getContentView();
    }

    static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Confirms the option dialog on top. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the child's result back to the screen that started it for a result. */
    static void back(Activity parent, Activity child) {
        // The child's own intent serves as the request, since it is the intent the parent started
        // for a result.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture in the app's cache, as the album hands one over. */
    static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sapling.png");
        // Writes a 40×30 RGB PNG through `ImageIO`, replacing any earlier file of the same name.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** What the certification screens and the platform's audit give: the user's certification passed. */
    static void certified(Store store, String userId) {
        // Sets the audit state on the user's live row, the field the screens read to decide
        // whether certification passed.
        store.find("user", "user_id", userId).put("user_audit_state", "1");
    }

    /** Gives the user the balance and pay password that the wallet screens would give. */
    static void wallet(Store store, String userId) {
        store.find("user", "user_id", userId).put("user_fees", "5000.00");
        // The password is stored as the 32-character MD5 of the MD5 of "123456", the digits the
        // payment test types.
        store.find("user", "user_id", userId).put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32("123456")));
    }

    /** Gives the user a default address, as the address screens would. */
    static Map<String, Object> address(Store store, String userId) {
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("user_id", userId);
        address.put("consignee", "张三");
        address.put("telphone", "13800002222");
        address.put("province_name", "河南省");
        address.put("city_name", "郑州市");
        address.put("district_name", "金水区");
        address.put("address_detail", "农业路1号");
        address.put("is_default", "1");
        // Returns the stored row with its new `address_id` written in, which the purchase-request
        // test passes on.
        return store.insert("user_address", "address_id", address);
    }
}
