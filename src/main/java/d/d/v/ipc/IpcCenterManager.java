/*
 * Front end for cross-process service calls and events, built on ServiceManager and
 * RemoteServiceBridge. init stores the application context in the static appContext and registers
 * the described services. registerService, invokeAsync and publishEvent check that context through
 * isInited and do nothing useful before init. publishEvent sends an event bundle through the
 * EventServiceInfo.cmdIdFirst service. setIpcCallback subscribes through cmdIdSecond and hands
 * events from other processes to the EventListener, and a disconnect of that bridge triggers a
 * throttled resubscribe.
 */
package d.d.v.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;

import d.d.v.a1.api.EventListener;
import d.d.v.a1.api.ResponseCallback;
import d.d.v.a1.api.ServiceCollection;
import d.d.v.a1.api.ServiceDescriptor;
import d.d.v.a1.event.EventMessage;
import d.d.v.a1.event.EventServiceInfo;
import d.d.v.a1.log.LogManager;
import d.d.v.a1.log.Logger2;
import d.d.v.a1.ipc.RemoteServiceBridge;
import d.d.v.a1.ipc.ServiceManager;
import app.validate.Preconditions;

import com.tencent.belvelio.ipc.event.EventCenterService;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class IpcCenterManager {

    public static class InstanceHolder {
        public static IpcCenterManager INSTANCE = new IpcCenterManager();
    }

    public static IpcCenterManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface DisconnectListener{
        void onDisconnected();
    }

    /**
     * Set the first time registerEventCenter runs and never cleared. Later calls to setIpcCallback
     * only replace the callback and do not subscribe again.
     */
    public boolean bound = false;
    /**
     * Holds the elapsedRealtime of the last resubscribe. Because it starts at -1, the first
     * disconnect is skipped only if it comes within 3 s of device boot.
     */
    public long lastReconnectTime = -1;

    public IpcCenterManager() {
        new AtomicInteger(0);
    }

    public void init(Context context, ServiceCollection serviceCollection, Logger2 loggerAdapter) {
        if (loggerAdapter != null) {
            LogManager.setLogger(loggerAdapter);
        }
        LogManager.setEnabled(false);
        LogManager.error("IPCCenterManager", "init");
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(serviceCollection);
        // Rejects a collection that has no services and has events disabled. An empty or null
        // service list with events enabled is accepted.
        if ((serviceCollection.getServices() == null || serviceCollection.getServices().size() == 0) && !serviceCollection.isEnabled()) {
            throw new IllegalArgumentException("you must special the service description");
        }
        // appContext must be set before registerServices, because registerService returns false
        // while it is null.
        appContext = context;
        registerServices(serviceCollection.getServices(), serviceCollection.isEnabled());
    }

    public final void registerEventCenter(){
        if(!bound) {
            bound = true;
            // The closure below captures this bundle, so every resubscribe sends the bundle built
            // here.
            final Bundle bundle = EventCenterService.createPidBundle();
            // Responses for this command reach eventListener.onResult, which parses them as
            // EventMessage and delivers them.
            invokeAsync(EventServiceInfo.cmdIdSecond, bundle, eventListener);
            RemoteServiceBridge eventCenterServiceBridge = ServiceManager.getInstance().getRemoteServiceBridge(appContext, EventServiceInfo.cmdIdSecond);
            if(eventCenterServiceBridge != null){
                eventCenterServiceBridge.setListener(new DisconnectListener() {
                    @Override
                    public void onDisconnected() {
                        LogManager.warn("IPCCenterManager", "event center service disconnected");
                        //filter disconnect too much times
                        if(SystemClock.elapsedRealtime() - lastReconnectTime < TimeUnit.SECONDS.toMillis(3)){
                            LogManager.error("IPCCenterManager", "disconnect too faster");
                            return;
                        }
                        // The time is recorded before resubscribing. For example, disconnects at
                        // 10.0 s and 11.5 s lead to one resubscribe at 10.0 s and a skip at 11.5
                        // s, while a disconnect at 13.1 s resubscribes again.
                        lastReconnectTime = SystemClock.elapsedRealtime();
                        invokeAsync(EventServiceInfo.cmdIdSecond, bundle, eventListener);
                    }
                });
            }
        }
    }

    /**
     * Registers each descriptor in list order, then optionally the event service. A null list is
     * allowed and only skips the first part.
     */
    public final void registerServices(List<ServiceDescriptor> serviceDescriptors, boolean registerEvent) {
        if (serviceDescriptors != null) {
            for (ServiceDescriptor service : serviceDescriptors) {
                registerService(service);
            }
        }

        if (registerEvent) {
            registerService(new EventServiceInfo());
            // The cmdIdFirst bridge lookup only checks whether event dispatch started. The result
            // is logged and nothing is retried.
            RemoteServiceBridge serviceBridge = ServiceManager.getInstance().getRemoteServiceBridge(appContext, EventServiceInfo.cmdIdFirst);
            if (serviceBridge != null) {
                LogManager.info("IPCCenterManager", "start event dispatch success");
            } else {
                LogManager.info("IPCCenterManager", "start event dispatch failed");
            }
        }
    }

    public final boolean registerService(ServiceDescriptor serviceDescriptor) {
        if (!isInited()) {
            LogManager.error("IPCCenterManager", "registerService not inited");
            return false;
        }
        // serviceDescriptor must be non-null and have a service class, or this log line throws
        // NullPointerException.
        LogManager.info("IPCCenterManager", "registerService : " + serviceDescriptor.getServiceClass().getName());
        Preconditions.checkNotNull(appContext);
        ServiceManager.getInstance().registerService(serviceDescriptor);
        return true;
    }

    public void invokeAsync(int cmdId, Bundle bundle, ResponseCallback responseCallback) {
        LogManager.info("IPCCenterManager", "invokeAsync, cmdId: " + cmdId);
        // Without init, this returns without calling responseCallback. The missing-bridge case
        // below differs: it reports -1 with a null bundle.
        if (!isInited()) {
            return;
        }
        RemoteServiceBridge serviceBridge = ServiceManager.getInstance().getRemoteServiceBridge(appContext, cmdId);
        if (serviceBridge == null) {
            LogManager.info("IPCCenterManager", "invokeAsync bridge is null");
            if (responseCallback != null) {
                responseCallback.onResult(-1, null);
            }
            return;
        }
        try {
            serviceBridge.invokeAsync(cmdId, bundle, responseCallback);
        } catch (RemoteException rE) {
            // A RemoteException is only printed, and responseCallback is not called in that case.
            rE.printStackTrace();
        }
    }

    public ResponseCallback eventListener = new ResponseCallback() {

        @Override
        public void onResult(int errCode, Bundle bundle) {
            // Events that arrive while no callback is set are dropped, not queued.
            if (ipcCallback != null) {
                EventMessage eventMessage = EventMessage.fromBundle(bundle);
                // ignore events published by this process
                if (eventMessage != null && eventMessage.getPid() != Process.myPid()) {
                    LogManager.info("IPCCenterManager", "onIPCEventPost: source=" + eventMessage.getSourceName() + ", what=" + eventMessage.getWhat());
                    ipcCallback.onEvent(eventMessage.getPid(), eventMessage.getSourceName(), eventMessage.getWhat(), eventMessage.getParams());
                }
            }
        }
    };

    public EventListener ipcCallback;

    /**
     * The first call subscribes to the event center. It should come after init, since invokeAsync
     * does nothing while appContext is null.
     */
    public void setIpcCallback(EventListener callback) {
        this.ipcCallback = callback;

        registerEventCenter();
    }

    public void publishEvent(String sourceName, int what, Parcelable parcelable) {
        LogManager.info("IPCCenterManager", "publishEvent, sourceName: " + sourceName + " what: " + what);
        if (!isInited()) {
            LogManager.error("IPCCenterManager", "IPC is not inited, return");
            return;
        }
        Preconditions.checkNotNull(appContext);
        // No callback is passed, so the caller never learns whether the bridge was found or the
        // call failed.
        invokeAsync(EventServiceInfo.cmdIdFirst, EventMessage.toBundle(sourceName, what, parcelable), null);
    }

    public final boolean isInited() {
        if (appContext == null) {
            LogManager.error("IPCCenterManager", "checkIsInited false");
            return false;
        }
        return true;
    }

    /**
     * Static, so every IpcCenterManager instance shares it. It is the only value isInited checks.
     */
    public static Context appContext = null;
}
