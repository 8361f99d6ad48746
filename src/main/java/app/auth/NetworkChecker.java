package app.auth;

import android.content.Context;

import app.device2.NetworkUtil;

/**
 * Gate checks for the system IPC api: network presence and the spacing of accepted requests.
 */
public class NetworkChecker {

    /**
     * Shortest time between two accepted requests.
     */
    public static final long MIN_REQUEST_INTERVAL_MS = 1000L;

    public static boolean isNetworkAvailable(Context context) {
        return context != null && NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * A request is accepted when at least MIN_REQUEST_INTERVAL_MS have passed since the last
     * accepted one (0 = none yet).
     */
    public static boolean isAcceptable(long now, long lastAccessTime) {
        return lastAccessTime <= 0 || now - lastAccessTime >= MIN_REQUEST_INTERVAL_MS;
    }
}
