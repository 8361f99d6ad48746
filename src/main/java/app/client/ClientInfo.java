/*
 * Records one connected client: its binder, the client id it reported, the package name and uid it
 * runs as, and the package signature value AuthManager compares. isBinderAlive lets
 * ClientInfoManager drop entries whose remote end has gone.
 */
package app.client;

import android.os.IBinder;

import app.log2.LogFacade;
import app.util.ApkUtils;

public class ClientInfo {
    public final IBinder binder;
    public final String clientId;
    public final String packageName;
    public final int packageUid;
    public final String packageSign;

    public ClientInfo(IBinder binder, String clientId, String packageName, String packageSign) {
        // Derives the uid from the package name through ApkUtils.getUidOf; ClientInfoManager
        // instead passes the uid of the binder caller directly.
        this(binder, clientId, packageName, packageSign, ApkUtils.getUidOf(packageName));
    }

    public ClientInfo(IBinder binder, String clientId, String packageName, String packageSign, int packageUid) {
        this.binder = binder;
        this.clientId = clientId;
        this.packageName = packageName;
        this.packageSign = packageSign;
        this.packageUid = packageUid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageSign() {
        return packageSign;
    }

    public int getPackageUid() {
        return packageUid;
    }

    /**
     * Any exception from pingBinder counts as dead, so clearDeadBinders removes the entry just as
     * for a false ping.
     */
    public boolean isBinderAlive() {
        try {
            return this.binder.pingBinder();
        } catch (Exception e) {
            LogFacade.error("ClientInfo", e.getMessage());
            return false;
        }
    }

    @Override
    public String toString() {
        return "ClientInfo{" +
                "Binder=" + binder +
                ", ClientId=" + clientId +
                ", PackageName=" + packageName +
                ", PackageUid=" + packageUid +
                '}';
    }
}
