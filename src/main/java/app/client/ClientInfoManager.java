/*
 * Keeps one ClientInfo per client binder and tells ClientObserver listeners when a client is added
 * or its binder dies. cacheClient records the caller's identity during its binder call,
 * getClientByBinder finds it again for AuthManager, and clearDeadBinders drops entries whose
 * binder no longer answers a ping before each lookup. clientInfoMap and listeners each serve as
 * their own lock.
 */
package app.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;

import app.log2.LogFacade;
import app.util.ApkUtils;
import app.util.GlobalContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ClientInfoManager {
    /**
     * Keyed by the client's binder; a binder is recorded once and its first ClientInfo stays.
     */
    public final Map<IBinder, ClientInfo> clientInfoMap = new HashMap<>();

    public final Set<ClientObserver> listeners = new HashSet<>();

    public ClientInfoManager() {

    }

    public static ClientInfoManager getInstance() {
        return ClientInfoManagerHolder.getInstance();
    }

    /**
     * Takes the caller from Binder.getCallingUid, which names the remote caller only while an
     * incoming binder call is handled; outside one it returns this process's own uid.
     */
    public void cacheClient(IoTClientAIDL client) {
        if (client == null) {
            return;
        }

        try {
            IBinder binder = client.asBinder();
            String clientId = client.getClientId();
            // A client reporting this id is looked up under the YOUR_BELVELIO_APP_ID entry in
            // AuthManager.
            if (TextUtils.equals(clientId, "comtencentwxpayface")) {
                clientId = "YOUR_BELVELIO_APP_ID";
            }

            synchronized (clientInfoMap) {
                // A binder already present keeps its first ClientInfo, so a later call reporting
                // another client id changes nothing.
                if (clientInfoMap.containsKey(binder)) {
                    return;
                }

                String packageName = ApkUtils.getPackageNameForUid(Binder.getCallingUid());
                int uid = Binder.getCallingUid();
                // calls from the system uid use the client id as package name
                // when it names one of the packages running under that uid
                if (uid == 1000 && isPackageOfUid(clientId, uid)) {
                    packageName = clientId;
                }

                // The signature comes from the installed package named here, not from anything the
                // client reports.
                String packageSign = ApkUtils.getSignatureMd5(GlobalContext.getContext(), packageName);
                ClientInfo clientInfo = new ClientInfo(binder, clientId, packageName, packageSign, Binder.getCallingUid());

                LogFacade.debug("ClientInfoManager", "cache new client: " + clientInfo.toString());
                // The entry is stored before linkToDeath; if the binder is already dead,
                // linkToDeath throws RemoteException, observers are not told, and the next
                // clearDeadBinders removes the entry.
                clientInfoMap.put(binder, clientInfo);
                binder.linkToDeath(new ClientDeathRecipient(clientInfo), 0);
                // Observers run while the clientInfoMap lock is still held.
                notifyNewClient(clientInfo);
            }
        } catch (RemoteException e) {
            LogFacade.errorWithStack("ClientInfoManager", "cacheClient exception", e);
        }
    }

    private static boolean isPackageOfUid(String packageName, int uid) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        String[] packages = GlobalContext.getContext().getPackageManager().getPackagesForUid(uid);
        if (packages == null) {
            return false;
        }
        for (String pkg : packages) {
            if (TextUtils.equals(pkg, packageName)) {
                return true;
            }
        }
        return false;
    }

    public final void notifyNewClient(ClientInfo clientInfo) {
        LogFacade.debug("ClientInfoManager", "notifyNewClient: " + clientInfo);

        synchronized (listeners) {
            for (ClientObserver listener : listeners) {
                listener.onClientAdded(clientInfo);
            }
        }
    }

    /**
     * Prunes dead entries first, then scans the keys comparing by reference with
     * client.asBinder(); returns null when none match.
     */
    public ClientInfo getClientByBinder(IoTClientAIDL client) {
        clearDeadBinders();

        synchronized (clientInfoMap) {
            for (IBinder binder : clientInfoMap.keySet()) {
                ClientInfo clientInfo = clientInfoMap.get(binder);
                if (binder == client.asBinder()) {
                    return clientInfo;
                }
            }
        }
        LogFacade.debug("ClientInfoManager", "call getClientByBinder, find nothing");
        return null;
    }

    /**
     * Removal here notifies no observer; onClientDied comes only from the death recipient.
     */
    public final void clearDeadBinders() {
        synchronized (clientInfoMap) {
            Iterator<IBinder> iterator = clientInfoMap.keySet().iterator();
            while (iterator.hasNext()) {
                IBinder binder = iterator.next();
                ClientInfo clientInfo = clientInfoMap.get(binder);
                if (clientInfo != null && !clientInfo.isBinderAlive()) {
                    LogFacade.debug("ClientInfoManager", "clearDeadBinder for client: " + clientInfo);
                    iterator.remove();
                }
            }
        }
    }

    public final void notifyClientDied(ClientInfo clientInfo) {
        LogFacade.debug("ClientInfoManager", "notifyClientDied: " + clientInfo);
        synchronized (listeners) {
            for (ClientObserver listener : listeners) {
                listener.onClientDied(clientInfo);
            }
        }
    }

    public static class ClientInfoManagerHolder {
        public static ClientInfoManager instance = new ClientInfoManager();

        public static ClientInfoManager getInstance() {
            return instance;
        }
    }

    /**
     * Registered per binder in cacheClient; on death it notifies observers but leaves the map
     * entry for clearDeadBinders.
     */
    public class ClientDeathRecipient implements IBinder.DeathRecipient {
        public ClientInfo clientInfo;

        public ClientDeathRecipient(ClientInfo clientInfo) {
            this.clientInfo = clientInfo;
        }

        @Override
        public void binderDied() {
            notifyClientDied(clientInfo);
        }
    }
}
