package com.newland.mpos.jsums.plugin;

import static com.newland.mpos.jsums.ConsumeFlow.CARD_1;
import static com.newland.mpos.jsums.ConsumeFlow.READER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.RemoteException;

import backend.Backend;
import backend.OrderArea;
import backend.Transfers;

import com.example.shop.ShopActivity;
import com.example.shop.ShopExample;
import com.newland.jsums.paylib.NLPay;
import com.newland.jsums.paylib.model.CancelRequest;
import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.jsums.paylib.model.NLResult;
import com.newland.jsums.paylib.model.OrderInfo;
import com.newland.jsums.paylib.model.OrderQueryRequest;
import com.newland.jsums.paylib.model.Orders;
import com.newland.jsums.paylib.model.SyncRequest;
import com.newland.me.SimulatedReader;
import com.newland.mpos.jsums.AppDriver;
import com.newland.mpos.jsums.ConsumeFlow;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.ui.activities.ReceiptFailureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Another app (ShopActivity) pays and voids through this one with paylib: the app verifies the order
 * with the backend, shows it, runs the payment or the void, and hands the order back; and the other
 * app asks RemoteService about its orders.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    private final AppDriver app = new AppDriver(null);
    private Backend backend;
    private SimulatedReader reader;
    private ShopActivity shop;

    /** A fresh backend; the app's device list (a singleton that outlives a test) forgets its readers. */
    @Before
    public void start() throws Exception {
        backend = AppDriver.startBackend();
        AppDriver.forgetReaders();
        reader = app.placeReader(READER, "ME31");
        shop = app.openOtherApp(ShopActivity.class);
    }

    @After
    public void stopBackend() throws Exception {
        AppDriver.stopBackend(backend);
    }

    private static ConsumeRequest order(String extOrderNo, String mrchNo) {
        // Every order is 12.50 with the extra field 桌号:8. The order screen shows it split as 桌号：
        // and 8, and it comes back in ext01.
        return new ConsumeRequest(ShopActivity.APP_KEY_ID, extOrderNo, mrchNo, "12.50", "156", null, "桌号:8", null, null);
    }

    /** Signs the receipt and goes back to the other app; returns what it got. */
    private OrderInfo signAndReturn() {
        ConsumeFlow.sign(app);
        ShopExample.awaitOrder(app);
        app.click(R.id.btn_back_homepage);
        // A paid or a cancelled order comes back with the code 6000.
        return (OrderInfo) returned(6000).getData();
    }

    /** Runs until the other app has its result (code 100, an NLResult of the code). */
    private NLResult returned(int code) {
        app.until(() -> shop.result != null, "the other app's result");
        assertTrue(app.top() == shop);
        // 100 is the activity's result code. The NLResult inside it carries the code that was
        // asked for.
        assertEquals(100, shop.resultCode);
        assertEquals(shop.result.toString(), code, shop.result.getResultCode());
        return shop.result;
    }

    /**
     * The other app pays 12.50 with card 1 (PIN 123456): the order screen shows the order; returns the
     * order that comes back.
     */
    private OrderInfo pay(String extOrderNo) {
        // Card and PIN are queued first, because the payment does not pause to wait for them.
        reader.swipeCard(CARD_1, null);
        reader.typePin("123456");
        shop.consume(order(extOrderNo, ShopActivity.MRCH_NO));
        String shown = AppDriver.texts(app.waitFor(PluginOrderInfoActivity.class).getWindow().getDecorView());
        // texts joins the screen's texts with " | ", so this checks the whole screen in order:
        // merchant, order number, amount, type and the extra field.
        assertTrue(shown, shown.contains("商户名称： | 测试商户 | 商户编号： | 898320153991702 | 外部订单号： | " + extOrderNo
                + " | 交易金额： | 12.50 元 | 交易类型： | 消费 | 桌号： | 8 | 确定"));
        // confirm runs the payment, and the receipt says 消费成功 before it is signed.
        assertTrue(AppDriver.texts(ShopExample.confirm(app).getWindow().getDecorView()).contains("消费成功"));
        return signAndReturn();
    }

    private List<Transfers.Paylog> paylogs() {
        return backend.state.part(Transfers.class).paylogs;
    }

    @Test
    public void aPaymentFromAnotherAppEndsWithThePaidOrder() {
        OrderInfo order = pay("SHOP-0001");

        assertEquals("SHOP-0001", order.extOrderNo);
        assertEquals("12.50", order.amount);
        assertEquals("00", order.orderStatus);
        assertEquals("桌号:8", order.ext01);
        // The returned order and the backend's first paylog refer to each other, and the paylog is
        // recorded under operator TESTAPP.
        assertEquals(paylogs().get(0).transRefNo, order.transRefNo);
        assertEquals(order.orderNo, paylogs().get(0).orderNo);
        assertEquals("TESTAPP", paylogs().get(0).operatorNo);
    }

    @Test
    public void aCancelFromAnotherAppEndsWithTheOrderCancelled() {
        OrderInfo paid = pay("SHOP-0002");
        // The void reads the card again, so the card is queued before the request.
        reader.swipeCard(CARD_1, null);
        shop.cancel(new CancelRequest(ShopActivity.APP_KEY_ID, paid.orderNo, paid.extOrderNo, ShopActivity.MRCH_NO,
                null, null, null, null));
        assertTrue(AppDriver.texts(ShopExample.confirm(app).getWindow().getDecorView()).contains("撤销成功"));
        OrderInfo cancelled = signAndReturn();

        assertEquals(paid.orderNo, cancelled.orderNo);
        assertEquals("02", cancelled.orderStatus);
        // The payment's paylog turns to status "4", and the void's paylog points back to it by
        // lastTransRefNo.
        assertEquals("4", paylogs().get(0).status);
        assertEquals(paid.transRefNo, paylogs().get(1).lastTransRefNo);
    }

    /** A void whose order cannot be queried stays on the order screen and says why. */
    @Test
    public void aCancelWhoseOrderCannotBeQueriedStaysOnTheOrderAndSaysSo() throws Exception {
        OrderInfo paid = pay("SHOP-0008");
        shop.cancel(new CancelRequest(ShopActivity.APP_KEY_ID, paid.orderNo, paid.extOrderNo, ShopActivity.MRCH_NO,
                null, null, null, null));
        app.waitFor(PluginOrderInfoActivity.class);
        // The backend goes down after the order screen shows, so the query on confirm fails and
        // the screen stays, with an error dialog.
        AppDriver.stopBackend(backend);
        app.click(R.id.btn_confirm);
        app.until(() -> app.dialog() != null, "the error");
        assertTrue(app.screen() instanceof PluginOrderInfoActivity);
    }

    /** A merchant on a channel the order check does not map (6): the other app gets the parse failure's code. */
    @Test
    public void anOrderOfAnUnmappedChannelComesBackWithItsCode() {
        // No card is queued here, because the order never reaches a payment.
        backend.state.merchants.get(ShopActivity.MRCH_NO).transferChannel = 6;
        shop.consume(order("SHOP-0009", ShopActivity.MRCH_NO));
        returned(-1101);
    }

    @Test
    public void aMerchantNumberNotOf15CharactersComesBackWithItsCodeBeforeTheBackend() {
        // This number has 14 characters. It is refused with 6005 before anything reaches the
        // backend, so no order exists.
        shop.consume(order("SHOP-0003", "89832015399170"));

        returned(6005);
        assertTrue(backend.state.part(OrderArea.Data.class).orders.isEmpty());
    }

    @Test
    public void synchronizeAndQueryThroughRemoteServiceReturnTheOrder() {
        OrderInfo paid = pay("SHOP-0004");
        SyncRequest sync = new SyncRequest();
        sync.setAppAccessKeyId(ShopActivity.APP_KEY_ID);
        sync.setMrchNo(ShopActivity.MRCH_NO);
        sync.setExtOrderNo("SHOP-0004");
        // synchronize finds the order by the merchant and the external order number.
        OrderInfo synced = (OrderInfo) ask(() -> shop.synchronize(sync), 6000).getData();
        assertEquals(paid.orderNo, synced.orderNo);
        assertEquals("00", synced.orderStatus);

        // Page 1 of size 10, with status "00", holds just the paid order.
        Orders page = (Orders) ask(() -> shop.queryOrder(new OrderQueryRequest(ShopActivity.APP_KEY_ID, null,
                ShopActivity.MRCH_NO, null, null, null, 1, 10, "00", null)), 6000).getData();
        assertEquals(1, page.totalSize);
        assertEquals(paid.transRefNo, page.orders.get(0).transRefNo);
    }

    /** Runs the other app's question to RemoteService until the answer, which has the code. */
    private NLResult ask(Runnable question, int code) {
        // The answer arrives later through shop.answer, so the wait runs until it is set.
        question.run();
        app.until(() -> shop.answer != null, "the answer");
        assertEquals(shop.answer.toString(), code, shop.answer.getResultCode());
        return shop.answer;
    }

    /** The service answers an order it cannot find with the backend's code (1008) and its message. */
    @Test
    public void anUnknownOrderIsAnsweredWithItsCode() {
        SyncRequest sync = new SyncRequest();
        sync.setAppAccessKeyId(ShopActivity.APP_KEY_ID);
        sync.setMrchNo(ShopActivity.MRCH_NO);
        sync.setExtOrderNo("SHOP-9999");

        // The backend's message for 1008 reaches the other app unchanged.
        assertEquals("无法查找到订单", ask(() -> shop.synchronize(sync), 1008).getResultMsg());
    }

    /** A request changed after it was signed is refused by the backend (2502): no order, no screen. */
    @Test
    public void aRequestChangedAfterItsSignatureIsRefused() {
        // The request is signed first and then its amount changes, so the signature no longer
        // matches it.
        ConsumeRequest request = ShopActivity.sign(order("SHOP-0005", ShopActivity.MRCH_NO));
        request.setAmount("1250.00");
        NLPay.getInstance().consume(shop, request);

        assertEquals("签名验证失败", returned(2502).getResultMsg());
        assertTrue(backend.state.part(OrderArea.Data.class).orders.isEmpty());
    }

    /** A declined card: the failure screen, and the order comes back not paid ("01"). */
    @Test
    public void aDeclinedPaymentEndsWithTheOrderNotPaid() {
        reader.swipeCard(CARD_1, null);
        // PIN 654321 is not the card's 123456, so the payment is declined.
        reader.typePin("654321");
        shop.consume(order("SHOP-0006", ShopActivity.MRCH_NO));
        assertTrue(ShopExample.confirm(app) instanceof ReceiptFailureActivity);
        ShopExample.awaitOrder(app);
        app.click(R.id.btn_confirm);

        assertEquals("01", ((OrderInfo) returned(6000).getData()).orderStatus);
        // The declined attempt still leaves a paylog, with transCode 2055.
        assertEquals("2055", paylogs().get(0).transCode);
    }

    /** Leaving the order screen without paying gives the other app 6002 (no transaction). */
    @Test
    public void leavingTheOrderUnpaidReturnsNoTransaction() {
        shop.consume(order("SHOP-0007", ShopActivity.MRCH_NO));
        app.waitFor(PluginOrderInfoActivity.class);
        // Back from the order screen, before confirming.
        app.back();

        returned(6002);
        // No paylog is left, because the order never reached the card.
        assertTrue(paylogs().isEmpty());
    }

    /** Without the app's payment service to bind, synchronize fails with a RemoteException instead of waiting for ever. */
    @Test
    public void withoutThePaymentServiceSynchronizeFailsInsteadOfWaiting() throws Exception {
        // NLPay keeps its instance in a static field. Setting it to null makes the next
        // getInstance start without a binding.
        Field instance = NLPay.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);   // no binding left from another test
        // Robolectric refuses to bind this action, so the service never connects.
        Shadows.shadowOf(shop.getApplication()).declareActionUnbindable("com.newland.mypayservice");
        SyncRequest sync = ShopActivity.sign(new SyncRequest());
        // synchronize runs on its own thread, so that this thread can wait with until. Run here, a
        // call that waited for ever would hang the test.
        FutureTask<NLResult> call = new FutureTask<>(() -> NLPay.getInstance().synchronize(shop, sync));
        new Thread(call).start();
        app.until(call::isDone, "synchronize's end");
        try {
            call.get();
            fail("synchronize answered without the service");
        } catch (ExecutionException e) {
            // FutureTask wraps the RemoteException in an ExecutionException.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof RemoteException);
        }
    }
}
