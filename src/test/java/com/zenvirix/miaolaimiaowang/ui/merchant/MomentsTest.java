/*
 * Robolectric tests drive the moments screens as a logged-in user would. Before each test, one
 * moment with a picture, owned by user 1, is put into the store. Each test then logs in and opens
 * the list from the message tab or from the merchant home. It clicks views and dialog buttons,
 * waits for the screen text, and checks the store's tables. Helpers at the end open those screens,
 * fill the comment dialog found by its fragment tag, add unread reactions from user 2, and tap a
 * clickable span inside a rendered comment line.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvirix.basemoments.ui.MomentsDynamicDetailsActivity;
import com.zenvirix.basemoments.ui.MomentsDynamicListActivity;
import com.zenvirix.basemoments.ui.MomentsDynamicPublishActivity;
import com.zenvirix.basemoments.ui.MomentsDynamicUnreadListActivity;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * loginAs, store, waitUntil, texts, withText and next come from the base class. Each test starts
 * from the single moment the setup method inserts.
 */
public class MomentsTest extends StandInTest {

    /** The nursery (user 1) has published a moment with a picture. */
    @Before
    public void publishedMoment() {
        // The picture entry has thumbnail, big and source keys, and the big and source values are
        // the same file.
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("msg_thumb_img", "https://img.standin.example/moments/1.jpg");
        image.put("msg_big_img", "https://img.standin.example/moments/1_big.jpg");
        image.put("msg_source_img", "https://img.standin.example/moments/1_big.jpg");
        List<Map<String, Object>> gallery = new ArrayList<>();
        gallery.add(image);
        Map<String, Object> moment = new LinkedHashMap<>();
        moment.put("user_id", "1");
        moment.put("content", "春季新苗上市");
        moment.put("publish_time", "2024-05-06 09:00:00");
        moment.put("gallery_list", gallery);
        // The row is inserted under the key column words_id. react later reads that id back from
        // row 0 of this table, so this setup has to run before any reaction is added.
        store().insert("moments", "words_id", moment);
    }

    /** From the message tab: a follower praises, comments, deletes the comment, transmits and deletes the transmit; and changes the cover. */
    @Test
    public void friendsMomentsPraiseCommentTransmit() {
        loginAs("13800000002");
        MomentsDynamicListActivity list = openFromMessages();

        // The same praise button toggles. The first click adds a praise row for user 2 and shows
        // the follower's name; the second click removes both the row and the name.
        list.findViewById(R.id.iv_moments_dynamic_praise).performClick();
        waitUntil(() -> texts(list).contains("李四园林"));
        assertEquals("2", store().table("moments_praise").get(0).get("user_id"));
        list.findViewById(R.id.iv_moments_dynamic_praise).performClick();
        waitUntil(() -> !texts(list).contains("李四园林"));
        assertTrue(store().table("moments_praise").isEmpty());

        list.findViewById(R.id.iv_moments_dynamic_comment).performClick();
        // Idle lets the comment dialog appear before the second tap. send afterwards still has to
        // find a dialog under its tag, so the repeated tap must leave one usable box.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.iv_moments_dynamic_comment).performClick(); // a second tap while the box is open
        // An empty send is refused. Only the empty-content toast is checked here, and the next
        // send is the first to add a comment row.
        send(list, "");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        send(list, "什么价格？");
        waitUntil(() -> texts(list).contains("李四园林:什么价格？"));
        // A long press on the rendered line, shaped as name, colon, text, opens a dialog whose
        // delete button removes the comment row.
        withText(list.getWindow().getDecorView(), "李四园林:什么价格？").performLongClick();
        MerchantScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitUntil(() -> !texts(list).contains("李四园林:什么价格？"));
        assertTrue(store().table("moments_comment").isEmpty());

        list.findViewById(R.id.tv_moments_dynamic_oper).performClick();
        MerchantScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转发");
        send(list, "好苗推荐");
        waitUntil(() -> texts(list).contains("好苗推荐"));
        assertEquals("2", store().table("moments_share").get(0).get("user_id"));
        list.findViewById(R.id.tv_moments_dynamic_oper).performClick(); // the transmit, newest, comes first
        MerchantScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitUntil(() -> !texts(list).contains("好苗推荐"));
        assertTrue(store().table("moments_share").isEmpty());

        list.findViewById(R.id.iv_moments_dynamic_album).performClick();
        MerchantScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更换相册封面");
        MerchantScreens.pickFromAlbum(list, MerchantScreens.image("cover.jpg"));
        // Any non-null cover value on user 2's row passes. The file name picked is not compared.
        waitUntil(() -> store().find("user", "user_id", "2").get("moments_bg_img") != null);
    }

    /** The nursery opens its own moments from its home: the unread praise and comment, a reply, then the moment deleted in its details. */
    @Test
    public void ownMomentsUnreadReplyAndDelete() {
        // Both reactions are inserted before login with is_read at 0, so the owner's first load of
        // the list already includes them.
        react("moments_praise", null);
        react("moments_comment", "有胸径10公分的吗？");
        loginAs("13800000001");
        MomentsDynamicListActivity list = openOwn();
        assertTrue(texts(list).contains("李四园林:有胸径10公分的吗？"));

        // The reply starts from the span that covers only the comment text, not the name prefix.
        // tapSpan fails the test when no span covers exactly that text.
        tapSpan(withText(list.getWindow().getDecorView(), "李四园林:有胸径10公分的吗？"), "有胸径10公分的吗？");
        send(list, "有，500棵");
        waitUntil(() -> texts(list).contains("绿源苗圃回复李四园林:有，500棵"));

        // openDetails long-presses the first row, which here is the nursery's own moment.
        MomentsDynamicDetailsActivity details = openDetails(list);
        details.findViewById(R.id.tv_moments_dynamic_oper).performClick();
        MerchantScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitUntil(details::isFinishing);
        // Deleting the moment from its details must also empty the comment table, so removing the
        // comments along with the moment is part of what is checked.
        assertTrue(store().table("moments").isEmpty());
        assertTrue(store().table("moments_comment").isEmpty());
    }

    /** The nursery's banner counts a follower's praise and comment, its unread screen lists them, and then the count is gone. */
    @Test
    public void ownMomentsUnreadNotices() {
        react("moments_praise", null);
        react("moments_comment", "有胸径10公分的吗？");
        loginAs("13800000001");
        MomentsDynamicListActivity list = openOwn();
        // The count of 2 is the one praise plus the one comment that react inserted.
        assertTrue(texts(list).contains("2条新消息"));
        list.findViewById(R.id.ll_moments_dynamic_unread).performClick();
        MomentsDynamicUnreadListActivity unread = next(list, MomentsDynamicUnreadListActivity.class);
        waitUntil(() -> texts(unread).contains("李四园林:有胸径10公分的吗？"));
        assertTrue(texts(unread).contains("李四园林"));
        // openOwn builds a new home and list. Once the unread screen has been opened, the banner
        // on this new list must no longer carry the count.
        assertFalse(texts(openOwn()).contains("2条新消息"));
    }

    /** From the square's top button: text and two pictures from the album published, then shown in the list. */
    @Test
    public void publishMomentWithPictures() {
        loginAs("13800000002");
        MomentsDynamicListActivity list = openFromMessages();
        list.findViewById(R.id.tv_moments_dynamic_top_publish).performClick();
        MomentsDynamicPublishActivity publish = next(list, MomentsDynamicPublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_moments_publish_content)).setText("新到一批银杏");
        publish.findViewById(R.id.iv_gallery_upload_image).performClick();
        MerchantScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // Two files in one ClipData make a multi-select answer from the album. The first item is
        // built with an empty label.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(MerchantScreens.image("a.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(MerchantScreens.image("b.jpg"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The album answer is delivered against the intent the publish screen started last, with
        // RESULT_OK.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, picked);
        publish.findViewById(R.id.tv_moments_publish_submit).performClick();
        waitUntil(publish::isFinishing);
        // The finished publish screen's result code is passed back by hand to the list that
        // started it, with no data, so the list can reload and show the new text.
        shadowOf(list).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), null);
        waitUntil(() -> texts(list).contains("新到一批银杏"));
        // get(1) relies on the setup moment being row 0. The new moment's gallery must hold both
        // picked images.
        assertEquals(2, ((List<?>) store().table("moments").get(1).get("gallery_list")).size());
    }

    /** The details: praise and comment from the bottom box (an empty one refused); a deleted moment shows no data. */
    @Test
    public void detailsPraiseCommentTransmitAndGone() {
        loginAs("13800000002");
        MomentsDynamicListActivity list = openFromMessages();
        MomentsDynamicDetailsActivity details = openDetails(list);
        details.findViewById(R.id.iv_moments_dynamic_praise).performClick();
        waitUntil(() -> texts(details).contains("李四园林"));
        assertEquals(1, store().table("moments_praise").size());

        // The bottom box starts empty, so this first send only raises the empty-content toast.
        details.findViewById(R.id.tv_comment_bottem_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.et_comment_bottem_content)).setText("还有货吗");
        details.findViewById(R.id.tv_comment_bottem_send).performClick();
        waitUntil(() -> texts(details).contains("李四园林:还有货吗"));
        assertEquals("还有货吗", store().table("moments_comment").get(0).get("msg_comment"));

        // After the transmit button in the dialog is chosen, the same bottom box sends a share row
        // whose reason is the typed text, instead of a comment.
        details.findViewById(R.id.tv_moments_dynamic_oper).performClick();
        MerchantScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转发");
        ((EditText) details.findViewById(R.id.et_comment_bottem_content)).setText("值得一看");
        details.findViewById(R.id.tv_comment_bottem_send).performClick();
        waitUntil(() -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("值得一看", store().table("moments_share").get(0).get("share_reason"));

        store().table("moments").clear(); // the nursery deleted it meanwhile
        // The list was not refreshed after the table was cleared, so its stale first row can still
        // be long-pressed. The details then find no moment and show the no-data text.
        MomentsDynamicDetailsActivity gone = openDetails(list);
        waitUntil(() -> texts(gone).contains("暂无数据"));
    }

    /** The details: a transmit, then a comment typed in the same box is sent as a comment. */
    @Test
    public void detailsCommentAfterTransmit() {
        loginAs("13800000002");
        MomentsDynamicDetailsActivity details = openDetails(openFromMessages());
        details.findViewById(R.id.tv_moments_dynamic_oper).performClick();
        MerchantScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转发");
        ((EditText) details.findViewById(R.id.et_comment_bottem_content)).setText("值得一看");
        details.findViewById(R.id.tv_comment_bottem_send).performClick();
        waitUntil(() -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) details.findViewById(R.id.et_comment_bottem_content)).setText("还有货吗");
        details.findViewById(R.id.tv_comment_bottem_send).performClick();
        // The test waits on the sum of both tables so it does not have to guess where the second
        // send lands. The asserts then pin it as a comment, which shows the box left transmit mode
        // after the first send.
        waitUntil(() -> store().table("moments_share").size() + store().table("moments_comment").size() == 2);
        assertEquals(1, store().table("moments_share").size());
        assertEquals("还有货吗", store().table("moments_comment").get(0).get("msg_comment"));
        waitUntil(() -> texts(details).contains("李四园林:还有货吗"));
    }

    /**
     * Builds a fresh main screen and switches to the message tab. Idling lets the tab's content
     * attach before the friend-circle entry is looked up. It returns only once the setup moment's
     * text is shown, so callers can click rows at once.
     */
    private static MomentsDynamicListActivity openFromMessages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> main.findViewById(R.id.tv_msg_friend_circle) != null);
        main.findViewById(R.id.tv_msg_friend_circle).performClick();
        MomentsDynamicListActivity list = next(main, MomentsDynamicListActivity.class);
        waitUntil(() -> texts(list).contains("春季新苗上市"));
        return list;
    }

    /** The nursery's own moments, from its home's moments "more". */
    private static MomentsDynamicListActivity openOwn() {
        // The extra carries user 1's id. The home is built straight from this intent rather than
        // reached by navigation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantIndexActivity.class).putExtra("certification_user_id", "1");
        MerchantIndexActivity home = Robolectric.buildActivity(MerchantIndexActivity.class, intent).setup().get();
        waitUntil(() -> texts(home).contains("春季新苗上市"));
        home.findViewById(R.id.tv_merchant_friendcircle_more).performClick();
        MomentsDynamicListActivity list = next(home, MomentsDynamicListActivity.class);
        waitUntil(() -> texts(list).contains("春季新苗上市"));
        return list;
    }

    /** A long press on the list's first moment opens its details. */
    private static MomentsDynamicDetailsActivity openDetails(MomentsDynamicListActivity list) {
        ListView rows = MerchantScreens.list(list.getWindow().getDecorView());
        // The first row after any headers. The same number serves as position and id, and
        // getChildAt with that index gives the first data row while the list sits at the top.
        int position = rows.getHeaderViewsCount();
        // The long-click listener is called directly rather than through a touch event.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, position);
        MomentsDynamicDetailsActivity details = next(list, MomentsDynamicDetailsActivity.class);
        // Either text ends the wait, so the helper also serves a moment that has since been
        // deleted.
        waitUntil(() -> texts(details).contains("春季新苗上市") || texts(details).contains("暂无数据"));
        return details;
    }

    /** Types into the comment dialog shown last and sends. */
    private static void send(FragmentActivity activity, String text) {
        // Idling first commits a DialogFragment shown by an earlier click, so it can be found
        // under the tag moments. Without it, the lookup returns null and getDialog throws.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("moments")).getDialog();
        ((EditText) dialog.findViewById(R.id.et_comment_bottem_content)).setText(text);
        dialog.findViewById(R.id.tv_comment_bottem_send).performClick();
    }

    /** User 2 praised or commented on the moment (not yet read by its owner). */
    private static void react(String table, String comment) {
        Map<String, Object> row = new LinkedHashMap<>();
        // The reaction points at the only moment by copying its id from row 0.
        row.put("words_id", store().table("moments").get(0).get("words_id"));
        row.put("share_id", "0");
        row.put("user_id", "2");
        row.put("comment_pid", "0");
        row.put("msg_comment", comment);
        row.put("add_time", "2024-05-06 10:00:00");
        row.put("is_read", "0");
        // The key column depends on the table: praise rows get praise_id, and any other table gets
        // msg_comment_id. A praise row still carries msg_comment, set to null.
        store().insert(table, "moments_praise".equals(table) ? "praise_id" : "msg_comment_id", row);
    }

    /** Taps the clickable part of the text view's text that reads part. */
    private static void tapSpan(TextView view, String part) {
        Spanned text = (Spanned) view.getText();
        // Every ClickableSpan in the whole text is checked against the exact text it covers, and
        // the first match is clicked.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (part.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                span.onClick(view);
                // Idle so the reply box opened by the span is shown before the caller sends.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no span covers exactly the given part.
        throw new AssertionError("no span " + part);
    }
}
