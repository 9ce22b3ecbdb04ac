/*
 * Runs the app's start paths under Robolectric: the privacy dialog of NewSplashActivity, the
 * permission flow of SplashActivity and the tab bar of MainActivity. After the privacy choice the
 * main looper is idled for six seconds so that the splash's timed steps run, and next() then takes
 * the started home screen. Expected texts come from the store() tables, so the checks follow
 * whatever rows the store holds.
 */
package com.zenvirix.miaolaimiaowang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class StartTest extends StandInTest {

    @Test
    public void launcherReachesTheHomeScreen() {
        // Once the window has focus, the privacy dialog is the latest dialog. Agreeing saves
        // preference_is_agree_privacy_protect as "1", and after the delay the splash opens
        // MainActivity and finishes.
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().windowFocusChanged(true).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dpp_agree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        MainActivity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        waitUntil(() -> texts(main).containsAll(moduleNames()));
        assertEquals("1", UserInfoUtils.getUserInfo(main, "preference_is_agree_privacy_protect"));
    }

    @Test
    public void homeScreenSwitchesBetweenItsFiveTabs() {
        loginAs("13800000002");
        // Resets the chat so that the message received below is the only one on the message tab.
        RongIM.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main).containsAll(moduleNames()));

        main.findViewById(R.id.rb_app_main_mall).performClick();
        waitUntil(() -> texts(main).contains(store().find("goods_class", "class_id", "1").get("class_name")));
        main.findViewById(R.id.rb_app_main_community).performClick();
        waitUntil(() -> texts(main).contains(store().table("topic_class").get(0).get("topic_class_name")));
        // The message arrives before the message tab is opened, so that tab must list it when it
        // is shown.
        RongIM.receiveMessage(Conversation.ConversationType.PRIVATE, "1", TextMessage.obtain("银杏还有货"));
        main.findViewById(R.id.rb_app_main_msg).performClick();
        waitUntil(() -> texts(main).contains("银杏还有货"));
        main.findViewById(R.id.rb_app_main_user).performClick();
        waitUntil(() -> texts(main).contains(store().find("user", "user_id", "2").get("nick_name")));

        main.findViewById(R.id.rb_app_main_home).performClick();
        waitUntil(() -> texts(main).containsAll(moduleNames()));
        // Back on home, the message tab's text is no longer among the shown texts. The home index
        // was requested only once, so returning to the tab does not reload it.
        assertFalse(texts(main).contains("银杏还有货"));
        assertEquals(1, store().requests().stream().filter(r -> r.startsWith("topic/homeindex")).count());
    }

    /** The home index's menus, as the stand-in holds them. */
    private static java.util.List<Object> moduleNames() {
        java.util.List<Object> names = new java.util.ArrayList<>();
        store().table("home_module").forEach(module -> names.add(module.get("module_name")));
        return names;
    }

    @Test
    public void refusingThePrivacyDialogLeavesTheApp() {
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().windowFocusChanged(true).get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_dpp_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertTrue(splash.isFinishing());
        // Refusing ends the splash without starting any screen and without saving the agreement.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNotEquals("1", UserInfoUtils.getUserInfo(splash, "preference_is_agree_privacy_protect"));
    }

    @Test
    public void splashAsksForPermissionsThenOpensTheHomeScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the system permission screen first. Robolectric does not deliver the
        // user's answer, so the test grants the permissions in the shadow application and calls
        // onRequestPermissionsResult with the last request code.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null); // the system permission screen
        String[] permissions = PermissionsConstant.PERMISSIONS_LOCATION_AND_READ;
        shadowOf(splash.getApplication()).grantPermissions(permissions);
        int[] granted = new int[permissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, permissions, granted);

        next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
