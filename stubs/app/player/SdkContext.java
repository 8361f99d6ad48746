/*
 * Stand-in for the SDK context of Tencent's oskplayer (imported as app.player.SdkContext), which
 * no registry here serves. Only the network state is asked of it: read from the platform's
 * ConnectivityManager of the running application, or null when there is none to ask.
 */
package app.player;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.player.network.NetworkState;

public class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public NetworkState getNetworkState() {
        Context context = currentApplication();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return new NetworkState(info != null && info.isConnected());
    }

    /** The running application, as the SDK finds it without being handed a context. */
    public static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
