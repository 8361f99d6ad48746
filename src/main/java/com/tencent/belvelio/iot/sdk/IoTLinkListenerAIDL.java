/*
 * Defines a Binder listener with three callbacks: a login result code, an incoming message on a
 * topic, and the outcome of a sent message identified by an int id. For each call, Proxy writes
 * the arguments after the interface token and sends a blocking transaction with that method's
 * code. Stub.onTransact checks the token, reads the arguments in the same order and calls the
 * implementation. When the remote does not handle a code, the shared default implementation, if
 * set, receives the call instead.
 */
package com.tencent.belvelio.iot.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IoTLinkListenerAIDL extends IInterface {

    abstract class Stub extends Binder implements IoTLinkListenerAIDL {

        public static final String DESCRIPTOR = "com.tencent.belvelio.iot.sdk.IoTLinkListenerAIDL";

        /**
         * Codes 1 to 3 select the callback in onTransact; Proxy and Stub must use the same
         * numbers.
         */
        public static final int TRANSACTION_onLoginComplete = 1;

        public static final int TRANSACTION_onReceiveMessage = 2;

        public static final int TRANSACTION_onSendMsgResult = 3;

        public Stub() {
            // Registering under the descriptor lets same-process callers receive this object
            // directly from asInterface.
            attachInterface(this, "com.tencent.belvelio.iot.sdk.IoTLinkListenerAIDL");
        }

        /**
         * Returns null for null, the object itself when it is local, and otherwise a Proxy
         * wrapping the binder.
         */
        public static IoTLinkListenerAIDL asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iInterface = obj.queryLocalInterface("com.tencent.belvelio.iot.sdk.IoTLinkListenerAIDL");
            if (iInterface != null && iInterface instanceof IoTLinkListenerAIDL)
                return (IoTLinkListenerAIDL)iInterface;
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public static IoTLinkListenerAIDL getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The first non-null implementation wins; a later call or a null argument returns false
         * and changes nothing.
         */
        public static boolean setDefaultImpl(IoTLinkListenerAIDL impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Nested checks route code 1 to onLoginComplete, 2 to onReceiveMessage and 3 to
         * onSendMsgResult. INTERFACE_TRANSACTION returns the descriptor, and other codes go to
         * Binder.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_onLoginComplete) {
                if (code != TRANSACTION_onReceiveMessage) {
                    if (code != TRANSACTION_onSendMsgResult) {
                        if (code != IBinder.INTERFACE_TRANSACTION)
                            return super.onTransact(code, data, reply, flags);
                        reply.writeString("com.tencent.belvelio.iot.sdk.IoTLinkListenerAIDL");
                        return true;
                    }
                    // enforceInterface rejects a parcel whose token differs from the one Proxy
                    // writes, before any argument is read.
                    data.enforceInterface("com.tencent.belvelio.iot.sdk.IoTLinkListenerAIDL");
                    // The int is read before the string because onSendMsgResult writes msgId
                    // first; swapping either side would corrupt both values.
                    int msgId = data.readInt();
                    String result = data.readString();
                    onSendMsgResult(msgId, result);
                    // Writing the no-exception marker lets the Proxy's readException return
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface("com.tencent.belvelio.iot.sdk.IoTLinkListenerAIDL");
                String topic = data.readString();
                // Topic then message, in the order the Proxy writes them.
                String message = data.readString();
                onReceiveMessage(topic, message);
                reply.writeNoException();
                return true;
            }
            data.enforceInterface("com.tencent.belvelio.iot.sdk.IoTLinkListenerAIDL");
            // The login code is the only argument.
            int retcode = data.readInt();
            onLoginComplete(retcode);
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IoTLinkListenerAIDL {
            public static IoTLinkListenerAIDL sDefaultImpl;

            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.tencent.belvelio.iot.sdk.IoTLinkListenerAIDL";
            }

            public void onLoginComplete(int retcode) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.tencent.belvelio.iot.sdk.IoTLinkListenerAIDL");
                    parcel1.writeInt(retcode);
                    // Flag 0 blocks the caller until the listener's onTransact returns. On a false
                    // result the default implementation is called with the same code.
                    boolean transacted = this.mRemote.transact(IoTLinkListenerAIDL.Stub.TRANSACTION_onLoginComplete, parcel1, parcel2, 0);
                    if (!transacted && IoTLinkListenerAIDL.Stub.getDefaultImpl() != null) {
                        IoTLinkListenerAIDL.Stub.getDefaultImpl().onLoginComplete(retcode);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    // Both parcels are recycled whether the call succeeds, falls back or throws.
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            public void onReceiveMessage(String topic, String message) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.tencent.belvelio.iot.sdk.IoTLinkListenerAIDL");
                    parcel1.writeString(topic);
                    parcel1.writeString(message);
                    boolean transacted = this.mRemote.transact(IoTLinkListenerAIDL.Stub.TRANSACTION_onReceiveMessage, parcel1, parcel2, 0);
                    if (!transacted && IoTLinkListenerAIDL.Stub.getDefaultImpl() != null) {
                        IoTLinkListenerAIDL.Stub.getDefaultImpl().onReceiveMessage(topic, message);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            /**
             * Sends the message id and result string in that order under code 3.
             */
            public void onSendMsgResult(int msgId, String result) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.tencent.belvelio.iot.sdk.IoTLinkListenerAIDL");
                    parcel1.writeInt(msgId);
                    parcel1.writeString(result);
                    boolean transacted = this.mRemote.transact(IoTLinkListenerAIDL.Stub.TRANSACTION_onSendMsgResult, parcel1, parcel2, 0);
                    if (!transacted && IoTLinkListenerAIDL.Stub.getDefaultImpl() != null) {
                        IoTLinkListenerAIDL.Stub.getDefaultImpl().onSendMsgResult(msgId, result);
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
     * A no-op implementation: each callback does nothing and asBinder returns null.
     */
    class Default implements IoTLinkListenerAIDL {

        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onLoginComplete(int retcode) {
        }

        @Override
        public void onReceiveMessage(String topic, String message) {
        }

        @Override
        public void onSendMsgResult(int msgId, String msg) {
        }
    }

    void onLoginComplete(int retcode) throws RemoteException;

    void onReceiveMessage(String topic, String message) throws RemoteException;

    void onSendMsgResult(int msgId, String result) throws RemoteException;
}
