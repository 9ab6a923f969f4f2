package com.example.shop;

import android.app.Activity;

import backend.Backend;

import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.jsums.paylib.model.OrderQueryRequest;
import com.newland.me.SimulatedReader;
import com.newland.mpos.jsums.AppDriver;
import com.newland.mpos.jsums.ConsumeFlow;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.plugin.PluginOrderInfoActivity;
import com.newland.mpos.jsums.plugin.PluginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example of another app paying through this one (README): the backend stand-in starts, the
 * other app (ShopActivity) asks for 12.50 with NLPay.consume, the app shows the order, the card is
 * swiped on the reader (PIN 123456) and the receipt signed; the other app prints the NLResult that
 * comes back, then asks NLPay.queryOrder about the order and prints the answer. Its name keeps it
 * out of the default test run: mvn -q test -Dtest=ShopExample
 */
@RunWith(RobolectricTestRunner.class)
public class ShopExample {

    @Test
    public void payAndQuery() throws Exception {
        Backend backend = AppDriver.startBackend();
        try {
            AppDriver app = new AppDriver(System.out);
            // The card and PIN are set up before the payment starts, so the reader has them when
            // the flow asks.
            SimulatedReader reader = app.placeReader(ConsumeFlow.READER, "ME31");
            reader.swipeCard(ConsumeFlow.CARD_1, null);
            reader.typePin("123456");
            ShopActivity shop = app.openOtherApp(ShopActivity.class);

            // The time makes each run's order number distinct; the query below uses the same
            // number.
            String extOrderNo = "SHOP-" + System.currentTimeMillis();
            shop.consume(new ConsumeRequest(ShopActivity.APP_KEY_ID, extOrderNo, ShopActivity.MRCH_NO, "12.50", "156",
                    null, "桌号:8", null, null));
            confirm(app);
            ConsumeFlow.sign(app);
            awaitOrder(app);
            app.click(R.id.btn_back_homepage);
            // onActivityResult sets the result only after the app leaves its result screen.
            app.until(() -> shop.result != null, "the result");
            System.out.println("onActivityResult: resultCode " + shop.resultCode + ", " + shop.result);

            shop.queryOrder(new OrderQueryRequest(ShopActivity.APP_KEY_ID, extOrderNo, ShopActivity.MRCH_NO,
                    null, null, null, 1, 10, null, null));
            app.until(() -> shop.answer != null, "the answer");
            System.out.println("queryOrder: " + shop.answer);
        } finally {
            // The backend stops even when a step throws, so a failed run does not leave it
            // running.
            AppDriver.stopBackend(backend);
        }
    }

    /**
     * On the order screen: 确定, the reader (picked when the app scans) and the card; runs until the
     * receipt or the failure screen shows, and returns it.
     */
    public static Activity confirm(AppDriver app) {
        // The order screen must be up before the confirm button is clicked.
        app.waitFor(PluginOrderInfoActivity.class);
        app.click(R.id.btn_confirm);
        return ConsumeFlow.awaitOutcome(app);
    }

    /** Runs until the app has the order, which it queries once the transaction ends, for the other app. */
    public static void awaitOrder(AppDriver app) {
        app.until(() -> PluginService.getInstance().getTask(ShopActivity.APP_KEY_ID).getRslt().getResultCode() != 6002,
                "the order's query");
    }
}
