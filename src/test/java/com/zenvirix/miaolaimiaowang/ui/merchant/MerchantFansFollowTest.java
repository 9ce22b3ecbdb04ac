/*
 * Checks the fans and follows pages of UserFansFollowActivity from user "1"'s own home. A remark
 * row is inserted first, so the fan is listed under that name. Following the fan back adds a
 * "user_follow" row and shows the pair as mutual. Unfollowing on the follows page empties both the
 * list and the table. The page helper picks the pager fragment by its "type" argument, not by
 * position.
 */
package com.zenvirix.miaolaimiaowang.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

public class MerchantFansFollowTest extends StandInTest {

    /** From one's own home: a fan (under its remark) is followed back, shows as mutual under follows, and is unfollowed there. */
    @Test
    public void fansFollowBackAndUnfollow() {
        loginAs("13800000001");
        Map<String, Object> remarks = new LinkedHashMap<>();
        remarks.put("auser_id", "1");
        remarks.put("puser_id", "2");
        remarks.put("remarks", "北京李总");
        // The remark is keyed by remarks_id, and auser_id is the one who set it. That is user "1"
        // naming user "2", so the fan is listed under the remark.
        store().insert("user_remarks", "remarks_id", remarks);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantIndexActivity.class).putExtra("certification_user_id", "1");
        MerchantIndexActivity home = Robolectric.buildActivity(MerchantIndexActivity.class, intent).setup().get();
        // The home is shown once its fan count reads one.
        waitUntil(() -> texts(home).contains("粉丝 1"));
        home.findViewById(R.id.tv_merchant_fans).performClick();
        UserFansFollowActivity page = next(home, UserFansFollowActivity.class);
        waitUntil(() -> MerchantScreens.texts(page(page, 0)).contains("北京李总"));

        // The follow button on the fan's row follows the fan back.
        MerchantScreens.click(page(page, 0), "关注");
        waitUntil(() -> MerchantScreens.texts(page(page, 0)).contains("互相关注"));
        // The new row has user "1" following user "2".
        assertEquals("2", store().where("user_follow", "auser_id", "1").get(0).get("puser_id"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        // Switching tabs shows the follows page, where user "2" is listed as mutual.
        page.findViewById(R.id.rb_fans_follow_follow).performClick();
        waitUntil(() -> MerchantScreens.texts(page(page, 1)).contains("互相关注"));
        // Clicking the mutual label unfollows, which leaves the list and the table empty.
        MerchantScreens.click(page(page, 1), "互相关注");
        waitUntil(() -> MerchantScreens.texts(page(page, 1)).contains("暂无数据"));
        assertTrue(store().where("user_follow", "auser_id", "1").isEmpty());
    }

    /** The page of the pager at the index: fans (0) or follows (1). */
    private static View page(UserFansFollowActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> index == 0 == "2".equals(f.getArguments().getString("type"))).findFirst().get().getView();
    }
}
