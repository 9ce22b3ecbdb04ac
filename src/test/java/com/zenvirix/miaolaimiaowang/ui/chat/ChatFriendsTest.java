/*
 * Drives the friend screens through Robolectric. Each test logs users in, adds follow rows to the
 * store, opens the friend list from the messages tab and reads the names off the RecyclerView
 * rows. The phone's contacts come from the nested Contacts provider, which the contacts helper
 * registers under the contacts authority with a chosen row list. RongIM is reset before every test
 * so no chat state carries over. Screens that wait on the server are polled with waitUntil, and
 * the main looper is idled before list children are read.
 */
package com.zenvirix.miaolaimiaowang.ui.chat;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.search.BaseKeyWordsSearchActivity;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserQrCodeActivity;
import com.zenvirix.utils.qrcode.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;

/** Friends: the list from the messages tab, new friends (search, QR card, scan) and the phone's contacts. */
public class ChatFriendsTest extends StandInTest {

    @Before
    public void resetChat() {
        // RongIM state lives in static members, so without this reset, conversations and messages
        // from an earlier test would appear in the next one.
        RongIM.reset();
    }

    /** The phone's contacts, as the contacts app keeps them: name and number. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so every instance of the provider shares it. contacts() clears and refills it,
         * so the latest call wins and its rows stay until the next call.
         */
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are exactly the projection the caller asked for, so each row
            // must give its values in that projection's order. Selection, arguments and sort order
            // are ignored, and every query returns all rows in insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Only query serves data. The other overrides report no type, no inserted row and zero
         * rows changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Each array is one contact, given as name then number.
     */
    private static void contacts(String[]... rows) {
        Contacts.ROWS.clear();
        Contacts.ROWS.addAll(Arrays.asList(rows));
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // Creating the provider with ContactsContract.AUTHORITY routes the app's contacts queries
        // to it. Calling the helper again registers it once more over the refreshed ROWS.
        Robolectric.buildContentProvider(Contacts.class).create(info);
    }

    /**
     * Adds one user_follow row in which auserId follows puserId; the store fills follow_id.
     * LinkedHashMap keeps the columns in insertion order.
     */
    private static void follow(String auserId, String puserId) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("auser_id", auserId);
        row.put("puser_id", puserId);
        store().insert("user_follow", "follow_id", row);
    }

    /** The names on the rows of the screen's list, in order. */
    private static List<String> names(Activity activity, int listId) {
        // Idles first so pending adapter changes are laid out. Only attached children are read, so
        // rows outside the laid-out area are not counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_friend_name)).getText().toString());
        }
        return names;
    }

    private static FriendListActivity friendList() {
        MainActivity main = ChatScreens.messagesTab();
        main.findViewById(R.id.tv_msg_friend_list).performClick();
        FriendListActivity friends = next(main, FriendListActivity.class);
        // Ends once the list view exists or the screen shows more than one text and none of them
        // is the loading text. This covers a filled list as well as the no-data and failure
        // states.
        waitUntil(() -> friends.findViewById(R.id.cp_city_recyclerview) != null || texts(friends).size() > 1 && !texts(friends).contains("加载中…"));
        return friends;
    }

    @Test
    public void friendsAreListedInLetterSectionsAndTheirRemarksShow() {
        // Logging these two in first creates their user rows, so their ids can be looked up below.
        // The last login stays the current user.
        loginAs("13800001501");
        loginAs("13800001502");
        String me = loginAs("13800000002");
        // User 3 is already in the store before this test.
        follow(me, "3");
        follow(me, store().find("user", "login_name", "13800001501").get("user_id").toString());
        follow(me, store().find("user", "login_name", "13800001502").get("user_id").toString());
        FriendListActivity friends = friendList();
        // Four friends in section order. The two names without a leading letter share the last
        // section.
        assertEquals(asList("绿源苗圃", "苗来苗往客服", "用户1501", "用户1502"), names(friends, R.id.cp_city_recyclerview));
        // 字母分组：L、M、#（无字母的在最后），每组第一行上方留出组名
        RecyclerView list = friends.findViewById(R.id.cp_city_recyclerview);
        List<Integer> tops = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Rect offsets = new Rect();
            // The first item decoration gives each row's top inset, and a positive top means a
            // section title is drawn above that row. Rows 0, 1 and 2 each start a section; row 3
            // is the second row of the last section, so its top is 0.
            list.getItemDecorationAt(0).getItemOffsets(offsets, list.getChildAt(i), list, new RecyclerView.State());
            tops.add(offsets.top);
        }
        assertTrue(tops.get(0) > 0 && tops.get(1) > 0 && tops.get(2) > 0);
        assertEquals(0, (int) tops.get(3));

        // 在好友的主页加备注（chat/addremarks），好友列表里显示备注
        list.getChildAt(0).performClick();
        MerchantIndexActivity home = next(friends, MerchantIndexActivity.class);
        // The first row's friend is user 1, passed to the home page as certification_user_id.
        assertEquals("1", home.getIntent().getStringExtra("certification_user_id"));
        waitUntil(() -> texts(home).contains("绿源苗圃基地（王绿源）"));
        home.findViewById(R.id.tv_merchant_top_menu).performClick();
        // The top menu opens a popup window. Its 备注 item opens a dialog with an edit box for the
        // remark.
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "备注").performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg)).setText("老王");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        // The remark is saved through the server, so the test waits for the user_remarks row
        // before reopening the list.
        waitUntil(() -> store().table("user_remarks").size() == 1);
        // friendList() builds a new home screen and list, so the names are loaded again. The
        // remark now stands in place of the first friend's name and stays in the first row.
        assertEquals(asList("老王", "苗来苗往客服", "用户1501", "用户1502"), names(friendList(), R.id.cp_city_recyclerview));
    }

    @Test
    public void noFriendsOrNoServerShowTheirState() {
        loginAs("13800001503");
        // A user who follows no one gets the app's no-data string rather than an empty list.
        assertTrue(texts(friendList()).contains(RuntimeEnvironment.getApplication().getString(R.string.hh_no_data)));
        // From here on, the list request fails and the screen offers a retry.
        server.setDown(true);
        assertTrue(texts(friendList()).contains("加载失败，点击重试"));
    }

    @Test
    public void newFriendsAreFoundBySearchTheQrCardOrTheScanner() {
        loginAs("13800000002");
        FriendListActivity friends = friendList();
        friends.findViewById(R.id.llayout_new_friend).performClick();
        NewFriendActivity newFriend = next(friends, NewFriendActivity.class);

        newFriend.findViewById(R.id.llyout_chat_search).performClick();
        BaseKeyWordsSearchActivity search = next(newFriend, BaseKeyWordsSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_key_word)).setText("绿源");
        search.findViewById(R.id.tv_search_search).performClick();
        // Results arrive asynchronously, and names() on an empty RecyclerView returns an empty
        // list, so this waits for the first row.
        waitUntil(() -> !names(search, R.id.rc_search_result).isEmpty());
        assertEquals(asList("绿源苗圃"), names(search, R.id.rc_search_result));
        ((RecyclerView) search.findViewById(R.id.rc_search_result)).getChildAt(0).performClick();
        // Tapping the single result opens that user's home page with id 1.
        assertEquals("1", next(search, MerchantIndexActivity.class).getIntent().getStringExtra("certification_user_id"));
        ((EditText) search.findViewById(R.id.et_key_word)).setText("没有这个人");
        search.findViewById(R.id.tv_search_search).performClick();
        // A search with no match is reported by a toast, not by an empty list state.
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        newFriend.findViewById(R.id.tv_chat_search_my_er_code).performClick();
        next(newFriend, UserQrCodeActivity.class);

        // 扫一扫：先征得相机和存储权限，相机的替身没有扫到二维码，不打开任何页面
        newFriend.findViewById(R.id.tv_chat_search_scan).performClick();
        // Tapping scan first shows an explanation dialog. Only its confirm button goes on to
        // request the permissions.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("扫码需要访问您的相机和SD卡，是否允许访问您的相机和SD卡权限？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
        String[] permissions = PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE;
        // The scan permissions are requested with code 1. The result is fed back with the same
        // code and three grants, one per entry the array is expected to hold.
        assertEquals(1, shadowOf(newFriend).getLastRequestedPermission().requestCode);
        shadowOf(newFriend.getApplication()).grantPermissions(permissions);
        newFriend.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        CaptureActivity capture = next(newFriend, CaptureActivity.class);
        // Once the permissions are granted, the capture screen opens and reports that no camera is
        // available.
        assertTrue(texts(capture).contains("此设备没有可用的相机，无法扫描二维码。"));
        capture.finish();
        shadowOf(newFriend).clearNextStartedActivities(); // the permission screen
        // The capture screen's result is returned with no data, and no page may be started from
        // it.
        shadowOf(newFriend).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), null);
        assertNull(shadowOf(newFriend).getNextStartedActivity());
    }

    /**
     * Tests that only phone contacts with an account are listed, and covers the denied and granted
     * permission paths.
     */
    @Test
    public void thePhonesContactsShowWhoHasAnAccount() {
        loginAs("13800000002");
        // The numbers carry spaces and dashes as a contacts app may keep them. Only the first
        // contact matches an account (user 1), so the list is expected to show one row.
        contacts(new String[] {"王经理", "138 0000 0001"}, new String[] {"张三", "139-0000-9999"});
        NewFriendActivity newFriend = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        newFriend.findViewById(R.id.tv_chat_search_phone).performClick();
        // Confirms the explanation dialog that comes before the contacts permission request.
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
        // 10002 is the request code used here for the contacts permission. A denial shows a toast
        // and opens no screen.
        newFriend.onRequestPermissionsResult(10002, PermissionsConstant.PERMISSIONS_READ_CONTACTS,
                new int[] {PackageManager.PERMISSION_DENIED}); // 拒绝且不再询问
        assertEquals("请开启读取通讯录权限", ShadowToast.getTextOfLatestToast());
        shadowOf(newFriend.getApplication()).grantPermissions(PermissionsConstant.PERMISSIONS_READ_CONTACTS);
        newFriend.onRequestPermissionsResult(10002, PermissionsConstant.PERMISSIONS_READ_CONTACTS,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // With the permission granted and the same result fed back, the address book list opens.
        AddressBookListActivity book = next(newFriend, AddressBookListActivity.class);
        waitUntil(() -> book.findViewById(R.id.cp_city_recyclerview) != null);
        assertEquals(asList("绿源苗圃"), names(book, R.id.cp_city_recyclerview));
        ((RecyclerView) book.findViewById(R.id.cp_city_recyclerview)).getChildAt(0).performClick();
        assertEquals("1", next(book, MerchantIndexActivity.class).getIntent().getStringExtra("certification_user_id"));

        // Only the contact without an account remains. The provider is registered again, and a
        // fresh list screen shows the no-data string.
        contacts(new String[] {"张三", "139-0000-9999"});
        AddressBookListActivity none = Robolectric.buildActivity(AddressBookListActivity.class).setup().get();
        waitUntil(() -> texts(none).contains(RuntimeEnvironment.getApplication().getString(R.string.hh_no_data)));
    }
}
