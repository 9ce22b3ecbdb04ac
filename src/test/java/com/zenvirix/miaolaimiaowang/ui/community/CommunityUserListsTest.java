/*
 * Checks the two my-lists screens opened from the user center. My topics has tabs for replies,
 * posts and collected topics; my questions and answers has tabs for answers, questions and
 * collected topics. Rows are seeded for the logged-in user and for user "2", and the helpers below
 * write praise and collect rows straight to the Store. Each screen holds three tabs in a pager,
 * and tests select the third tab before waiting on its rows.
 */
package com.zenvirix.miaolaimiaowang.ui.community;

import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.comment;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.page;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.rows;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.topic;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommunityUserListsTest extends StandInTest {

    @Test
    public void myTopicsShowMyRepliesMyPostsAndWhatICollected() {
        // loginAs returns the user's id, which is used as the author of the rows meant to be the
        // user's own.
        String me = loginAs("13800001451");
        topic(store(), me, "0", "0", "我的月季园", "0");
        String other = topic(store(), "2", "0", "0", "樱花修剪", "0");
        String mine = comment(store(), other, me, null, "冬天剪");
        // User 2 replies to my comment and praises it, so the replies tab shows both notices
        // beside my comment.
        comment(store(), other, "2", mine, "谢谢");
        praise("2", mine);
        collect(me, other);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_user_center_my_topic).performClick();
        Activity lists = next(main, com.zenvirix.miaolaimiaowang.ui.community.UserTopicActivity.class);

        waitUntil(() -> rows(tab(lists, 0)).contains("冬天剪"));
        assertTrue(rows(tab(lists, 0)).containsAll(Arrays.asList("李四园林赞了你", "李四园林回复用户1451:谢谢", "樱花修剪")));
        waitUntil(() -> rows(tab(lists, 1)).contains("我的月季园"));
        assertFalse(rows(tab(lists, 1)).contains("樱花修剪"));
        select(lists, 2);
        waitUntil(() -> rows(tab(lists, 2)).contains("樱花修剪"));

        // 我的回复：点开操作菜单删除
        clickItem(tab(lists, 0), 1);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        clickItem(menu, 0);
        waitUntil(() -> !rows(tab(lists, 0)).contains("冬天剪"));
        assertNull(store().find("topic_comment", "comment_id", mine));
    }

    @Test
    public void myQuestionsAndAnswersShowMyAnswersMyQuestionsAndWhatICollected() {
        String me = loginAs("13800001452");
        topic(store(), me, "1", "1", "红枫冬季掉叶", "0");
        String other = topic(store(), "1", "1", "2", "香樟移栽成活率", "10");
        // Type "0" makes this a plain topic rather than a question.
        topic(store(), "1", "0", "0", "不是问答的帖子", "0");
        comment(store(), other, me, null, "带土球移栽");
        collect(me, other);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_my_questions_and_answers).performClick();
        Activity lists = next(main, UserAnswerActivity.class);

        waitUntil(() -> rows(tab(lists, 0)).contains("带土球移栽"));
        assertTrue(rows(tab(lists, 0)).contains("香樟移栽成活率"));
        waitUntil(() -> rows(tab(lists, 1)).contains("红枫冬季掉叶"));
        assertFalse(rows(tab(lists, 1)).contains("香樟移栽成活率"));
        select(lists, 2);
        waitUntil(() -> rows(tab(lists, 2)).contains("香樟移栽成活率"));
        // Collected rows name the topic's class: class id "2" shows as 来自：病虫防治.
        assertTrue(rows(tab(lists, 2)).contains("来自：病虫防治"));
    }

    /** The list of the tab at the index on a screen of my lists, once loaded (else null). */
    private static ListView tab(Activity lists, int index) {
        return firstList(page(lists.findViewById(R.id.vp_my_post), index).getView());
    }

    private static void select(Activity lists, int index) {
        RadioGroup tabs = lists.findViewById(R.id.rg_post_reply);
        // The tabs are the radio buttons of rg_post_reply, in pager order. The looper is drained
        // so that the switch takes effect.
        tabs.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user praises the comment, as its praise button would. */
    private static void praise(String userId, String commentId) {
        Map<String, Object> praise = new LinkedHashMap<>();
        praise.put("user_id", userId);
        // Type "1" marks a praise of a comment, with key_id holding the comment's id, as
        // TopicDetailTest also expects of a comment's praise button.
        praise.put("type", "1");
        praise.put("key_id", commentId);
        praise.put("add_time", "2025-04-02 08:00:00");
        store().insert("topic_praise", "praise_id", praise);
    }

    /** The user collects the topic, as the detail's collect button would. */
    private static void collect(String userId, String topicId) {
        Map<String, Object> collect = new LinkedHashMap<>();
        collect.put("user_id", userId);
        collect.put("topic_id", topicId);
        store().insert("topic_collect", "collect_id", collect);
    }
}
