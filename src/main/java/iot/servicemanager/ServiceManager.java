/*
 * Keeps a process-wide registry from service name to binder and exposes it over the IoT service
 * AIDL. In-process code registers binders through addInnerService, while remote callers can only
 * look them up by name, since addService always throws and listServices returns nothing.
 */
package iot.servicemanager;

import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.belvelio.iot.sdk.IoTServiceAIDL;

import java.util.HashMap;

import app.log2.LogFacade;

public class ServiceManager extends IoTServiceAIDL.Stub {

    /**
     * A later registration under an existing name replaces the earlier binder, and getService
     * returns null for a name never added.
     */
    public HashMap<String, IBinder> services = new HashMap<>();

    public static class ServiceManagerHolder {
        public static ServiceManager instance = new ServiceManager();
        public static ServiceManager getInstance() {
            return instance;
        }
    }

    public static  ServiceManager getInstance() {
        return ServiceManagerHolder.getInstance();
    }


    public void addInnerService(String serviceName, IBinder service, boolean allowIsolated) {
        LogFacade.debug("ApIServiceManager", "addInnerService: " + serviceName + ", service: " + service);
        services.put(serviceName, service);
    }

    @Override
    public void addService(String serviceName, IBinder service, boolean allowIsolated) throws RemoteException {
        throw new RemoteException("add service is not support for other app");
    }

    @Override
    public String[] listServices() {
        return new String[0];
    }

    @Override
    public IBinder getService(String serviceName) {
        return services.get(serviceName);
    }
}
