/*
 * Defines a Binder interface with one call, executeOTALog, which sends an OTA outcome across
 * processes: a success flag, an optional execute log and a message. Stub unpacks each transaction
 * into the subclass's executeOTALog. Stub.Proxy writes the arguments and waits for the reply.
 * asInterface picks the local object or a Proxy, and a default implementation registered once can
 * run in place of a call the remote does not handle.
 */
package com.tencent.belvelio.iotmiddle;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;

public interface IWxIoTServiceToBaseAIDL extends IInterface {
    void executeOTALog(boolean isSuccess, OTAExecuteLog executeLog, String msg) throws RemoteException;

    public static abstract class Stub extends Binder implements IWxIoTServiceToBaseAIDL {
        public static final String DESCRIPTOR = "com.tencent.belvelio.iotmiddle.IWxIoTServiceToBaseAIDL";
        public static final int TRANSACTION_executeOTALog = 1;

        public Stub() {
            // Registers under DESCRIPTOR, so asInterface in the same process gets this object
            // back.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IWxIoTServiceToBaseAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder local to this process yields the Stub itself; otherwise calls are
            // marshalled through a Proxy.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IWxIoTServiceToBaseAIDL)) ? new Proxy(binder) : (IWxIoTServiceToBaseAIDL) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes other than TRANSACTION_executeOTALog and INTERFACE_TRANSACTION fall through to
            // Binder's default handling.
            if (code != TRANSACTION_executeOTALog) {
                if (code == IBinder.INTERFACE_TRANSACTION) {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Java evaluates arguments left to right, so these reads follow the Proxy's write
            // order. The boolean comes first as an int, then the presence flag, then the log only
            // when that flag is non-zero, then the message string. Reordering them would misread
            // the Parcel.
            executeOTALog(data.readInt() != 0, data.readInt() != 0 ? OTAExecuteLog.CREATOR.createFromParcel(data) : null, data.readString());
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IWxIoTServiceToBaseAIDL {
            /**
             * Shared by all Proxy instances and set at most once through Stub.setDefaultImpl.
             */
            public static IWxIoTServiceToBaseAIDL sDefaultImpl;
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
            public void executeOTALog(boolean isSuccess, OTAExecuteLog executeLog, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A boolean travels as 1 or 0, and the Stub treats any non-zero int as true.
                    data.writeInt(isSuccess ? 1 : 0);
                    if (executeLog != null) {
                        data.writeInt(1);
                        executeLog.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(msg);
                    // If the remote did not handle the call, a registered default implementation
                    // runs locally instead.
                    if (!this.mRemote.transact(Stub.TRANSACTION_executeOTALog, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().executeOTALog(isSuccess, executeLog, msg);
                            return;
                        }
                    }
                    // Rethrows an exception written by the receiving side. The Stub writes only
                    // the no-exception marker after executeOTALog returns.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IWxIoTServiceToBaseAIDL impl) {
            // Rejects null and any second registration, returning false and keeping the first.
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public static IWxIoTServiceToBaseAIDL getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    class Default implements IWxIoTServiceToBaseAIDL {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void executeOTALog(boolean isSuccess, OTAExecuteLog executeLog, String msg){

        }
    }
}
