/*
 * Client entry point to an external payment app: consume and cancel open that app's activity with
 * the request as an extra, while synchronize and queryOrder call its bound remote service. The one
 * shared instance holds the service proxy, which the connection callback sets and clears. Bind
 * asks for the binding on the UI thread and then blocks the calling thread on syncObj until the
 * callback delivers the proxy or the bind request fails. Because of that wait, synchronize and
 * queryOrder need a thread other than the UI thread, which must stay free to run the bind request
 * and the callback.
 */
package com.newland.jsums.paylib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.newland.jsums.paylib.model.CancelRequest;
import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.jsums.paylib.model.NLResult;
import com.newland.jsums.paylib.model.OrderQueryRequest;
import com.newland.jsums.paylib.model.SyncRequest;
import com.newland.mpos.jsums.aidl.AidlService;

public class NLPay {
    
    private static final String TAG = NLPay.class.getSimpleName();
    private static NLPay instance;
    /**
     * Remote proxy that stays null until onServiceConnected sets it. It is cleared again on
     * disconnect or after a dead-object failure, so the next bind makes a new connection.
     */
    private AidlService mService;
    /**
     * Monitor that bind waits on; both the connection callback and a refused bind request notify
     * it.
     */
    private Object syncObj = new Object();
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "pay service disConnected");
            mService = null;
        }
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "pay service connected");
            // The proxy is stored before the monitor is notified, so the woken waiter finds it
            // non-null and leaves its loop.
            mService = AidlService.Stub.asInterface(service);
            synchronized (syncObj) {
                syncObj.notify();
            }
        }
    };
    
    private NLPay() {};
    
    /**
     * Creates the instance lazily on first use; after that every caller shares it and its service
     * proxy.
     */
    public static NLPay getInstance() {
        if (instance == null) {
            instance = new NLPay();
        }
        return instance;
    }
    
    /**
     * The request travels as a Serializable extra under "data", and the result comes back to the
     * caller's onActivityResult with request code 2.
     */
    public void consume(Activity context, ConsumeRequest request) {
        Intent intent = new Intent();
        intent.setClassName("com.newland.mpos.jsums","com.newland.mpos.jsums.ui.activities.SplashActivity");
        intent.putExtra("data", request);
        context.startActivityForResult(intent, 2);
    }
    
    /**
     * Uses the same target activity, extra key and request code 2 as consume, so the request code
     * alone does not tell the two results apart.
     */
    public void cancel(Activity context, CancelRequest request) {
        Intent intent = new Intent();
        intent.setClassName("com.newland.mpos.jsums","com.newland.mpos.jsums.ui.activities.SplashActivity");
        intent.putExtra("data", request);
        context.startActivityForResult(intent, 2);
    }
    
    /**
     * Binds the payment service when not yet bound and waits for the connection; throws
     * RemoteException when the service cannot be bound.
     */
    private void bind(final Activity context) throws RemoteException {
        if (mService == null) {
            // A one-element array lets the Runnable set a flag that the waiting thread can read.
            final boolean[] bindFailed = new boolean[1];
            context.runOnUiThread(new Runnable() {
                public void run() {
                    Intent service = new Intent("com.newland.mypayservice");
                    service.setPackage("com.newland.mpos.jsums");
                    // When bindService returns false no callback will arrive, so the flag is set
                    // under the lock and waiters are woken; bind then throws instead of waiting
                    // forever.
                    if (!context.bindService(service, mConnection, context.BIND_AUTO_CREATE)) {
                        synchronized (syncObj) {
                            bindFailed[0] = true;
                            syncObj.notifyAll();
                        }
                    }
                }
            });
            synchronized (syncObj) {
                try {
                    // Waits only while no connection has arrived: one that came before this wait
                    // is not missed.
                    while (mService == null && !bindFailed[0]) {
                        syncObj.wait();
                    }
                    // Reaching this point with a null proxy means the failure flag ended the loop.
                    if (mService == null) {
                        throw new RemoteException();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds if needed, then sends the key id, merchant number, external order number and signature
     * to the remote service. On DeadObjectException the proxy is cleared, and the recursive call
     * rebinds and retries; other RemoteExceptions reach the caller.
     */
    public NLResult synchronize(final Activity context, final SyncRequest request) throws RemoteException {
        bind(context);
        NLResult rslt = null;
        try {
            rslt = mService.synchronize(request.getAppAccessKeyId(), request.getMrchNo(), request.getExtOrderNo(), request.getSignature());
        } catch (DeadObjectException e) {
            e.printStackTrace();
            mService = null;
            rslt = synchronize(context, request);
        }
        return rslt;
    }
    
    /**
     * Works like synchronize, but also sends the paging values, the three extension fields and the
     * status filter. A dead remote object likewise leads to a rebind and a retry.
     */
    public NLResult queryOrder(final Activity context, OrderQueryRequest request) throws RemoteException {
        bind(context);
        NLResult rslt = null;
        try {
            rslt = mService.queryOrders(request.getAppAccessKeyId(), request.getMrchNo(), request.getExtOrderNo(), request.getStartIndex(), request.getPageSize(),
                    request.getExt01(), request.getExt02(), request.getExt03(), request.getOrderStatus(), request.getSignature());
        } catch (DeadObjectException e) {
            e.printStackTrace();
            mService = null;
            rslt = queryOrder(context, request);
        }
        return rslt;
    }

}
