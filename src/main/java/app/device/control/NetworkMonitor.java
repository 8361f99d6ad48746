/*
 * Tracks the device's connectivity as one of the five status codes in the class comment and pushes
 * each change to registered listeners and to ChainReporter's network type. start() takes an
 * initial reading, registers a broadcast receiver for connectivity, Wi-Fi and time-set broadcasts,
 * and begins listening for signal strength. Every broadcast re-runs queryNetworkState(), and
 * dispatchNetworkState() forwards the result only when it differs from the cached networkState. On
 * devices judged to lack an RTC, a working connection is reported as no network until the clock is
 * known to be set, either through a system property, a time broadcast or a background check
 * against an HTTP Date header. The class also offers one-shot telephony, SIM, Wi-Fi and VPN
 * queries that return empty, zero, null or false when a service or permission is missing.
 */
package app.device.control;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.device.util.AppGlobal;
import app.device.util.StringUtils;
import app.device.util.SystemPropertiesProxy;
import app.device.util.ThreadManager;

/**
 * 监听网络变化事件，使用统一的逻辑分发状态
 * 网络状态：10000 无网络，10001 移动网络，10002 WiFi，10003 以太网，10004 其他
 */
public class NetworkMonitor {

    private static String TAG = "NetworkMonitor";

    /**
     * Last status sent to listeners. It starts at no network, and start() overwrites it with a
     * fresh query. dispatchNetworkState() compares against it to suppress repeated values.
     */
    private int networkState = 10000; // 无网络

    /**
     * Created lazily on the first start() and kept for the life of the singleton.
     */
    private IntentFilter intentFilter;

    private NetworkChangeReceiver receiver;

    /**
     * Guarded by lock. A HashSet, so adding the same listener twice leaves a single entry and it
     * is called once per change.
     */
    private Set<NetworkChangedListener> listeners;

    public interface NetworkChangedListener {

        /**
         * 网络状态变化回调
         *
         * @param status 新的网络状态
         */
        void onNetworkStateChanged(int status);
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance() first touches this class, so construction
     * reads system properties and reports only on first use.
     */
    private static class InstanceHolder {

        private static NetworkMonitor INSTANCE = new NetworkMonitor();

        public static NetworkMonitor getInstance() {
            return INSTANCE;
        }
    }

    public static NetworkMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Field initializers, including lock, hasRtc and systemTimeSet further down, run before this
     * body, so the values logged and reported here are already set.
     */
    private NetworkMonitor() {
        listeners = new HashSet<>();
        XlogHelper.logDebug(TAG, "init, is rtc exist ? " + hasRtc + ", is system time update ? " + systemTimeSet);
        // Reports once per process whether an RTC was detected, as a string "true" or "false".
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.android.system.rtc_is_exist");
        reporter.setTraceAndSession("is_rtc_exist", String.valueOf(hasRtc));
        reporter.reportAsync();
    }

    public void addListener(NetworkChangedListener listener) {
        XlogHelper.logDebug(TAG, "addNetworkChangedListener");
        synchronized (lock) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(NetworkChangedListener listener) {
        XlogHelper.logDebug(TAG, "removeNetworkChangedListener");
        synchronized (lock) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Synchronized together with the started flag so concurrent or repeated calls register the
     * receiver only once.
     */
    public synchronized void start() {
        if (!started) {
            XlogHelper.logDebug(TAG, "start");
            // Initial reading is stored directly without notifying listeners, so listeners hear
            // only later changes.
            networkState = queryNetworkState();
            // 更新埋点
            ChainReporter.setNetworkType(networkState);
            if (intentFilter == null) {
                intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                // The two time-set actions are included so that a clock update re-evaluates the
                // state and can release the no-RTC gate in queryNetworkState().
                intentFilter.addAction(STATE_CHANGE_GSMEM);
                intentFilter.addAction(STATE_CHANGE_SYS);
            }
            if (receiver == null) {
                receiver = new NetworkChangeReceiver();
            }
            AppGlobal.getContext().registerReceiver(receiver, intentFilter);
            listenSignalStrength();

            started = true;
        }
    }

    /**
     * Called from the receiver and from the main-thread task posted by syncNetworkTime(). Listener
     * callbacks run synchronously on that thread while lock is held.
     */
    private void dispatchNetworkState(int curState) {
        if (this.networkState == curState) {
            return;
        }
        XlogHelper.logDebug(TAG, "NetworkState Change: " + curState);
        this.networkState = curState;
        synchronized (lock) {
            for (NetworkChangedListener listener : listeners) {
                listener.onNetworkStateChanged(curState);
            }
        }
        // 更新埋点
        ChainReporter.setNetworkType(this.networkState);
    }

    /**
     * Maps the active NetworkInfo type to a status code with no clock gating. Ethernet (9) gives
     * 10003, mobile (0) gives 10001, Wi-Fi (1) gives 10002, and any other connected type gives
     * 10004. A null manager, no active network, a network that is not both available and
     * connected, or any exception leaves 10000.
     */
    public int getRawNetworkState() {
        int status = 10000; // 无网络
        try {
            ConnectivityManager cm = (ConnectivityManager) AppGlobal.getContext().getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isAvailable() && info.isConnected()) {
                    int type = info.getType();
                    switch (type) {
                        case 9: // 以太网
                            status = 10003;
                            break;
                        case 0: // 移动网络
                            status = 10001;
                            break;
                        case 1: // WiFi
                            status = 10002;
                            break;
                        default:
                            status = 10004;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "getRawNetworkState exception", e);
        }
        XlogHelper.logDebug(TAG, "getRawNetworkState: " + status);
        return status;
    }

    /**
     * Returns TelephonyManager's radio technology code, or 0 (unknown) when the context or service
     * is missing. This is distinct from the status codes used elsewhere in the class.
     */
    public int getNetworkType() {
        Context context = AppGlobal.getContext().getApplicationContext();
        if (context == null) {
            return 0;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return 0;
        }
        return tm.getNetworkType();
    }

    /**
     * Uses the raw state, so a mobile link counts even while queryNetworkState() would report no
     * network because the clock is unset.
     */
    public boolean isMobileNetwork() {
        return getRawNetworkState() == 10001;
    }

    /**
     * Empty string when the context or service is missing or the call throws.
     */
    public String getNetworkOperator() {
        Context context = AppGlobal.getContext().getApplicationContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String networkOperator = "";
        try {
            networkOperator = tm.getNetworkOperator();
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "getNetworkOperator exception:", e);
        }
        return networkOperator;
    }

    public String getNetworkOperatorName() {
        Context context = AppGlobal.getContext().getApplicationContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String name = "";
        try {
            name = tm.getNetworkOperatorName();
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "getNetworkOperatorName exception:", e);
        }
        return name;
    }

    public String getSimOperator() {
        Context context = AppGlobal.getContext().getApplicationContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        String simOperator = "";
        try {
            simOperator = tm.getSimOperator();
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "getSimOperator exception:", e);
        }
        return simOperator;
    }

    /**
     * Needs READ_PHONE_STATE. Without it the method returns empty before touching
     * TelephonyManager. Null results and exceptions also become empty.
     */
    @SuppressLint("HardwareIds")
    public String getSimSerialNumber() {
        Context context = AppGlobal.getContext().getApplicationContext();
        if (context == null) {
            return "";
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {
            return StringUtils.nullToEmpty(tm.getSimSerialNumber());
        } catch (Exception e) {
            XlogHelper.logWarn(TAG, "getSimSerialNumber exception", e);
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getPhoneNumber() {
        Context context = AppGlobal.getContext().getApplicationContext();
        if (context == null) {
            return "";
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {
            return StringUtils.nullToEmpty(tm.getLine1Number());
        } catch (Exception e) {
            XlogHelper.logWarn(TAG, "getPhoneNumber exception", e);
            return "";
        }
    }

    /**
     * Only absent and unknown SIM states count as not ready. Every other state, including locked
     * or not-yet-loaded states, counts as ready.
     */
    public boolean isSimReady() {
        Context context = AppGlobal.getContext().getApplicationContext();
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        boolean simIsReady;
        int simState = tm.getSimState();
        XlogHelper.logDebug(TAG, "simState: " + simState);
        if (simState == TelephonyManager.SIM_STATE_ABSENT // SIM状态标识：无卡
                || simState == TelephonyManager.SIM_STATE_UNKNOWN // 未知状态
        ) {
            simIsReady = false;
        } else {
            simIsReady = true;
        }
        return simIsReady;
    }

    /**
     * Null until the first onSignalStrengthsChanged callback arrives after start().
     */
    public SignalStrength getSignalStrength() {
        return signalStrength;
    }

    private PhoneStateListener phoneStateListener;
    private SignalStrength signalStrength;

    /**
     * Posted to the main thread. The listener is created once and reused, and any exception from
     * the telephony service is logged rather than thrown to start().
     */
    private void listenSignalStrength() {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (phoneStateListener == null) {
                        phoneStateListener = new PhoneStateListener() {
                            @Override
                            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                                super.onSignalStrengthsChanged(signalStrength);
                                XlogHelper.logDebug(TAG, "onSignalStrengthsChanged: " + signalStrength);
                                // Assigns the outer field explicitly because the callback
                                // parameter shadows it.
                                NetworkMonitor.this.signalStrength = signalStrength;
                            }
                        };
                    }
                    TelephonyManager tm = (TelephonyManager) AppGlobal.getContext()
                            .getApplicationContext()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    }
                } catch (Exception e) {
                    XlogHelper.logErrorTrace(TAG, "listen phone state exception:", e);
                }
            }
        });

    }

    /**
     * Registered by start(). Every received action, not only connectivity ones, leads to a fresh
     * queryNetworkState() and a possible dispatch.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Either time-set broadcast marks the clock as set before querying, so on a device
            // without an RTC this very query already passes the raw state through.
            if (TextUtils.equals(action, STATE_CHANGE_SYS)) {
                systemTimeSet = true;
            } else if (TextUtils.equals(action, STATE_CHANGE_GSMEM)) {
                systemTimeSet = true;
            }

            int state = queryNetworkState();
            XlogHelper.logDebug(TAG, "onReceive action: " + action + ", current status="
                    + state + ", last status=" + networkState);
            NetworkMonitor.this.dispatchNetworkState(state);
        }
    }

    /**
     * Returns the Wi-Fi manager's current connection info. It returns null when the context or
     * service is missing or the call throws, so callers must handle null.
     */
    public WifiInfo getConnectedWifiInfo() {
        Context context = AppGlobal.getContext().getApplicationContext();
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "getConnectedWifiInfo exception:", e);
        }
        return wifiInfo;
    }

    /**
     * Applies the clock gate, unlike isNetworkConnected(), which checks the raw link only.
     */
    public boolean isNetworkReady() {
        return queryNetworkState() != 10000;
    }

    public boolean isNetworkConnected() {
        return getRawNetworkState() != 10000;
    }


    /**
     * 监听器集合的锁
     */
    private final Object lock = new Object();

    //是否启动过
    private boolean started = false;

    /**
     * Together with STATE_CHANGE_SYS, it marks systemTimeSet when received.
     */
    private static final String STATE_CHANGE_GSMEM =
            "android.intent.action.TIME_SET";

    private static final String STATE_CHANGE_SYS =
            "android.intent.action.SYS_TIME_SET_COMPLETED";

    /**
     * 是否有RTC功能模块，true: 有 false: 没有
     */
    private final boolean hasRtc = !TextUtils.equals(
            SystemPropertiesProxy.getProperty(AppGlobal.getContext(), "ro.sys.time.set.notify"),
            "true");
    /**
     * sys.time.set属性是否为true
     */
    private boolean systemTimeSet = TextUtils.equals(
            SystemPropertiesProxy.getProperty(AppGlobal.getContext(),
                    "sys.time.set"), "true");

    /**
     * 查询是否联网当前状态
     *
     * @return 网络状态
     */
    public int queryNetworkState() {
        // Deliberately shadows the field: this method only computes a value, and
        // dispatchNetworkState() is what updates the cache.
        int networkState = 10000; // 无网络
        try {
            //首先判断网络是否正常
            int rawNetworkState = getRawNetworkState();
            networkState = rawNetworkState;

            // OR-assignment so a property that later reads as not "true" cannot clear a flag
            // already set by a broadcast or a time check.
            systemTimeSet |= TextUtils.equals(SystemPropertiesProxy
                    .getProperty(AppGlobal.getContext(), "sys.time.set")
                    , "true");

            // Worked case: no RTC, clock unset, raw Wi-Fi 10002. The result is 10000 and a time
            // check is posted. With raw 10000 the result is simply 10000. With an RTC or a set
            // clock, the raw value passes through unchanged.
            if (hasRtc) {
                //如果有RTC直接返回网络状态
                networkState = rawNetworkState;
            } else {
                XlogHelper.logErrorMessage(TAG, "Rtc is not exist");
                if (systemTimeSet) {
                    //系统时间已更新，直接返回网络状态
                    networkState = rawNetworkState;
                } else {
                    XlogHelper.logErrorMessage(TAG,
                            "System Time is not updated");
                    if (rawNetworkState == 10000) {
                        //无网络时直接返回
                        networkState = rawNetworkState;
                    } else {
                        //系统时间未更新时视为无网络，先同步网络时间
                        networkState = 10000;
                        // Each call that reaches this branch posts another background check, so
                        // repeated broadcasts while the clock is unset can queue several requests.
                        syncNetworkTime();
                    }
                }
            }

        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "getNetworkState exception", e);
        }
        XlogHelper.logDebug(TAG, "getNetworkState: " + networkState);
        return networkState;
    }

    /**
     * Runs on a background thread. It connects to a fixed HTTP address and reads the response's
     * Date header through getDate(). If that time is within 5 seconds of the local clock, it
     * treats the clock as set and re-dispatches from the main thread.
     */
    private void syncNetworkTime() {
        XlogHelper.logErrorMessage(TAG, "updateNetworkTime");
        ThreadManager.getInstance().postToNormalThread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("http://www.qq.com");
                    URLConnection uc = url.openConnection();
                    long networkTime;
                    try {
                        uc.connect();
                        // getDate() gives 0 when the header is missing, which fails the 5-second
                        // test below and leaves the gate closed.
                        networkTime = uc.getDate();
                    } finally {
                        if (uc instanceof HttpURLConnection) {
                            ((HttpURLConnection) uc).disconnect();
                        }
                    }
                    long systemTime = System.currentTimeMillis();
                    XlogHelper.logErrorMessage(TAG, "networkTime: " + networkTime + ", systemTime: " + systemTime);
                    // Example: network 1,000,000 ms against system 1,003,000 ms gives a gap of
                    // 3,000 ms, under 5,000, so the flag is set. A gap of 5,000 ms or more changes
                    // nothing and waits for a later broadcast.
                    if (Math.abs(networkTime - systemTime) < 5 * 1000) {
                        XlogHelper.logErrorMessage(TAG, "networkTime and systemTime is almost equal, update network again");
                        systemTimeSet = true;
                        ThreadManager.getInstance().postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-queries on the main thread, where the gate is now open, and
                                // notifies listeners if the state moved away from no network.
                                NetworkMonitor.this.dispatchNetworkState(NetworkMonitor.this.queryNetworkState());
                            }
                        });
                    }
                } catch (Exception e) {
                    // Network or parsing failures are logged without the trace, and the state
                    // stays gated.
                    XlogHelper.logErrorMessage(TAG, "getTimeFromNetwork exception");
                }
            }
        });
    }

    /**
     * 判断VPN是否连接
     * @return true 已连接
     */
    public boolean isVpnConnected() {
        // First checks whether the active network has a VPN transport on API 23 and above.
        // Otherwise, or if that check finds none, it falls back to scanning interfaces.
        ConnectivityManager connMgr = (ConnectivityManager) AppGlobal.getContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connMgr.getActiveNetwork();
            NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            if (enumeration != null) {
                for (NetworkInterface netInterface : Collections.list(enumeration)) {
                    // 只看已启用且有地址的网络接口
                    if (!netInterface.isUp() || netInterface.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    // 根据tun0或ppp0判断VPN
                    if ("tun0".equals(netInterface.getName()) || "ppp0".equals(netInterface.getName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Enumeration errors end the scan and the method reports no VPN.
            e.printStackTrace();
        }
        return false;
    }
}
