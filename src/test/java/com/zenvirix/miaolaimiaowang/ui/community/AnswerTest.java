/*
 * Tests the community Q&A flow. Asking a question with a class, a reward and a picture deducts the
 * reward from the asker's points. The question then appears only under its class tab, and its
 * asker can adopt a best answer, which pays the reward to the answerer. Other users answer,
 * praise, collect and share. Questions and answers are seeded into store() through the
 * CommunityScreens helpers, and waitUntil covers each server round trip. After every test the
 * comment box is closed.
 */
package com.zenvirix.miaolaimiaowang.ui.community;

import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.comment;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.comments;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.page;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.pickImage;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.rowWith;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.rows;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.send;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHShareModel;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.base.choose.CommonChooseListActivity;
import com.zenvirix.miaolaimiaowang.base.comment.CommentDialogFragment;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.community.answer.AnswerAddActivity;
import com.zenvirix.miaolaimiaowang.ui.community.answer.AnswerDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

public class AnswerTest extends StandInTest {

    @After
    public void closeCommentBox() {
        // Dismisses the comment box that send() types into, then idles so the dismissal is applied
        // before the next test starts.
        CommentDialogFragment.newInstance().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aQuestionAskedInAClassShowsThereAndItsBestAnswerTakesTheReward() throws IOException {
        String me = loginAs("13800001431");
        // Starting at 50 points, a reward of 20 leaves 50 − 20 = 30, which is checked after
        // posting.
        store().find("user", "user_id", me).put("user_points", "50");
        MainActivity main = community();
        main.findViewById(R.id.img_community_add).performClick();
        AnswerAddActivity add = next(main, AnswerAddActivity.class);
        ((EditText) add.findViewById(R.id.et_answer_add_title)).setText("樱花叶子发黄");
        chooseClass(add, 1);
        assertEquals("病虫防治", ((TextView) add.findViewById(R.id.tv_answer_select_class)).getText().toString());
        ((EditText) add.findViewById(R.id.et_answer_add_score)).setText("20");
        ((EditText) add.findViewById(R.id.et_answer_add_content)).setText("新叶发黄怎么办");
        // Puts a 640×480 picture into the photo grid.
        pickImage(add, add.findViewById(R.id.gv_answer_add_photo), 640, 480);
        add.findViewById(R.id.tv_answer_submit).performClick();
        // The screen finishes only after the server accepts the question.
        waitUntil(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("30", store().find("user", "user_id", me).get("user_points"));
        Map<String, Object> question = store().table("topic").get(0);
        // The class at list index 1 is stored as topic_class_id 2.
        assertEquals("2", question.get("topic_class_id"));

        // 只有所选分类的列表刷新出这个问题
        waitUntil(() -> rows(classList(main, 1)).contains("樱花叶子发黄"));
        assertFalse(rows(classList(main, 0)).contains("樱花叶子发黄"));
        // Adds an answer from user 2 straight into the store, with no parent comment.
        comment(store(), (String) question.get("topic_id"), "2", null, "剪掉病叶，喷药");
        clickItem(classList(main, 1), 0);
        AnswerDetailActivity detail = next(main, AnswerDetailActivity.class);
        waitUntil(() -> rows(comments(detail)).contains("剪掉病叶，喷药"));
        ListView answers = comments(detail);
        // The asker sees the delete action and has no box for answering their own question.
        assertTrue(texts(detail).contains("删除"));
        assertNull(detail.findViewById(R.id.tv_to_comment));

        rowWith(answers, "剪掉病叶，喷药").findViewById(R.id.tv_item_topic_info_comment_best_answer).performClick();
        waitUntil(() -> rows(answers).contains("最佳答案"));
        assertEquals("已采纳为最佳答案", ShadowToast.getTextOfLatestToast());
        assertEquals("1", question.get("is_solved"));
        // The reward of 20 has gone to the answer's author, user 2.
        assertEquals("50", store().find("user", "user_id", "2").get("user_points"));
    }

    @Test
    public void othersAnswerPraiseCollectAndShareAQuestion() {
        String me = loginAs("13800001432");
        // A question by another user with a reward of 10, in the first class tab.
        String questionId = topic(store(), "1", "1", "1", "香樟移栽成活率", "10");
        MainActivity main = community();
        waitUntil(() -> rows(classList(main, 0)).contains("香樟移栽成活率"));
        assertTrue(rows(classList(main, 0)).contains("我来回答"));
        clickItem(classList(main, 0), 0);
        AnswerDetailActivity detail = next(main, AnswerDetailActivity.class);
        waitUntil(() -> rows(comments(detail)).contains("全部回答（0）"));
        ListView answers = comments(detail);

        detail.findViewById(R.id.tv_to_comment).performClick();
        send("带土球移栽");
        waitUntil(() -> rows(answers).contains("带土球移栽"));
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
        assertEquals(me, store().table("topic_comment").get(0).get("user_id"));
        // The viewer is not the asker, so answers show no button to adopt them.
        assertFalse(rows(answers).contains("设为最佳答案"));
        TextView praise = rowWith(answers, "带土球移栽").findViewById(R.id.tv_item_topic_detail_comment_praise);
        praise.performClick();
        // The row is looked up again on each poll because the adapter may rebuild it. The praise
        // count goes from empty to 1.
        waitUntil(() -> "1".equals(((TextView) rowWith(answers, "带土球移栽").findViewById(R.id.tv_item_topic_detail_comment_praise)).getText().toString()));

        ImageView collect = detail.findViewById(R.id.tv_post_collect);
        collect.performClick();
        // Collecting swaps the icon to have_collect and adds a topic_collect row for the question.
        waitUntil(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.have_collect);
        assertEquals(questionId, store().table("topic_collect").get(0).get("topic_id"));
        detail.findViewById(R.id.tv_post_share).performClick();
        // The share screen receives the question in an HHShareModel under "model".
        HHShareModel share = (HHShareModel) next(detail, BaseShareActivity.class).getIntent().getSerializableExtra("model");
        assertEquals("香樟移栽成活率", share.getTitle());
    }

    @Test
    public void anAnswerSentFromTheSecondPageShowsFirstWithNoRowTwice() {
        loginAs("13800001434");
        String questionId = topic(store(), "1", "1", "1", "桂花不开花", "0");
        // Seeds 31 answers, 回答0 to 回答30. The first page shows 回答30, and 回答0 arrives only with the
        // next page.
        for (int i = 0; i < 31; i++) {
            comment(store(), questionId, "1", null, "回答" + i);
        }
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class,
                new Intent().putExtra("topic_id", questionId)).setup().get();
        waitUntil(() -> rows(comments(detail)).contains("回答30"));
        ListView answers = comments(detail);
        int count = answers.getAdapter().getCount();
        // Reports a scroll where the whole adapter is visible and the last row is on screen. The
        // idle state that follows makes the screen load the next page.
        detail.onScroll(answers, 0, count, count);
        detail.onScrollStateChanged(answers, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> rows(answers).contains("回答0"));

        detail.findViewById(R.id.tv_to_comment).performClick();
        send("施磷钾肥");
        waitUntil(() -> rows(answers).contains("施磷钾肥"));
        // Sending reloads from the first page. The count equals the first page's count measured
        // before paging, so no row is duplicated and the loaded second page is dropped.
        assertEquals(count, answers.getAdapter().getCount());
    }

    @Test
    public void askingChecksTitleClassRewardAndContentInTurnThenThePoints() {
        loginAs("13800001433");
        AnswerAddActivity add = Robolectric.buildActivity(AnswerAddActivity.class).setup().get();
        // Each missing field stops the submit with its own toast, checked in the order title,
        // class, reward, content.
        add.findViewById(R.id.tv_answer_submit).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_answer_add_title)).setText("红枫冬季掉叶");
        add.findViewById(R.id.tv_answer_submit).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        chooseClass(add, 0);
        add.findViewById(R.id.tv_answer_submit).performClick();
        assertEquals("请设置悬赏积分", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_answer_add_score)).setText("5");
        add.findViewById(R.id.tv_answer_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_answer_add_content)).setText("正常吗");
        add.findViewById(R.id.tv_answer_submit).performClick();
        // The points check comes from the server, so the test waits for it. A new user without
        // enough points cannot offer 5.
        waitUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused question leaves the screen open and stores no topic row.
        assertFalse(add.isFinishing());
        assertTrue(store().table("topic").isEmpty());
    }

    /** The home screen with the community tab and its 问答 page shown. */
    private static MainActivity community() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_community).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rb_community_title_answer).performClick();
        // Waits until the pager exists and the class title group holds four tabs, which shows the
        // classes have loaded.
        waitUntil(() -> main.findViewById(R.id.vp_answer) != null && ((android.view.ViewGroup) main.findViewById(R.id.rg_answer_title)).getChildCount() == 4);
        return main;
    }

    /** The question list of the class at the index (the order of the class tabs), once loaded (else null). */
    private static ListView classList(MainActivity main, int index) {
        return firstList(page(main.findViewById(R.id.vp_answer), index).getView());
    }

    /** Picks the class at the index in the class list that the class field opens. */
    private static void chooseClass(AnswerAddActivity add, int index) {
        add.findViewById(R.id.tv_answer_select_class).performClick();
        // The class field starts the choose list for a result. The same intent builds that screen
        // and returns its result.
        Intent intent = shadowOf(add).getNextStartedActivityForResult().intent;
        CommonChooseListActivity choose = Robolectric.buildActivity(CommonChooseListActivity.class, intent).setup().get();
        // Waits until the class names have loaded into the list.
        waitUntil(() -> texts(choose).contains("园林设计"));
        clickItem((ListView) choose.findViewById(R.id.lv_icl), index);
        // Returns the choice to the ask screen, as its onActivityResult would receive it.
        shadowOf(add).receiveResult(intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }
}
