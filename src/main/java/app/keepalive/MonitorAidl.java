/*
 * Binder interface with a single register call that carries a MonitorInfo to the monitor service.
 * Stub.asInterface returns the in-process implementation when the binder has one for the
 * descriptor. Otherwise it returns a Proxy2, which marshals the call into a Parcel and sends it as
 * transaction 1.
 */
package app.keepalive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Monitor aidl class
 * 监听的aidl 类
 */
public interface MonitorAidl extends IInterface {
    static abstract class Stub extends Binder implements MonitorAidl {
        public static MonitorAidl asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A null binder gives null. A local object is used only if it is a MonitorAidl;
            // anything else falls back to a proxy over the raw binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.tencent.wxpayface.iotalive.IBelveLioMonitorAIDL");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof MonitorAidl)) ? new Proxy2(iBinder) : (MonitorAidl) queryLocalInterface;
        }

        public static class Proxy2 implements MonitorAidl {
            public static MonitorAidl defaultProxy;
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void register(MonitorInfo monitorInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // Wire layout: the interface token, then 1 followed by the three MonitorInfo
                    // strings, or 0 for a null argument. The receiving side must read in this
                    // order.
                    obtain.writeInterfaceToken("com.tencent.wxpayface.iotalive.IBelveLioMonitorAIDL");
                    if (monitorInfo != null) {
                        obtain.writeInt(1);
                        monitorInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // If the transaction is not handled and a default proxy is set, the call goes
                    // to that proxy instead. Otherwise readException rethrows any exception the
                    // remote side wrote into the reply.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && Stub.getDefault() != null) {
                        Stub.getDefault().register(monitorInfo);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including the early return.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static MonitorAidl getDefault() {
            return Proxy2.defaultProxy;
        }
    }

    void register(MonitorInfo monitorInfo) throws RemoteException;
}
