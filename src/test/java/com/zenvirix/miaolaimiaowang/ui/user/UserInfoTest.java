/*
 * Robolectric tests that drive the user-profile screen and its list of sub-account phones by taps,
 * against the server and data store that StandInTest provides. Each test calls loginAs first and
 * only then builds a screen, because the screen loads the profile as soon as it is set up. Server
 * replies arrive asynchronously, so the tests wait with waitUntil for text or toasts rather than
 * asserting at once. Server-side effects are read through store(): rows by find, the request log
 * by requests, and issued codes by smsCode. Album, crop, dialog and pay steps go through
 * UserScreens.
 */
package com.zenvirix.miaolaimiaowang.ui.user;

import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.crop;
import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.dialog;
import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.pickImage;
import static com.zenvirix.miaolaimiaowang.ui.user.UserScreens.shows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.StandInTest;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.PayActivity;
import com.zenvirix.miaolaimiaowang.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class UserInfoTest extends StandInTest {

    /** From the user tab's head: a field edited in its dialog (empty refused), the head image and the enterprise logo. */
    @Test
    public void profileEditsTheNicknameTheHeadAndTheLogo() {
        loginAs("13800000002");
        MainActivity main = UserScreens.userTab();
        // The nickname comes from the server, so the tab is polled until it shows before the head
        // image is tapped.
        waitUntil(() -> shows(main, "李四园林"));
        main.findViewById(R.id.iv_user_center_head_img).performClick();
        // next takes the screen that the tap on main started.
        UserInfoActivity info = next(main, UserInfoActivity.class);
        waitUntil(() -> shows(info, "李四园林"));
        // The count in "附属电话（0）" starts at zero for this user, which the sub-account test below
        // also relies on.
        assertTrue(texts(info).containsAll(asList("13800000002", "附属电话（0）")));

        info.findViewById(R.id.tv_user_info_nickname).performClick();
        EditText field = dialog().findViewById(R.id.tv_dialog_msg);
        // Whitespace only is refused just like an empty field, so the check must trim before
        // testing for empty.
        field.setText("  ");
        dialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // The same field is reused because a refused attempt leaves the dialog open, and dialog()
        // still returns it.
        field.setText("李四苗圃");
        dialog().findViewById(R.id.tv_dialog_sure).performClick();
        waitUntil(() -> shows(info, "李四苗圃"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // user_id 2 is the row of the phone that logged in; the later waits poll this same map for
        // head_img and enterprise_logo.
        Map<String, Object> user = store().find("user", "user_id", "2");
        assertEquals("李四苗圃", user.get("nick_name"));

        // The album result must come first: the screen answers it by starting the crop that crop()
        // then completes.
        pickImage(info, info.findViewById(R.id.img_user_info_head), "head.jpg");
        crop(info);
        // The upload is asynchronous; the first wait sees the uploaded URL in the row, and the
        // second sees that the app saved that same URL locally under headImg.
        waitUntil(() -> String.valueOf(user.get("head_img")).startsWith("https://img.standin.example/upload/"));
        waitUntil(() -> user.get("head_img").equals(UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication(), "headImg")));

        // The button with id tv_not_upload leads to the same album-and-crop path, this time for
        // the logo.
        pickImage(info, info.findViewById(R.id.tv_not_upload), "logo.jpg");
        crop(info);
        waitUntil(() -> String.valueOf(user.get("enterprise_logo")).endsWith(".jpg"));
    }

    /** Binding QQ or WeChat ends at their clients: QQ's sign-in is cancelled, WeChat is not installed; nothing is bound. */
    @Test
    public void bindingQqOrWeChatEndsAtTheirClients() {
        loginAs("13800000002");
        // The screen is built directly, without the tab; loginAs is enough for it to load the
        // profile.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil(() -> shows(info, "李四园林"));
        info.findViewById(R.id.tv_perfect_bind_qq).performClick();
        // The QQ answer is posted later, so the test waits for the toast; the WeChat check below
        // is asserted at once.
        waitUntil(() -> "取消".equals(ShadowToast.getTextOfLatestToast()));
        info.findViewById(R.id.tv_perfect_bind_wx).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // No user/edituserinfo request in the log means that neither binding reached the server.
        assertTrue(store().requests().stream().noneMatch(r -> r.startsWith("user/edituserinfo")));
    }

    /** A sub-account phone: both fields needed, its code checked, paid for from the balance, then listed and deleted. */
    @Test
    public void subAccountPhonesArePaidForThenDeleted() {
        loginAs("13800000002");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil(() -> shows(info, "附属电话（0）"));
        info.findViewById(R.id.tv_attached_phone).performClick();
        UesrAttachedPhoneListActivity phones = next(info, UesrAttachedPhoneListActivity.class);
        // The add button is looked up only after the list screen has finished loading.
        waitUntil(() -> phones.findViewById(R.id.tv_attached_phone_add) != null);
        phones.findViewById(R.id.tv_attached_phone_add).performClick();
        View dialog = dialog();
        // The price is shown in the dialog before anything is typed.
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog()).contains("确认支付￥30.00"));
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        // The dialog checks the phone before the code; each empty field is refused locally with
        // its own toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_dialog_attached_phone)).setText("13900000009");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.tv_dialog_get_verification_code).performClick();
        // The code is sent asynchronously; smsCode reads the code the server issued for that
        // number.
        waitUntil(() -> store().smsCode("13900000009") != null);
        EditText code = dialog.findViewById(R.id.et_dialog_verification_code);
        code.setText("000000");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        // The wrong code is refused by the server, not locally, hence the wait rather than an
        // immediate assertion.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(store().smsCode("13900000009"));
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        // An accepted code leads to the pay screen instead of adding the phone directly.
        waitUntil(() -> shadowOf(phones).peekNextStartedActivity() != null);

        PayActivity pay = next(phones, PayActivity.class);
        waitUntil(() -> shows(pay, "支付金额：￥30.00"));
        UserScreens.payByBalance(pay);
        waitUntil(pay::isFinishing);
        // Handing the pay result back is what makes the list reload and show the new number.
        UserScreens.back(phones, pay);
        waitUntil(() -> shows(phones, "13900000009"));
        // 30.00 is taken from the balance, so the row must hold 800.00 beforehand for 770.00 to
        // follow.
        assertEquals("770.00", store().find("user", "user_id", "2").get("user_fees"));

        ListView list = phones.findViewById(R.id.lv_attached_phone_list);
        // Row 0 is built afresh through getView with a null convertView, and its delete button is
        // clicked on that built row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_attached_phone_del).performClick();
        waitUntil(() -> !shows(phones, "13900000009"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** A profile that cannot be loaded offers a retry, which loads it once the server answers. */
    @Test
    public void aProfileThatCannotLoadIsRetried() {
        loginAs("13800000002");
        // The server goes down before the screen is built, so its first load fails.
        server.setDown(true);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil(() -> shows(info, "加载失败，点击重试"));
        server.setDown(false);
        ((View) withText(info.getWindow().getDecorView(), "加载失败，点击重试").getParent()).performClick();
        waitUntil(() -> shows(info, "李四园林"));
    }
}
