/*
 * Drives the app's transaction-history screen under Robolectric against a simulated backend and
 * card reader, checking what the list, its filter and a row's certificate show and do. Each test
 * seeds the backend's paylog list, either with payments made through the real pay flow or with
 * records written straight into it by recorded(), then logs in, opens the history and reads the
 * header and rows back as " | "-joined text. The backend starts and stops around each test. The
 * helpers that load the list wait for the loading dialog to close before returning, so the
 * assertions after them see the loaded rows.
 */
package com.newland.mpos.jsums.ui.activities;

import static com.newland.mpos.jsums.ConsumeFlow.CARD_1;
import static com.newland.mpos.jsums.ConsumeFlow.READER;
import static com.newland.mpos.jsums.ConsumeFlow.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import backend.Backend;
import backend.TransferArea;
import backend.Transfers;

import com.newland.me.SimulatedReader;
import com.newland.mpos.jsums.AppDriver;
import com.newland.mpos.jsums.ConsumeFlow;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.transation.bean.Paylog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The transaction history (明细 on the home screen's quick bar): the list with its count and total,
 * paged; the merchant manager's filter; a row's certificate, its void and its e-bill.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * JUnit builds a new instance for each test, so each test drives its own AppDriver.
     */
    private final AppDriver app = new AppDriver(null);
    private Backend backend;
    private SimulatedReader reader;

    /** A fresh backend; the app's device list (a singleton that outlives a test) forgets its readers. */
    @Before
    public void start() throws Exception {
        backend = AppDriver.startBackend();
        AppDriver.forgetReaders();
        reader = app.placeReader(READER, "ME31");
    }

    @After
    public void stopBackend() throws Exception {
        AppDriver.stopBackend(backend);
    }

    /**
     * The backend's live list: tests change its entries in place, such as status or storeNo, and
     * the app sees those changes on its next query.
     */
    private List<Transfers.Paylog> paylogs() {
        return backend.state.part(Transfers.class).paylogs;
    }

    /** From the home screen, pays the amount's keys with card 1, signs and goes home; returns the record. */
    private Transfers.Paylog payment(int... keys) {
        ConsumeFlow.paySigned(app, reader, keys);
        app.click(R.id.btn_back_homepage);
        // Takes the last entry as the new payment, so this relies on the backend appending each
        // record it makes.
        return paylogs().get(paylogs().size() - 1);
    }

    /** A payment recorded before the test: the operator's, days ago, of the amount and status. */
    private Transfers.Paylog recorded(String operatorName, int daysAgo, String amount, String status) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        Transfers.Paylog paylog = new Transfers.Paylog();
        paylog.transType = "consume";
        // Sixteen digits made distinct by the list's current size: with three records already
        // present this gives 9000000000000003.
        paylog.transRefNo = String.format("%016d", 9000000000000000L + paylogs().size());
        paylog.transToken = "token" + paylog.transRefNo;
        paylog.mrchNo = "898320153991702";
        paylog.storeNo = "10000001";
        paylog.storeName = "一号店";
        paylog.operatorName = operatorName;
        paylog.cardNo = "622202*********0002";
        paylog.amount = amount;
        // The digits and colons in the pattern are literals, so each record falls at 09:00:00 on
        // the day the calendar was moved back to.
        paylog.timestamp = new SimpleDateFormat("yyyy-MM-dd 09:00:00", Locale.CHINA).format(day.getTime());
        paylog.status = status;
        paylog.elecSignStatus = "0";
        paylogs().add(paylog);
        return paylog;
    }

    /** Opens 明细 from the home screen's quick bar and waits for its list. */
    private TransDetailActivity history() {
        app.click(R.id.ib_trans_detail);
        TransDetailActivity history = app.waitFor(TransDetailActivity.class);
        // The list loads behind a dialog; waiting for it to close keeps the caller from reading a
        // half-loaded list.
        app.until(() -> app.dialog() == null, "the list");
        return history;
    }

    private String header() {
        // The header's text, which the tests compare as "count | total", as in "2 | 30.00元".
        return AppDriver.texts(app.screen().findViewById(R.id.myconsumedetail));
    }

    private List<String> rows() {
        return app.rows(R.id.plv_consumedetail);
    }

    /** Opens the filter and picks the store, then the operator. */
    private void filter(String store, String operator) {
        app.click(R.id.btn_filter);
        app.touch(app.screen().findViewById(R.id.its_store));
        // The operator choices come after the store is picked, so the store is set first.
        app.pick(store);
        app.touch(app.screen().findViewById(R.id.its_operator));
        app.pick(operator);
    }

    /** Confirms the filter and waits for the list. */
    private void confirmFilter() {
        app.click(R.id.btn_confirm);
        app.waitFor(TransDetailActivity.class);
        app.until(() -> app.dialog() == null, "the list");
    }

    /** Picks the time range from the list's drop-down. */
    private void range(String text) {
        app.touch(app.screen().findViewById(R.id.icet_time));
        app.pick(text);
        app.until(() -> app.dialog() == null, "the list");
    }

    @Test
    public void theListShowsTheDaysPaymentsAndVoidsWithTheirTotalPageByPage() {
        // Ten 1.00 successes and one 5.00 failure three days back: outside the default list,
        // inside the week.
        for (int i = 0; i < 10; i++) {
            recorded("王收银", 3, "1.00", "1");
        }
        recorded("王收银", 3, "5.00", "2");
        app.home("op01", "123456");
        Transfers.Paylog first = payment(R.id.btn_1, R.id.btn_2, R.id.btn_5, R.id.btn_0);
        Transfers.Paylog second = payment(R.id.btn_3, R.id.btn_0, R.id.btn_0, R.id.btn_0);
        // Voids the first payment with card 1 and the manager password, then signs its receipt.
        ConsumeFlow.cancel(app, reader, first.transRefNo, CARD_1, "888888");
        sign(app);
        app.click(R.id.btn_back_homepage);

        history();
        // Today shows the two payments and not the void's own record; the total is the 30.00 that
        // still stands, so the voided 12.50 is left out.
        assertEquals("2 | 30.00元", header());
        List<String> rows = rows();
        assertEquals(4, rows.size()); // head, two payments, foot
        assertTrue(rows.get(1), rows.get(1).endsWith("30.00元 | 消费/" + second.transRefNo));
        assertTrue(rows.get(2), rows.get(2).endsWith("12.50元 | 撤消/" + first.transRefNo));

        range("近一周");
        // The week adds the eleven older records: 13 in all, and 30.00 plus ten times 1.00 makes
        // 40.00, since the voided and the failed amounts are not added.
        assertEquals("13 | 40.00元", header());
        rows = rows();
        // The head, a first page of ten records and the foot.
        assertEquals(12, rows.size());
        app.tapRow(R.id.plv_consumedetail, "点击加载更多");
        app.until(() -> rows().size() > 12, "the next page");
        // After the next page: the head, all 13 records and the foot.
        assertEquals(15, rows().size());
        assertTrue(rows.get(3), rows.get(3).endsWith("5.00元 | 失败/" + paylogs().get(10).transRefNo));
        app.tapRow(R.id.plv_consumedetail, "点击加载更多");
        // Once every record is loaded, another tap leaves the foot reading 已加载全部.
        assertEquals("已加载全部", rows().get(14));
    }

    @Test
    public void theMerchantManagerNarrowsTheListByStoreOperatorAndStatus() {
        recorded("王收银", 0, "12.50", "1");
        Transfers.Paylog voided = recorded("王收银", 0, "30.00", "4");
        recorded("陈店长", 0, "20.00", "4");
        app.home("mgr01", "123456");
        history();
        // The manager sees every operator's records; the two with status "4" are counted but not
        // totalled, so the total is 12.50.
        assertEquals("3 | 12.50元", header());

        filter("一号店", "王收银");
        // Narrows the list to voided records.
        app.click(R.id.rb_cancel);
        confirmFilter();

        assertEquals("1 | 30.00元", header());
        // The head, the single voided row of 王收银 in 一号店, and the foot.
        assertEquals(3, rows().size());
        assertTrue(rows().get(1), rows().get(1).endsWith("撤消/" + voided.transRefNo));
    }

    @Test
    public void aRowsEBillShowsTheBillWithItsSignature() {
        app.home("op01", "123456");
        Transfers.Paylog paid = payment(R.id.btn_1, R.id.btn_2, R.id.btn_5, R.id.btn_0);
        history();
        // A tap on a standing payment's row opens its certificate.
        app.tapRow(R.id.plv_consumedetail, paid.transRefNo);
        app.click(R.id.bill_btn);
        Activity bill = app.waitFor(ElecBillActivity.class);
        // The bill's content arrives asynchronously, so this waits for the payment's reference to
        // appear in it.
        app.until(() -> AppDriver.texts(bill.findViewById(R.id.tc_content)).contains(paid.transRefNo), "the bill");

        String texts = AppDriver.texts(bill.findViewById(R.id.tc_content));
        assertTrue(texts, texts.contains("交易类型： | 消费(S)") && texts.contains("卡号： | 622202*********0001")
                && texts.contains("交易金额： | RMB 12.50") && texts.contains("交易流水号： | " + paid.transToken));
        assertTrue(texts, texts.contains("发卡行： | 中国工商银行 | 收单行： | " + TransferArea.ACQUIRING_BANK)
                && texts.contains("授权码： | " + paid.authNo + " |") && paid.authNo.matches("\\d{6}"));
        // The signature drawn in the pay flow must reach the bill as a bitmap; the cast fails if
        // the image is not a BitmapDrawable.
        assertNotNull(((BitmapDrawable) ((ImageView) bill.findViewById(R.id.iv_sign)).getDrawable()).getBitmap());
    }

    @Test
    public void aVoidStartedFromARowsCertificateCancelsThatPayment() {
        app.home("op01", "123456");
        Transfers.Paylog paid = payment(R.id.btn_1, R.id.btn_2, R.id.btn_5, R.id.btn_0);
        TransDetailActivity history = history();
        app.tapRow(R.id.plv_consumedetail, paid.transRefNo);
        // The card is swiped at the simulated reader before the void asks for it.
        reader.swipeCard(CARD_1, null);
        app.click(R.id.repeal_btn);
        // 888888 is the manager password the backend's store holds.
        Activity receipt = ConsumeFlow.authoriseCancel(app, "888888");

        assertTrue(AppDriver.texts(receipt.getWindow().getDecorView()).contains("撤销成功"));
        // paid is the backend's own entry, so the void's change of status shows here directly.
        assertEquals("4", paid.status);
        // The void's record, second in the list, points back to the payment it cancels.
        assertEquals(paid.transRefNo, paylogs().get(1).lastTransRefNo);
        // the certificate closed, and the list under the receipt was loaded again
        app.until(() -> "4".equals(((Paylog) ((ListView) history.findViewById(R.id.plv_consumedetail)).getItemAtPosition(1)).getStatus()), "the list again");
    }

    /** A voided payment is not voided again, nor one of another day; a voided one's e-bill is its void's. */
    @Test
    public void theCertificateVoidsOnlyTodaysStandingPaymentsAndBillsAVoidAsSuch() {
        // A voided payment with the cancel record that points back to it, plus a standing payment
        // from yesterday.
        Transfers.Paylog voided = recorded("王收银", 0, "8.00", "4");
        Transfers.Paylog cancel = recorded("王收银", 0, "8.00", "1");
        cancel.transType = "cancel";
        cancel.lastTransRefNo = voided.transRefNo;
        Transfers.Paylog earlier = recorded("王收银", 1, "9.00", "1");
        app.home("op01", "123456");
        history();
        // Yesterday's payment is outside today's list, so the week is needed to reach its row.
        range("近一周");

        app.tapRow(R.id.plv_consumedetail, earlier.transRefNo);
        app.click(R.id.repeal_btn);
        assertEquals("隔天交易不能撤销", ShadowToast.getTextOfLatestToast());
        // Back from the certificate to the list to open the next row.
        app.back();
        app.tapRow(R.id.plv_consumedetail, voided.transRefNo);
        app.click(R.id.repeal_btn);
        assertEquals("当前交易不能撤销", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen() instanceof TransDetailCertificateActivity);
        // The refusal happens on the screen: no new record reaches the backend.
        assertEquals(3, paylogs().size());

        app.click(R.id.bill_btn);
        Activity bill = app.waitFor(ElecBillActivity.class);
        // The voided row's bill is the void's own, found by the cancel record's reference.
        app.until(() -> AppDriver.texts(bill.findViewById(R.id.tc_content)).contains(cancel.transRefNo), "the void's bill");
        assertTrue(AppDriver.texts(bill.findViewById(R.id.tc_content)).contains("交易类型： | 撤销"));
    }

    /** Bluetooth switched on over a payment's certificate starts no print that nobody asked for. */
    @Test
    public void bluetoothSwitchedOnOverACertificateStartsNoPrint() {
        Transfers.Paylog paid = recorded("王收银", 0, "12.50", "1");
        app.home("op01", "123456");
        history();
        app.tapRow(R.id.plv_consumedetail, paid.transRefNo);
        app.waitFor(TransDetailCertificateActivity.class);
        // Bluetooth goes off and comes back on while the certificate is on top.
        app.bluetooth(false);
        app.bluetooth(true);

        assertTrue(app.screen() instanceof TransDetailCertificateActivity);
        // No dialog appeared, neither a print prompt nor a connection prompt.
        assertNull(app.dialog());
    }

    /** Another store picked after an operator of the first leaves no operator of the first in the filter. */
    @Test
    public void anotherStoreClearsTheOperatorPickedForTheFirst() {
        // A second store of the same merchant, so the filter can offer it.
        backend.State.Store second = new backend.State.Store();
        second.storeNo = "10000002";
        second.mrchNo = "898320153991702";
        second.storeName = "二号店";
        backend.state.stores.put(second.storeNo, second);
        recorded("王收银", 0, "12.50", "1");
        Transfers.Paylog other = recorded("李收银", 0, "20.00", "1");
        // recorded() always files under the first store, so this record is moved to the second
        // afterwards.
        other.storeNo = "10000002";
        other.storeName = "二号店";
        app.home("mgr01", "123456");
        history();

        filter("一号店", "王收银");
        app.touch(app.screen().findViewById(R.id.its_store));
        app.pick("二号店");
        confirmFilter();

        // Only the second store's one payment of 20.00: had 王收银 stayed picked, who has no record
        // there, the count would be 0.
        assertEquals("1 | 20.00元", header());
    }

    /** The filter, picked after a second page was loaded, lists its rows from the first. */
    @Test
    public void aFilterAfterTheNextPageListsFromTheFirstRow() {
        // Thirteen records of today, so the list has a second page.
        for (int i = 0; i < 12; i++) {
            recorded("王收银", 0, "1.00", "1");
        }
        recorded("陈店长", 0, "2.00", "1");
        app.home("mgr01", "123456");
        history();
        app.tapRow(R.id.plv_consumedetail, "点击加载更多");
        app.until(() -> rows().size() > 12, "the next page");

        filter("一号店", "王收银");
        // Picking only 王收银 leaves out the 2.00 of 陈店长.
        confirmFilter();

        // The twelve records of 王收银, each of 1.00.
        assertEquals("12 | 12.00元", header());
        // Only the first page is shown after the filter, not the rows loaded before it.
        assertEquals(12, rows().size()); // head, the first ten, foot
    }

    /** A row synchronised after the next page was loaded reloads the list from its first row. */
    @Test
    public void aSyncAfterTheNextPageReloadsFromTheFirstRow() {
        // One record whose outcome is unknown, shown as 待确认, plus ten standing ones, so the list
        // has a second page.
        Transfers.Paylog unknown = recorded("王收银", 0, "7.00", "3");
        for (int i = 0; i < 10; i++) {
            recorded("王收银", 0, "1.00", "1");
        }
        app.home("op01", "123456");
        history();
        app.tapRow(R.id.plv_consumedetail, "点击加载更多");
        app.until(() -> rows().size() > 12, "the next page");
        // The backend now reports the unknown payment as succeeded; the row still shows it as
        // unknown.
        unknown.status = "1";

        app.tapRow(R.id.plv_consumedetail, "待确认/" + unknown.transRefNo);
        // Eleven records, now totalling 7.00 plus ten times 1.00.
        app.until(() -> "11 | 17.00元".equals(header()), "the outcome");
        assertEquals(12, rows().size()); // head, the first ten, foot
    }

    /** An e-bill whose query failed asks again on 重新发送, and then sends. */
    @Test
    public void aBillNotFoundAtFirstIsAskedForAgainBeforeSending() {
        Transfers.Paylog voided = recorded("王收银", 0, "8.00", "4");
        app.home("op01", "123456");
        history();
        app.tapRow(R.id.plv_consumedetail, voided.transRefNo);
        app.click(R.id.bill_btn);
        Activity bill = app.waitFor(ElecBillActivity.class);
        // No cancel record points back to the voided payment yet, so the bill's query is refused
        // with 交易不存在.
        app.until(() -> app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).contains("交易不存在"), "the refusal");
        app.tapDialog("确定");

        Transfers.Paylog cancel = recorded("王收银", 0, "8.00", "1");   // the void reaches the record
        cancel.transType = "cancel";
        cancel.lastTransRefNo = voided.transRefNo;
        // The bill is sent to this phone number.
        app.type(R.id.et_phone, "13800000000");
        // The first 重新发送 after the refusal queries the bill again instead of sending.
        app.click(R.id.btn_resend);
        app.until(() -> AppDriver.texts(bill.findViewById(R.id.tc_content)).contains(cancel.transRefNo), "the void's bill");
        // With the bill now shown, the same button sends it, and the backend's entry records where
        // it went.
        app.click(R.id.btn_resend);
        app.until(() -> !cancel.sentTo.isEmpty(), "the sending");
    }

    /** A row whose outcome was unknown is synchronised instead of opened, and the list shows its outcome. */
    @Test
    public void anUnknownRowIsSynchronisedNotOpened() {
        Transfers.Paylog unknown = recorded("王收银", 0, "7.00", "3");
        app.home("op01", "123456");
        history();
        assertTrue(rows().get(1), rows().get(1).endsWith("待确认/" + unknown.transRefNo));
        // The backend settles the outcome while the row still shows 待确认.
        unknown.status = "1";

        app.tapRow(R.id.plv_consumedetail, unknown.transRefNo);
        app.until(() -> rows().get(1).endsWith("消费/" + unknown.transRefNo), "the outcome");
        // The tap synchronised the row and opened no certificate.
        assertTrue(app.screen() instanceof TransDetailActivity);
        // The settled 7.00 now counts in the total.
        assertEquals("1 | 7.00元", header());
    }
}
