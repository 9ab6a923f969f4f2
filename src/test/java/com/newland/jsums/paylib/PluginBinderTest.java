/*
 * Checks that NLResult, OrderInfo and Orders survive a real AIDL round trip. A hand-written
 * AidlService.Stub builds its answers from the arguments it receives. A plain Binder stands in for
 * the remote side by forwarding every transaction to that stub. The test calls through the proxy
 * that asInterface returns, so each argument and result is written to and read from Parcels.
 */
package com.newland.jsums.paylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.newland.jsums.paylib.model.NLResult;
import com.newland.jsums.paylib.model.OrderInfo;
import com.newland.jsums.paylib.model.Orders;
import com.newland.mpos.jsums.aidl.AidlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Another app's calls cross a binder: the arguments and the NLResult go through Parcels. */
@RunWith(RobolectricTestRunner.class)
public class PluginBinderTest {

    /**
     * Builds an order with only four fields set, leaving the rest null, so the caller can see null
     * fields come through.
     */
    private static OrderInfo order(String orderNo, String status) {
        OrderInfo order = new OrderInfo();
        order.orderNo = orderNo;
        order.extOrderNo = "EXT-" + orderNo;
        order.amount = "12.50";
        order.orderStatus = status;
        return order;
    }

    private final AidlService.Stub service = new AidlService.Stub() {
        @Override
        public NLResult synchronize(String appAccessKeyId, String mrchNo, String extOrderNo, String signData) {
            NLResult result = new NLResult();
            result.setResultCode(6000);
            // Echoing the three arguments into the message lets the caller check that they arrived
            // in order.
            result.setResultMsg(appAccessKeyId + "/" + mrchNo + "/" + extOrderNo);
            result.setData(order("0000000000000001", "00"));
            result.setSignData(signData);
            return result;
        }

        @Override
        public NLResult queryOrders(String appAccessKeyId, String mrchNo, String extOrderNo, int startIndex,
                int pageSize, String ext01, String ext02, String ext03, String orderStatus, String signData) {
            Orders page = new Orders();
            page.totalSize = 7;
            page.startIndex = startIndex;
            page.pageSize = pageSize;
            // Both orders take the requested status, so the caller can check that a String
            // argument late in the list arrived.
            page.orders = Arrays.asList(order("0000000000000002", orderStatus), order("0000000000000003", orderStatus));
            NLResult result = new NLResult();
            result.setResultCode(6000);
            result.setResultMsg(ext01 + ext02 + ext03);
            result.setData(page);
            return result;
        }
    };

    /** A binder in another process: no local interface, only transact. */
    private final IBinder remote = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Passing the raw code and Parcels on keeps this binder without a local interface, so
            // asInterface cannot hand back the stub itself.
            return service.transact(code, data, reply, flags);
        }
    };

    @Test
    public void resultsAndOrdersComeBackWhole() throws Exception {
        AidlService client = AidlService.Stub.asInterface(remote);

        NLResult synced = client.synchronize("TESTAPP", "898320153991702", "EXT-1", "c2lnbg==");
        assertEquals(6000, synced.getResultCode());
        assertEquals("TESTAPP/898320153991702/EXT-1", synced.getResultMsg());
        assertEquals("c2lnbg==", synced.getSignData());
        OrderInfo order = (OrderInfo) synced.getData();
        assertEquals("0000000000000001", order.orderNo);
        assertEquals("EXT-0000000000000001", order.extOrderNo);
        assertEquals("12.50", order.amount);
        assertNull(order.transRefNo);

        // Passes a null extOrderNo, startIndex 3 and pageSize 2; the page echoes both numbers
        // beside the fixed total of 7.
        NLResult queried = client.queryOrders("TESTAPP", "898320153991702", null, 3, 2, "a", "b", "c", "02", "s");
        assertEquals("abc", queried.getResultMsg());
        Orders page = (Orders) queried.getData();
        assertEquals(7, page.totalSize);
        assertEquals(3, page.startIndex);
        assertEquals(2, page.pageSize);
        assertEquals(2, page.orders.size());
        assertEquals("0000000000000003", page.orders.get(1).orderNo);
        assertEquals("02", page.orders.get(1).orderStatus);
        // queryOrders never sets a signature, so a null must also survive the trip.
        assertNull(queried.getSignData());
    }
}
