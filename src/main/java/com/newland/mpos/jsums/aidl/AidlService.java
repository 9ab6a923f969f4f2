/*
 * The Java that the aidl tool makes from AidlService.aidl (interface AidlService { NLResult synchronize(...);
 * NLResult queryOrders(...); }), written out by hand: this build has no aidl step.
 */
package com.newland.mpos.jsums.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.newland.jsums.paylib.model.NLResult;

/**
 * 插件对外的 AIDL 接口：订单同步与订单查询
 */
public interface AidlService extends IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements AidlService {
        /**
         * Interface token: the proxy writes it first in every call and onTransact checks it with
         * enforceInterface, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.newland.mpos.jsums.aidl.AidlService";
        /**
         * Transaction codes identify the method being called; the proxy and onTransact must agree
         * on them, and renumbering either one breaks callers built against the other.
         */
        static final int TRANSACTION_synchronize = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_queryOrders = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Registers this object as the local implementation, so asInterface called in the same
         * process finds it and skips the proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Casts an IBinder into an AidlService, generating a proxy if needed. */
        public static AidlService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // An in-process binder returns the registered stub directly, so calls skip parcelling;
            // a remote binder gives null here and is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof AidlService) {
                return (AidlService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            // Answers the framework's interface query with the descriptor.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_synchronize: {
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in exactly the order that Proxy.synchronize writes them.
                NLResult result = this.synchronize(data.readString(), data.readString(), data.readString(),
                        data.readString());
                // Reports success before the result, matching readException on the proxy side; an
                // exception thrown by synchronize leaves onTransact instead.
                reply.writeNoException();
                writeResult(reply, result);
                return true;
            }
            case TRANSACTION_queryOrders: {
                data.enforceInterface(DESCRIPTOR);
                // Ten arguments, read in the order Proxy.queryOrders writes them: three strings,
                // then start index and page size as ints, then ext01 to ext03, the order status
                // and the signature.
                NLResult result = this.queryOrders(data.readString(), data.readString(), data.readString(),
                        data.readInt(), data.readInt(), data.readString(), data.readString(), data.readString(),
                        data.readString(), data.readString());
                reply.writeNoException();
                writeResult(reply, result);
                return true;
            }
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Writes 1 followed by the result, or only 0 for a null result; Proxy.call reads this
         * marker to decide whether a result follows.
         */
        private static void writeResult(Parcel reply, NLResult result) {
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
        }

        private static class Proxy implements AidlService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public NLResult synchronize(String appAccessKeyId, String mrchNo, String extOrderNo, String signData)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(appAccessKeyId);
                data.writeString(mrchNo);
                data.writeString(extOrderNo);
                data.writeString(signData);
                return call(TRANSACTION_synchronize, data);
            }

            @Override
            public NLResult queryOrders(String appAccessKeyId, String mrchNo, String extOrderNo, int startIndex,
                    int pageSize, String ext01, String ext02, String ext03, String orderStatus, String signData)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(appAccessKeyId);
                data.writeString(mrchNo);
                data.writeString(extOrderNo);
                data.writeInt(startIndex);
                data.writeInt(pageSize);
                data.writeString(ext01);
                data.writeString(ext02);
                data.writeString(ext03);
                data.writeString(orderStatus);
                data.writeString(signData);
                return call(TRANSACTION_queryOrders, data);
            }

            /**
             * Sends a synchronous transaction (flags 0), rethrows any exception the remote side
             * reported, then reads the presence marker and the result. Both parcels are recycled
             * in finally, even when transact throws, so they must not be used after this returns.
             */
            private NLResult call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? NLResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Runs on the service side through onTransact; a null result crosses the boundary as a 0
     * marker and reaches the caller as null.
     */
    public NLResult synchronize(String appAccessKeyId, String mrchNo, String extOrderNo, String signData)
            throws RemoteException;

    /**
     * startIndex and pageSize travel as ints; every other argument is a string and may be null.
     */
    public NLResult queryOrders(String appAccessKeyId, String mrchNo, String extOrderNo, int startIndex,
            int pageSize, String ext01, String ext02, String ext03, String orderStatus, String signData)
            throws RemoteException;
}
