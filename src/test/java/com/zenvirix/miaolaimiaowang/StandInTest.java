package com.zenvirix.miaolaimiaowang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.albetia.hhbaseutils.HHTipUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.OtherLoginQqUtils;
import com.zenvirix.miaolaimiaowang.base.thirdlogin.OtherLoginWxUtils;
import com.zenvirix.miaolaimiaowang.data.LoginDataManager;
import com.zenvirix.miaolaimiaowang.model.user.LoginModel;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import standin.StandInServer;
import standin.Store;

/**
 * Base of the tests: the server stand-in runs in this JVM on a free loopback port, and the app
 * points at it (before the app's classes read its address). Each test starts from the seed state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Before
    public void resetServer() {
        StandInServer.start();
    }

    /**
     * Each test is a new start of the app, but the sign-in helpers are singletons that keep the
     * activity of the first sign-in: let them start again (the WeChat one first unregisters its
     * receiver, which the app-wide broadcast manager would keep); the QQ and WeChat sign-in
     * stand-ins answer as they do by default until a test sets them.
     */
    @Before
    public void forgetSignInHelpers() throws ReflectiveOperationException {
        Tencent.signedIn = null;
        WXAPIFactory.signInCode = null;
        OtherLoginWxUtils.getInstence().onDestory();
        for (Class<?> type : new Class<?>[]{OtherLoginWxUtils.class, OtherLoginQqUtils.class}) {
            Field instance = type.getDeclaredField("utils");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** FileProvider keeps the folders it serves from the first test's app, and each test's app has its own. */
    @Before
    @SuppressWarnings("unchecked")
    public void forgetSharedFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<String, ?>) cache.get(null)).clear();
    }

    /** The progress dialog is kept by a singleton: close it before the test's screens go away. */
    @After
    public void closeProgressDialog() {
        HHTipUtils.getInstance().dismissProgressDialog();
    }

    protected static Store store() {
        return server.store();
    }

    /** Runs the main looper until the condition holds, while worker threads talk to the stand-in. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in as a person would: a code sent to the phone and read from the stand-in, then
     * user/login; the answer is kept as LoginActivity keeps it. Returns the user id.
     */
    protected static String loginAs(String phone) {
        LoginDataManager.getPhoneCode(phone, "0");
        LoginModel model = new LoginModel(LoginDataManager.userLogin(phone, store().smsCode(phone), "1", ""))
                .obtainLoginModel();
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), model);
        return model.getUserId();
    }

    /** The screen that the given one started last, created, started and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first visible text view under root whose text is the given one, or null. */
    public static TextView withText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first list under the view, or null. */
    public static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible text views on the screen, in layout order (hints of empty fields too). */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = ((EditText) view).getHint();
            }
            if (text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
