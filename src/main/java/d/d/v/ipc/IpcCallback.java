/*
 * Carries one result Bundle back across processes as the reply channel for IpcBridge.callAsync.
 * The caller's process creates a CallbackStub whose onResult receives the result, and sends its
 * binder along with the request. The serving process gets it as a CallbackProxy through
 * asInterface, and calling onResult there marshals a 0/1 presence flag plus the Bundle. The
 * transaction is synchronous, so the replying side waits until the stub's onResult returns.
 */
package d.d.v.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IpcCallback extends IInterface {

    void onResult(Bundle bundleResult) throws RemoteException;

    abstract class CallbackStub extends Binder implements IpcCallback {
        private static final String DESCRIPTOR = "com.tencent.belvelio.ipc.IBelveLioIPCCallback";
        static final int TRANSACTION_onResult = 1;

        public CallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         *  将IBinder类型转为IInterface
         */
        public static IpcCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The local stub is returned when the callback lives in this process, so onResult then
            // runs directly without a transaction.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IpcCallback)) {
                return new CallbackProxy(obj);
            }
            return (IpcCallback) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * 为了服务端能够处理客户端的请求
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The presence flag mirrors the proxy below: 0 means a null result was sent,
                    // and onResult then receives null.
                    Bundle bundleResult = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    //回调
                    onResult(bundleResult);

                    // Written only after onResult returns, which is what the proxy's readException
                    // waits for.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class CallbackProxy implements IpcCallback {
            private IBinder mRemote;

            CallbackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * 通过binder把结果回传给对端
             */
            @Override
            public void onResult(Bundle bundleResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(CallbackStub.DESCRIPTOR);
                    if (bundleResult != null) {
                        // The presence flag written here is 1, which is the same value as the
                        // transaction code.
                        data.writeInt(CallbackStub.TRANSACTION_onResult);
                        bundleResult.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // This blocks until the other process has finished onResult. Exceptions
                    // reported there are rethrown by readException on the next line.
                    this.mRemote.transact(CallbackStub.TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
