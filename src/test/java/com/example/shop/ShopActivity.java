package com.example.shop;

import android.app.Activity;
import android.content.Intent;

import com.newland.jsums.paylib.NLPay;
import com.newland.jsums.paylib.model.CancelRequest;
import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.jsums.paylib.model.NLRequest;
import com.newland.jsums.paylib.model.NLResult;
import com.newland.jsums.paylib.model.OrderQueryRequest;
import com.newland.jsums.paylib.model.SyncRequest;
import com.newland.jsums.paylib.utils.SignUtils;

/**
 * Stands for another app that takes its payments through this one with the paylib library, as the
 * app TESTAPP of merchant 898320153991702: the backend stand-in holds its public key (OrderArea), and
 * it signs each request with its private key. A payment or a void comes back to onActivityResult
 * (kept in result); synchronize and queryOrder wait for the bound service, so they run on a worker
 * thread (kept in answer).
 */
public class ShopActivity extends Activity {

    public static final String APP_KEY_ID = "TESTAPP";
    public static final String MRCH_NO = "898320153991702";
    private static final String PRIVATE_KEY = "MIICdhNUVTPOGvgcnjfZ2q2THGCEFKKMIaXnarTfQhFGBgNLHR9NeYezy7GuuysWYM0WWEkru4WlYxsI/XUWJqdR++tUF8yafcpJ"
            + "YjcHWUQR1vYGfuwl9KWgQnOY2KFigFGECqmrvMqp8VU+Yxsvhrqc/HGmEPGON/ARprIb2FFDSoprTBPDT8X580KTP5bD+9YIdf+T"
            + "PHwEth44rqK7KgfClyYGWkCNWIZEsNDzPc4UogwlHE6jGnUb4u9UBPLpqqQEO2oYmyKmdejH4I2d6Su/HsF87I/onELLrDWv6FOr"
            + "a+bL/2mkJOwT1kE/kSox2fY2WLk9GWnID8kJpk0VvOe8OmalftLXPtWg1aJAhex3+FLWBeD5oYgFxvuA0ll6fAjpxmtLxZWvkanh"
            + "IQJBAYV2At9rOts8SyJi1GCgkh8VZxfUCC3ewCX6RcPozsu07FZDhxmK6qd9BpDu6LNY8kg7Bio/cLk5G7+Qk8xJ8VERKNNBuesr"
            + "ISo0FbPpiMkIMZIainegUBo1U1hmVnj2FbJmhTcGIrOG9QuUEcA1F37+cYTBGAhtGhurrFM9TnMfATgsEgFvWOggvq4Xi4zMidSo"
            + "aenP0q0vug09HrVBKpV8iw6Ii/nYTlbpEnMt7nalBC3645CSkgrrjE2jDBt2/oVW4XscGlDkCqWQI2RwxpGzJ8LewEVpOPat3chv"
            + "+ss3E2VHkOlIg49RXJ8b3oTowGPwlZGpl902ckO5i9jqGyBeAdWJctYEZgHWlSRwHHUppPV41L1sQZQeoXyXcNdQmey1B09FVXKx"
            + "2rJsZaO5fZRQhilimU6ILQchRRE1Drza75FnGVeysdFc5C==";

    /**
     * Set on the main thread or the worker thread and polled from another thread, so writes must
     * be visible across threads.
     */
    public volatile int resultCode;
    public volatile NLResult result;
    public volatile NLResult answer;

    public void consume(ConsumeRequest request) {
        // Cleared before each request so that waiting for a non-null result sees this request's
        // reply, not an earlier one.
        result = null;
        NLPay.getInstance().consume(this, sign(request));
    }

    public void cancel(CancelRequest request) {
        result = null;
        NLPay.getInstance().cancel(this, sign(request));
    }

    public void synchronize(SyncRequest request) {
        ask(request);
    }

    public void queryOrder(OrderQueryRequest request) {
        ask(request);
    }

    private void ask(final NLRequest request) {
        // Cleared for the same reason as result: only this request's reply should end the wait.
        answer = null;
        // Signed before the thread starts, so the worker reads a complete request.
        sign(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any request that is not a SyncRequest is cast to OrderQueryRequest; another
                    // NLRequest type throws ClassCastException here.
                    answer = request instanceof SyncRequest ? NLPay.getInstance().synchronize(ShopActivity.this, (SyncRequest) request)
                            : NLPay.getInstance().queryOrder(ShopActivity.this, (OrderQueryRequest) request);
                } catch (Exception e) {
                    // The worker ends with answer still null, so code waiting on answer sees no
                    // reply.
                    throw new IllegalStateException(e);
                }
            }
        }).start();
    }

    /** Signs the request with the app's private key, as paylib's SignUtils does. */
    public static <T extends NLRequest> T sign(T request) {
        // The same request is changed and returned, so calls can sign inline.
        request.setSignature(SignUtils.signData(PRIVATE_KEY, request));
        return request;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.resultCode = resultCode;
        // Without an Intent, result stays null.
        result = data == null ? null : (NLResult) data.getParcelableExtra("result");
    }
}
