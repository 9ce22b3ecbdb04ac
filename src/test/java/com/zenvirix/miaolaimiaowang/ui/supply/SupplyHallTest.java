/*
 * Exercises the supply hall list: reaching it from the home grid, searching by name, sorting by
 * price, narrowing by a three-level origin popup and by kind, and paging. It also covers the login
 * and certification gate in front of publishing, and the keyword search screen that lists matches
 * and opens a detail. hall() is the common entry and returns only once the list has rows, so each
 * test starts from three seeded supplies unless it inserts more first. Every step after a click
 * waits on the visible names, because the list refills only after the new query completes.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.confirm;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.dialogTexts;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.names;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.popup;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.text;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.search.BaseKeyWordsSearchActivity;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCertificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

public class SupplyHallTest extends StandInTest {

    /** The supply hall as the home screen's tile opens it. */
    private static SupplyIndexListActivity hall() {
        // Fine location is granted before MainActivity is built, so its setup already runs with
        // that permission allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main).contains("供应大厅"));
        // Grid position 1 is the tile that starts SupplyIndexListActivity, which next() then takes
        // as the following screen.
        clickItem(main.findViewById(R.id.gv_mgm_class), 1);
        SupplyIndexListActivity hall = next(main, SupplyIndexListActivity.class);
        waitUntil(() -> names(hall).size() > 0);
        return hall;
    }

    @Test
    public void hallSearchesSortsAndFiltersByAreaAndKind() {
        SupplyIndexListActivity hall = hall();
        // 置顶的在前，其余新的在前
        assertEquals(asList("银杏", "红叶石楠", "大叶女贞"), names(hall));

        type(hall, R.id.et_supply_search_content, "石楠");
        hall.findViewById(R.id.tv_supply_search_sure).performClick();
        waitUntil(() -> names(hall).equals(asList("红叶石楠")));
        // An empty keyword brings back all three rows.
        type(hall, R.id.et_supply_search_content, "");
        hall.findViewById(R.id.tv_supply_search_sure).performClick();
        waitUntil(() -> names(hall).size() == 3);

        hall.findViewById(R.id.rb_supply_filter_price).performClick();
        // Sorting by price only reorders the same three rows.
        waitUntil(() -> names(hall).equals(asList("红叶石楠", "大叶女贞", "银杏")));

        hall.findViewById(R.id.rb_supply_filter_origin).performClick();
        // The origin popup drills down province, city, district in one grid: each click refills it
        // with the next level, so the same grid id is clicked three times and each wait confirms
        // the new level before the next click.
        waitUntil(() -> popup() != null && SupplyScreens.texts(popup()).contains("河南省"));
        clickItem(popup().findViewById(R.id.gv_second_choose_address), 0);
        waitUntil(() -> SupplyScreens.texts(popup()).contains("洛阳市"));
        clickItem(popup().findViewById(R.id.gv_second_choose_address), 1);
        waitUntil(() -> SupplyScreens.texts(popup()).contains("西工区"));
        clickItem(popup().findViewById(R.id.gv_second_choose_address), 0);
        // Picking a district leaves only that district's supply and puts the district name on the
        // hall screen.
        waitUntil(() -> names(hall).equals(asList("大叶女贞")));
        assertTrue(texts(hall).contains("西工区"));

        hall.findViewById(R.id.rb_supply_filter).performClick();
        View filter = popup();
        // Kind position 1 leaves no rows; the last request recorded by the store must carry
        // sapling_kind_id=2, tying grid position 1 to kind id 2.
        clickItem(filter.findViewById(R.id.gv_supply_filter_kind), 1);
        filter.findViewById(R.id.tv_supply_sure).performClick();
        waitUntil(() -> texts(hall).contains(text(R.string.hh_no_data)));
        assertTrue(store().requests().get(store().requests().size() - 1).contains("sapling_kind_id=2"));
    }

    @Test
    public void hallPagesThroughThirtyAtATime() {
        // Thirty renamed copies of supply 3's row are added, so with the three seeded rows there
        // are 33, more than the first page of 30.
        for (int i = 0; i < 30; i++) {
            Map<String, Object> supply = new LinkedHashMap<>(store().find("supply", "supply_id", "3"));
            supply.put("sapling_name", "红叶石楠" + i);
            store().insert("supply", "supply_id", supply);
        }
        SupplyIndexListActivity hall = hall();
        assertEquals(30, names(hall).size());
        ListView list = firstList(hall.getWindow().getDecorView());
        // Calling the scroll callbacks directly replaces a user scroll: first visible 0 with
        // visible and total both equal to the row count reports the list end, and the idle state
        // then triggers the next page, which adds the remaining 3.
        hall.onScroll(list, 0, list.getCount(), list.getCount());
        hall.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> names(hall).size() == 33);
    }

    @Test
    public void publishingNeedsLoginThenCertification() {
        SupplyIndexListActivity hall = hall();
        hall.findViewById(R.id.tv_supply_top_publish).performClick();
        // Logged out, publish goes straight to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());

        // login returns the user id, reused below to mark that same user certified.
        String userId = SupplyScreens.login(store(), "13800000101");
        // A fresh hall is built after each change of login state, and publish is clicked on the
        // new one each time.
        SupplyIndexListActivity again = hall();
        again.findViewById(R.id.tv_supply_top_publish).performClick();
        // Logged in but not certified, publish shows a dialog whose first text is the
        // certification hint, and confirming it opens certification.
        assertEquals(asList(text(R.string.hint_to_cert)), dialogTexts().subList(0, 1));
        confirm();
        next(again, UserCertificationActivity.class);

        SupplyScreens.certified(store(), userId);
        SupplyIndexListActivity certified = hall();
        certified.findViewById(R.id.tv_supply_top_publish).performClick();
        next(certified, SupplyPublishActivity.class);
    }

    @Test
    public void keywordSearchListsMatchingSuppliesAndOpensTheirDetail() {
        // With mark set to "5", a search opens SupplySearchListActivity with the typed keyword.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseKeyWordsSearchActivity.class).putExtra("mark", "5");
        BaseKeyWordsSearchActivity search = Robolectric.buildActivity(BaseKeyWordsSearchActivity.class, intent).setup().get();
        waitUntil(() -> search.findViewById(R.id.et_key_word) != null);
        type(search, R.id.et_key_word, "女贞");
        search.findViewById(R.id.tv_search_search).performClick();
        SupplySearchListActivity found = next(search, SupplySearchListActivity.class);
        waitUntil(() -> names(found).equals(asList("大叶女贞")));
        clickItem(firstList(found.getWindow().getDecorView()), 0);
        SupplyInfoActivity info = next(found, SupplyInfoActivity.class);
        waitUntil(() -> texts(info).contains("大叶女贞"));

        // The same search screen is reused; each search starts a new result list, here one with no
        // matches.
        type(search, R.id.et_key_word, "松树");
        search.findViewById(R.id.tv_search_search).performClick();
        SupplySearchListActivity none = next(search, SupplySearchListActivity.class);
        waitUntil(() -> texts(none).contains(text(R.string.hh_no_data)));
    }
}
