/*
 * Defines a Binder interface with two calls: fetching a client id string, and delivering a
 * notification made of an id, a topic and a byte array. Stub.asInterface turns an IBinder into
 * this interface. Across processes it returns a Proxy that writes the arguments into a Parcel
 * after the interface token and calls transact. On the serving side, Stub.onTransact reads the
 * arguments back in the same order and calls the abstract method. A shared default implementation
 * takes over when the remote does not handle a code.
 */
package com.tencent.belvelio.iot.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IoTClientAIDL extends IInterface {

    abstract class Stub extends Binder implements IoTClientAIDL {
        public static final String DESCRIPTOR = "com.tencent.belvelio.iot.sdk.IoTClientAIDL";

        /**
         * Proxy and onTransact share these codes; changing one side only would route calls to the
         * wrong method.
         */
        public static final int TRANSACTION_getClientId = 1;

        public static final int TRANSACTION_notify = 2;

        /**
         * Registering under the descriptor lets queryLocalInterface in the same process return
         * this object, so asInterface skips the Proxy and no marshalling happens.
         */
        public Stub() {
            attachInterface(this, "com.tencent.belvelio.iot.sdk.IoTClientAIDL");
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a new Proxy wrapping the remote binder.
         */
        public static IoTClientAIDL asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iInterface = obj.queryLocalInterface("com.tencent.belvelio.iot.sdk.IoTClientAIDL");
            if (iInterface != null && iInterface instanceof IoTClientAIDL)
                return (IoTClientAIDL)iInterface;
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public static IoTClientAIDL getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Stores only the first non-null implementation passed here; a later call or a null
         * argument leaves it unchanged and returns false.
         */
        public static boolean setDefaultImpl(IoTClientAIDL impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Dispatches on the code. Code 1 returns the client id, code 2 unpacks a notification,
         * INTERFACE_TRANSACTION answers with the descriptor, and any other code goes to Binder's
         * own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_getClientId) {
                if (code != TRANSACTION_notify) {
                    if (code != IBinder.INTERFACE_TRANSACTION)
                        return super.onTransact(code, data, reply, flags);
                    reply.writeString("com.tencent.belvelio.iot.sdk.IoTClientAIDL");
                    return true;
                }
                data.enforceInterface("com.tencent.belvelio.iot.sdk.IoTClientAIDL");
                String id = data.readString();
                String topic = data.readString();
                // Reads follow the Proxy's write order: id, topic, then bytes. createByteArray
                // yields null when the sender wrote a null array.
                byte[] content = data.createByteArray();
                notify(id, topic, content);
                reply.writeNoException();
                return true;
            }
            data.enforceInterface("com.tencent.belvelio.iot.sdk.IoTClientAIDL");
            String clientId = getClientId();
            // The no-exception marker precedes the string because the Proxy calls readException
            // before readString.
            reply.writeNoException();
            reply.writeString(clientId);
            return true;
        }

        public static class Proxy implements IoTClientAIDL {
            public static IoTClientAIDL sDefaultImpl;

            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.tencent.belvelio.iot.sdk.IoTClientAIDL";
            }

            public String getClientId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.belvelio.iot.sdk.IoTClientAIDL");
                    // Flag 0 makes this a blocking call that waits for the reply. A false return
                    // means the remote did not handle the code, and the default implementation, if
                    // set, answers instead.
                    boolean transacted = this.mRemote.transact(Stub.TRANSACTION_getClientId, data, reply, 0);
                    if (!transacted && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getClientId();
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void notify(String id, String topic, byte[] content) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.tencent.belvelio.iot.sdk.IoTClientAIDL");
                    parcel1.writeString(id);
                    parcel1.writeString(topic);
                    parcel1.writeByteArray(content);
                    boolean transacted = this.mRemote.transact(Stub.TRANSACTION_notify, parcel1, parcel2, 0);
                    if (!transacted && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().notify(id, topic, content);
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
     * A no-op implementation: getClientId and asBinder return null and notify does nothing.
     */
    class Default implements IoTClientAIDL {

        public IBinder asBinder() {
            return null;
        }

        public String getClientId() {
            return null;
        }

        public void notify(String id, String topic, byte[] content) {
        }
    }

    String getClientId() throws RemoteException;

    void notify(String id, String topic, byte[] content) throws RemoteException;
}
