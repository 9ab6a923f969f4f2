/*
 * Drives voids and balance queries through the app's screens with AppDriver and ConsumeFlow.
 * Before each test a fresh backend and a simulated reader are set up, and op01 is logged in on the
 * home screen. payment() makes a signed 12.50 payment first, so that cancel has a record to point
 * at. The tests read both the texts on screen and the backend's paylogs and card balances.
 */
package com.newland.mpos.jsums.ui.activities;

import static com.newland.mpos.jsums.ConsumeFlow.CARD_1;
import static com.newland.mpos.jsums.ConsumeFlow.READER;
import static com.newland.mpos.jsums.ConsumeFlow.showing;
import static com.newland.mpos.jsums.ConsumeFlow.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import backend.Backend;
import backend.Transfers;

import com.newland.me.SimulatedReader;
import com.newland.mpos.jsums.AppDriver;
import com.newland.mpos.jsums.ConsumeFlow;
import com.newland.mpos.jsums.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** Voids (撤销) and balance queries (余额) from the home screen's quick bar: reader, card, backend, result. */
@RunWith(RobolectricTestRunner.class)
public class CancelTest {

    /**
     * A second card's swipe data, used where the backend must see a card other than the one that
     * paid.
     */
    private static final String CARD_2 = "6222020000000000002=49121011234";

    /**
     * No print stream is passed here, as this class reads nothing from the app's log.
     */
    private final AppDriver app = new AppDriver(null);
    private Backend backend;
    private SimulatedReader reader;

    /** A fresh backend; the app's device list (a singleton that outlives a test) forgets its readers. */
    @Before
    public void start() throws Exception {
        // The backend starts before the reader is placed and before the home login, which already
        // talks to it.
        backend = AppDriver.startBackend();
        AppDriver.forgetReaders();
        reader = app.placeReader(READER, "ME31");
        app.home("op01", "123456");
    }

    @After
    public void stopBackend() throws Exception {
        AppDriver.stopBackend(backend);
    }

    private Transfers.Paylog paylog(int index) {
        // Paylogs are kept in the order recorded: 0 is the payment, 1 the cancel.
        return backend.state.part(Transfers.class).paylogs.get(index);
    }

    /** Pays 12.50 with card 1, signs and goes home; returns the payment's record. */
    private Transfers.Paylog payment() {
        // The digits 1, 2, 5, 0 give ¥12.50, so the amount is typed in cents.
        ConsumeFlow.paySigned(app, reader, R.id.btn_1, R.id.btn_2, R.id.btn_5, R.id.btn_0);
        app.click(R.id.btn_back_homepage);
        return paylog(0);
    }

    /**
     * From the home screen: 撤销, the reference number, the reader (picked when the app scans), the
     * manager password; the card is swiped. Runs until the outcome (or another dialog) shows.
     */
    private Activity cancel(String transRefNo, String card, String managerPassword) {
        return ConsumeFlow.cancel(app, reader, transRefNo, card, managerPassword);
    }

    private static String texts(Activity screen) {
        return AppDriver.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void aPaymentIsCancelledWithTheManagersPasswordAndTheSameCard() {
        Transfers.Paylog payment = payment();
        Activity receipt = cancel(payment.transRefNo, CARD_1, "888888");

        assertTrue(texts(receipt), texts(receipt).contains("撤销成功") && texts(receipt).contains("¥12.50"));
        // After the cancel the original payment's status is "4", and the cancel record points back
        // to it through lastTransRefNo.
        assertEquals("4", payment.status);
        assertEquals("cancel", paylog(1).transType);
        assertEquals(payment.transRefNo, paylog(1).lastTransRefNo);
        assertTrue(texts(receipt).contains(paylog(1).transRefNo));
        // The card is back at 1000.00, its balance before the payment (a 12.50 payment leaves
        // 987.50).
        assertEquals(new BigDecimal("1000.00"), backend.state.cards.get("6222020000000000001"));
    }

    @Test
    public void aWrongManagerPasswordStopsTheCancelWithItsMessage() {
        cancel("1234567890123456", CARD_1, "123456");
        assertTrue(showing(app, "主管密码错误\n是否重新输入 "));
        app.tapDialog("取消");

        assertTrue(app.screen() instanceof GeneralHomeActivity);
        // No payment was made and the refused cancel added no record, so the paylogs stay empty.
        assertTrue(backend.state.part(Transfers.class).paylogs.isEmpty());
    }

    @Test
    public void aBalanceQueryShowsTheCardsMaskedNumberAndBalance() {
        // The card and PIN are staged on the reader before the button is tapped.
        reader.swipeCard(CARD_1, null);
        reader.typePin("123456");
        app.click(R.id.ib_trans_balance);
        ConsumeFlow.pickReader(app);
        Activity result = app.waitFor(BalanceResultActivity.class);

        // The card number shows its first six and last four digits, with nine stars between them.
        assertTrue(texts(result), texts(result).contains("622202*********0001 | ¥1000.00 | 确定"));
        app.click(R.id.confirm);
        assertTrue(app.screen() instanceof GeneralHomeActivity);

        // Back home, 余额 tapped again shows checked while its screen opens.
        Activity home = app.top();
        app.click(R.id.ib_trans_balance);
        assertTrue(((RadioButton) home.findViewById(R.id.ib_trans_balance)).isChecked());
    }

    /** The backend refuses a cancel of another day's payment, with another card, or of a cancelled one. */
    @Test
    public void aPaymentIsCancelledOnlyOnItsDayWithItsCardAndOnce() {
        Transfers.Paylog payment = payment();
        String paid = payment.timestamp;
        // The paylog object is the backend's own, so changing its timestamp makes the backend see
        // a payment from another day; it is set back afterwards.
        payment.timestamp = "2000-01-01 10:00:00";
        assertTrue(texts(cancel(payment.transRefNo, CARD_1, "888888")).contains("错误码：2308"));
        app.click(R.id.btn_confirm);
        payment.timestamp = paid;
        assertTrue(texts(cancel(payment.transRefNo, CARD_2, "888888")).contains("错误码：2014"));
        app.click(R.id.btn_confirm);
        // Neither refusal (2308 for another day, 2014 for another card) changed the payment's
        // status "1".
        assertEquals("1", payment.status);

        assertTrue(cancel(payment.transRefNo, CARD_1, "888888") instanceof ReceiptCertificateActivity);
        sign(app);
        app.click(R.id.btn_back_homepage);
        // The second cancel of the same payment gives 1012. Only two paylogs exist, so the refused
        // cancels left no record.
        assertTrue(texts(cancel(payment.transRefNo, CARD_1, "888888")).contains("错误码：1012"));
        assertEquals(2, backend.state.part(Transfers.class).paylogs.size());
    }

    @Test
    public void aBalanceQueryWithAWrongPinEndsOnTheFailureScreen() {
        reader.swipeCard(CARD_1, null);
        reader.typePin("654321");
        app.click(R.id.ib_trans_balance);
        ConsumeFlow.pickReader(app);

        assertTrue(texts(app.waitFor(ReceiptFailureActivity.class)).contains("错误码：2055 | 失败原因：密码错误"));
    }
}
