/*
 * Shared helpers for the mall tests, built on StandInTest's store(), waitUntil, withText, texts
 * and next. The view helpers find a view by its visible text and walk up or down the view tree
 * from there. The screen helpers build MainActivity on a tab, or answer a dialog, the keypad or
 * the image picker. The data helpers write the rows that the wallet, address and order screens
 * would write. The helpers that click idle the main looper afterwards, so posted work runs before
 * the caller checks anything.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.BasePayActivity;
import com.zenvirix.miaolaimiaowang.data.WjhDataManager;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Base of the mall tests: views found by their text, the mall's screens as a person opens them, a user's address, wallet and orders. */
abstract class MallScreens extends StandInTest {


    /** The view of the given id in the smallest part of the screen holding both it and the text (a list row). */
    static View inRow(View root, String text, int id) {
        // The search climbs from the text's view through its parents and stops at the first one
        // holding the id. In a list that is the row itself, so the control found belongs to that
        // row and not to another row.
        View view = withText(root, text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    static void clickInRow(View root, String text, int id) {
        inRow(root, text, id).performClick();
        // Idling runs the work that the click handlers post before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the option dialog on top. */
    static void confirm() {
        // Clicks the sure button of the latest dialog and then runs what it posts.
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen on its mall tab, loaded. */
    static MainActivity mallTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_mall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search is limited to the mall fragment because the home tab has views with the same
        // ids.
        waitUntil(() -> withText(mall(main), "红叶石楠球") != null);
        return main;
    }

    /** The mall tab's page (the home tab has views of the same ids). */
    static View mall(MainActivity main) {
        // The mall page is the view of the fragment tagged "tab1".
        return main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
    }

    /** The home screen on its user centre tab, as a person opens it. */
    static MainActivity userCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static void click(View root, String text) {
        withText(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first list under root. */
    static ListView list(View root) {
        // The search is depth-first in child order. It returns root itself when root is a list. A
        // view that is not a ViewGroup has no children to search, and null comes back when no list
        // is found.
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The pages of a banner. */
    static ViewPager pager(View banner) {
        // Only the banner's direct children are checked. The result is null when none of them is a
        // ViewPager.
        for (int i = 0; i < ((ViewGroup) banner).getChildCount(); i++) {
            if (((ViewGroup) banner).getChildAt(i) instanceof ViewPager) {
                return (ViewPager) ((ViewGroup) banner).getChildAt(i);
            }
        }
        return null;
    }

    /** The resource of the drawable shown above a text (a collect icon). */
    static int iconOf(TextView view) {
        // Index 1 of getCompoundDrawables is the top drawable. Its Robolectric shadow records the
        // resource id the drawable was made from.
        return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /** Clicks the list's row at the position as a finger would (the list's own item click). */
    static void clickItem(AdapterView<?> list, int position) {
        // A row view is built from the adapter and passed with its position and item id to
        // performItemClick. The list's item click listener then runs, just as for a tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View popup() {
        // The result is null when no popup has been shown.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    /** Gives the user the balance and pay password that the wallet screens would give. */
    static void wallet(String userId) {
        store().find("user", "user_id", userId).put("user_fees", "500.00");
        // pay_pwd is "123456" passed twice through the 32-character MD5. So payByBalance with
        // "123456" matches, and any other digits do not.
        store().find("user", "user_id", userId).put("pay_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32("123456")));
    }

    /** On a loaded pay screen: ticks balance, confirms and types the password on the keypad. */
    static void payByBalance(BasePayActivity pay, String password) {
        pay.findViewById(R.id.cb_pay_blance).performClick();
        pay.findViewById(R.id.tv_pay_sure).performClick();
        // The keypad is the latest popup, and each digit is clicked by its text.
        View keypad = popup();
        for (char digit : password.toCharArray()) {
            click(keypad, String.valueOf(digit));
        }
    }

    /** Picks an image "from the album" on a screen that asked for one (its getImage dialog is on top). */
    static void pickImage(Activity activity) {
        // The album option is chosen in the latest dialog. The activity it starts for a result is
        // then answered with the Uri of a three-byte temporary file.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        try {
            File image = File.createTempFile("mall", ".jpg");
            Files.write(image.toPath(), new byte[] {1, 2, 3});
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        } catch (IOException e) {
            // The IOException is wrapped so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of the order list that the user sees. */
    static View visiblePage(GoodsOrderListActivity list) {
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first fragment that is user-visible and has a view, or null
            // when there is none.
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** An order placed as the order screen places it (buy now): goods 1, 80cm, the number given. */
    static Map<String, Object> order(String userId, String buyNum) {
        // Each call inserts a fresh default address, and the order is placed with that address's
        // id.
        String addressId = String.valueOf(address(userId).get("address_id"));
        WjhDataManager.addOrderInfo(userId, "1", buyNum, "101", "0", "1", "0", addressId, "");
        List<Map<String, Object>> orders = store().where("goods_order", "user_id", userId);
        // The last of the user's orders is returned as the one just placed.
        return orders.get(orders.size() - 1);
    }

    /** Gives the user a default address, as the address screens would. */
    static Map<String, Object> address(String userId) {
        // insert keys the row on address_id and returns the stored row, so the caller can read the
        // id.
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("user_id", userId);
        address.put("consignee", "张三");
        address.put("telphone", "13800002222");
        address.put("province_name", "河南省");
        address.put("city_name", "郑州市");
        address.put("district_name", "金水区");
        address.put("address_detail", "农业路1号");
        address.put("is_default", "1");
        return store().insert("user_address", "address_id", address);
    }
}
