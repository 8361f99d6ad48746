/*
 * Defines a two-method remote interface and its hand-written Binder pair: call is a blocking
 * request that returns a Bundle, and callAsync is a one-way request that carries an IpcCallback
 * binder for the answer. BridgeStub runs in the serving process and unmarshals each transaction in
 * onTransact. BridgeProxy runs in the calling process and marshals the same layout: an interface
 * token, the function number, a 0/1 presence flag followed by the Bundle when the flag is set, and
 * for callAsync the callback binder. Both ends must agree on transaction codes 1 and 2 and on this
 * field order, or the reads go out of step.
 */
package d.d.v.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IpcBridge extends IInterface {

    void callAsync(int nFuncNo, Bundle bundleParam, IpcCallback itfCallback) throws RemoteException;

    abstract class BridgeStub extends Binder implements IpcBridge {
        /**
         * Written as the interface token by the proxy and checked by enforceInterface in the stub,
         * so both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.tencent.belvelio.ipc.IBelveLioIPCBridge";
        static final int TRANSACTION_call = 2;
        static final int TRANSACTION_callAsync = 1;

        public BridgeStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the stub itself when the binder lives in this process, which makes calls plain
         * method calls; otherwise it wraps the binder in a proxy. A null binder gives null.
         */
        public static IpcBridge asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IpcBridge)) {
                return new BridgeProxy(obj);
            }
            return (IpcBridge) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundleResult = null;
            int arg0;
            IpcCallback itfCallback;
            switch (code) {
                case INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_callAsync /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    arg0 = data.readInt();
                    // A zero flag means the proxy passed no Bundle; bundleResult is still null at
                    // this point, so the handler then receives a null parameter.
                    Bundle bundleParam = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : bundleResult;
                    // Turns the callback binder into a local object or a proxy; a null binder
                    // written by the proxy yields a null callback.
                    itfCallback = IpcCallback.CallbackStub.asInterface(data.readStrongBinder());
                    //进行async
                    callAsync(arg0, bundleParam, itfCallback);
                    return true;
                case TRANSACTION_call /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    arg0 = data.readInt();
                    Bundle _arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : bundleResult;
                    //直接进行call
                    bundleResult = call(arg0, _arg1);
                    // The no-exception marker must precede the result, because the proxy calls
                    // readException before it reads the flag.
                    reply.writeNoException();
                    if (bundleResult != null) {
                        // Writes 1 as the presence flag; passing the same value as flags to
                        // writeToParcel matches Parcelable's write-return-value flag.
                        reply.writeInt(TRANSACTION_callAsync);
                        bundleResult.writeToParcel(reply, TRANSACTION_callAsync);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class BridgeProxy implements IpcBridge {
            private IBinder mRemote;

            BridgeProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void callAsync(int nFuncNo, Bundle bundleParam, IpcCallback itfCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(BridgeStub.DESCRIPTOR);
                    data.writeInt(nFuncNo);
                    if (bundleParam != null) {
                        data.writeInt(BridgeStub.TRANSACTION_callAsync);
                        bundleParam.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // With no callback a null binder is written, and the stub then hands callAsync
                    // a null callback.
                    IBinder iBinder = (itfCallback == null) ? null : itfCallback.asBinder();
                    data.writeStrongBinder(iBinder);
                    // FLAG_ONEWAY makes transact return without waiting, and there is no reply
                    // parcel.
                    this.mRemote.transact(BridgeStub.TRANSACTION_callAsync, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * 同步调用远端，远程调用失败时返回null
             */
            @Override
            public Bundle call(int nFuncNo, Bundle bundleParam) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(BridgeStub.DESCRIPTOR);
                    data.writeInt(nFuncNo);
                    if (bundleParam != null) {
                        data.writeInt(1);
                        bundleParam.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes this a synchronous transaction, so the thread blocks until the
                    // stub's onTransact has filled the reply.
                    this.mRemote.transact(BridgeStub.TRANSACTION_call, data, reply, 0);
                    // Rethrows any exception the stub reported. A RemoteException, such as one
                    // from a dead remote process, is caught below and turns into a null result.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } catch (RemoteException e) {
                    return null;
                } finally {
                    // Both parcels are recycled on every path, including the early null return.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    Bundle call(int nFuncNo, Bundle bundleParam);
}
