/*
 * Drives the app's remittance screens under Robolectric against a backend started before each test
 * and stopped after it, so changes one test makes to the merchant's data do not carry into the
 * next. Tests reach the backend's state through merchant() to set up a case, such as clearing the
 * payment password, adding saved payees or refusing remits, and then to check its outcome. The
 * helpers run in order: log-in to home, then openPaymentHome, then the payee form. pin and
 * fillPayee type into whichever screen is showing at the time.
 */
package com.newland.mpos.jsums.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;
import backend.RemitArea;

import com.newland.mpos.jsums.AppDriver;
import com.newland.mpos.jsums.ConsumeFlow;
import com.newland.mpos.jsums.R;
import com.newland.util.Md5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Remittance from the home screen: payment password, payee, payment, history, saved payees. */
@RunWith(RobolectricTestRunner.class)
public class RemitTest {

    /**
     * Keypad button ids indexed by digit, so KEYS[7] is the id of btn_7.
     */
    private static final int[] KEYS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
    private Backend backend;
    private final AppDriver app = new AppDriver(null);

    /** A backend seeded anew for each test. */
    @Before
    public void startBackend() throws Exception {
        // The backend is started per test rather than per class, which is why tests here change
        // merchant fields without restoring them.
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() throws Exception {
        AppDriver.stopBackend(backend);
    }

    private RemitArea.Merchant merchant() {
        // Tests both write this merchant record to set up a case and read it to check what the
        // app's requests did.
        return backend.state.part(RemitArea.Data.class).merchants.get("898320153991702");
    }

    /** Taps the digits on the screen's keypad, then its 确认. */
    private void pin(String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns a character into its key index, e.g. '3' gives KEYS[3]; a
            // non-digit falls outside 0..9 and throws ArrayIndexOutOfBoundsException.
            app.click(KEYS[digit - '0']);
        }
        app.click(R.id.btn_confirm);
    }

    private String shown() {
        return AppDriver.texts(app.screen().getWindow().getDecorView());
    }

    /** From the home screen to the remittance's, once it shows the paying account. */
    private void openPaymentHome() {
        app.click(R.id.btn_payment);
        app.waitFor(PaymentHomeActivity.class);
        // Waiting for the account number, not just the activity, makes sure the screen's data has
        // loaded before the next tap.
        app.until(() -> shown().contains("6222 0000 0000 0001"), "the paying account");
    }

    /** As sm01 (a store manager who may remit), on to the payee form; the payment password is set. */
    private void openPaymentForm() {
        app.home("sm01", "123456");
        openPaymentHome();
        app.click(R.id.btn_payment);
        app.waitFor(PaymentInfoActivity.class);
    }

    /** As sm01 with no payment password yet: the remittance's first tap asks for one, typed twice. */
    private void setPaymentPassword(String digits, String again) {
        // With no password, the first remit tap opens the password set-up instead of the payee
        // form; the per-test backend means this needs no restoring.
        merchant().payPwd = null;
        app.home("sm01", "123456");
        openPaymentHome();
        app.click(R.id.btn_payment);
        app.waitFor(PaymentPasswordInitActivity.class);
        pin(digits);
        // The second display panel is tapped before the digits are typed again.
        app.click(R.id.pwDisplayPanel2);
        pin(again);
    }

    private void fillPayee(String cardNo, String name, String amount) {
        app.type(R.id.et_account_no, cardNo);
        app.type(R.id.et_account_name, name);
        app.type(R.id.et_amount, amount);
    }

    @Test
    public void aStoreManagerSetsThePaymentPasswordPaysANewPayeeSavesItAndFindsItInHistoryAndContacts() {
        setPaymentPassword("135790", "135790");
        app.until(() -> ConsumeFlow.showing(app, "支付密码设置成功"), "the password set");
        app.tapDialog("确定");
        app.waitFor(PaymentHomeActivity.class);
        // The backend keeps the MD5 digest of the digits, not the digits themselves.
        assertEquals(Md5.digest("135790".getBytes()), merchant().payPwd);

        app.click(R.id.btn_payment);
        app.waitFor(PaymentInfoActivity.class);
        fillPayee("6222021234567890123", "张三", "100.5");
        app.select(R.id.sp_account_bank, "招商银行");
        // The province already reads 江苏省 without being picked, so only the city is chosen.
        assertEquals("江苏省", ((Spinner) app.screen().findViewById(R.id.sp_province)).getSelectedItem().toString());
        app.select(R.id.sp_city, "苏州市");
        // Ticking this saves the payee, which the last part of the test then finds among the
        // contacts.
        app.click(R.id.cb_add_contact);
        app.click(R.id.btn_next);
        app.waitFor(PaymentPinInputActivity.class);
        // The confirmation groups the card number in fours and shows 100.5 with two decimals.
        assertTrue(shown(), shown().contains("招商银行 | 6222 0212 3456 7890 123 | 100.50 元"));
        pin("135790");
        app.waitFor(PaymentResultActivity.class);
        // The result names the card by its bank and its last four digits, 0123.
        assertTrue(shown(), shown().contains("交易成功 | 付款成功，已提交银行处理 | 招商银行(0123) | 100.50 元"));

        app.click(R.id.btn_backHome);
        app.waitFor(HomeActivity.class);
        openPaymentHome();
        app.click(R.id.btn_history);
        app.waitFor(PaymentHistoryActivity.class);
        // Waits for more than two rows before reading the row at index 1, which must be the
        // payment just made.
        app.until(() -> app.rows(R.id.lv).size() > 2, "the history");
        assertTrue(app.rows(R.id.lv).get(1), app.rows(R.id.lv).get(1).endsWith("100.50 元 | 卡号：6222021234567890123 | 成功"));

        app.back();
        app.click(R.id.btn_payment);
        app.waitFor(PaymentInfoActivity.class);
        app.click(R.id.contacts);
        app.waitFor(PaymentContactsActivity.class);
        app.until(() -> app.rows(R.id.lv).size() > 2, "the saved payees");
        // Picking the saved payee returns to the form, filled from it: card number grouped, bank
        // and city selected.
        app.tapRow(R.id.lv, "张三");
        app.waitFor(PaymentInfoActivity.class);
        assertEquals("6222 0212 3456 7890 123", ((TextView) app.screen().findViewById(R.id.et_account_no)).getText().toString());
        assertEquals("招商银行", ((Spinner) app.screen().findViewById(R.id.sp_account_bank)).getSelectedItem());
        assertEquals("苏州市", ((Spinner) app.screen().findViewById(R.id.sp_city)).getSelectedItem().toString());
    }

    @Test
    public void aWrongPaymentPasswordRefusesThePayment() {
        openPaymentForm();
        fillPayee("6222021234567890123", "张三", "20");
        app.click(R.id.btn_next);
        app.waitFor(PaymentPinInputActivity.class);
        pin("654321");
        app.waitFor(PaymentResultActivity.class);

        assertTrue(shown(), shown().contains("交易失败 | 付款失败，支付密码错误 | 错误码：1501"));
        // A refused PIN leaves no payment record on the merchant.
        assertTrue(merchant().payInfos.isEmpty());
    }

    @Test
    public void theFormRefusesAnInvalidCardNumberOrAmount() {
        openPaymentForm();
        // Eleven digits is refused as a card number; the next case uses the valid nineteen-digit
        // one.
        fillPayee("62220212345", "张三", "20");
        app.click(R.id.btn_next);
        assertEquals("银行卡号不合法", ShadowToast.getTextOfLatestToast());

        fillPayee("6222021234567890123", "张三", "0");
        app.click(R.id.btn_next);
        assertEquals("金额不合法", ShadowToast.getTextOfLatestToast());

        // One cent over 50000 gets the limit message; only the amount is retyped, so card and name
        // stay valid from the case before.
        app.type(R.id.et_amount, "50000.01");
        app.click(R.id.btn_next);
        assertEquals("付款金额不能超过5万", ShadowToast.getTextOfLatestToast());
        // None of the three refusals leaves the form.
        assertTrue(app.screen() instanceof PaymentInfoActivity);
    }

    /** Saves twelve payees, 收款人1 to 收款人12, and opens 常用联系人 from the payment form on its first page. */
    private void openTwelveSavedPayees() {
        for (int i = 1; i <= 12; i++) {
            // 10 + i keeps each suffix two digits, 11 to 22, so the twelve card numbers are
            // distinct and nineteen digits long.
            merchant().bnyAccounts.add(RemitArea.record("bnyAccNo", "62220200000000000" + (10 + i), "bnyAccName", "收款人" + i,
                    "bnyBankName", "中国银行", "bnyBankCity", "南京市", "rmtAccNo", "6222000000000001"));
        }
        openPaymentForm();
        app.click(R.id.contacts);
        app.waitFor(PaymentContactsActivity.class);
        app.until(() -> app.rows(R.id.lv).size() > 2, "the saved payees");
    }

    @Test
    public void theSavedPayeesPageOnWithoutLosingTheFirstPage() {
        openTwelveSavedPayees();
        // Ten payees fit on the first page, so two of the twelve wait for the next.
        assertEquals(12, app.rows(R.id.lv).size()); // head, ten payees, foot

        app.tapRow(R.id.lv, "点击加载更多");
        app.until(() -> app.rows(R.id.lv).size() > 12, "the next page");
        List<String> rows = app.rows(R.id.lv);
        // Fourteen rows are the head, all twelve payees and the foot; the first page's payees keep
        // their places, 收款人1 at index 1, and 收款人12 follows at 12.
        assertEquals(14, rows.size());
        assertTrue(rows.get(1).startsWith("收款人1 |"));
        assertTrue(rows.get(12).startsWith("收款人12 |"));

        app.tapRow(R.id.lv, "收款人12");
        app.waitFor(PaymentInfoActivity.class);
        assertEquals("收款人12", ((TextView) app.screen().findViewById(R.id.et_account_name)).getText().toString());
    }

    @Test
    public void aSavedPayeesPageThatFailsCanBeAskedForAgain() {
        openTwelveSavedPayees();

        merchant().isRegisterRemit = false;   // the next page is refused (1005)
        app.tapRow(R.id.lv, "点击加载更多");
        // The refusal dialog is awaited by its 确定 text, then dismissed.
        app.until(() -> app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).contains("确定"), "the refusal");
        app.tapDialog("确定");
        List<String> rows = app.rows(R.id.lv);
        // After the refusal the last row is still the load-more row, so the page can be asked for
        // again.
        assertEquals("点击加载更多", rows.get(rows.size() - 1));

        // With remits allowed again, the same tap adds the page: fourteen rows, as in the paging
        // test.
        merchant().isRegisterRemit = true;
        app.tapRow(R.id.lv, "点击加载更多");
        app.until(() -> app.rows(R.id.lv).size() > 12, "the next page");
        assertEquals(14, app.rows(R.id.lv).size());
    }

    @Test
    public void twoDifferentEntriesSetNoPaymentPassword() {
        // The two entries differ only in their last digit.
        setPaymentPassword("135790", "135791");

        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Still null from setPaymentPassword's clearing, so nothing was saved.
        assertNull(merchant().payPwd);
    }

    @Test
    public void anOperatorWhoMayNotRemitIsToldSoAtHome() {
        // op01 lacks the remit right, so the payment button is refused on the home screen itself.
        app.home("op01", "123456");
        app.click(R.id.btn_payment);

        assertEquals("该用户没有付款权限 | 确定", AppDriver.texts(app.dialog().getWindow().getDecorView()));
        assertTrue(app.screen() instanceof GeneralHomeActivity);
    }
}
