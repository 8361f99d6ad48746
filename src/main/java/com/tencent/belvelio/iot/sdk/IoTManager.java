/*
 * Gives an app a single entry point to an IoT service. `init` stores the client id on a shared
 * `ClientStub`, prepares the shared `IoTConnecter` and connects. The eight feature APIs built in
 * the constructor all wrap that same stub and connecter. The manager subscribes itself to the
 * connecter's state changes, maps connect-state codes to `IoTState` values and posts each change
 * to the registered `IoTStateListener`s on the main thread. Call an `init` overload before relying
 * on the feature APIs or the connection-checked getters; `release` clears the listeners and
 * disconnects.
 */
package com.tencent.belvelio.iot.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iot.sdk.common.IoTException;
import com.tencent.belvelio.iot.sdk.common.IoTState;
import com.tencent.belvelio.iot.sdk.internal.link.LinkApiImpl;
import com.tencent.belvelio.iot.sdk.order.OrderApi;
import com.tencent.belvelio.iot.sdk.report.ReportApi;

import iot.state.callback.IoTStateListener;
import iot.state.callback.LogListener;
import iot.api.contract.DeviceQueryApi;
import iot.api.cmd.CmdApiImpl;
import app.iot.connect.ClientStub;
import app.iot.connect.IoTConnecter;
import app.iot.inspect.CyneFenApi;
import d.d.v.w0.f.c.log.Logger2;
import d.d.v.w0.f.c.order.OrderHandler;
import iot.ota.impl.OtaApiImpl;
import iot.report.ReportClient;
import iot.sdkmgr.SdkMgrClient;
import iot.system.SystemClient;
import iot.api.IoTService;
import iot.ota.OtaListener;
import belvelio.config.ConfigTag;
import belvelio.pkg.PackageUtils;

import java.util.HashSet;
import java.util.Set;

public class IoTManager implements IoTConnecter.ConnectStateListener {


    public static final String TAG = "IoTManager";

    /**
     * Holds the shared instance that `getInstance` creates on its first call and returns on every
     * later call.
     */
    public static class SingletonHolder {
        public static IoTManager instance;
    }

    public static IoTManager getInstance() {
        if ( SingletonHolder.instance == null ) {
            SingletonHolder.instance = new IoTManager();
        }
        return SingletonHolder.instance;
    }

    /**
     * Set to true by `initInternal` once it is given a non-null context; `release` leaves it as it
     * is.
     */
    public boolean mInit;
    /**
     * Registered state listeners. Every access is synchronized on the set itself, because callers
     * may add or remove listeners from any thread while the main-thread runnables copy it.
     */
    public final Set<IoTStateListener> mListenerSet = new HashSet<>();
    /**
     * Last state derived from the connecter. It starts as idle and changes only through
     * `setIoTState`, which skips a state equal to the current one.
     */
    public IoTState mCurrentState = IoTState.STATE_IDLE;
    /**
     * Every `onIoTStateChanged` call in this class is posted through this handler, so listener
     * callbacks run on the main thread.
     */
    public final Handler mHandler = new Handler( Looper.getMainLooper() );
    public final ClientStub mIoTClient = new ClientStub();
    public final IoTConnecter mIoTConnecter = new IoTConnecter();
    public final SdkMgrClient mSdkMgrApiImpl;
    public final IoTService mLinkApi;
    public final OtaListener mUpdateApi;
    public final ReportApi mReportApi;
    public final OrderApi mOrderApi;
    public final DeviceQueryApi mDeviceApi;
    public final CmdApi mCmdApi;
    public final ConfigTag mSystemApi;

    /**
     * Each feature API gets the same `ClientStub` and `IoTConnecter`, so one init and one
     * connection serve all of them.
     */
    public IoTManager() {
        mSdkMgrApiImpl = new SdkMgrClient( mIoTClient, mIoTConnecter);
        mLinkApi = new LinkApiImpl( mIoTClient, mIoTConnecter );
        mUpdateApi = new OtaApiImpl( mIoTClient, mIoTConnecter );
        mReportApi = new ReportClient( mIoTClient, mIoTConnecter );
        mOrderApi = new OrderHandler( mIoTClient, mIoTConnecter );
        mDeviceApi = new CyneFenApi( mIoTClient, mIoTConnecter );
        mCmdApi = new CmdApiImpl( mIoTClient, mIoTConnecter );
        mSystemApi = new SystemClient( mIoTClient, mIoTConnecter );
    }

    /**
     * Throws before changing any state when context is null. Otherwise it marks the manager
     * initialised, hands the client id to the stub, prepares the connecter and subscribes this
     * manager to its connect-state changes. Connecting is left to the calling init overload.
     */
    private void initInternal( Context context, String clientId ) {
        if ( context == null ) {
            throw new RuntimeException( "context can't be null" );
        }
        mInit = true;
        mIoTClient.setClientId( clientId );
        mIoTConnecter.init( context );
        mIoTConnecter.addStateListener( this );
    }

    /**
     * Only a real change posts a notification, so a repeated connect state does not reach
     * listeners twice. The posted runnable reads `mCurrentState` at the time it runs on the main
     * thread, not the argument passed here.
     */
    private void setIoTState( final IoTState state ) {
        if ( mCurrentState != state ) {
            mCurrentState = state;
            mHandler.post( new Runnable() {

                @Override
                public void run() {
                    // Iterates over a copy taken under the lock. A listener can then add or remove
                    // listeners inside its callback without disturbing the loop, and the lock is
                    // not held while callbacks run.
                    final Set<IoTStateListener> snapshot;
                    synchronized ( mListenerSet ) {
                        snapshot = new HashSet<>( mListenerSet );
                    }
                    for ( IoTStateListener listener : snapshot ) {
                        listener.onIoTStateChanged( mCurrentState );
                    }
                }

            } );

        }
    }

    /**
     * A null listener is ignored. A listener already in the set is not added a second time, but it
     * still gets a posted callback with the current state, so each call yields one immediate
     * notification on the main thread.
     */
    public void addConnectListener( final IoTStateListener listener ) {
        if ( listener == null ) {
            return;
        }
        synchronized ( mListenerSet ) {
            if ( !mListenerSet.contains( listener ) ) {
                mListenerSet.add( listener );
            }
        }
        mHandler.post( new Runnable() {

            @Override
            public void run() {
                listener.onIoTStateChanged( mCurrentState );
            }
        } );

    }

    public CmdApi getCmdApi() {
        return mCmdApi;
    }

    public DeviceQueryApi getDeviceApi() {
        return mDeviceApi;
    }

    /**
     * return API version of the IoT service
     * 
     * @return int API Level code.
     * @throws IoTException if the service is not connected.
     */
    public int getIoTApiLevel() throws IoTException {
        // The API level comes only from the connected service; there is no local fallback as there
        // is for the version getters.
        if ( !mIoTConnecter.isConnected() ) {
            throw new IoTException( "请先初始化IoT服务" );
        }
        return mSdkMgrApiImpl.getApiLevel();
    }

    /**
     * return version code of the IoT service
     * 
     * @param context of app
     * @return the version code of the service package.
     * @throws IoTException if the service is not connected.
     */
    public int getIoTVersionCode( Context context ) throws IoTException {
        // When the service package is installed locally, its version code is read from the package
        // and no connection is needed. Only otherwise does the call go to the connected service,
        // which throws `IoTException` if it is not connected.
        if ( PackageUtils.isIoTServicePkgExist( context ) ) {
            Logger2.debugTagged( TAG, "getIoTVersionCode: use local value" );
            return PackageUtils.getIoTServiceVersionCode(context);
        }
        if ( !mIoTConnecter.isConnected() ) {
            throw new IoTException( "请先初始化IoT服务" );
        }
        return mSdkMgrApiImpl.getVersionCode( context );
    }

    /**
     * return version name of the IoT service
     * 
     * @param context of app
     * @return the version name of the service package.
     * @throws IoTException if the service is not connected.
     */
    public String getIoTVersionName( Context context ) throws IoTException {
        // Same order as `getIoTVersionCode`: the locally installed package value first, the
        // connected service second.
        if ( PackageUtils.isIoTServicePkgExist( context ) ) {
            Logger2.debugTagged( TAG, "getIoTVersionName: use local value" );
            return PackageUtils.getIoTServiceVersionName(context);
        }
        if ( !mIoTConnecter.isConnected() ) {
            throw new IoTException( "请先初始化IoT服务" );
        }
        return mSdkMgrApiImpl.getVersionName( context );
    }

    public IoTService getLinkApi() {
        return mLinkApi;
    }

    public OtaListener getOTAApi() {
        return mUpdateApi;
    }

    @Deprecated
    public OrderApi getOrderApi() {
        return mOrderApi;
    }

    public ReportApi getReportApi() {
        return mReportApi;
    }

    public ConfigTag getSystemApi() {
        return mSystemApi;
    }

    /**
     * @param context of app
     * @param clientId of SDK Client
     * @param listener for IoTState update
     * @return int status code
     */
    public int init( Context context, String clientId, IoTStateListener listener ) {
        // The listener is added first, so it receives the current state (`IDLE` on a fresh
        // manager) before any connect change. If context is null, `initInternal` then throws with
        // the listener still registered.
        addConnectListener( listener );
        initInternal( context, clientId );
        return mIoTConnecter.connect();
    }

    /**
     * Reflects only the connecter's connection and does not consult `mCurrentState`.
     */
    public boolean isActivated() {
        return mIoTConnecter.isConnected();
    }

    /**
     * return if the service available
     * 
     * @param context of app
     * @return true if the service available
     */
    public boolean isUsabled( Context context ) {
        return mIoTConnecter.isServiceAvailable( context );
    }

    @Override
    public void onConnectStateChanged( int changedState ) {
        Logger2.debugTagged( TAG, "onConnectStateChanged: " + changedState );
        // Code 2 maps to `ACTIVATED` and 0 to `DEACTIVATED`. Any other code leaves the state
        // unchanged and notifies no listener.
        switch ( changedState ) {
            case 2:
                setIoTState( IoTState.STATE_ACTIVATED );
                break;
            case 0:
                setIoTState( IoTState.STATE_DEACTIVATED );
                break;
        }
    }

    /**
     * Clears every listener before disconnecting, so a caller that keeps using the manager must
     * add its listeners again.
     */
    public void release() {
        synchronized ( mListenerSet ) {
            mListenerSet.clear();
        }
        mIoTConnecter.disconnect();
    }

    public void removeConnectListener( IoTStateListener listener ) {
        if ( listener == null ) {
            return;
        }
        synchronized ( mListenerSet ) {
            mListenerSet.remove( listener );
        }
    }

    public void setLogImpl( LogListener impl ) {
        Logger2.setListener( impl );
    }

    /**
     * init the sdk-configures
     * 
     * @param context of app
     * @param clientId of SDK Client
     * @param wait which is should wait until connect service
     * @param millis millsecond to wait
     * @return int status code.
     */
    public int init( Context context, String clientId, boolean wait, long millis ) {
        // initInternal runs in both cases; with wait set, connectAndWait then blocks for up to
        // millis.
        initInternal( context, clientId );
        if ( wait ) {
            // This overload registers no listener, unlike the three-argument `init`; states reach
            // only listeners added through `addConnectListener`.
            return mIoTConnecter.connectAndWait( millis );
        }
        return mIoTConnecter.connect();
    }
}
