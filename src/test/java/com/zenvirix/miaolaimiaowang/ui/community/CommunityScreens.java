/*
 * Seeds community rows into the Store as the screens would write them, and drives Robolectric
 * screens by text or adapter position. topic and comment return the ids the Store assigns, so
 * tests chain them: a comment's parentId is the id an earlier comment call returned. Every tap
 * helper drains the main looper afterwards, so work the tap posted has run before the caller
 * checks. Row helpers bind rows afresh with no convertView, so they read the adapter's data rather
 * than the views on screen.
 */
package com.zenvirix.miaolaimiaowang.ui.community;

import static com.zenvirix.miaolaimiaowang.StandInTest.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.miaolaimiaowang.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.Store;

/** Helpers of the community tests: topics and comments as the screens would leave them, finding and clicking views. */
final class CommunityScreens {
    private CommunityScreens() {
    }

    /** A topic (type "0") or question ("1") of the user, as the add screens leave it (no images). */
    static String topic(Store store, String userId, String type, String classId, String title, String reward) {
        // Every topic starts unsolved, with no visits and the same publish time. The content is
        // the title plus a fixed suffix, so a word from the title also matches the content.
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("user_id", userId);
        topic.put("topic_type", type);
        topic.put("topic_class_id", classId);
        topic.put("topic_title", title);
        topic.put("topic_content", title + "，请大家指教");
        topic.put("reward_point", reward);
        topic.put("is_solved", "0");
        topic.put("visit_count", "0");
        topic.put("publish_time", "2025-04-01 08:00:00");
        topic.put("gallery_list", new ArrayList<>());
        // The id is read from the map that insert returns, under the key column named here.
        return (String) store.insert("topic", "topic_id", topic).get("topic_id");
    }

    /** A comment of the user on the topic, or a reply to the comment parentId, as the comment box leaves it. */
    static String comment(Store store, String topicId, String userId, String parentId, String content) {
        // A parentId that finds no row is treated like null, so the comment becomes a top-level
        // one.
        Map<String, Object> parent = parentId == null ? null : store.find("topic_comment", "comment_id", parentId);
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("topic_id", topicId);
        comment.put("user_id", userId);
        // A top-level comment has "0" in pcomment_id, post_id and puser_id. A reply to top-level M
        // gets pcomment_id M and post_id M. A reply to that reply R gets pcomment_id R and R's
        // post_id, which is again M.
        comment.put("pcomment_id", parent == null ? "0" : parentId);
        comment.put("post_id", parent == null ? "0" : "0".equals(parent.get("post_id")) ? parentId : parent.get("post_id"));
        comment.put("puser_id", parent == null ? "0" : parent.get("user_id"));
        comment.put("content", content);
        comment.put("is_best", "0");
        comment.put("add_time", "2025-04-01 09:00:00");
        comment.put("comment_gallery_list", new ArrayList<>());
        return (String) store.insert("topic_comment", "comment_id", comment).get("comment_id");
    }


    /**
     * Taps the view under root that shows the text, then drains the looper. withText gives null
     * when no view shows the text, so a missing text fails here with a NullPointerException.
     */
    static void click(View root, String text) {
        withText(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the index-th row of a list or grid (below its header rows), as a finger would. */
    static void clickItem(AdapterView<?> list, int index) {
        // Header rows shift adapter positions: with one header, index 0 becomes position 1. A
        // GridView has no headers, so its index is used as the position. The position is also
        // passed as the row id.
        int position = index + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the row bound at the position of a list's adapter (header rows counted). */
    static View row(ListView list, int position) {
        // Each call builds a new view, so a click on it reaches only the listeners the adapter
        // sets while binding.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of every row of a list, as its adapter binds them (header rows too; none while there is no list). */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        // A null list, or a list with no adapter yet, gives an empty result instead of failing, so
        // callers can poll before the screen has loaded.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            collect(row(list, i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is hidden or gone is skipped together with all its children.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are trimmed and blank ones are dropped. They are collected depth-first, a parent
        // before its children.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row of a list (as its adapter binds it) that shows the text, or null. */
    static View rowWith(ListView list, String text) {
        // Header rows are searched too. A match binds the row a second time, and that second view
        // is the one returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (withText(row(list, i), text) != null) {
                return row(list, i);
            }
        }
        return null;
    }

    /** The comment list of a topic, question or comment detail screen, once its first page came (else null). */
    static ListView comments(Activity detail) {
        return detail.findViewById(R.id.lv_topic_comment_info);
    }


    /** The page of a pager of fragments. */
    static Fragment page(View pager, int index) {
        return ((FragmentPagerAdapter) ((ViewPager) pager).getAdapter()).getItem(index);
    }

    /** Picks an image of the given size in the photo grid's add slot ("从相册选择" and the album's answer). */
    static void pickImage(Activity screen, GridView grid, int width, int height) throws IOException {
        // The grid's last cell is the add slot. Tapping it shows a chooser dialog, and the album
        // is started for a result only after its option is tapped.
        clickItem(grid, grid.getAdapter().getCount() - 1);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The name carries nanoTime so that several picks don't overwrite each other. The black
        // JPEG has the asked size; an 800x600 pick ends up stored as a name ending in
        // _800x600.jpg.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Types into the comment box that is open now and sends it. */
    static Dialog send(String text) {
        // Draining the looper first makes a comment box that was just asked for show up as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment_bottem_content)).append(text);
        // append keeps what the box already holds, such as an emoticon picked before. The looper
        // is not drained after the send, so callers wait for the result themselves.
        box.findViewById(R.id.tv_comment_bottem_send).performClick();
        return box;
    }
}
