/*
 * Defines a Binder interface for registering, looking up and listing named service binders across
 * processes. `Stub` is the receiving side: `onTransact` checks the interface token, unpacks the
 * arguments for each transaction code, calls the abstract methods and writes the result after a
 * no-exception marker. `Proxy` is the calling side: it writes the same token and arguments in the
 * same order, sends them through the remote binder and reads back the reply. `asInterface` chooses
 * between the local object and a `Proxy`. `Default` is a no-op implementation that can be
 * installed as the proxies' fallback.
 */
package com.tencent.belvelio.iot.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IoTServiceAIDL extends IInterface {
    /**
     * Registers a binder under `iotKey`. The flag crosses the wire as an int, 1 for true and 0 for
     * false.
     */
    void addService( String iotKey, IBinder sdkService, boolean flag ) throws RemoteException;

    public abstract static class Stub extends Binder implements IoTServiceAIDL {
        public static final String DESCRIPTOR = "com.tencent.belvelio.iot.sdk.IoTServiceAIDL";
        /**
         * These codes must match between `Proxy` and `onTransact`; `Proxy` sends the literals 2, 1
         * and 3, which equal these constants.
         */
        public static final int TRANSACTION_addService = 2;
        public static final int TRANSACTION_getService = 1;
        public static final int TRANSACTION_listServices = 3;

        public static class Proxy implements IoTServiceAIDL {
            /**
             * Static fallback used by every proxy when `transact` returns false. It is set at most
             * once, through `setDefaultImpl`.
             */
            public static IoTServiceAIDL sDefaultImpl;
            public IBinder mRemote;

            public Proxy( IBinder iBinder ) {
                this.mRemote = iBinder;
            }

            public void addService( String serviceName, IBinder binder, boolean flag ) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken( Stub.DESCRIPTOR );
                    data.writeString( serviceName );
                    data.writeStrongBinder( binder );
                    data.writeInt( flag ? 1 : 0 );
                    // If `transact` reports the code as handled, or no default is set, the reply
                    // is checked for a remote exception. Only an unhandled transaction with a
                    // default set is passed to the default instead. The finally block returns both
                    // parcels to the pool in every case.
                    if ( this.mRemote.transact( 2, data, reply, 0 ) ||
                            Stub.getDefaultImpl() == null ) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl()
                                .addService( serviceName, binder, flag );
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public IBinder getService( String serviceName ) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken( Stub.DESCRIPTOR );
                    data.writeString( serviceName );
                    if ( this.mRemote.transact( 1, data, reply, 0 ) || Stub.getDefaultImpl() == null ) {
                        reply.readException();
                        // The binder is read after `readException`, matching the order in which
                        // `onTransact` writes the marker and the binder.
                        return reply.readStrongBinder();
                    }
                    return Stub.getDefaultImpl().getService( serviceName );
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public String[] listServices() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken( Stub.DESCRIPTOR );
                    if ( this.mRemote.transact( 3, data, reply, 0 ) || Stub.getDefaultImpl() == null ) {
                        reply.readException();
                        // The array comes back in the order the stub wrote it, and a null array
                        // from the stub stays null through the parcel.
                        return reply.createStringArray();
                    }
                    return Stub.getDefaultImpl().listServices();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface( this, DESCRIPTOR );
        }

        /**
         * Returns null for a null binder. If the binder lives in this process and implements the
         * interface, the object itself is returned; otherwise a `Proxy` is returned that marshals
         * every call.
         */
        public static IoTServiceAIDL asInterface( IBinder iBinder ) {
            if ( iBinder == null ) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface( DESCRIPTOR );
            return ( localInterface == null || !( localInterface instanceof IoTServiceAIDL ) )
                    ? new Proxy( iBinder )
                    : ( IoTServiceAIDL ) localInterface;
        }

        public static IoTServiceAIDL getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Accepts only the first non-null implementation. Any later call, or a null argument,
         * returns false and leaves the fallback unchanged.
         */
        public static boolean setDefaultImpl( IoTServiceAIDL impl ) {
            if ( Proxy.sDefaultImpl != null || impl == null ) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact( int code, Parcel data, Parcel reply, int flags )
                throws RemoteException {
            // `getService` is handled in the outer else branch, `addService` and `listServices` in
            // the inner branches. Each of them enforces the interface token before reading its
            // arguments.
            if ( code != TRANSACTION_getService ) {
                if ( code == TRANSACTION_addService ) {
                    data.enforceInterface( DESCRIPTOR );
                    // Arguments are read in the order `Proxy.addService` writes them, and any
                    // nonzero int counts as true.
                    addService( data.readString(), data.readStrongBinder(), data.readInt() != 0 );
                    reply.writeNoException();
                    return true;
                } else if ( code != TRANSACTION_listServices ) {
                    // `INTERFACE_TRANSACTION` is answered with the descriptor, and unknown codes
                    // fall through to `Binder`'s default handling.
                    if ( code != IBinder.INTERFACE_TRANSACTION ) {
                        return super.onTransact( code, data, reply, flags );
                    }
                    reply.writeString( DESCRIPTOR );
                    return true;
                } else {
                    data.enforceInterface( DESCRIPTOR );
                    String[] listServices = listServices();
                    reply.writeNoException();
                    reply.writeStringArray( listServices );
                    return true;
                }
            } else {
                data.enforceInterface( DESCRIPTOR );
                IBinder service = getService( data.readString() );
                reply.writeNoException();
                reply.writeStrongBinder( service );
                return true;
            }
        }
    }

    IBinder getService( String serviceName ) throws RemoteException;

    String[] listServices() throws RemoteException;

    /**
     * Does nothing: every method returns null, including a null binder from `asBinder`.
     */
    class Default implements IoTServiceAIDL {
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void addService( String serviceName, IBinder binder, boolean flag ) {

        }

        @Override
        public IBinder getService( String serviceName ) {
            return null;
        }

        @Override
        public String[] listServices() {
            return null;
        }
    }
}
