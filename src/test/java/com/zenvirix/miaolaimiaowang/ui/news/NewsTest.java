/*
 * Drives the news screens under Robolectric: the home grid opens the category pager, an article
 * opens the video or picture detail screen, and the user's collection list shows what was
 * collected. Each step is checked against the rows the test store holds. Lists and details fill in
 * after asynchronous loads, so the tests poll with waitUntil instead of asserting at once. The two
 * private helpers read the ListView of the pager page shown now, and the resource an ImageView's
 * drawable was created from, which is how the collected and uncollected icon states are told
 * apart.
 */
package com.zenvirix.miaolaimiaowang.ui.news;

import static com.zenvirix.miaolaimiaowang.fragment.main.HomeTest.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.model.HHShareModel;
import com.google.android.material.tabs.TabLayout;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class NewsTest extends StandInTest {

    @Test
    public void newsClassesListArticlesThatAreCollectedUncollectedAndShared() {
        // The returned id is kept because collecting must write it as the news_collect row's
        // user_id, which is asserted further down.
        String userId = loginAs("13800000911");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main).contains("苗木资讯"));
        // Position 3 of the home class grid must be the entry that starts MiaoNewsActivity, or
        // next() will not find that activity.
        clickItem(main.findViewById(R.id.gv_mgm_class), 3);
        MiaoNewsActivity news = next(main, MiaoNewsActivity.class);
        waitUntil(() -> texts(news).contains("春季苗木行情回暖"));
        assertTrue(texts(news).containsAll(Arrays.asList("行业动态", "养护技术")));

        // pageList reads the page the pager shows now, which is still the first category, so this
        // opens that category's first article.
        clickItem(pageList(news), 0);
        NewsDetailActivity detail = next(news, NewsDetailActivity.class);
        waitUntil(() -> texts(detail).contains("春季苗木行情回暖"));
        // The detail screen must show a view count of 13 once it has opened.
        assertTrue(texts(detail).contains("浏览量：13"));
        // 视频新闻：显示播放器的封面，点击播放后播放按钮隐藏
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_find_detail).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.wv_find_detail).getVisibility());
        detail.findViewById(R.id.iv_find_detail_play).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.iv_find_detail_play).getVisibility());

        ImageView collect = detail.findViewById(R.id.tv_post_collect);
        collect.performClick();
        // The two waits cover two effects of one click: the store row appears once the request is
        // handled, and the icon changes once the response reaches the UI. Asserting either one
        // straight away could run before it has happened.
        waitUntil(() -> store().table("news_collect").size() == 1);
        waitUntil(() -> icon(collect) == R.drawable.have_collect);
        assertEquals(userId, store().table("news_collect").get(0).get("user_id"));

        // The intent started from the collection screen is handed to a separately built
        // UserNewsClassListActivity. That keeps its controller, so the list can be paused and
        // resumed later.
        UserCollectActivity collects = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        collects.findViewById(R.id.tv_collect_news).performClick();
        Intent listIntent = shadowOf(collects).getNextStartedActivity();
        ActivityController<UserNewsClassListActivity> listController =
                Robolectric.buildActivity(UserNewsClassListActivity.class, listIntent).setup();
        waitUntil(() -> texts(listController.get()).contains("春季苗木行情回暖"));

        // A second click on the same icon toggles the state back: it removes the row and restores
        // the uncollected icon.
        collect.performClick();
        waitUntil(() -> icon(collect) == R.drawable.no_collect);
        assertTrue(store().table("news_collect").isEmpty());
        // The already open list shows the empty text only after a pause and resume cycle. The test
        // relies on it reloading when it comes back.
        listController.pause().resume();
        waitUntil(() -> texts(listController.get()).contains("暂无数据"));

        detail.findViewById(R.id.tv_post_share).performClick();
        // The share screen receives an HHShareModel serialized under the "model" extra, and its
        // link must point at the first article.
        HHShareModel share = (HHShareModel) next(detail, BaseShareActivity.class).getIntent().getSerializableExtra("model");
        assertEquals("https://share.shop.example/news/1", share.getLinkUrl());
    }

    @Test
    public void imageArticleShowsEachPictureWithItsCaption() {
        loginAs("13800000912");
        MiaoNewsActivity news = Robolectric.buildActivity(MiaoNewsActivity.class).setup().get();
        waitUntil(() -> texts(news).contains("养护技术"));
        ((TabLayout) news.findViewById(R.id.tab_find_class)).getTabAt(1).select();
        // pageList can be null while that page's fragment has no view yet, so the wait checks for
        // null before counting the rows.
        waitUntil(() -> pageList(news) != null && pageList(news).getCount() > 1);
        clickItem(pageList(news), 0);
        NewsImgInfoActivity gallery = next(news, NewsImgInfoActivity.class);
        waitUntil(() -> texts(gallery).contains("第一步：剪去枯枝"));
        // The "1/2" counter runs straight into the title on the first picture. On the second
        // picture it is followed by two spaces, and the assertion below matches that exactly.
        assertTrue(texts(gallery).contains("1/2红叶石楠修剪图解"));

        ((ViewPager) gallery.findViewById(R.id.svp_vp_image_news)).setCurrentItem(1);
        // No wait is needed here because setCurrentItem updates the caption and counter
        // synchronously.
        assertTrue(texts(gallery).contains("第二步：修整树形"));
        assertTrue(texts(gallery).contains("2/2  红叶石楠修剪图解"));

        gallery.findViewById(R.id.tv_post_collect).performClick();
        waitUntil(() -> store().table("news_collect").size() == 1);
        // The stored news_id is the string "3", the id of this picture article.
        assertEquals("3", store().table("news_collect").get(0).get("news_id"));
        gallery.findViewById(R.id.tv_post_share).performClick();
        HHShareModel share = (HHShareModel) next(gallery, BaseShareActivity.class).getIntent().getSerializableExtra("model");
        assertEquals("红叶石楠修剪图解", share.getTitle());

        // 从我的收藏再打开图集：显示已收藏，点击取消收藏
        UserCollectActivity collects = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        collects.findViewById(R.id.tv_collect_news).performClick();
        UserNewsClassListActivity list = next(collects, UserNewsClassListActivity.class);
        waitUntil(() -> texts(list).contains("红叶石楠修剪图解"));
        // The list is found by searching the whole window, and row 0 is the only collected
        // article.
        clickItem(firstList(list.getWindow().getDecorView()), 0);
        NewsImgInfoActivity again = next(list, NewsImgInfoActivity.class);
        waitUntil(() -> texts(again).contains("第一步：剪去枯枝"));
        ImageView collect = again.findViewById(R.id.tv_post_collect);
        // Reopened from the collection, the icon already shows the collected state without any
        // click.
        assertEquals(R.drawable.have_collect, icon(collect));
        collect.performClick();
        waitUntil(() -> store().table("news_collect").isEmpty());
    }

    @Test
    public void collectWithoutLoginAndMissingOrEmptyNewsAreRefused() {
        // No loginAs runs in this test, so the collect click must be refused with a toast and must
        // leave both the icon and the table untouched.
        Intent intent = new Intent().putExtra("news_id", "2");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitUntil(() -> texts(detail).contains("城市绿化用苗需求增加"));
        ImageView collect = detail.findViewById(R.id.tv_post_collect);
        collect.performClick();
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.no_collect, icon(collect));
        assertTrue(store().table("news_collect").isEmpty());

        // An id with no seeded article makes the detail screen show the empty-data text.
        NewsDetailActivity missing = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("news_id", "999")).setup().get();
        waitUntil(() -> texts(missing).contains("暂无数据"));

        // Clearing news_class before the screen is built leaves the category pager with no tabs to
        // show.
        store().table("news_class").clear();
        MiaoNewsActivity news = Robolectric.buildActivity(MiaoNewsActivity.class).setup().get();
        waitUntil(() -> texts(news).contains("暂无数据"));
    }

    private static int icon(ImageView view) {
        // getCreatedFromResId gives the drawable resource the view was set from, so it can be
        // compared with the R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The list of the news class shown in the pager now. */
    private static ListView pageList(MiaoNewsActivity news) {
        ViewPager pager = news.findViewById(R.id.vp_find);
        // The fragment comes from the adapter's getItem for the current index. firstList then
        // searches that fragment's view for its first ListView.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return firstList(page.getView());
    }
}
