/*
 * Drives card payments from the home screen through a simulated reader to a backend started fresh
 * before each test. Every test begins with op01 logged in. The tests check the screen reached, the
 * backend's paylog and card balances, and what the reader printed. The app's output goes into an
 * in-memory log, so a test can count scan and key-update messages or find the Bluetooth request.
 */
package com.newland.mpos.jsums.ui.activities;

import static com.newland.mpos.jsums.ConsumeFlow.CARD_1;
import static com.newland.mpos.jsums.ConsumeFlow.READER;
import static com.newland.mpos.jsums.ConsumeFlow.pay;
import static com.newland.mpos.jsums.ConsumeFlow.paySigned;
import static com.newland.mpos.jsums.ConsumeFlow.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.Arrays;

/** Card payments from the home screen's receipt button: reader, card, PIN, backend, receipt. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeTest {

    /**
     * The PrintStream flushes on each write, so the log can be read at any time.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final AppDriver app = new AppDriver(new PrintStream(log, true));
    private Backend backend;
    private SimulatedReader reader;

    /** A fresh backend; the app's device list (a singleton that outlives a test) forgets its readers. */
    @Before
    public void start() throws Exception {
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
        return backend.state.part(Transfers.class).paylogs.get(index);
    }

    @Test
    public void aSwipedCardPaysTheAmountAndTheBackendRecordsIt() {
        reader.swipeCard(CARD_1, null);
        reader.typePin("123456");
        // Keys 1, 2, 5, 0 enter 12.50, taking card 1 from 1000.00 to 987.50.
        Activity receipt = pay(app, R.id.btn_1, R.id.btn_2, R.id.btn_5, R.id.btn_0);

        assertTrue(receipt instanceof ReceiptCertificateActivity);
        assertTrue(AppDriver.texts(receipt.getWindow().getDecorView()).contains("消费成功"));
        assertTrue(AppDriver.texts(receipt.getWindow().getDecorView()).contains("¥12.50"));
        assertEquals("1", paylog(0).status);
        assertEquals("12.50", paylog(0).amount);
        // The swiped card records entry mode "021", while the inserted chip card below records
        // "051".
        assertEquals("021", paylog(0).entryMode);
        assertEquals(new BigDecimal("987.50"), backend.state.cards.get("6222020000000000001"));
    }

    @Test
    public void aChipCardPaysThroughEmvAndTheIssuersAnswerGoesBackToTheCard() {
        reader.insertCard("6222020000000000002", "491231", "01", "A000000333010101");
        reader.typePin("123456");
        Activity receipt = pay(app, R.id.btn_1, R.id.btn_0, R.id.btn_0, R.id.btn_0);

        assertTrue(receipt instanceof ReceiptCertificateActivity);
        assertEquals("051", paylog(0).entryMode);
        // The 10.00 payment leaves card 2 at 40.00.
        assertEquals(new BigDecimal("40.00"), backend.state.cards.get("6222020000000000002"));
        // the card checked the issuer's ARPC (no fault in the TVR), and the script result came back
        assertTrue(paylog(0).icScript, paylog(0).icScript.contains("\"trmlVerificationResult\":\"0000000000\""));
        // The script result sent back carries this same payment's transRefNo.
        assertTrue(paylog(0).icScript.contains("\"transRefNo\":\"" + paylog(0).transRefNo + "\""));
    }

    @Test
    public void aWrongPinEndsOnTheFailureScreenWithTheBackendsMessage() {
        reader.swipeCard(CARD_1, null);
        reader.typePin("654321");
        // A wrong PIN leaves the record with status "2" and card 1's balance untouched.
        Activity failure = pay(app, R.id.btn_5);

        assertTrue(failure instanceof ReceiptFailureActivity);
        assertTrue(AppDriver.texts(failure.getWindow().getDecorView()).contains("错误码：2055 | 失败原因：密码错误"));
        assertEquals("2", paylog(0).status);
        assertEquals(new BigDecimal("1000.00"), backend.state.cards.get("6222020000000000001"));
    }

    /**
     * The first payment stores the reader and signs it up; within a day the next ones connect it
     * without a scan or a sign-up, until the backend answers that it has no keys for it (2303).
     */
    @Test
    public void theStoredReaderSignsUpAgainOnlyAfterTheBackendLostItsKeys() {
        reader.swipeCard(CARD_1, null);
        reader.typePin("654321");
        pay(app, R.id.btn_1);
        app.click(R.id.btn_confirm);
        // Clearing the work keys forces the next payment to get 2303 from the backend.
        backend.state.part(Transfers.class).workKeys.clear();
        reader.swipeCard(CARD_1, null);
        reader.typePin("123456");
        Activity failure = pay(app, R.id.btn_2);
        assertTrue(AppDriver.texts(failure.getWindow().getDecorView()).contains("错误码：2303"));
        app.click(R.id.btn_confirm);
        reader.swipeCard(CARD_1, null);
        reader.typePin("123456");

        assertTrue(pay(app, R.id.btn_3) instanceof ReceiptCertificateActivity);
        // split with -1 keeps trailing empty parts, so the length minus one counts the messages.
        // There is one scan, and two key updates: one for the first payment and one after 2303.
        assertEquals(1, log.toString().split("正在搜索设备", -1).length - 1);
        assertEquals(2, log.toString().split("正在更新工作密钥", -1).length - 1);
    }

    /** With the phone's Bluetooth off the app asks to turn it on; once on, the payment goes on. */
    @Test
    public void withBluetoothOffThePaymentGoesOnOnceTheUserHasTurnedItOn() {
        app.bluetooth(false);
        reader.swipeCard(CARD_1, null);
        reader.typePin("123456");
        // Receipt, amount key 1 (0.01) and swipe are tapped with Bluetooth off, so the request to
        // enable it appears in the log.
        app.click(R.id.btn_receipt);
        app.click(R.id.btn_1);
        app.click(R.id.btn_swip);
        assertTrue(log.toString().contains(BluetoothAdapter.ACTION_REQUEST_ENABLE));

        // Once Bluetooth is on, the reader is picked and the 0.01 payment completes.
        app.bluetooth(true);
        ConsumeFlow.pickReader(app);
        app.waitFor(ReceiptCertificateActivity.class);
        assertEquals("0.01", paylog(0).amount);
    }

    @Test
    public void theSignatureIsUploadedAndShownOnTheReceipt() {
        paySigned(app, reader, R.id.btn_8);

        assertEquals("1", paylog(0).elecSignStatus);
        assertTrue(paylog(0).elecSignData.startsWith("89504E47"));
        assertEquals(View.VISIBLE, app.screen().findViewById(R.id.iv_signature).getVisibility());
        // The receipt screen's texts end with the labels of its three buttons.
        assertTrue(AppDriver.texts(app.screen().getWindow().getDecorView()).endsWith("打印 | 电子凭证 | 返回首页"));
    }

    /** Bluetooth switched on over the receipt starts no print that nobody asked for. */
    @Test
    public void bluetoothSwitchedOnOverTheReceiptStartsNoPrint() {
        paySigned(app, reader, R.id.btn_8);
        // Turning Bluetooth off and on again over the receipt leaves no dialog open and nothing
        // printed.
        app.bluetooth(false);
        app.bluetooth(true);

        assertNull(app.dialog());
        assertTrue(reader.printed.isEmpty());
    }

    /** Each payment's receipt (here two, with two cards) names its card's bank and the backend's code for it. */
    @Test
    public void theReceiptPrintsBothCopiesOnTheReaderThenTheScreenGoesHome() {
        paySigned(app, reader, R.id.btn_1, R.id.btn_2, R.id.btn_5, R.id.btn_0);
        // Prints both copies of the first payment; its printout is kept as a string before the
        // buffer is cleared below.
        ConsumeFlow.print(app, reader);
        app.click(R.id.btn_back_homepage);

        assertTrue(app.screen() instanceof GeneralHomeActivity);
        String printout = reader.printed.toString();
        assertTrue(printout, printout.contains("商户存根联") && printout.contains("客户存根联"));
        assertTrue(printout.contains("交易凭证号：" + paylog(0).transRefNo) && printout.contains("交易金额：RMB 12.50"));

        reader.printed.clear();
        reader.swipeCard("6222020000000000002=49121011234", null);
        reader.typePin("123456");
        pay(app, R.id.btn_5);
        sign(app);
        ConsumeFlow.print(app, reader);
        // Holds the two printouts in order, one per paylog index.
        String[] printouts = {printout, reader.printed.toString()};
        for (int i = 0; i < 2; i++) {
            // The auth code must be six digits; the printout must carry it, and the bank name the
            // backend keeps under the card number, with no "null" anywhere.
            assertTrue(paylog(i).authNo, paylog(i).authNo.matches("\\d{6}"));
            assertTrue(printouts[i], printouts[i].contains("发卡行：" + backend.state.banks.get(paylog(i).pan) + "\n")
                    && printouts[i].contains("授权码：" + paylog(i).authNo + "\n") && !printouts[i].contains("null"));
        }
    }

    @Test
    public void theReceiptIsSentToAMobileAndAnAddressThatTheScreenAccepts() {
        paySigned(app, reader, R.id.btn_8);
        app.click(R.id.btn_receive_voucher);
        app.waitFor(ReceiptSendCertificateActivity.class);
        app.click(R.id.btn_confirm);
        assertEquals("请选择至少一种发送方式", ShadowToast.getTextOfLatestToast());
        // A ten-digit mobile number is refused; the eleven-digit one typed next is accepted.
        app.type(R.id.et_phone, "1380000000");
        app.click(R.id.btn_confirm);
        assertEquals("手机号码不正确!", ShadowToast.getTextOfLatestToast());
        app.type(R.id.et_phone, "13800000001");
        // An address with no dot after the @ is refused, and nothing has been sent yet.
        app.type(R.id.et_mail, "holder@example");
        app.click(R.id.btn_confirm);
        assertEquals("邮箱不正确!", ShadowToast.getTextOfLatestToast());
        assertTrue(paylog(0).sentTo.isEmpty());

        app.type(R.id.et_mail, "holder@example.com");
        app.click(R.id.btn_confirm);
        // until polls the condition, with "the answer" as the description of what it is waiting
        // for.
        app.until(() -> ConsumeFlow.showing(app, "发送成功!"), "the answer");
        app.tapDialog("确定");
        assertTrue(app.screen() instanceof GeneralHomeActivity);
        // Both the mobile number and the address were sent, in that order.
        assertEquals(Arrays.asList("13800000001", "holder@example.com"), paylog(0).sentTo);
    }
}
