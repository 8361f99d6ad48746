/*
 * Defines a Binder interface with one call, handleOtaInstall, which carries an OTA install
 * description and an execute log across processes. Stub is the receiving side: it unpacks each
 * transaction and calls the subclass's handleOtaInstall. Stub.Proxy is the sending side: it writes
 * the arguments in the order Stub reads them and waits for the reply. asInterface picks between
 * the two, and a default implementation registered once can stand in when the remote does not
 * handle the call.
 */
package com.tencent.belvelio.iotmiddle;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;

public interface IWxIoTBaseForServiceAIDL extends IInterface {
    void handleOtaInstall(OTAInstallInfo installInfo, OTAExecuteLog executeLog) throws RemoteException;

    public static abstract class Stub extends Binder implements IWxIoTBaseForServiceAIDL {
        public static final String DESCRIPTOR = "com.tencent.belvelio.iotmiddle.IWxIoTBaseForServiceAIDL";
        public static final int TRANSACTION_handleOtaInstall = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IWxIoTBaseForServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Within the same process the binder is the Stub itself and is used without
            // marshalling. A remote binder, or one registered for another interface, is wrapped in
            // a new Proxy.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IWxIoTBaseForServiceAIDL)) ? new Proxy(binder) : (IWxIoTBaseForServiceAIDL) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            OTAExecuteLog executeLog;
            switch (code) {
                case TRANSACTION_handleOtaInstall:
                    // Rejects the call unless the token written by writeInterfaceToken matches
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Each argument is preceded by an int flag. 0 means null, and any other value
                    // means a Parcelable follows. These reads must stay in the order Proxy writes
                    // them.
                    OTAInstallInfo installInfo = data.readInt() != 0 ? OTAInstallInfo.CREATOR.createFromParcel(data) : null;
                    if (data.readInt() != 0) {
                        executeLog = OTAExecuteLog.CREATOR.createFromParcel(data);
                    } else {
                        executeLog = null;
                    }
                    handleOtaInstall(installInfo, executeLog);
                    reply.writeNoException();
                    return true;
                // The reply carries the descriptor.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IWxIoTBaseForServiceAIDL {
            /**
             * Static, so one fallback is shared by every Proxy; it is set at most once through
             * Stub.setDefaultImpl.
             */
            public static IWxIoTBaseForServiceAIDL sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void handleOtaInstall(OTAInstallInfo installInfo, OTAExecuteLog executeLog) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (installInfo != null) {
                        data.writeInt(1);
                        installInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (executeLog != null) {
                        data.writeInt(1);
                        executeLog.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes this a call that waits for the reply. If transact returns false
                    // and a default is registered, the call runs locally instead and the reply is
                    // never read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_handleOtaInstall, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().handleOtaInstall(installInfo, executeLog);
                            return;
                        }
                    }
                    // Rethrows an exception written by the receiving side. After a normal
                    // handleOtaInstall the reply holds only the no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IWxIoTBaseForServiceAIDL impl) {
            // Returns false, replacing nothing, when a default is already set or impl is null.
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public static IWxIoTBaseForServiceAIDL getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    class Default implements IWxIoTBaseForServiceAIDL {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void handleOtaInstall(OTAInstallInfo installInfo, OTAExecuteLog executeLog){

        }
    }
}
