/*
 * Covers the keyword search screen, whose behaviour is chosen by the mark extra. The first test
 * searches from the home screen and checks which list each button starts with the key_words extra.
 * It also checks that mark 1's history, kept by DBManager, shows as tags that can be tapped,
 * long-pressed to delete one, or cleared. The second maps marks to the screens their search
 * starts, mark 9 returning the keyword as a result, and mark 4 listing users on the same screen.
 * The third covers an empty keyword and a user search with no hits; tags and tag read the history
 * from the flex_key container.
 */
package com.zenvirix.miaolaimiaowang.fragment.main;

import static com.zenvirix.miaolaimiaowang.fragment.main.HomeTest.assertStarted;
import static com.zenvirix.miaolaimiaowang.fragment.main.HomeTest.sure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.search.BaseKeyWordsSearchActivity;
import com.zenvirix.miaolaimiaowang.base.search.db.DBManager;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.community.search.AnswerSearchActivity;
import com.zenvirix.miaolaimiaowang.ui.community.search.TopicSearchActivity;
import com.zenvirix.miaolaimiaowang.ui.goods.GoodsMerchantListClassGoodsActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantIndexActivity;
import com.zenvirix.miaolaimiaowang.ui.nursery.NurserySearchActivity;
import com.zenvirix.miaolaimiaowang.ui.purchase.PurchaseListActivity;
import com.zenvirix.miaolaimiaowang.ui.supply.SupplySearchListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HomeSearchTest extends StandInTest {

    @Test
    public void homeSearchKeepsItsHistoryAndHandsTheKeywordToTheChosenList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home page content before tapping search.
        waitUntil(() -> texts(main).contains("采购大厅"));
        main.findViewById(R.id.llayout_main_search).performClick();
        BaseKeyWordsSearchActivity search = next(main, BaseKeyWordsSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_key_word)).setText("国槐");
        search.findViewById(R.id.tv_search_search).performClick();
        // After a search, the llayout_main_search_mark1 area with the per-list buttons becomes
        // visible.
        waitUntil(() -> search.findViewById(R.id.llayout_main_search_mark1).isShown());
        search.findViewById(R.id.tv_search_main_2).performClick();
        Intent purchases = shadowOf(search).getNextStartedActivity();
        assertEquals(PurchaseListActivity.class.getName(), purchases.getComponent().getClassName());
        assertEquals("国槐", purchases.getStringExtra("key_words"));
        ((EditText) search.findViewById(R.id.et_key_word)).setText("红叶石楠");
        // Typing a new keyword and tapping tv_search_main_4 starts NurserySearchActivity and adds
        // the keyword to the history.
        search.findViewById(R.id.tv_search_main_4).performClick();
        assertStarted(search, NurserySearchActivity.class);
        // Both keywords are in mark 1's history, in the order they were searched.
        assertEquals(Arrays.asList("国槐", "红叶石楠"), DBManager.getInstance(search).getSearchHistoryList("1"));

        main.findViewById(R.id.llayout_main_search).performClick();
        BaseKeyWordsSearchActivity again = next(main, BaseKeyWordsSearchActivity.class);
        // A new search screen reads the saved history and shows it as tags.
        waitUntil(() -> tags(again).equals(Arrays.asList("国槐", "红叶石楠")));
        // Tapping a tag fills the keyword field with it.
        tag(again, "国槐").performClick();
        assertEquals("国槐", ((EditText) again.findViewById(R.id.et_key_word)).getText().toString());
        again.findViewById(R.id.tv_search_main_1).performClick();
        Intent goods = shadowOf(again).getNextStartedActivity();
        assertEquals(GoodsMerchantListClassGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("国槐", goods.getStringExtra("key_words"));

        // A long-press asks to delete that one record, and sure confirms it.
        tag(again, "国槐").performLongClick();
        sure("确定删除这条搜索记录吗？");
        waitUntil(() -> tags(again).equals(Collections.singletonList("红叶石楠")));
        assertEquals(Collections.singletonList("红叶石楠"), DBManager.getInstance(again).getSearchHistoryList("1"));
        // Clearing the history asks for confirmation too; afterwards the tag container is hidden
        // and the database list is empty.
        again.findViewById(R.id.tv_base_key_clean).performClick();
        sure("确定清空搜索历史吗？");
        waitUntil(() -> tags(again).isEmpty());
        assertTrue(DBManager.getInstance(again).getSearchHistoryList("1").isEmpty());
    }

    @Test
    public void eachMarkHandsTheKeywordToItsOwnScreen() {
        // Each pair holds a mark and the screen its search button starts.
        Object[][] marks = {{"2", TopicSearchActivity.class}, {"3", AnswerSearchActivity.class},
                {"5", SupplySearchListActivity.class}, {"7", GoodsMerchantListClassGoodsActivity.class}};
        for (Object[] mark : marks) {
            BaseKeyWordsSearchActivity search = search((String) mark[0], "红叶石楠");
            search.findViewById(R.id.tv_search_search).performClick();
            Intent started = shadowOf(search).getNextStartedActivity();
            assertEquals(((Class<?>) mark[1]).getName(), started.getComponent().getClassName());
            assertEquals("红叶石楠", started.getStringExtra("key_words"));
            // 这些搜索记在各自的历史里
            waitUntil(() -> DBManager.getInstance(search).getSearchHistoryList((String) mark[0]).contains("红叶石楠"));
        }

        // Mark 9 starts no screen: it returns the keyword as RESULT_OK data and finishes.
        BaseKeyWordsSearchActivity sapling = search("9", "国槐");
        sapling.findViewById(R.id.tv_search_search).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sapling).getResultCode());
        assertEquals("国槐", shadowOf(sapling).getResultIntent().getStringExtra("key_words"));
        assertTrue(sapling.isFinishing());

        loginAs("13800000931");
        // Logged in, mark 4 searches users and lists them in rc_search_result on this same screen.
        BaseKeyWordsSearchActivity friends = search("4", "李四");
        friends.findViewById(R.id.tv_search_search).performClick();
        RecyclerView found = friends.findViewById(R.id.rc_search_result);
        waitUntil(() -> found.isShown() && texts(friends).contains("李四园林"));
        // Tapping the first hit opens MerchantIndexActivity with certification_user_id 2, and this
        // search adds nothing to mark 4's history.
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("2", next(friends, MerchantIndexActivity.class).getIntent().getStringExtra("certification_user_id"));
        assertTrue(DBManager.getInstance(friends).getSearchHistoryList("4").isEmpty());
    }

    @Test
    public void emptyKeywordsAndUnknownUsersAreRefused() {
        BaseKeyWordsSearchActivity search = search("1", "国槐");
        // This first search only reveals the per-list buttons. Once the field is emptied,
        // tv_search_main_3 refuses with a toast and starts nothing.
        search.findViewById(R.id.tv_search_search).performClick();
        ((EditText) search.findViewById(R.id.et_key_word)).setText("");
        search.findViewById(R.id.tv_search_main_3).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        // Searching again with the field empty finishes the screen.
        search.findViewById(R.id.tv_search_search).performClick();
        assertTrue(search.isFinishing());

        BaseKeyWordsSearchActivity friends = search("4", "没有这个人");
        friends.findViewById(R.id.tv_search_search).performClick();
        // The no-hits answer comes back as a toast, and the result list stays hidden.
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(friends.findViewById(R.id.rc_search_result).isShown());
    }

    private static BaseKeyWordsSearchActivity search(String mark, String keyWords) {
        Intent intent = new Intent().putExtra("mark", mark);
        BaseKeyWordsSearchActivity search = Robolectric.buildActivity(BaseKeyWordsSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_key_word)).setText(keyWords);
        return search;
    }

    /** The history tags shown on the search screen. */
    private static List<String> tags(Activity search) {
        ViewGroup flex = search.findViewById(R.id.flex_key);
        List<String> tags = new java.util.ArrayList<>();
        // A hidden container gives an empty list, so a cleared history counts as no tags; each
        // child is cast to TextView.
        for (int i = 0; flex.isShown() && i < flex.getChildCount(); i++) {
            tags.add(((android.widget.TextView) flex.getChildAt(i)).getText().toString());
        }
        return tags;
    }

    private static View tag(Activity search, String text) {
        ViewGroup flex = search.findViewById(R.id.flex_key);
        // indexOf gives -1 for a missing tag, and getChildAt then returns null.
        return flex.getChildAt(tags(search).indexOf(text));
    }
}
