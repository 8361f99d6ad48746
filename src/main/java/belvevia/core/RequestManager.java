/*
 * Public entry point of the request library, shared through INSTANCE, that forwards almost every
 * call to one RequestManagerInternal layer. init sets up logging, hands the serial device and
 * optional key material to the layer, initialises and starts it, then starts statistics reporting;
 * an initialized flag makes later init calls return early. sendRequest, connection checks and
 * listener registration go straight to the layer, and destroy stops reporting before tearing the
 * layer down. describe reports the layer's state only after init has run.
 */
package belvevia.core;

import com.tencent.wxpay.serialport.base.ISerialDevice;

import d.d.u.a.state.Describable;
import d.d.u.a.layer.LayerListener;
import d.d.u.a.log.Log2;
import belvevia.common.log.LogDelegate;
import d.d.u.a.report.ReportProxy2;
import d.d.u.a.util.Preconditions;
import belvevia.core.api.Logger2;
import belvevia.core.api.RequestInfo;
import belvevia.core.api.StateChangedListener;
import net.p2p.request.LogAdapter;
import net.p2p.request.RequestManagerInternal;
import net.p2p.stat.P2PStatData;
import net.p2p.stat.P2PStatManager;
import app.tls.model.KeyMaterial;

public class RequestManager implements Describable {
    public static final RequestManager INSTANCE = new RequestManager();

    public RequestManagerInternal internal = new RequestManagerInternal();
    public boolean initialized = false;

    public RequestManager() {
        // Every construction, the shared instance's included, replaces the report proxy's delegate
        // with a new P2PStatData.
        ReportProxy2.getInstance().setDelegate(new P2PStatData());
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public int getVersionCode() {
        return 223001009;
    }

    public String getVersionName() {
        return "2.23.1.9";
    }

    /**
     * Call only after init: the layer passes the listener straight to its transport, and the
     * transport is created during init.
     */
    public void addLayer(LayerListener listener) {
        internal.setLayerListener(listener);
    }

    public void addStateChangedListener(StateChangedListener listener) {
        internal.addStateChangedListener(listener);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isConnected() {
        return internal.isConnected();
    }


    /**
     * @return  是否发送成功，true表示发送成功， false表示发送失败
     */
    public boolean sendRequest(RequestInfo info) {
        Log2.i("[belvevia]WXRequestManager", "sendRequest: " + info.getFunctionId());
        // The report proxy counts the call before the layer validates it, so requests the layer
        // rejects are counted too.
        ReportProxy2.getInstance().onAppCalled();
        return internal.sendRequest(info);
    }


    /**
     * Synchronized, so two concurrent callers cannot both pass the initialized check; the flag is
     * set before any setup step runs.
     */
    public synchronized void init(ISerialDevice serialDevice, KeyMaterial config, Logger2 logger, boolean logEnabled) {
        Preconditions.checkNotNull(serialDevice);
        if (initialized) {
            Log2.i("[belvevia]WXRequestManager", "already init, return");
            return;
        }
        initialized = true;
        Log2.i("[belvevia]WXRequestManager", "init, versionCode: " + getVersionCode() + " versionName: " + getVersionName());

        LogDelegate logDelegate = null;
        if (logger != null) {
            logDelegate = new LogAdapter(logger);
        }

        Log2.setLogger(logDelegate);
        Log2.setEnabled(logEnabled);

        // Device and transport choice are set before init because the layer's onInit reads both;
        // non-null key material selects the TlsLayerProvider transport.
        internal.setSerialDevice(serialDevice);
        internal.configure(config != null, config);
        internal.init();
        internal.start();
        P2PStatManager.getInstance().startReporting();
    }

    public void destroy() {
        P2PStatManager.getInstance().stopReporting();

        internal.stop();
        internal.registerObserver(null);
        internal.destroy();
    }

    /**
     * The listener goes to P2PStatManager, not to the layer, and its onStateChange receives a
     * RequestStat.
     */
    public void addStateListener(StateListener listener) {
        P2PStatManager.getInstance().setListener(listener);
    }

    @Override
    public String describe() {
        if (initialized) {
            return String.format("dump belvevia state: \n%s", internal.describe());
        }
        return "<dump belvevia state: not init!>";
    }
}
