/*
 * Defines a one-method Binder callback that carries a response as a byte array.
 * IoTIpcAIDL.invokeAsync sends an instance as a binder, and its receiving side wraps it with
 * asInterface so it can call onResponse. Proxy.onResponse writes the bytes after the interface
 * token and sends a blocking transaction. Stub.onTransact unpacks the bytes and calls the
 * implementation.
 */
package com.tencent.belvelio.iot.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IoTIpcRspAIDL extends IInterface {

    abstract class Stub extends Binder implements IoTIpcRspAIDL {

        public static final String DESCRIPTOR = "com.tencent.belvelio.iot.sdk.IoTIpcRspAIDL";

        public static final int TRANSACTION_onResponse = 1;

        public Stub() {
            attachInterface(this, "com.tencent.belvelio.iot.sdk.IoTIpcRspAIDL");
        }

        /**
         * Returns null for null, the local object within one process, and otherwise a Proxy that
         * forwards onResponse over the binder.
         */
        public static IoTIpcRspAIDL asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iInterface = obj.queryLocalInterface("com.tencent.belvelio.iot.sdk.IoTIpcRspAIDL");
            if (iInterface != null && iInterface instanceof IoTIpcRspAIDL)
                return (IoTIpcRspAIDL)iInterface;
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public static IoTIpcRspAIDL getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is stored; every later call returns false.
         */
        public static boolean setDefaultImpl(IoTIpcRspAIDL impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Code 1 carries onResponse, INTERFACE_TRANSACTION returns the descriptor, and anything
         * else falls back to Binder.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_onResponse) {
                if (code != IBinder.INTERFACE_TRANSACTION)
                    return super.onTransact(code, data, reply, flags);
                reply.writeString("com.tencent.belvelio.iot.sdk.IoTIpcRspAIDL");
                return true;
            }
            data.enforceInterface("com.tencent.belvelio.iot.sdk.IoTIpcRspAIDL");
            // A null array written by the sender is read back as null, so the implementation may
            // receive null.
            byte[] ipcRspBytes = data.createByteArray();
            onResponse(ipcRspBytes);
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IoTIpcRspAIDL {
            public static IoTIpcRspAIDL sDefaultImpl;

            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.tencent.belvelio.iot.sdk.IoTIpcRspAIDL";
            }

            public void onResponse(byte[] ipcRspBytes) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.tencent.belvelio.iot.sdk.IoTIpcRspAIDL");
                    parcel1.writeByteArray(ipcRspBytes);
                    // Flag 0 waits for the remote's onTransact to finish. If the remote does not
                    // handle the code, the default implementation gets the same bytes.
                    boolean transacted = this.mRemote.transact(IoTIpcRspAIDL.Stub.TRANSACTION_onResponse, parcel1, parcel2, 0);
                    if (!transacted && IoTIpcRspAIDL.Stub.getDefaultImpl() != null) {
                        IoTIpcRspAIDL.Stub.getDefaultImpl().onResponse(ipcRspBytes);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when
                    // readException rethrows a remote failure.
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }

    /**
     * A no-op implementation whose asBinder returns null.
     */
    class Default implements IoTIpcRspAIDL {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onResponse(byte[] ipcRspBytes) {
        }
    }

    void onResponse(byte[] ipcRspBytes) throws RemoteException;
}
