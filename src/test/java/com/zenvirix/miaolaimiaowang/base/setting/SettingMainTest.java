/*
 * Drives the settings screen through Robolectric in three tests. The first logs in, writes a
 * 3000-byte file into the image cache folder and opens settings from the user tab. It then checks
 * the measured cache size, clearing the cache and the screen each entry starts. The second logs
 * out through the confirm dialog and checks the session and the device-state request, and the
 * third runs without a login. Every tap goes through the inherited click, which idles the main
 * looper, so a started screen can be read right after with getNextStartedActivity. Answers from
 * worker threads are awaited with waitUntil.
 */
package com.zenvirix.miaolaimiaowang.base.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.address.ui.UserAddressListActivity;
import com.zenvirix.miaolaimiaowang.base.setting.ui.FeedbackActivity;
import com.zenvirix.miaolaimiaowang.base.setting.ui.PwdPaySetActivity;
import com.zenvirix.miaolaimiaowang.base.setting.ui.SettingMainActivity;
import com.zenvirix.miaolaimiaowang.constant.ConstantParam;
import com.zenvirix.miaolaimiaowang.constant.PermissionsConstant;
import com.zenvirix.miaolaimiaowang.ui.ApplyCancelAccountActivity;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.WebViewHelperActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The settings screen: the cache measured and cleared, its entries, logging out. */
public class SettingMainTest extends SettingScreens {

    @Test
    public void settingsClearTheCacheAndOpenTheirEntries() throws Exception {
        loginAs("13800000002");
        // Without this grant the screen opens with the storage dialog instead, as the logged-out
        // test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsConstant.PERMISSIONS_STORAGE);
        File cached = new File(ConstantParam.IMAGE_SAVE_CACHE, "saved.png");
        // mkdirs makes sure the cache folder exists, because Files.write throws if the parent
        // directory is missing.
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3000]);
        MainActivity main = userTab();
        click(main, R.id.iv_set_up);
        SettingMainActivity settings = next(main, SettingMainActivity.class);
        // the label gives way to the measured size of the app's cache folder (which holds the file at least)
        waitUntil(() -> !texts(settings).contains("清除缓存"));
        // The size text must be digits, a dot, two decimals and KB or MB, and must not be 0.00KB;
        // for example 2.93KB passes.
        assertTrue(texts(settings).stream().anyMatch(t -> t.matches("\\d+\\.\\d\\d(KB|MB)") && !"0.00KB".equals(t)));

        click(settings, R.id.tv_setting_clear);
        // Once the cache is cleared the label reads 0.00MB, in MB rather than KB, and the seeded
        // file is gone.
        waitUntil(() -> texts(settings).contains("0.00MB"));
        assertFalse(cached.exists());
        // A second clear, with nothing left to clear, gives the no_clear toast.
        click(settings, R.id.tv_setting_clear);
        assertToast(R.string.no_clear);

        // Each opens call pops the intent its own tap started, so each assertion sees only its own
        // entry's screen.
        assertEquals(UserAddressListActivity.class.getName(), opens(settings, R.id.tv_setting_receive_address_manager).getComponent().getClassName());
        assertEquals(PwdPaySetActivity.class.getName(), opens(settings, R.id.tv_setting_set_pay_pwd).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), opens(settings, R.id.tv_setting_feedback).getComponent().getClassName());
        assertEquals(ApplyCancelAccountActivity.class.getName(), opens(settings, R.id.tv_setting_logout).getComponent().getClassName());
        Intent agreement = opens(settings, R.id.tv_setting_service_agreement);
        assertEquals(WebViewHelperActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement and privacy entries pass different helper_id values, 18 and 13.
        assertEquals("18", agreement.getStringExtra("helper_id"));
        assertEquals("13", opens(settings, R.id.tv_setting_privacy_policy).getStringExtra("helper_id"));
    }

    @Test
    public void loggingOutForgetsTheUserAndFreesTheDevice() {
        loginAs("13800000002");
        // Here the screen is built directly; the storage dialog it shows first is dismissed so
        // that the logout confirmation becomes the latest dialog.
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        click(settings, R.id.tv_login_off);
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(settings.getString(R.string.quit_login_out)));
        // Confirming the dialog finishes the screen and starts MainActivity. It also drops the
        // login and records an updatedevicestate request carrying user_id=0.
        confirm();
        waitUntil(settings::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserInfoUtils.isLogin(settings));
        assertTrue(store().requests().stream().anyMatch(r -> r.startsWith("app.system/updatedevicestate") && r.contains("user_id=0")));
    }

    @Test
    public void loggedOutTheEntriesAskToLogInAndStorageIsAskedFor() {
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        // With no storage grant, the screen asks for storage access first.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("清除缓存需要访问您的SD卡,是否允许访问您的SD卡权限？"));
        ShadowDialog.getLatestDialog().dismiss();
        // Without a login, the logout label is missing from the screen's texts.
        assertFalse(texts(settings).contains("退出登录"));
        // Each of these guarded entries starts LoginActivity instead of its own screen.
        for (int id : new int[] {R.id.tv_setting_receive_address_manager, R.id.tv_setting_set_pay_pwd, R.id.tv_setting_logout}) {
            assertEquals(LoginActivity.class.getName(), opens(settings, id).getComponent().getClassName());
        }
    }

    /** Taps the entry and gives the screen it starts. */
    private static Intent opens(Activity activity, int id) {
        click(activity, id);
        // getNextStartedActivity takes the intent off the shadow's queue, so it returns null if
        // the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }
}
