/*
 * Walks the merchant application form, starting from the mall tab. Tapping join while logged out
 * leads to login. After that, each submit with a missing or wrong field gets its own toast, in the
 * order the form checks them. A full submit saves a merchant_apply row with audit_status "1". The
 * test then edits that row in place to status "3" with a reason, resubmits a changed name, and
 * finally finds the form in its waiting state.
 */
package com.zenvirix.miaolaimiaowang.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;
import com.zenvirix.miaolaimiaowang.ui.login.LoginActivity;
import com.zenvirix.miaolaimiaowang.ui.merchant.MerchantApplyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class MallMerchantApplyTest extends MallScreens {

    @Test
    public void applyFromTheMallTabThenEditARefusedApplication() {
        MainActivity main = mallTab();
        mall(main).findViewById(R.id.img_mgm_merchant_join).performClick();
        // With no user logged in, the join button opens LoginActivity rather than the form.
        next(main, LoginActivity.class);
        String userId = loginAs("13800005555");
        mall(main).findViewById(R.id.img_mgm_merchant_join).performClick();
        MerchantApplyActivity apply = next(main, MerchantApplyActivity.class);
        // The test waits until the form's layout holds the submit button before it clicks
        // anything.
        waitUntil(() -> apply.findViewById(R.id.tv_ma_submit) != null);

        apply.findViewById(R.id.tv_ma_submit).performClick();
        // An empty submit asks for the contact first. The short number "12345" then fails the
        // phone format check.
        assertToast(apply, R.string.ma_contacts_hint);
        ((EditText) apply.findViewById(R.id.et_ma_name)).setText("王五");
        ((EditText) apply.findViewById(R.id.et_ma_tel)).setText("12345");
        apply.findViewById(R.id.tv_ma_submit).performClick();
        assertToast(apply, R.string.ua_tel_format_error);
        ((EditText) apply.findViewById(R.id.et_ma_tel)).setText("13800005555");
        apply.findViewById(R.id.tv_ma_submit).performClick();
        // The license check comes only after the name and phone pass.
        assertToast(apply, R.string.ma_license_hint);
        // The license, face and back images each open the image dialog, which pickImage answers
        // with a small temporary file.
        for (int image : new int[] {R.id.img_ma_license, R.id.img_ma_face, R.id.img_ma_back}) {
            apply.findViewById(image).performClick();
            pickImage(apply);
        }
        apply.findViewById(R.id.tv_ma_submit).performClick();
        assertToast(apply, R.string.please_upload_other_material);
        // The other-material image comes from the upload cell inside the grid, not from a fixed
        // image view.
        apply.findViewById(R.id.gv_ma_other_material).findViewById(R.id.iv_gallery_upload_image).performClick();
        pickImage(apply);
        apply.findViewById(R.id.tv_ma_submit).performClick();
        // Even with every image present, submitting still needs the protocol box ticked.
        assertToast(apply, R.string.ma_enter_protocol_hint);
        apply.findViewById(R.id.cb_ma_enter_protocol).performClick();
        apply.findViewById(R.id.tv_ma_submit).performClick();
        waitUntil(() -> store().find("merchant_apply", "user_id", userId) != null);
        Map<String, Object> saved = store().find("merchant_apply", "user_id", userId);
        // Submitting stores status "1", a non-empty back image and exactly one other image.
        assertEquals("1", saved.get("audit_status"));
        assertFalse(((String) saved.get("id_card_back")).isEmpty());
        assertEquals(1, ((List<?>) saved.get("other_img_list")).size());

        // 平台审核未通过
        saved.put("audit_status", "3");
        // saved is the row that store() holds, so these puts change what a newly built form loads.
        // Status "3" comes with a refusal reason.
        saved.put("not_by_reason", "营业执照不清晰");
        MerchantApplyActivity again = Robolectric.buildActivity(MerchantApplyActivity.class).setup().get();
        waitUntil(() -> texts(again).contains("未通过原因：营业执照不清晰"));
        // The refused form shows the reason and comes back filled with the earlier name.
        assertTrue(texts(again).contains("王五"));
        ((EditText) again.findViewById(R.id.et_ma_name)).setText("王五苗木");
        // The protocol box must be ticked again before the changed form can be resubmitted.
        again.findViewById(R.id.cb_ma_enter_protocol).performClick();
        again.findViewById(R.id.tv_ma_submit).performClick();
        // The resubmit sets the same row back to "1" and stores the new merchant name.
        waitUntil(() -> "1".equals(saved.get("audit_status")));
        assertEquals("王五苗木", saved.get("apply_merchant_name"));

        MerchantApplyActivity waiting = Robolectric.buildActivity(MerchantApplyActivity.class).setup().get();
        waitUntil(() -> texts(waiting).contains("正在审核中，请耐心等待"));
        // With status "1" the form shows only a waiting notice, and its submit button is not
        // shown.
        assertFalse(waiting.findViewById(R.id.tv_ma_submit).isShown());
    }

    /**
     * Compares the latest toast with the given string resource of the form.
     */
    private static void assertToast(MerchantApplyActivity apply, int message) {
        assertEquals(apply.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
