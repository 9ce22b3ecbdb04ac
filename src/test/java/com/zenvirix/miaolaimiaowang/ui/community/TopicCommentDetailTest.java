/*
 * Covers the comment detail screen reached from a topic's comment. It checks the reply thread,
 * replying to the main comment and to a reply, praise, deleting one's own reply and reporting
 * another's. It also checks the empty-reply case and the removed-comment case. Replies are seeded
 * with comment so their post_id and pcomment_id match what the comment box writes. Reply rows read
 * as the content, then //@, then the parent's author and content.
 */
package com.zenvirix.miaolaimiaowang.ui.community;

import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.click;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.comment;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.comments;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.comment.CommentDialogFragment;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicDetailActivity;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicReportActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class TopicCommentDetailTest extends StandInTest {

    @After
    public void closeCommentBox() {
        CommentDialogFragment.newInstance().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCommentShowsItsRepliesAndTakesRepliesPraiseDeleteAndReports() {
        String me = loginAs("13800001421");
        String topicId = topic(store(), "2", "0", "0", "月季黑斑病怎么治", "0");
        String main = comment(store(), topicId, "1", null, "喷多菌灵");
        // The main comment gets four replies. The topic detail shows only some of them inline,
        // with 查看更多, so the fourth one is absent there.
        String first = comment(store(), topicId, "2", main, "谢谢0");
        for (int i = 1; i < 4; i++) {
            comment(store(), topicId, "2", main, "谢谢" + i);
        }
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("topic_id", topicId)).setup().get();
        waitUntil(() -> rows(comments(detail)).contains("查看更多"));
        ListView comments = comments(detail);
        assertFalse(rows(comments).contains("李四园林回复绿源苗圃：谢谢3"));
        click(rowWith(comments, "查看更多"), "查看更多");
        CommentDetailActivity info = next(detail, CommentDetailActivity.class);
        // On the comment detail, the fourth reply shows in full, followed by its parent's text
        // after //@.
        waitUntil(() -> rows(comments(info)).contains("谢谢3，//@绿源苗圃:喷多菌灵"));
        ListView replies = comments(info);
        assertTrue(texts(info).contains("喷多菌灵"));

        // 回复主评论，再回复其下的一条回复
        info.findViewById(R.id.tv_to_comment).performClick();
        send("学到了");
        waitUntil(() -> rows(replies).contains("学到了，//@绿源苗圃:喷多菌灵"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Replying to a reply keeps the main comment as post_id and sets the reply as pcomment_id.
        rowWith(replies, "谢谢0，//@绿源苗圃:喷多菌灵").findViewById(R.id.tv_item_find_topic_comment_num).performClick();
        send("同意");
        waitUntil(() -> rows(replies).contains("同意，//@李四园林:谢谢0"));
        // Index 6 follows the main comment, its four replies and 学到了, which makes 同意 the seventh
        // row.
        Map<String, Object> reply = store().table("topic_comment").get(6);
        assertEquals(main, reply.get("post_id"));
        assertEquals(first, reply.get("pcomment_id"));

        // 点赞主评论
        TextView praise = info.findViewById(R.id.tv_item_topic_detail_comment_praise);
        praise.performClick();
        // The praise count turns from 0 to 1, and the stored praise row's key_id is the main
        // comment.
        waitUntil(() -> "1".equals(praise.getText().toString()));
        assertEquals(main, store().table("topic_praise").get(0).get("key_id"));

        // 删除自己的回复，举报别人的回复
        TextView delete = rowWith(replies, "同意，//@李四园林:谢谢0").findViewById(R.id.tv_item_topic_info_comment_report);
        // The same button reads 删除 on one's own reply and 举报 on someone else's.
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        // Deleting asks for confirmation first; the reply leaves the list and the store only after
        // the sure button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_sure).performClick();
        waitUntil(() -> !rows(replies).contains("同意，//@李四园林:谢谢0"));
        assertNull(store().find("topic_comment", "content", "同意"));
        TextView report = rowWith(replies, "谢谢0，//@绿源苗圃:喷多菌灵").findViewById(R.id.tv_item_topic_info_comment_report);
        assertEquals("举报", report.getText().toString());
        report.performClick();
        TopicReportActivity reportScreen = next(info, TopicReportActivity.class);
        ((EditText) reportScreen.findViewById(R.id.et_userinfo_topiclist_report_reason)).setText("辱骂他人");
        reportScreen.findViewById(R.id.tv_user_topiclist_report_sure).performClick();
        waitUntil(reportScreen::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        Map<String, Object> reported = store().table("topic_report").get(0);
        // Report type "1" marks a comment; TopicDetailTest checks "0" for a topic.
        assertEquals("1", reported.get("report_type"));
        assertEquals(first, reported.get("key_id"));
        assertEquals(me, reported.get("user_id"));
    }

    @Test
    public void anEmptyReplyIsRefusedAndAGoneCommentShowsNoData() {
        loginAs("13800001422");
        String topicId = topic(store(), "2", "0", "0", "樱花修剪", "0");
        String main = comment(store(), topicId, "2", null, "冬季修剪");
        CommentDetailActivity info = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent().putExtra("comment_id", main).putExtra("topic_id", topicId)).setup().get();
        waitUntil(() -> texts(info).contains("冬季修剪"));
        info.findViewById(R.id.tv_to_comment).performClick();
        send("");
        // An empty send only shows a toast and writes nothing, so the table still holds just the
        // main comment.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store().table("topic_comment").size());

        // With the comment gone from the store, a new detail screen for the same ids shows the
        // empty view.
        store().table("topic_comment").clear();
        CommentDetailActivity gone = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent().putExtra("comment_id", main).putExtra("topic_id", topicId)).setup().get();
        waitUntil(() -> texts(gone).contains("暂无数据"));
    }
}
