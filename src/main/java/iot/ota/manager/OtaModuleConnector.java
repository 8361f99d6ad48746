/*
 * Connects the app to the OTA manager and relays its events. init makes this object the manager's
 * callback, starts the manager, and then registers the iotservice and iotbase packages for APK
 * upgrades. Each registration carries a callback that keeps its client info and request. On a
 * nonzero error code, that callback posts a delayed task that sends the same registration again,
 * so a failing registration retries every five minutes until it succeeds. Upgrade info and
 * progress are passed to OtaApiManager, and an upgrade start asks HeartBeatService to upload logs
 * now.
 */
package iot.ota.manager;

import android.content.Intent;
import android.os.Bundle;

import app.client.ClientInfo;
import app.log2.LogFacade;
import app.thread.ThreadManager;
import iot.api.base.ProtoHelper;
import belvelio.pkg.PackageUtils;
import app.util.GlobalContext;
import ota.callback.OtaCallback;
import d.d.v.z0.e.ota.OtaApiManager;
import com.google.gson.JsonObject;
import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.iot.report.ReportConstants$HbOperation;
import com.tencent.belvelio.iot.sdk.IoTProtocol.LaunchType;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaAppRegisterReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaUpgradeInfo;
import com.tencent.belvelio.iot.sdk.IoTProtocol.PerformMode;
import com.tencent.belvelio.iot.sdk.IoTProtocol.ProcessStatus;
import com.tencent.belvelio.iot.sdk.IoTProtocol.UpgradeType;
import com.tencent.belvelio.iotcommon.proxy.ota.IOTAApi.IOTACallback;
import com.tencent.belvelio.iotservice.deamon.HeartBeatService;

public class OtaModuleConnector implements OtaCallback {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static OtaModuleConnector instance;

    /**
     * Holds the client info and request of one iotservice registration, so a retry resends exactly
     * that registration.
     */
    private class ServiceRegisterCallback implements IOTACallback {
        public final OtaModuleConnector connector;
        private final ClientInfo clientInfo;
        private final OtaAppRegisterReq req;

        /**
         * Runs the retry of the held registration. registerService builds a new callback for it,
         * so each failed attempt schedules one further attempt.
         */
        public class RetryServiceRegister implements Runnable {
            private final ServiceRegisterCallback callback;

            public RetryServiceRegister(ServiceRegisterCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                OtaModuleConnector.retryRegisterService(this.callback.connector, this.callback.clientInfo, this.callback.req);
            }
        }

        public ServiceRegisterCallback(OtaModuleConnector connector, ClientInfo clientInfo, OtaAppRegisterReq req) {
            this.connector = connector;
            this.clientInfo = clientInfo;
            this.req = req;
        }

        /**
         * Only errorNo decides what happens: zero ends the chain and any other value schedules a
         * retry. msg and ret are not read.
         */
        @Override
        public void onResponse(int errorNo, String msg, GeneratedMessage ret) {
            LogFacade.info("OTAModuleConnector", "call registerIoTSelf, reg is = " + errorNo);
            if (errorNo != 0) {
                // retry the registration after five minutes
                ThreadManager.getInstance().postTaskDelayed(new RetryServiceRegister(this), 300000L);
            }
        }
    }

    /**
     * Static entry used by RetryServiceRegister to send the registration again through the given
     * connector.
     */
    public static void retryRegisterService(OtaModuleConnector connector, ClientInfo clientInfo, OtaAppRegisterReq req) {
        connector.registerService(clientInfo, req);
    }

    /**
     * Registers the package as an APK upgrade target. The attached callback starts the retry chain
     * if the manager reports an error.
     */
    public final void registerService(ClientInfo clientInfo, final OtaAppRegisterReq req) {
        OTAManager.getInstance().register(UpgradeType.APK, clientInfo, req, new ServiceRegisterCallback(this, clientInfo, req));
    }

    /**
     * Returns without registering anything when PackageUtils reports the iotservice package as
     * absent. The two requests differ only in package name: both use PerformMode.HANDLE_NONE, an
     * empty JSON object as extra info, LaunchType.SERVICE and an empty launch class name.
     */
    public final void registerSelf() {
        if (!PackageUtils.isIoTServicePkgExist(GlobalContext.getContext())) {
            LogFacade.debug("OTAModuleConnector", "call registerIoTSelf, but iotservice is not package, not need to do it!");
            return;
        }
        OtaAppRegisterReq serviceReq = OtaAppRegisterReq.newBuilder().setCommonReq(ProtoHelper.DEFAULT_REQ).setPackageName("com.tencent.belvelio.iotservice").setPerformMode(PerformMode.HANDLE_NONE).setExtraInfo(new JsonObject().toString()).setLaunchType(LaunchType.SERVICE).setLaunchClassName("").build();
        OtaAppRegisterReq baseReq = OtaAppRegisterReq.newBuilder().setCommonReq(ProtoHelper.DEFAULT_REQ).setPackageName("com.tencent.belvelio.iotbase").setPerformMode(PerformMode.HANDLE_NONE).setExtraInfo(new JsonObject().toString()).setLaunchType(LaunchType.SERVICE).setLaunchClassName("").build();
        // The two registrations are independent, each with its own retry chain, so a failure of
        // one does not hold back the other.
        registerService(new ClientInfo(null, "YOUR_IOTSERVICE_APP_ID", "com.tencent.belvelio.iotservice", "YOUR_APP_KEY"), serviceReq);
        registerBase(new ClientInfo(null, "YOUR_IOTBASE_APP_ID", "com.tencent.belvelio.iotbase", "YOUR_APP_KEY"), baseReq);
    }

    /**
     * Counterpart of ServiceRegisterCallback for the iotbase registration, with the same retry
     * rule.
     */
    private class BaseRegisterCallback implements IOTACallback {
        public final OtaModuleConnector connector;
        private final ClientInfo clientInfo;
        private final OtaAppRegisterReq req;

        public class RetryBaseRegister implements Runnable {
            private final BaseRegisterCallback callback;

            public RetryBaseRegister(BaseRegisterCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                OtaModuleConnector.retryRegisterBase(this.callback.connector, this.callback.clientInfo, this.callback.req);
            }
        }

        public BaseRegisterCallback(OtaModuleConnector connector, ClientInfo clientInfo, OtaAppRegisterReq req) {
            this.connector = connector;
            this.clientInfo = clientInfo;
            this.req = req;
        }

        /**
         * As for the service registration, a nonzero errorNo posts a retry five minutes later.
         */
        @Override
        public void onResponse(int errorNo, String msg, GeneratedMessage ret) {
            LogFacade.info("OTAModuleConnector", "call registerIoTSelf, reg ib = " + errorNo);
            if (errorNo != 0) {
                // retry the registration after five minutes
                ThreadManager.getInstance().postTaskDelayed(new RetryBaseRegister(this), 300000L);
            }
        }
    }

    public static void retryRegisterBase(OtaModuleConnector connector, ClientInfo clientInfo, OtaAppRegisterReq req) {
        connector.registerBase(clientInfo, req);
    }

    public final void registerBase(ClientInfo clientInfo, final OtaAppRegisterReq req) {
        OTAManager.getInstance().register(UpgradeType.APK, clientInfo, req, new BaseRegisterCallback(this, clientInfo, req));
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads from both creating one.
     */
    public static OtaModuleConnector getInstance() {
        if (instance == null) {
            synchronized (OtaModuleConnector.class) {
                if (instance == null) {
                    instance = new OtaModuleConnector();
                }
            }
        }
        return instance;
    }

    /**
     * The callback is set before the manager's init so that events raised during init or
     * registration reach this object. Registration comes last, after the manager is initialised.
     */
    public void init() {
        OTAManager.getInstance().setApiCallback(this);
        OTAManager.getInstance().init();
        registerSelf();
    }

    @Override
    public void onUpgradeInfo(OtaUpgradeInfo info) {
        OtaApiManager.getInstance().notifyReadyUpdate(info);
    }

    @Override
    public void onUpgradeProgress(UpgradeType upgradeType, String packageName, ProcessStatus status, int percent, String statusInfo) {
        OtaApiManager.getInstance().notifyProcessStatus(upgradeType, packageName, status, percent, statusInfo);
    }

    /**
     * Starts HeartBeatService with the UploadLogNow constant's name as a string extra under the
     * key "iot.service.heartbeat.operation".
     */
    @Override
    public void onUpgradeStart() {
        LogFacade.debug("OTAModuleConnector", "call notifyHbDoReportNow");
        Intent heartBeatIntent = new Intent(GlobalContext.getContext(), HeartBeatService.class);
        Bundle bundle = new Bundle();
        bundle.putString("iot.service.heartbeat.operation", ReportConstants$HbOperation.UploadLogNow.name());
        heartBeatIntent.putExtras(bundle);
        GlobalContext.getContext().startService(heartBeatIntent);
    }
}
