/*
 * Defines a Binder interface for calling a named service with a byte payload on behalf of a
 * client. invoke returns the result bytes directly, while invokeAsync hands over an IoTIpcRspAIDL
 * callback. Proxy writes the client and the callback as binders next to the service name and
 * payload. Stub.onTransact rebuilds them with the matching asInterface methods before calling the
 * implementation. A shared default implementation serves calls whose code the remote reports as
 * unhandled.
 */
package com.tencent.belvelio.iot.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IoTIpcAIDL extends IInterface {

    abstract class Stub extends Binder implements IoTIpcAIDL {

        public static final String DESCRIPTOR = "com.tencent.belvelio.iot.sdk.IoTIpcAIDL";

        /**
         * Codes 1 and 2 must match between Proxy and onTransact; the serving side decides which
         * method to run purely by this number.
         */
        public static final int TRANSACTION_invoke = 1;

        public static final int TRANSACTION_invokeAsync = 2;

        public Stub() {
            attachInterface(this, "com.tencent.belvelio.iot.sdk.IoTIpcAIDL");
        }

        /**
         * Returns null for null, the local object when it is in this process, and otherwise a
         * Proxy over the remote binder.
         */
        public static IoTIpcAIDL asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iInterface = obj.queryLocalInterface("com.tencent.belvelio.iot.sdk.IoTIpcAIDL");
            if (iInterface != null && iInterface instanceof IoTIpcAIDL)
                return (IoTIpcAIDL)iInterface;
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public static IoTIpcAIDL getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept; later calls return false without
         * replacing it.
         */
        public static boolean setDefaultImpl(IoTIpcAIDL impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_invoke) {
                if (code != TRANSACTION_invokeAsync) {
                    if (code != IBinder.INTERFACE_TRANSACTION)
                        return super.onTransact(code, data, reply, flags);
                    reply.writeString("com.tencent.belvelio.iot.sdk.IoTIpcAIDL");
                    return true;
                }
                data.enforceInterface("com.tencent.belvelio.iot.sdk.IoTIpcAIDL");
                // A client binder from another process arrives wrapped in a Proxy, and a null
                // binder comes back as a null client, because asInterface maps null to null.
                IoTClientAIDL client = IoTClientAIDL.Stub.asInterface(data.readStrongBinder());
                String service = data.readString();
                byte[] content = data.createByteArray();
                // The callback is read last because invokeAsync writes it after the payload;
                // reordering on one side would misread every later field.
                IoTIpcRspAIDL callback = IoTIpcRspAIDL.Stub.asInterface(data.readStrongBinder());
                invokeAsync(client, service, content, callback);
                reply.writeNoException();
                return true;
            }
            data.enforceInterface("com.tencent.belvelio.iot.sdk.IoTIpcAIDL");
            IoTClientAIDL client = IoTClientAIDL.Stub.asInterface(data.readStrongBinder());
            String service = data.readString();
            byte[] content = data.createByteArray();
            byte[] result = invoke(client, service, content);
            reply.writeNoException();
            // The result follows the no-exception marker, matching the Proxy's readException then
            // createByteArray. A null result travels as null.
            reply.writeByteArray(result);
            return true;
        }

        public static class Proxy implements IoTIpcAIDL {
            public static IoTIpcAIDL sDefaultImpl;

            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.tencent.belvelio.iot.sdk.IoTIpcAIDL";
            }

            public byte[] invoke(IoTClientAIDL client, String service, byte[] content) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.belvelio.iot.sdk.IoTIpcAIDL");
                    // asBinder yields the Stub itself for a local client and the wrapped remote
                    // binder for a Proxy, so the receiver reaches the original object. A null
                    // client, or a Default whose asBinder is null, is sent as a null binder.
                    IBinder iBinder = null;
                    if (client != null)
                        iBinder = client.asBinder();
                    data.writeStrongBinder(iBinder);
                    data.writeString(service);
                    data.writeByteArray(content);
                    // Flag 0 blocks until the remote returns. When it returns false, the default
                    // implementation, if set, is called with the original arguments.
                    boolean transacted = this.mRemote.transact(TRANSACTION_invoke, data, reply, 0);
                    if (!transacted && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().invoke(client, service, content);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void invokeAsync(IoTClientAIDL client, String service, byte[] content, IoTIpcRspAIDL callback) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.tencent.belvelio.iot.sdk.IoTIpcAIDL");
                    IBinder clientBinder = null;
                    if (client != null)
                        clientBinder = client.asBinder();
                    parcel1.writeStrongBinder(clientBinder);
                    parcel1.writeString(service);
                    parcel1.writeByteArray(content);
                    IBinder callbackBinder = null;
                    if (callback != null)
                        callbackBinder = callback.asBinder();
                    parcel1.writeStrongBinder(callbackBinder);
                    // This is also a blocking transaction with flag 0. invokeAsync returns nothing
                    // itself; the callback binder gives the remote a way to answer through
                    // onResponse.
                    boolean transacted = this.mRemote.transact(IoTIpcAIDL.Stub.TRANSACTION_invokeAsync, parcel1, parcel2, 0);
                    if (!transacted && IoTIpcAIDL.Stub.getDefaultImpl() != null) {
                        IoTIpcAIDL.Stub.getDefaultImpl().invokeAsync(client, service, content, callback);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }

    /**
     * A no-op implementation: invoke and asBinder return null and invokeAsync does nothing.
     */
    class Default implements IoTIpcAIDL {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public byte[] invoke(IoTClientAIDL client, String service, byte[] content) {
            return null;
        }

        @Override
        public void invokeAsync(IoTClientAIDL client, String service, byte[] content, IoTIpcRspAIDL callback) {
        }
    }

    byte[] invoke(IoTClientAIDL client, String service, byte[] content) throws RemoteException;

    void invokeAsync(IoTClientAIDL client, String service, byte[] content, IoTIpcRspAIDL ipcRspAIDL) throws RemoteException;
}
