/*
 * Exercises the topic detail screen. It covers commenting with an emoticon, replying, praising the
 * topic and a comment, collecting and sharing. It checks that comments are paged thirty at a time
 * and that rows still take taps after an empty second page. It also covers the rows after a
 * delete, reporting another user's topic and deleting one's own. The detail is opened from the
 * community tab or straight by intent with topic_id, and every step waits for the list or toast to
 * update before asserting.
 */
package com.zenvirix.miaolaimiaowang.ui.community;

import static com.zenvirix.miaolaimiaowang.fragment.main.HomeTest.scrollToEnd;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.click;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.comment;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.comments;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.row;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.rowWith;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.rows;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.send;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHShareModel;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.base.comment.CommentDialogFragment;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicReportActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class TopicDetailTest extends StandInTest {

    @After
    public void closeCommentBox() {
        CommentDialogFragment.newInstance().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTopicTakesCommentsWithEmoticonsRepliesPraiseCollectAndShare() {
        String me = loginAs("13800001411");
        String topicId = topic(store(), "2", "0", "0", "月季黑斑病怎么治", "0");
        comment(store(), topicId, "1", null, "喷多菌灵");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_community).performClick();
        waitUntil(() -> rows(CommunityTopicTest.tab(main, 0)).contains("月季黑斑病怎么治"));
        clickItem(CommunityTopicTest.tab(main, 0), 0);
        TopicDetailActivity detail = next(main, TopicDetailActivity.class);
        waitUntil(() -> rows(comments(detail)).contains("喷多菌灵"));
        ListView comments = comments(detail);

        // 评论：表情面板里点一个表情，再输入文字
        detail.findViewById(R.id.tv_to_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog box = ShadowDialog.getLatestDialog();
        // The switch button brings up the emoticon panel. The first child of its pager is the
        // first page of emoticons, laid out as a grid.
        box.findViewById(R.id.iv_comment_bottom_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView emoticons = (GridView) ((ViewGroup) box.findViewById(R.id.vp_emoticon)).getChildAt(0);
        // Item 0 puts [微笑] into the box, and send appends the text after it.
        emoticons.performItemClick(null, 0, 0);
        send("我也遇到过");
        waitUntil(() -> rows(comments).contains("[微笑]我也遇到过"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isShowing());
        // The count header now includes both the seeded comment and this one.
        assertTrue(rows(comments).contains("全部评论（2）"));

        // 回复别人的评论
        rowWith(comments, "喷多菌灵").findViewById(R.id.tv_item_find_topic_comment_num).performClick();
        Dialog reply = send("谢谢分享");
        // The hint names whose comment is being replied to; it is set when the reply box opens.
        assertEquals("回复绿源苗圃：", ((EditText) reply.findViewById(R.id.et_comment_bottem_content)).getHint().toString());
        waitUntil(() -> rows(comments).contains("用户1411回复绿源苗圃：谢谢分享"));
        // Row 2 is the reply, after the seeded comment and the emoticon comment. puser_id is the
        // author of the comment replied to.
        Map<String, Object> sent = store().table("topic_comment").get(2);
        assertEquals(me, sent.get("user_id"));
        assertEquals("1", sent.get("puser_id"));

        // 点赞帖子（再点取消）和评论
        TextView praise = detail.findViewById(R.id.tv_topic_info_give_like_num);
        detail.findViewById(R.id.img_comment_give_like).performClick();
        waitUntil(() -> "1".equals(praise.getText().toString()));
        // Tapping the count takes the praise back and removes the topic's praise row. That is why,
        // after the comment is praised, the table holds a single row, and that row is the
        // comment's, with type "1".
        praise.performClick();
        waitUntil(() -> "0".equals(praise.getText().toString()));
        rowWith(comments, "喷多菌灵").findViewById(R.id.tv_item_topic_detail_comment_praise).performClick();
        waitUntil(() -> store().table("topic_praise").size() == 1);
        assertEquals("1", store().table("topic_praise").get(0).get("type"));

        // 收藏，分享
        ImageView collect = detail.findViewById(R.id.tv_post_collect);
        collect.performClick();
        // The collected state shows as the drawable the icon was set from.
        waitUntil(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.have_collect);
        assertEquals(topicId, store().table("topic_collect").get(0).get("topic_id"));
        detail.findViewById(R.id.tv_post_share).performClick();
        // The share screen gets a serialized model holding the topic's link, which ends with the
        // topic's id, and its title.
        HHShareModel share = (HHShareModel) next(detail, BaseShareActivity.class).getIntent().getSerializableExtra("model");
        assertEquals("https://share.standin.example/topic/" + topicId, share.getLinkUrl());
        assertEquals("月季黑斑病怎么治", share.getTitle());
    }

    @Test
    public void commentsComeThirtyToAPage() {
        loginAs("13800001412");
        String topicId = topic(store(), "2", "0", "0", "多肉浇水", "0");
        // There are 31 comments, listed newest first. Page one holds 评论30 down to 评论1, so 评论0
        // comes only with page two.
        for (int i = 0; i < 31; i++) {
            comment(store(), topicId, "1", null, "评论" + i);
        }
        TopicDetailActivity detail = open(topicId);
        waitUntil(() -> rows(comments(detail)).contains("评论30"));
        ListView comments = comments(detail);
        assertFalse(rows(comments).contains("评论0"));
        int count = comments.getAdapter().getCount();
        // First visible row 0 and a visible count equal to the total put the last row on screen.
        // The idle state then loads page two.
        detail.onScroll(comments, 0, count, count);
        detail.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> rows(comments).contains("评论0"));
        assertTrue(rows(comments).contains("评论30"));

        // 翻到第二页后评论：从第一页重新加载，新评论在前，没有重复的行
        detail.findViewById(R.id.tv_to_comment).performClick();
        send("新评论");
        waitUntil(() -> rows(comments).contains("新评论"));
        // The new comment reloads from page one: 新评论 plus 评论30 down to 评论2 make 30 rows again. So
        // the count equals the one taken before scrolling, and no row of page two is left over.
        assertEquals(count, comments.getAdapter().getCount());
    }

    @Test
    public void anEmptySecondPageKeepsTheRowsTappable() {
        loginAs("13800001415");
        String topicId = topic(store(), "2", "0", "0", "绿萝黄叶", "0");
        // Exactly 30 comments fill page one, so page two comes back empty.
        for (int i = 0; i < 30; i++) {
            comment(store(), topicId, "1", null, "评论" + i);
        }
        TopicDetailActivity detail = open(topicId);
        waitUntil(() -> rows(comments(detail)).contains("评论0"));
        ListView comments = comments(detail);
        scrollToEnd(comments);
        // An empty page shows the no-more-data toast instead of adding rows.
        waitUntil(() -> detail.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));

        // 第二页为空后，点赞一行评论
        rowWith(comments, "评论0").findViewById(R.id.tv_item_topic_detail_comment_praise).performClick();
        waitUntil(() -> store().table("topic_praise").size() == 1);
        waitUntil(() -> "1".equals(((TextView) rowWith(comments, "评论0").findViewById(R.id.tv_item_topic_detail_comment_praise)).getText().toString()));
    }

    @Test
    public void deletingTheFirstCommentShiftsTheRows() {
        String me = loginAs("13800001416");
        String topicId = topic(store(), "2", "0", "0", "桂花不开花", "0");
        comment(store(), topicId, "1", null, "多施磷肥");
        // The viewer's comment is newer, so it is the first row after the headers, and its report
        // button acts as delete.
        comment(store(), topicId, me, null, "我的评论");
        TopicDetailActivity detail = open(topicId);
        waitUntil(() -> rows(comments(detail)).contains("我的评论"));
        ListView comments = comments(detail);
        // Headers come before the first comment row, so that row's position is the header count.
        int first = comments.getHeaderViewsCount();
        int count = comments.getAdapter().getCount();
        row(comments, first).findViewById(R.id.tv_item_topic_info_comment_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
        // The row leaves the list on the worker thread, so its count is awaited before any row is read.
        waitUntil(() -> comments.getAdapter().getCount() == count - 1);
        assertFalse(rows(comments).contains("我的评论"));

        // 删除后第一行是别人的评论，点头像打开他的主页
        row(comments, first).findViewById(R.id.img_item_topic_detail_comment_head).performClick();
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals("1", home.getStringExtra("certification_user_id"));
    }

    @Test
    public void othersReportATopicItsOwnerDeletesIt() {
        loginAs("13800001413");
        String topicId = topic(store(), "2", "0", "0", "出售红叶石楠", "0");
        TopicDetailActivity detail = open(topicId);
        waitUntil(() -> texts(detail).contains("出售红叶石楠"));
        // Reporting is offered because user 2 wrote the topic, not the viewer.
        click(detail.getWindow().getDecorView(), "举报");
        TopicReportActivity report = next(detail, TopicReportActivity.class);
        report.findViewById(R.id.tv_user_topiclist_report_sure).performClick();
        // An empty reason is refused with a toast, and nothing is stored.
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_userinfo_topiclist_report_reason)).setText("广告");
        report.findViewById(R.id.tv_user_topiclist_report_sure).performClick();
        waitUntil(report::isFinishing);
        Map<String, Object> reported = store().table("topic_report").get(0);
        // Report type "0" marks a topic. key_id is the topic's id, and the reason is stored as
        // typed.
        assertEquals("0", reported.get("report_type"));
        assertEquals(topicId, reported.get("key_id"));
        assertEquals("广告", reported.get("report_reason"));

        // loginAs runs before topic, so the new user both owns this topic and is the viewer.
        String mine = topic(store(), loginAs("13800001414"), "0", "0", "我的帖子", "0");
        TopicDetailActivity own = open(mine);
        waitUntil(() -> texts(own).contains("删除"));
        click(own.getWindow().getDecorView(), "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
        waitUntil(own::isFinishing);
        // The owner's delete finishes the screen with RESULT_OK. Only the reported topic stays in
        // the table, and reopening the deleted one shows the empty view.
        assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
        assertEquals(1, store().table("topic").size());
        TopicDetailActivity gone = open(mine);
        waitUntil(() -> texts(gone).contains("暂无数据"));
    }

    private static TopicDetailActivity open(String topicId) {
        // Opens the detail straight by intent with topic_id, without going through the community
        // list.
        return Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("topic_id", topicId)).setup().get();
    }
}
