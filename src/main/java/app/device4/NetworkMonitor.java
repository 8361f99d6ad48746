/*
 * Tracks the device's connection type as an integer code and tells registered listeners when it
 * changes. start registers a broadcast receiver for connectivity, Wi-Fi and time-set actions. Each
 * broadcast recomputes the code with computeNetworkState and passes it to updateNetworkState,
 * which notifies listeners and ChainReporter only when the code changes. Where rtcExists is false,
 * a connected state is reported as offline until the system time is known to be set. That is
 * learned from a broadcast, a system property or a background check against a web server's Date
 * header.
 */
package app.device4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.thread.ThreadManager;
import app.util.GlobalContext;
import app.util.SystemPropertiesProxy;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;

public class NetworkMonitor {

    public static String TAG = "NetworkMonitor";
    /**
     * Last state passed to updateNetworkState: 10000 offline, 10001 mobile, 10002 Wi-Fi, 10003
     * Ethernet, 10004 any other connected type; starts as offline.
     */
    public int networkState = 10000;
    public NetworkMonitor.NetworkChangeReceiver receiver;
    public boolean registered;
    public IntentFilter intentFilter;
    /**
     * Guarded by listenerLock both when adding and when notifying; being a set, it holds each
     * listener once.
     */
    public Set<NetworkMonitor.NetworkChangedListener> listeners = new HashSet<>();
    public final Object listenerLock = new Object();

    /**
     * True unless the system property ro.sys.time.set.notify reads exactly "true"; read once when
     * the instance is built.
     */
    public final boolean rtcExists = !TextUtils.equals(SystemPropertiesProxy.getSystemProperty(GlobalContext.getContext(), "ro.sys.time.set.notify"), "true");

    /**
     * Nothing sets it back to false once it is true; the sys.time.set property, a time-set
     * broadcast or updateNetworkTime can set it.
     */
    public boolean systemTimeUpdated;

    /**
     * The holder's static field is created when getInstance first touches this class, giving lazy,
     * thread-safe creation without locking.
     */
    public static class NetworkMonitorHolder {

        public static NetworkMonitor getInstance() {
            return instance;
        }

        public static NetworkMonitor instance = new NetworkMonitor();

    }

    public static NetworkMonitor getInstance() {
        return NetworkMonitorHolder.getInstance();
    }

    /**
     * Seeds systemTimeUpdated from the sys.time.set property, so a device whose time is already
     * set is not treated as unsynced.
     */
    public NetworkMonitor() {
        String value = SystemPropertiesProxy.getSystemProperty(GlobalContext.getContext(), "sys.time.set");
        this.systemTimeUpdated = TextUtils.equals(value, "true");

        LogFacade.debug(TAG, "init, is rtc exist ? " + this.rtcExists + ", is system time update ? " + this.systemTimeUpdated);
    }

    /**
     * Computes a fresh state instead of reading networkState, so calling it can also trigger the
     * time check in computeNetworkState.
     */
    public boolean isConnected() {
        return this.computeNetworkState() != 10000;
    }

    /**
     * Synchronized and guarded by registered, so repeated calls register the receiver only once;
     * the filter and receiver are built on first use and then reused.
     */
    public synchronized void start() {
        if (!this.registered) {

            LogFacade.debug(TAG, "start");
            // Records the current state before registering, so the first broadcast notifies
            // listeners only if the state has changed since then.
            this.networkState = this.computeNetworkState();
            if (this.intentFilter == null) {
                this.intentFilter = new IntentFilter();
                this.intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                this.intentFilter.addAction("android.net.wifi.STATE_CHANGE");
                this.intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                this.intentFilter.addAction("android.intent.action.TIME_SET");
                this.intentFilter.addAction("android.intent.action.SYS_TIME_SET_COMPLETED");
            }

            if (this.receiver == null) {
                this.receiver = new NetworkMonitor.NetworkChangeReceiver();
            }

            GlobalContext.getContext().registerReceiver(this.receiver, this.intentFilter);

            this.registered = true;
        }
    }

    /**
     * Example: an active, available, connected Wi-Fi network gives 10002; no active network, or
     * one that is unavailable or disconnected, gives 10000, as does a null ConnectivityManager.
     */
    public int computeNetworkState() {
        int state = 10000;

        try {
            ConnectivityManager manager = (ConnectivityManager) GlobalContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isAvailable() && info.isConnected()) {
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            state = 10001;
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            state = 10002;
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            state = 10003;
                            break;
                        default:
                            state = 10004;
                    }
                } else {
                    state = 10000;
                }
            }

            LogFacade.debug(TAG, "getRawNetworkState: " + state);
            // The property is read again on every call until it reads "true"; after that the read
            // is skipped.
            if (!this.systemTimeUpdated) {
                String timeSet = SystemPropertiesProxy.getSystemProperty(GlobalContext.getContext(), "sys.time.set");
                this.systemTimeUpdated = TextUtils.equals(timeSet, "true");
            }

            // Example: with rtcExists false and the time not set, a Wi-Fi connection yields 10000
            // instead of 10002 and posts a time fetch; every such call posts another fetch until
            // the time is confirmed.
            if (!this.rtcExists) {
                LogFacade.error(TAG, "Rtc is not exist");
                if (!this.systemTimeUpdated) {
                    LogFacade.error(TAG, "System Time is not updated");
                    if (state != 10000) {
                        // reported as offline until the system time has been synced
                        state = 10000;
                        this.updateNetworkTime();
                    }
                }
            }
        } catch (Exception e) {
            // The state computed before the exception is still returned.
            LogFacade.errorWithStack(TAG, "getNetworkState exception", e);
        }

        LogFacade.debug(TAG, "getNetworkState: " + state);
        return state;
    }

    /**
     * Adding a listener that is already registered has no effect.
     */
    public void addNetworkChangedListener(NetworkMonitor.NetworkChangedListener listener) {
        LogFacade.debug(TAG, "addNetworkChangedListener");
        synchronized (this.listenerLock) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    /**
     * Listeners run on the caller's thread while listenerLock is held, and ChainReporter is told
     * only after all of them return; an unchanged state triggers no calls.
     */
    public final void updateNetworkState(int state) {
        if (this.networkState != state) {
            LogFacade.debug(TAG, "NetworkState Change: " + state);
            this.networkState = state;
            synchronized (this.listenerLock) {
                for (NetworkMonitor.NetworkChangedListener listener : this.listeners) {
                    listener.onNetworkChanged(state);
                }
            }
            ChainReporter.setNetworkType(this.networkState);
        }

    }

    /**
     * Runs the fetch on ThreadManager's NormalThread handler, so fetches queue behind other work
     * posted there and never block the caller.
     */
    public final void updateNetworkTime() {
        LogFacade.error(TAG, "updateNetworkTime");
        ThreadManager.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                URLConnection connection = null;
                try {
                    URL url = new URL("http://www.qq.com");
                    connection = url.openConnection();
                    connection.connect();
                    // getDate gives the server's Date header in milliseconds, or 0 when the header
                    // is absent, which fails the check below.
                    long networkTime = connection.getDate();
                    long systemTime = System.currentTimeMillis();
                    LogFacade.error(NetworkMonitor.TAG, "networkTime: " + networkTime + ", systemTime: " + systemTime);
                    // Example: network 100000 ms and system 103000 ms differ by 3000, below 5000,
                    // so the time counts as set; a gap of 5000 or more leaves the flag false and
                    // the state stays offline.
                    if (Math.abs(networkTime - systemTime) < 5000L) {
                        LogFacade.error(NetworkMonitor.TAG, "networkTime and systemTime is almost equal, update network again");
                        NetworkMonitor.this.systemTimeUpdated = true;
                        // The recompute runs on the main thread and now hands listeners the real
                        // connected code.
                        ThreadManager.getInstance().postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                NetworkMonitor.this.updateNetworkState(NetworkMonitor.this.computeNetworkState());
                            }
                        });
                    }
                } catch (Exception e) {
                    LogFacade.error(NetworkMonitor.TAG, "getTimeFromNetwork exception");
                } finally {
                    // Only HTTP connections have disconnect; other URLConnection types are left
                    // alone.
                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).disconnect();
                    }
                }

            }
        });
    }

    /**
     * Inner class, so it reads and writes the owning monitor's fields directly.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        public NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored and no state is recomputed.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Both time actions set the flag before the state is recomputed, so the same broadcast
            // lifts the offline masking.
            if (TextUtils.equals(action, "android.intent.action.SYS_TIME_SET_COMPLETED")) {
                NetworkMonitor.this.systemTimeUpdated = true;
            } else if (TextUtils.equals(action, "android.intent.action.TIME_SET")) {
                NetworkMonitor.this.systemTimeUpdated = true;
            }

            int stateNow = NetworkMonitor.this.computeNetworkState();

            LogFacade.debug(NetworkMonitor.TAG, "onReceive action: " + action + ", current status=" + stateNow + ", last status=" + NetworkMonitor.this.networkState);

            NetworkMonitor.this.updateNetworkState(stateNow);
        }
    }

    public interface NetworkChangedListener {

        void onNetworkChanged(int state);
    }
}
