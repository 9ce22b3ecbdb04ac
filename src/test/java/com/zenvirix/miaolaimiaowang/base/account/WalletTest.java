/*
 * Walks the wallet screens as the seeded user with id "2", whose balance starts at 800.00. The
 * flows covered are adding and editing a bank card with an SMS code, withdrawing with the pay
 * password, and the withdrawal and transaction records. It also checks the form validations, a
 * user with no pay password, and a failed load. Tests reach screens either by tapping from the
 * user tab or by building them directly, seed a card through card() when needed, and check both
 * screen text and store rows. The helpers deal with timing: myCard retries until the wallet knows
 * the card id, submit waits out a 300 ms delay, and pay presses keys on the password popup.
 */
package com.zenvirix.miaolaimiaowang.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenvirix.miaolaimiaowang.R;
import com.zenvirix.miaolaimiaowang.base.account.ui.AccountBankActivity;
import com.zenvirix.miaolaimiaowang.base.account.ui.AccountDetailListActivity;
import com.zenvirix.miaolaimiaowang.base.account.ui.AccountManagerBankListActivity;
import com.zenvirix.miaolaimiaowang.base.account.ui.AccountWalletMainActivity;
import com.zenvirix.miaolaimiaowang.base.account.ui.AccountWithDrawActivity;
import com.zenvirix.miaolaimiaowang.base.account.ui.AccountWithDrawListActivity;
import com.zenvirix.miaolaimiaowang.base.setting.SettingScreens;
import com.zenvirix.miaolaimiaowang.base.setting.ui.PwdPaySetActivity;
import com.zenvirix.miaolaimiaowang.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** The wallet: the balance, the bank card added and edited, a withdrawal with the pay password, the records. */
public class WalletTest extends SettingScreens {
    /**
     * This phone logs in as the store's user "2", the user that card("2") and the user_fees checks
     * refer to.
     */
    private static final String PHONE = "13800000002";

    @Test
    public void aCardIsAddedAndTheBalanceWithdrawnToIt() {
        loginAs(PHONE);
        MainActivity main = userTab();
        click(main, R.id.tv_user_center_wallet);
        AccountWalletMainActivity wallet = next(main, AccountWalletMainActivity.class);
        // The balance and the frozen amount arrive through a load, so they are waited for.
        waitUntil(() -> texts(wallet).containsAll(Arrays.asList("800.00", "冻结金额：￥0.00")));

        click(wallet, R.id.tv_account_my_wallet_withdraw);
        // With no card yet, the withdraw tap asks through a dialog, and confirming it opens the
        // card screen in add mode.
        confirm();
        AccountBankActivity bank = next(wallet, AccountBankActivity.class);
        click(bank, R.id.tv_account_add_get_code);
        waitForToast("验证码已发送");
        // The code is read from the store's record of the SMS sent to this phone, so it matches
        // what the server checks.
        type(bank, R.id.et_account_add_ver_code, store().smsCode(PHONE));
        type(bank, R.id.et_account_add_bank_num, "6222020200112233445");
        click(bank, R.id.tv_account_add_bank_name);
        AccountManagerBankListActivity banks = next(bank, AccountManagerBankListActivity.class);
        // The bank list holds three banks. The second is picked, and going back hands its name to
        // the card screen.
        waitUntil(() -> rows(banks) == 3);
        clickRow(banks, 1);
        back(bank, banks);
        assertTrue(texts(bank).contains("中国建设银行"));
        type(bank, R.id.et_account_add_user_name, "李四");
        type(bank, R.id.et_account_add_open_bank, "北京望京支行");
        click(bank, R.id.tv_account_add_sure);
        waitUntil(bank::isFinishing);
        back(wallet, bank);
        Map<String, Object> card = store().where("user_account", "user_id", "2").get(0);
        // The number, typed without spaces, is stored in groups of four: 19 digits become four
        // groups of four and one of three.
        assertEquals("6222 0202 0011 2233 445", card.get("user_account"));
        assertEquals("中国建设银行", card.get("bank_name"));
        // Reopening the new card through the wallet checks that the saved bank and branch load
        // back into the form.
        AccountBankActivity added = myCard(wallet);
        waitUntil(() -> texts(added).containsAll(Arrays.asList("中国建设银行", "北京望京支行")));

        click(wallet, R.id.tv_account_my_wallet_withdraw);
        AccountWithDrawActivity withdraw = next(wallet, AccountWithDrawActivity.class);
        waitUntil(() -> texts(withdraw).contains("可提现金额￥800.00"));
        assertTrue(texts(withdraw).contains("6222 0202 0011 2233 445"));
        type(withdraw, R.id.et_with_draw_money, "100");
        // The fee appears as the amount is typed, before any submit. For 100 the screen shows
        // 0.60.
        assertTrue(texts(withdraw).contains("手续费：￥0.60"));
        // Valid input opens the password popup, and the right pay password completes the
        // withdrawal.
        submit(withdraw);
        pay("123456");
        waitUntil(withdraw::isFinishing);
        back(wallet, withdraw);
        // The withdrawn 100 moves from the balance to the frozen amount: 800.00 becomes 700.00,
        // and frozen goes from 0.00 to 100.00.
        waitUntil(() -> texts(wallet).containsAll(Arrays.asList("700.00", "冻结金额：￥100.00")));

        click(wallet, R.id.tv_account_withdraw_list);
        AccountWithDrawListActivity withdrawals = next(wallet, AccountWithDrawListActivity.class);
        // The new withdrawal is listed with the masked card and the under-review state. The
        // records screen then shows it as a withdrawal application with the balance that remains.
        waitUntil(() -> texts(withdrawals).containsAll(Arrays.asList("100.00", "提现账户：6222 0202 0011 2233 445", "审核中")));
        click(wallet, R.id.tv_account_transaction_details);
        AccountDetailListActivity records = next(wallet, AccountDetailListActivity.class);
        waitUntil(() -> texts(records).containsAll(Arrays.asList("提现申请", "余额：￥700.00", "100.00")));
    }

    @Test
    public void theCardIsEditedWithACode() {
        loginAs(PHONE);
        // The card is seeded straight into the store, so the test starts from editing rather than
        // adding.
        String cardId = card("2");
        AccountWalletMainActivity wallet = Robolectric.buildActivity(AccountWalletMainActivity.class).setup().get();
        waitUntil(() -> texts(wallet).contains("800.00"));
        AccountBankActivity bank = myCard(wallet);
        waitUntil(() -> texts(bank).contains("中国工商银行"));
        // The card screen receives the card's id as the accountId extra, and that extra is how it
        // loads the card for editing.
        assertEquals(cardId, bank.getIntent().getStringExtra("accountId"));
        type(bank, R.id.et_account_add_open_bank, "北京海淀支行");
        // A wrong code is refused with a toast and nothing is saved. Only a freshly sent code lets
        // the edit through to the store.
        type(bank, R.id.et_account_add_ver_code, "000000");
        click(bank, R.id.tv_account_add_sure);
        waitForToast("验证码错误");
        click(bank, R.id.tv_account_add_get_code);
        waitForToast("验证码已发送");
        type(bank, R.id.et_account_add_ver_code, store().smsCode(PHONE));
        click(bank, R.id.tv_account_add_sure);
        waitUntil(bank::isFinishing);
        assertEquals("北京海淀支行", store().find("user_account", "user_account_id", cardId).get("open_bank"));
    }

    @Test
    public void theCardFormAndTheWithdrawalCheckWhatIsEntered() {
        loginAs(PHONE);
        // isAdd opens an empty form. The checks run in the order code, card number, bank, and each
        // tap stops at the first missing field.
        AccountBankActivity bank = Robolectric.buildActivity(AccountBankActivity.class,
                new Intent().putExtra("isAdd", true)).setup().get();
        click(bank, R.id.tv_account_add_sure);
        assertToast(R.string.input_code);
        type(bank, R.id.et_account_add_ver_code, "111111");
        click(bank, R.id.tv_account_add_sure);
        assertToast(R.string.please_input_bank_card_num);
        type(bank, R.id.et_account_add_bank_num, "6222020200112233445");
        click(bank, R.id.tv_account_add_sure);
        assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());

        // The withdrawal needs a card to pay into, so one is seeded before the screen opens.
        card("2");
        AccountWithDrawActivity withdraw = Robolectric.buildActivity(AccountWithDrawActivity.class).setup().get();
        waitUntil(() -> texts(withdraw).contains("可提现金额￥800.00"));
        submit(withdraw);
        waitForToast("请输入提现金额");
        type(withdraw, R.id.et_with_draw_money, "0");
        submit(withdraw);
        waitForToast(withdraw.getString(R.string.withdraw_count_not_0));
        // An amount of 900 is more than the 800.00 available, so the field replaces it with the
        // available amount, written with two decimals.
        type(withdraw, R.id.et_with_draw_money, "900");
        assertEquals("800.00", ((EditText) withdraw.findViewById(R.id.et_with_draw_money)).getText().toString());
        submit(withdraw);
        // With a wrong pay password there is an error toast, the screen stays open, and the
        // balance is untouched.
        pay("654321");
        waitForToast("支付密码错误");
        assertFalse(withdraw.isFinishing());
        assertEquals("800.00", store().find("user", "user_id", "2").get("user_fees"));
    }

    @Test
    public void withoutAPayPasswordTheWalletSendsToSetOneAndAFailedLoadShows() {
        // This user has a zero balance and no pay password set.
        loginAs("13800008888");
        AccountWalletMainActivity wallet = Robolectric.buildActivity(AccountWalletMainActivity.class).setup().get();
        waitUntil(() -> texts(wallet).contains("0.00"));
        click(wallet, R.id.tv_account_my_wallet_withdraw);
        // The dialog asks for a pay password to be set, and confirming it opens the pay password
        // screen instead of the card screen.
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog()).contains(wallet.getString(R.string.hint_set_pay_pwd)));
        confirm();
        next(wallet, PwdPaySetActivity.class);
        click(wallet, R.id.tv_account_transaction_details);
        AccountDetailListActivity records = next(wallet, AccountDetailListActivity.class);
        waitUntil(() -> texts(records).contains("暂无数据"));

        // A fresh wallet opened while the server fails shows the retry row instead of the balance.
        server.setDown(true);
        AccountWalletMainActivity failed = Robolectric.buildActivity(AccountWalletMainActivity.class).setup().get();
        waitUntil(() -> texts(failed).contains("加载失败，点击重试"));
    }

    /** Taps 我的银行卡 once the wallet knows the card (its answer comes in on a worker thread). */
    private static AccountBankActivity myCard(AccountWalletMainActivity wallet) {
        // The one-element array lets the lambda hand the intent out. Each try taps again and takes
        // the newest started intent, and accountId is missing from it until the wallet has loaded
        // the card.
        Intent[] opened = new Intent[1];
        waitUntil(() -> {
            click(wallet, R.id.tv_account_my_bank_card);
            opened[0] = shadowOf(wallet).getNextStartedActivity();
            return opened[0].getStringExtra("accountId") != null;
        });
        return Robolectric.buildActivity(AccountBankActivity.class, opened[0]).setup().get();
    }

    /** Taps 提交: the keyboard is hidden first, and the check runs 300 ms later. */
    private static void submit(AccountWithDrawActivity withdraw) {
        // The latest toast is noted first, so a toast from this submit can be told apart from one
        // shown earlier.
        String before = ShadowToast.getTextOfLatestToast();
        click(withdraw, R.id.tv_with_draw_sure);
        waitUntil(() -> {
            // Each try moves the main looper's clock on by 300 ms so the delayed check can run.
            // The wait ends once the password popup shows or a new toast has appeared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return window != null && window.isShowing() || !java.util.Objects.equals(before, ShadowToast.getTextOfLatestToast());
        });
    }

    /** Types the pay password on the password window. */
    private static void pay(String password) {
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The array is indexed by digit value: for '7', '7' - '0' gives 7 and so tv_psw_7. The
        // password must therefore hold only the characters 0 to 9.
        int[] keys = {R.id.tv_psw_0, R.id.tv_psw_1, R.id.tv_psw_2, R.id.tv_psw_3, R.id.tv_psw_4, R.id.tv_psw_5, R.id.tv_psw_6,
                R.id.tv_psw_7, R.id.tv_psw_8, R.id.tv_psw_9};
        for (char digit : password.toCharArray()) {
            window.findViewById(keys[digit - '0']).performClick();
        }
        // The queued main-thread work is run after the last key, so the password check has
        // finished before the caller looks.
        idle();
    }

    /** The user's bank card, as the card screen adds one. */
    private static String card(String userId) {
        // Map.of is immutable, so the row is copied into a LinkedHashMap before insert, which
        // returns it with user_account_id set.
        Map<String, Object> card = new java.util.LinkedHashMap<>(Map.of("user_id", userId, "user_account", "6222 0202 0011 2233 445",
                "bank_name", "中国工商银行", "card_master", "李四", "open_bank", "北京望京支行", "account_type", "3", "is_default", "1"));
        return store().insert("user_account", "user_account_id", card).get("user_account_id").toString();
    }
}
