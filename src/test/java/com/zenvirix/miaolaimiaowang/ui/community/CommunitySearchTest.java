/*
 * Checks that community search results follow the tab that opened the search. From the topic tab
 * it leads to TopicSearchActivity, which lists only topics (type "0"). From the question tab it
 * leads to AnswerSearchActivity, which lists only questions (type "1"). Each search goes through
 * the shared keyword screen, which starts the results screen once search is tapped.
 */
package com.zenvirix.miaolaimiaowang.ui.community;

import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.rows;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.topic;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.search.BaseKeyWordsSearchActivity;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.community.search.AnswerSearchActivity;
import com.zenvirix.miaolaimiaowang.ui.community.search.TopicSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class CommunitySearchTest extends StandInTest {

    @Test
    public void keywordsFindTopicsOnTheTopicPageAndQuestionsOnTheQuestionPage() {
        loginAs("13800001441");
        // Two topics and one question are seeded: one topic and the question share the word 月季,
        // and the other topic lacks it. The rows asserted below rely on exactly this split.
        topic(store(), "2", "0", "0", "月季黑斑病", "0");
        topic(store(), "2", "0", "0", "樱花修剪", "0");
        topic(store(), "1", "1", "2", "月季黄叶", "5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_community).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.img_community_search).performClick();
        TopicSearchActivity topics = next(search(main, "月季"), TopicSearchActivity.class);
        waitUntil(() -> rows(firstList(topics.getWindow().getDecorView())).contains("月季黑斑病"));
        List<String> found = rows(firstList(topics.getWindow().getDecorView()));
        assertFalse(found.contains("樱花修剪"));
        assertFalse(found.contains("月季黄叶"));

        // After switching to the question tab, the same search button leads to the question
        // results screen.
        main.findViewById(R.id.rb_community_title_answer).performClick();
        main.findViewById(R.id.img_community_search).performClick();
        AnswerSearchActivity questions = next(search(main, "月季"), AnswerSearchActivity.class);
        waitUntil(() -> rows(firstList(questions.getWindow().getDecorView())).contains("月季黄叶"));
        assertFalse(rows(firstList(questions.getWindow().getDecorView())).contains("月季黑斑病"));

        main.findViewById(R.id.img_community_search).performClick();
        // A word that no row holds gives the empty view, and the last request sent carries the
        // word as key_words.
        AnswerSearchActivity none = next(search(main, "牡丹"), AnswerSearchActivity.class);
        waitUntil(() -> texts(none).contains("暂无数据"));
        assertTrue(store().requests().get(store().requests().size() - 1).contains("key_words=牡丹"));
    }

    /** The search screen the community screen opened, after typing the words and tapping search. */
    private static BaseKeyWordsSearchActivity search(MainActivity main, String words) {
        // main starts the keyword screen, and the keyword screen starts the results screen, so
        // callers pass the returned screen on to next.
        BaseKeyWordsSearchActivity search = next(main, BaseKeyWordsSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_key_word)).setText(words);
        search.findViewById(R.id.tv_search_search).performClick();
        return search;
    }
}
