/*
 * Exercises UserAlbumListActivity for users "1" and "2". It is reached from the main user tab and
 * also started directly. The list shows a title row and one row per day. The album test counts
 * rows in the store's "album" table before and after a delete and an upload through the picker.
 * The empty test expects the no-data text for a user with no photos.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserAlbumListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MerchantAlbumTest extends StandInTest {

    /** One's album from the user tab: photos by day, a photo deleted, photos added through the picker. */
    @Test
    public void albumListDeleteAndAdd() {
        loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> main.findViewById(R.id.tv_user_center_my_album) != null);
        main.findViewById(R.id.tv_user_center_my_album).performClick();
        UserAlbumListActivity album = next(main, UserAlbumListActivity.class);
        // The test waits for the list to exist before reading its texts.
        waitUntil(() -> MerchantScreens.list(album.getWindow().getDecorView()) != null);
        // The title row comes first, then one header per day, newest first. User "1" starts with
        // three photos on two days.
        assertEquals(java.util.Arrays.asList("我的相册", "2024-05-01", "2024-04-20"), texts(album));

        // The delete icon removes one photo after a confirmation dialog, taking the store from
        // three rows for user "1" to two.
        album.findViewById(R.id.iv_user_album_delete).performClick();
        MerchantScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, store().where("album", "user_id", "1").size());
        assertTrue(store().find("album", "album_id", "2") == null); // the newest photo shows first

        album.findViewById(R.id.hh_ll_top_more).performClick();
        MerchantScreens.clickRow(MerchantScreens.popupView(), "从相册选择");
        // The picked image is uploaded as a new album row for the logged-in user.
        MerchantScreens.pickFromAlbum(album, MerchantScreens.image("tree.jpg"));
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Four texts means a third day header has appeared for the upload.
        waitUntil(() -> texts(album).size() == 4);
        assertEquals(3, store().where("album", "user_id", "1").size());
        // The new header carries today's date in the same yyyy-MM-dd form as the other headers.
        assertTrue(texts(album).contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    }

    /** Someone with no photos sees no data. */
    @Test
    public void emptyAlbum() {
        loginAs("13800000002");
        UserAlbumListActivity album = Robolectric.buildActivity(UserAlbumListActivity.class).setup().get();
        waitUntil(() -> texts(album).contains("暂无数据"));
    }
}
