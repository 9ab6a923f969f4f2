package com.newland.mpos.jsums;

import android.app.Activity;

import backend.Backend;

import com.newland.me.SimulatedReader;
import com.newland.mpos.jsums.component.OptionsDialog;
import com.newland.mpos.jsums.ui.activities.ReceiptCertificateActivity;
import com.newland.mpos.jsums.ui.activities.ReceiptFailureActivity;
import com.newland.mpos.jsums.ui.activities.SignatureActivity;

/**
 * The start runner's card payment (-Dflow=ConsumeFlow): from the home screen, 12.50 paid with a
 * swiped card (PIN 123456) at the simulated reader that the scan finds, signed, printed on the
 * reader (both copies), then home. Its steps serve the payment tests too.
 */
public class ConsumeFlow implements StartApp.Flow {

    /**
     * The simulated reader's address, which PluginTest also uses through a static import.
     */
    public static final String READER = "00:11:22:33:44:55";
    /**
     * Card 1's track: the account number, '=' and the rest of the track. Its PIN is 123456.
     */
    public static final String CARD_1 = "6222020000000000001=49121011234";

    @Override
    public void run(AppDriver app, Backend backend) {
        SimulatedReader reader = app.placeReader(READER, "ME31");
        // The keys 1, 2, 5 and 0 enter the amount as 12.50.
        paySigned(app, reader, R.id.btn_1, R.id.btn_2, R.id.btn_5, R.id.btn_0);
        print(app, reader);
        app.click(R.id.btn_back_homepage);
    }

    /** Prints the signed receipt on the reader (picked when the app scans), the customer's copy too. */
    public static void print(AppDriver app, SimulatedReader reader) {
        app.click(R.id.btn_print);
        // Either the scan's list shows first, or the printing starts on a reader that is already
        // picked.
        app.until(() -> listing(app) || showing(app, "继续打印客户联"), "the printer");
        if (listing(app)) {
            pickReader(app);
        }
        app.until(() -> showing(app, "继续打印客户联"), "the second copy's question");
        app.tapDialog("确定");
        // The wait ends only once the customer's copy, 客户存根联, is on the reader's printout.
        app.until(() -> reader.printed.toString().contains("客户存根联"), "the second copy");
    }

    /**
     * From the home screen: the receipt button, the amount's keys, 刷卡 and, when the app scans, the
     * reader; runs until the receipt or the failure screen shows, and returns it.
     */
    public static Activity pay(AppDriver app, int... keys) {
        app.click(R.id.btn_receipt);
        for (int key : keys) {
            app.click(key);
        }
        app.click(R.id.btn_swip);
        return awaitOutcome(app);
    }

    /**
     * Once a payment or a void has started: the reader, picked when the app scans, and the card; runs
     * until the receipt or the failure screen shows, and returns it.
     */
    public static Activity awaitOutcome(AppDriver app) {
        // The app may go straight to the outcome or scan first. Both are waited for, so either
        // order passes.
        app.until(() -> outcome(app) || listing(app), "the reader");
        if (listing(app)) {
            pickReader(app);
        }
        app.until(() -> outcome(app), "the outcome");
        return app.screen();
    }

    /** From the home screen: card 1 (PIN 123456) pays the amount's keys and the receipt is signed; on the receipt. */
    public static void paySigned(AppDriver app, SimulatedReader reader, int... keys) {
        // Card and PIN are queued on the reader before pay, because pay runs on until the outcome.
        reader.swipeCard(CARD_1, null);
        reader.typePin("123456");
        pay(app, keys);
        sign(app);
    }

    /** Signs on the receipt's signature screen and confirms; back on the receipt. */
    public static void sign(AppDriver app) {
        app.click(R.id.btn_signature);
        app.waitFor(SignatureActivity.class);
        app.stroke(R.id.write_pad);
        app.click(R.id.btn_confirm);
        app.waitFor(ReceiptCertificateActivity.class);
    }

    /**
     * From the home screen: 撤销, the payment's reference number and, with the card swiped, as
     * authoriseCancel.
     */
    public static Activity cancel(AppDriver app, SimulatedReader reader, String transRefNo, String card, String managerPassword) {
        // As in paySigned, the card is queued before the void starts.
        reader.swipeCard(card, null);
        app.click(R.id.ib_trans_repeal);
        app.typeInDialog(transRefNo);
        app.tapDialog("确定");
        return authoriseCancel(app, managerPassword);
    }

    /**
     * On the void's screen (CancelActivity, the card already queued on the reader): the reader,
     * picked when the app scans, and the manager password; runs until the outcome (or another
     * dialog) shows, and returns it.
     */
    public static Activity authoriseCancel(AppDriver app, String managerPassword) {
        app.until(() -> showing(app, "请输入主管密码：") || listing(app), "the password or the scan");
        if (listing(app)) {
            pickReader(app);
            app.until(() -> showing(app, "请输入主管密码："), "the password");
        }
        app.typeInDialog(managerPassword);
        app.tapDialog("确定");
        // A wrong password leads to a retry question instead of an outcome, and that dialog ends
        // the wait too. Its text must match exactly, including the newline and the trailing space.
        app.until(() -> outcome(app) || showing(app, "主管密码错误\n是否重新输入 "), "the outcome");
        return app.screen();
    }

    /** Picks the reader from the scan's list, where it may stand as the default. */
    public static void pickReader(AppDriver app) {
        app.until(() -> listing(app), "the scan");
        // showing matches substrings, so "ME31" is also true for the default label. The default
        // label is therefore tried first, so that pick gets the exact text.
        app.pick(showing(app, "ME31 (默认)") ? "ME31 (默认)" : "ME31");
    }

    /** Whether a dialog shows the text. */
    public static boolean showing(AppDriver app, String text) {
        // texts joins the window's texts into one string, so this is a substring match.
        return app.dialog() != null && AppDriver.texts(app.dialog().getWindow().getDecorView()).contains(text);
    }

    /** Whether the list of the readers that the scan found shows. */
    private static boolean listing(AppDriver app) {
        return app.dialog() instanceof OptionsDialog;
    }

    private static boolean outcome(AppDriver app) {
        // Either screen ends the payment. Callers tell success from failure by the activity
        // returned.
        return app.screen() instanceof ReceiptCertificateActivity || app.screen() instanceof ReceiptFailureActivity;
    }
}
