/*
 * Drives the topic flows of the community screen: posting with an image, the three ordered tabs
 * with paging, and the checks made before posting. Topics are seeded in the Store or made through
 * TopicAddActivity, then read back from the tab lists as their adapters bind them. Tabs load
 * asynchronously, so each check waits for rows before asserting. tab is shared with
 * TopicDetailTest.
 */
package com.zenvirix.miaolaimiaowang.ui.community;

import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.comment;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.page;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.pickImage;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.rows;
import static com.zenvirix.miaolaimiaowang.ui.community.CommunityScreens.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.fragment.community.topic.TopicChildFragment;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicAddActivity;
import com.zenvirix.miaolaimiaowang.ui.community.topic.TopicDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class CommunityTopicTest extends StandInTest {

    @Test
    public void aTopicPostedWithAnImageShowsInTheListAndInItsDetail() throws IOException {
        loginAs("13800001401");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_community).performClick();
        waitUntil(() -> texts(main).contains("暂无数据"));

        main.findViewById(R.id.img_community_add).performClick();
        TopicAddActivity add = next(main, TopicAddActivity.class);
        ((EditText) add.findViewById(R.id.et_topic_add_title)).setText("月季黑斑病怎么治");
        ((EditText) add.findViewById(R.id.et_topic_add_content)).setText("叶子上有黑斑");
        GridView photos = add.findViewById(R.id.gv_topic_add_photo);
        pickImage(add, photos, 800, 600);
        // One picked image plus the add slot makes two cells.
        assertEquals(2, photos.getAdapter().getCount());
        add.findViewById(R.id.tv_topic_submit).performClick();
        waitUntil(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> posted = store().table("topic").get(0);
        // The stored image name carries the picked size, which the detail later uses for the
        // image's aspect ratio.
        assertTrue(posted.get("gallery_list").toString().contains("_800x600.jpg"));

        // 发帖后原来暂无数据的列表刷新出新帖
        waitUntil(() -> rows(tab(main, 0)).contains("月季黑斑病怎么治"));
        clickItem(tab(main, 0), 0);
        TopicDetailActivity detail = next(main, TopicDetailActivity.class);
        waitUntil(() -> texts(detail).contains("叶子上有黑斑"));
        // 删除 shows because the viewer wrote the topic.
        assertTrue(texts(detail).containsAll(Arrays.asList("月季黑斑病怎么治", "删除", "全部评论（0）")));
        // 图片按地址中的宽高等比显示
        LinearLayout gallery = detail.findViewById(R.id.llayout_topic_info_gallery);
        ViewGroup.LayoutParams size = gallery.getChildAt(0).getLayoutParams();
        // The height follows the ratio in the name: a cell 1080 wide gets 1080 * 600 / 800 = 810
        // high.
        assertEquals(size.width * 600 / 800, size.height);
        // Opening the detail once counted one visit on the stored row.
        assertEquals("1", posted.get("visit_count"));
    }

    @Test
    public void theTabsOrderTopicsByTimeLatestReplyAndPopularityThirtyToAPage() {
        loginAs("13800001402");
        // This topic is inserted first, so with 30 topics after it, it is 31st by time and falls
        // off a 30-row page. Its two comments make it the most popular. replied's comment,
        // inserted last, makes replied the latest replied.
        String older = topic(store(), "1", "0", "0", "老帖", "0");
        String replied = topic(store(), "2", "0", "0", "有新回复的帖", "0");
        for (int i = 0; i < 29; i++) {
            topic(store(), "2", "0", "0", "新帖" + i, "0");
        }
        comment(store(), older, "2", null, "顶");
        comment(store(), older, "2", null, "再顶");
        comment(store(), replied, "1", null, "刚回复");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_app_main_community).performClick();
        // The wait covers both steps: tab is null until the pager exists, and the third tab must
        // then have rows.
        waitUntil(() -> tab(main, 2) != null && !rows(tab(main, 2)).isEmpty());

        // Two of the adapter's rows are not topics, so 30 topics fill the first page.
        assertEquals(30, tab(main, 0).getAdapter().getCount() - 2);
        assertFalse(rows(tab(main, 0)).contains("老帖"));
        assertEquals("有新回复的帖", firstTitle(tab(main, 1)));
        assertEquals("老帖", firstTitle(tab(main, 2)));
        // 滚动到第一页的底部时加载第二页
        TopicChildFragment all = (TopicChildFragment) page(main.findViewById(R.id.vp_post), 0);
        ListView list = tab(main, 0);
        // The first visible row is 0 and the visible count is the whole count, which puts the last
        // row on screen. The idle scroll state that follows is what asks for the next page.
        all.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        all.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> rows(tab(main, 0)).contains("老帖"));
        assertTrue(store().requests().get(store().requests().size() - 1).contains("page=2"));
    }

    @Test
    public void postingNeedsATitleAContentAndALogin() {
        // No user is logged in. The checks run in order: title, then content, then login. Only the
        // login check waits, because its toast comes later.
        TopicAddActivity add = Robolectric.buildActivity(TopicAddActivity.class).setup().get();
        add.findViewById(R.id.tv_topic_submit).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_topic_add_title)).setText("月季");
        add.findViewById(R.id.tv_topic_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_topic_add_content)).setText("黑斑");
        add.findViewById(R.id.tv_topic_submit).performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertTrue(store().table("topic").isEmpty());
    }

    /** The topic list of the tab (0 全部, 1 最新, 2 热门) of the community screen, once loaded (else null). */
    static ListView tab(MainActivity main, int index) {
        // index is the pager position of the tab's fragment, and the list is the first one in that
        // fragment's view.
        return main.findViewById(R.id.vp_post) == null ? null : firstList(page(main.findViewById(R.id.vp_post), index).getView());
    }

    private static String firstTitle(ListView list) {
        // Position 1 skips the header row at position 0, so this is the first topic.
        return ((android.widget.TextView) CommunityScreens.row(list, 1).findViewById(R.id.tv_topic_title)).getText().toString();
    }
}
