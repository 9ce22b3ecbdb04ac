/*
 * Covers the supply detail screen and the screens it opens: collecting and uncollecting, calling
 * the seller after a confirm dialog, sharing, chatting, the seller's trade records and other
 * supplies, the recommendation list, and the checks in front of buying. info(id) opens a detail
 * straight from an id, while the first test reaches it from the hall. Tests log in through
 * SupplyScreens.login before any step that needs a user. They then check both the screen and the
 * rows in store(), since most actions write there.
 */
package com.zenvirix.miaolaimiaowang.ui.supply;

import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.clickItem;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.confirm;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.dialogTexts;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.names;
import static com.zenvirix.miaolaimiaowang.ui.supply.SupplyScreens.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.albetia.hhbaseutils.model.HHShareModel;
import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.base.BaseShareActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.TransactionRecordListActivity;
import com.zenvirix.miaolaimiaowang.ui.user.UserCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.ConversationActivity;

public class SupplyInfoTest extends StandInTest {

    /**
     * The detail screen is given the key "supplyId", while the recommend screen below is given
     * "supplyID"; the two keys differ in case.
     */
    private static SupplyInfoActivity info(String supplyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyInfoActivity.class).putExtra("supplyId", supplyId);
        return Robolectric.buildActivity(SupplyInfoActivity.class, intent).setup().get();
    }

    @Test
    public void detailShowsSupplyAndSellerAndIsCollectedCalledSharedAndChattedOn() {
        String buyer = SupplyScreens.login(store(), "13800000002");
        SupplyIndexListActivity hall = Robolectric.buildActivity(SupplyIndexListActivity.class).setup().get();
        // All three seeded rows must be loaded before row 0, the 银杏 supply, is opened.
        waitUntil(() -> names(hall).size() == 3);
        clickItem(firstList(hall.getWindow().getDecorView()), 0);
        SupplyInfoActivity info = next(hall, SupplyInfoActivity.class);
        waitUntil(() -> texts(info).contains("银杏"));
        // 规格值为0的（冠幅）不显示
        assertTrue(texts(info).containsAll(asList("￥120/棵", "胸径 10cm", "高度 600cm", "种植状态 地栽苗", "绿源苗圃基地",
                "苗子很好，发货快", "2024-04-12 10:20:00", "大叶女贞")));
        // The check runs on the joined text of the whole screen, so no label anywhere may contain
        // it.
        assertFalse(texts(info).toString().contains("冠幅"));

        // On this screen hh_tv_top_more toggles collecting; the first click must add one
        // supply_collect row owned by the logged-in buyer.
        info.findViewById(R.id.hh_tv_top_more).performClick();
        waitUntil(() -> store().table("supply_collect").size() == 1);
        assertEquals(buyer, store().table("supply_collect").get(0).get("user_id"));
        UserCollectActivity collects = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        collects.findViewById(R.id.tv_collect_supply).performClick();
        ActivityController<UserCollectSupplyListActivity> collected =
                Robolectric.buildActivity(UserCollectSupplyListActivity.class, shadowOf(collects).getNextStartedActivity()).setup();
        waitUntil(() -> names(collected.get()).equals(asList("银杏")));
        // The second click is made only once the toggle is enabled again, and it must remove the
        // collect row.
        waitUntil(() -> info.findViewById(R.id.hh_tv_top_more).isEnabled());
        info.findViewById(R.id.hh_tv_top_more).performClick();
        waitUntil(() -> store().table("supply_collect").isEmpty());
        // Pausing and resuming makes the collected list reload, and it must then show no data.
        collected.pause().resume();
        waitUntil(() -> texts(collected.get()).contains(text(R.string.hh_no_data)));

        info.findViewById(R.id.tv_supply_info_bottom_phone).performClick();
        // The dialog shows the earlier call count of 3; confirming raises call_times to "4" and
        // then starts a dial intent with the seller's number.
        assertEquals("已有3人拨打过此电话，确定拨打吗？", dialogTexts().get(0));
        confirm();
        waitUntil(() -> "4".equals(store().find("supply", "supply_id", "1").get("call_times")));
        waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals("tel:13800000001", shadowOf(info).getNextStartedActivity().getDataString());

        ((android.view.ViewGroup) info.findViewById(R.id.hh_tv_top_more).getParent()).getChildAt(1).performClick();
        HHShareModel share = (HHShareModel) next(info, BaseShareActivity.class).getIntent().getSerializableExtra("model");
        // The shared link carries the supply id.
        assertEquals("https://www.standin.example/share/supply.html?supply_id=1", share.getLinkUrl());

        info.findViewById(R.id.tv_supply_info_bottom_chat).performClick();
        // Chat opens a conversation whose target is the seller's user id.
        assertEquals("1", next(info, ConversationActivity.class).getIntent().getExtras().getString("targetId"));

        info.findViewById(R.id.tv_supply_info_transaction_record).performClick();
        TransactionRecordListActivity records = next(info, TransactionRecordListActivity.class);
        waitUntil(() -> texts(records).containsAll(asList("2024-04-12 10:20:00", "银杏", "50")));

        info.findViewById(R.id.tv_supply_info_look_more).performClick();
        SupplyIndexListActivity sellers = next(info, SupplyIndexListActivity.class);
        // The seller's supplies are listed with the topped 银杏 first.
        waitUntil(() -> names(sellers).equals(asList("银杏", "大叶女贞")));
    }

    @Test
    public void recommendedSuppliesAreTheOthersAndOpenTheirDetail() {
        // Supply 1 itself is left out of its own recommendations.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyRecommendListActivity.class).putExtra("supplyID", "1");
        SupplyRecommendListActivity recommend = Robolectric.buildActivity(SupplyRecommendListActivity.class, intent).setup().get();
        // 同品类的在前
        waitUntil(() -> names(recommend).equals(asList("大叶女贞", "红叶石楠")));
        // Row 1 is 红叶石楠, which opens its own detail.
        clickItem(firstList(recommend.getWindow().getDecorView()), 1);
        SupplyInfoActivity info = next(recommend, SupplyInfoActivity.class);
        waitUntil(() -> texts(info).contains("红叶石楠"));
    }

    @Test
    public void buyingNeedsLoginAnOpenTradeAndAnotherSeller() {
        SupplyInfoActivity info = info("1");
        waitUntil(() -> texts(info).contains("银杏"));
        info.findViewById(R.id.tv_supply_info_bottom_buy).performClick();
        // Logged out, buy opens the login screen.
        next(info, LoginActivity.class);

        // The same detail activity is clicked again after logging in as supply 1's owner, so the
        // login state is read at click time and buying one's own supply is refused by toast.
        SupplyScreens.login(store(), "13800000001");
        info.findViewById(R.id.tv_supply_info_bottom_buy).performClick();
        assertEquals(text(R.string.can_not_buy_supply_myself), ShadowToast.getTextOfLatestToast());

        // Supply 3 belongs to another user, so the check reached is the one for a trade that is
        // not open.
        SupplyInfoActivity closed = info("3");
        waitUntil(() -> texts(closed).contains("红叶石楠"));
        closed.findViewById(R.id.tv_supply_info_bottom_buy).performClick();
        assertEquals(text(R.string.not_open_trade_hint), ShadowToast.getTextOfLatestToast());

        // An unknown id shows the no-data text instead of details.
        SupplyInfoActivity gone = info("999");
        waitUntil(() -> texts(gone).contains(text(R.string.hh_no_data)));
    }
}
