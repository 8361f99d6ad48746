/*
 * Connects IoT SDK clients to the OTA proxy in both directions. Requests arrive on the inner
 * OtaApi stub, which parses each command's protobuf payload, stores the caller in clientMap under
 * the package name or id that the request or the OTA response names, and posts a task to the main
 * looper. Each task calls OTAProxy, and its callback turns the result into the client's answer
 * through sendResponse. Going the other way, notifyReadyUpdate and notifyProcessStatus look a
 * client up in clientMap and push a notification, so a client only receives these after one of its
 * requests has stored its key.
 */
package d.d.v.z0.e.ota;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CommonReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CommonRsp;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaAppRegisterReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaAppRegisterRsp;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaCheckUpdateReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaFirmwareRegisterReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaFirmwareRegisterRsp;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaPerformUpgradeReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaProcessStatusInfoV2;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaUnregistersReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OtaUpgradeInfo;
import com.tencent.belvelio.iot.sdk.IoTProtocol.ProcessStatus;
import com.tencent.belvelio.iot.sdk.IoTProtocol.UpgradeType;
import com.tencent.belvelio.iotcommon.proxy.ota.IOTAApi;
import com.tencent.belvelio.iotcommon.proxy.ota.OTAProxy;

import app.client.ClientInfo;
import app.client.ClientInfoManager;
import app.iot.connect.CommonRspCallback;
import iot.api.base.ProtoHelper;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import iot.servicemanager.ServiceManager;
import iot.servicemanager.ipc.IoTIpcStub;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that owns the client map and the OTA stub; obtain it through getInstance.
 */
public class OtaApiManager {
    
    /**
     * Handler on the main looper; every OTAProxy call is made from a task posted here, so those
     * calls run on the main thread, not on the binder thread that received the request.
     */
    private Handler mainHandler;
    // Shared by the binder threads of the clients' requests and the OTA callbacks.
    private Map<String, IoTClientAIDL> clientMap;
    /**
     * Stub published by registerService; it is an inner class so its tasks can reach this
     * instance's clientMap, mainHandler and sendResponse.
     */
    private IoTIpcStub ipcApi;
    
    private OtaApiManager() {
        // The synchronized wrapper makes each single get, put or containsKey atomic; a containsKey
        // followed by get, as in the notify methods, is two separately locked calls.
        this.clientMap = Collections.synchronizedMap(new HashMap<String, IoTClientAIDL>());
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.ipcApi = new OtaApiManager.OtaApi();
    }
    
    public static OtaApiManager getInstance() {
        return OtaApiManager.InstanceHolder.getInstance();
    }
    
    /**
     * Publishes the OTA stub's binder under the OTA API name and returns true once addInnerService
     * returns.
     */
    public boolean registerService() {
        ServiceManager.getInstance()
                .addInnerService("com.tencent.belvelio.iot.api.ota", this.ipcApi.asBinder(), false);
        return true;
    }
    
    /**
     * Every answer to a client goes through here, apart from the NOT_IMPLEMENTED answers sent
     * directly in handleRequestAsync. A null errMsg becomes an empty string, and rspParam, which
     * may be null, is packed as the response content. An exception thrown by the callback is
     * logged and swallowed, so it does not propagate into the OTA callback or the code that posted
     * the task.
     */
    private void sendResponse(CommonRspCallback rspCallback, int errCode, String errMsg,
            GeneratedMessage rspParam) {
        if (rspCallback == null) {
            LogFacade.error("OtaApiManager", "call IoTIpcRspAIDL return info, but is null");
        } else {
            try {
                rspCallback.onResponse(
                        ProtoHelper.buildRspWithContent(errCode, errMsg == null ? "" : errMsg,
                                rspParam));
            } catch (Exception e) {
                LogFacade.error("OtaApiManager", "call responseApp " + e.getMessage());
            }
            
        }
    }
    
    /**
     * Finds the client that should hear of a ready update. For APK updates the package name is
     * tried first, and the update id only when no client is stored under that package; firmware
     * updates use the id alone. Example: an APK update with package name p and id a1, where only
     * a1 is in clientMap, is sent to the client stored under a1. Any other content type leaves the
     * key empty and ends in the failure branch.
     */
    public void notifyReadyUpdate(OtaUpgradeInfo upgradeInfo) {
        String pkgName = "";
        if (upgradeInfo.getContentType() == UpgradeType.APK) {
            pkgName = upgradeInfo.getPackageName();
            if (!this.clientMap.containsKey(pkgName)) {
                LogFacade.debug("OtaApiManager", "call notifyReadyUpdate, change pkgName to id");
                pkgName = upgradeInfo.getId();
            }
        } else if (upgradeInfo.getContentType() == UpgradeType.FIRMWARE) {
            pkgName = upgradeInfo.getId();
        }
        
        // The isEmpty test covers content types other than APK and FIRMWARE as well as empty ids
        // or package names.
        if (!TextUtils.isEmpty(pkgName) && this.clientMap.containsKey(pkgName)) {
            IoTClientAIDL ioTClientAIDL = this.clientMap.get(pkgName);
            
            try {
                // The whole OtaUpgradeInfo is serialized and sent as the readyUpdate payload under
                // the OTA API name.
                ioTClientAIDL
                        .notify("com.tencent.belvelio.iot.api.ota", "readyUpdate",
                                upgradeInfo.toByteArray());
            } catch (Exception e) {
                // A failed notify is reported with the same action and error code as the
                // missing-client case below; only the error message differs, here the exception
                // text.
                ChainReporter reporter = ChainReporter.create();
                reporter.withAction("iot.service.ota.v2.rep.task.fail");
                reporter.withBsErrorCode(271378650);
                reporter.withErrorMsg(e.toString());
                reporter.submit();
                LogFacade.errorWithException("OtaApiManager", e);
                LogFacade.error("OtaApiManager",
                        "notifyReadyUpdate fail, because ioTClientAIDL.notify error, e = "
                                + e.getMessage());
            }
        } else {
            LogFacade.error("OtaApiManager",
                    "notifyReadyUpdate fail, because ioTClientAIDL is null");
            // Here the report carries a fixed message instead of exception text.
            ChainReporter reporter = ChainReporter.create();
            reporter.withAction("iot.service.ota.v2.rep.task.fail");
            reporter.withBsErrorCode(271378650);
            reporter.withErrorMsg("ERR_IOT_OTA_RSP_TASK_FAIL_CAN_NOT_FIND_CONNECTOR");
            reporter.submit();
        }
        
    }
    
    /**
     * Pushes one progress update to the client stored under id. A null status or an unknown id
     * only logs, and the current keys are dumped for comparison. The payload is an
     * OtaProcessStatusInfoV2 carrying the type, id, status, prog as its value and errParam as its
     * info; protobuf setters reject null, so errParam must not be null. Only RemoteException from
     * notify is caught here.
     */
    public void notifyProcessStatus(UpgradeType contentType, String id, ProcessStatus status,
            int prog,
            String errParam) {
        if (status != null && this.clientMap.containsKey(id)) {
            IoTClientAIDL ioTClientAIDL = this.clientMap.get(id);
            
            try {
                ioTClientAIDL
                        .notify("com.tencent.belvelio.iot.api.ota", "notifyInfo",
                                OtaProcessStatusInfoV2.newBuilder().setContentType(contentType)
                                        .setId(id).setStatus(status).setValue(prog)
                                        .setInfo(errParam).build().toByteArray());
            } catch (RemoteException e) {
                e.printStackTrace();
                LogFacade.error("OtaApiManager",
                        "notifyProcessStatus fail, because ioTClientAIDL.notify error, e = "
                                + e.getMessage());
            }
        } else {
            LogFacade.error("OtaApiManager", "notifyProcessStatus fail, because ioTClientAIDL is null");
            LogFacade.debug("OtaApiManager", "mIoTClientMap keysets = " + this.clientMap.keySet());
        }
        
    }
    
    private static class InstanceHolder {
        
        private static OtaApiManager instance = new OtaApiManager();
        
        static OtaApiManager getInstance() {
            return OtaApiManager.InstanceHolder.instance;
        }
    }
    
    /**
     * IPC stub for the OTA API: synchronous requests are all refused, and every supported command
     * goes through handleRequestAsync.
     */
    class OtaApi extends IoTIpcStub {
        
        OtaApi() {
        }
        
        public String getApiName() {
            return "com.tencent.belvelio.iot.api.ota";
        }
        
        public int getPermissionLevel() {
            return 0;
        }
        
        /**
         * Every synchronous call gets NOT_IMPLEMENTED_RSP; clients must use the async path.
         */
        public CommonRsp handleRequest(IoTClientAIDL caller, String cmd, CommonReq req) {
            return ProtoHelper.NOT_IMPLEMENTED_RSP;
        }
        
        @Override
        public void handleRequestAsync(IoTClientAIDL caller, String cmd, CommonReq req,
                CommonRspCallback callback) {
            LogFacade.debug("OtaApiManager", "invokeAsync: " + caller + ", cmd: " + cmd);
            // A null or empty cmd is refused here; this also keeps the string switch below from
            // throwing NullPointerException on a null cmd.
            if (TextUtils.isEmpty(cmd)) {
                LogFacade.error("OtaApiManager", "iotsdk call registerApp, but cmd is null/empty");
                callback.onResponse(ProtoHelper.NOT_IMPLEMENTED_RSP);
            } else {
                OtaAppRegisterReq registerAppReq;
                OtaFirmwareRegisterReq registerFirmwareReq;
                OtaUnregistersReq unregisterReq;
                OtaPerformUpgradeReq performUpdateReq;
                OtaCheckUpdateReq checkUpdateReq;
                // The first switch maps the command name to an index and the second acts on it; -1
                // stays for any name not listed and reaches the default branch. Example: cmd
                // checkUpdate gives 5, so the payload is parsed as OtaCheckUpdateReq and a
                // CheckUpdateTask is posted. The names unregister and unregisterApp give 2 and 3,
                // which share one branch.
                int commandIndex = -1;
                switch (cmd) {
                    case "registerApp":
                        commandIndex = 0;
                        break;
                    case "performUpdate":
                        commandIndex = 4;
                        break;
                    case "unregisterApp":
                        commandIndex = 3;
                        break;
                    case "registerFirmware":
                        commandIndex = 1;
                        break;
                    case "checkUpdate":
                        commandIndex = 5;
                        break;
                    case "unregister":
                        commandIndex = 2;
                        break;
                    default:
                        break;
                }
                
                switch (commandIndex) {
                    case 0:
                        // A payload that does not parse is answered with -3001 at once, and
                        // nothing is stored or posted.
                        registerAppReq = (OtaAppRegisterReq) ProtoHelper
                                .parseReqContent(req, OtaAppRegisterReq.class);
                        if (registerAppReq == null) {
                            LogFacade.error("OtaApiManager",
                                    "iotsdk call registerApp, but req is null");
                            OtaApiManager.this
                                    .sendResponse(callback, -3001,
                                            "iotsdk call registerApp, but req is null",
                                            null);
                        } else {
                            // The caller is stored under its requested package name before the
                            // task runs, so notifyReadyUpdate can find it by package even before
                            // OTAProxy answers; the callback adds the assigned app id later.
                            OtaApiManager.this.clientMap
                                    .put(registerAppReq.getPackageName(), caller);
                            LogFacade.debug("OtaApiManager",
                                    "call registerApp, packageName = " + registerAppReq
                                            .getPackageName());
                            // ClientInfo is looked up on this binder thread and carried into the
                            // task, which hands it to OTAProxy.register.
                            ClientInfo clientInfo = ClientInfoManager.getInstance()
                                    .getClientByBinder(caller);
                            
                            try {
                                // Posting moves the OTAProxy call onto the main thread; the
                                // client's answer comes later through the task's callback, not
                                // from this method.
                                OtaApiManager.this.mainHandler.post(new OtaApi.RegisterAppTask(
                                        clientInfo, registerAppReq, caller, callback));
                            } catch (Exception e) {
                                // If posting throws, the client still gets an answer: -3001 with
                                // an empty message.
                                LogFacade.error("OtaApiManager",
                                        "call OTA_REGISTER_APP, " + e.getMessage());
                                OtaApiManager.this
                                        .sendResponse(callback, -3001,
                                                "", null);
                            }
                        }
                        break;
                    case 1:
                        registerFirmwareReq = (OtaFirmwareRegisterReq) ProtoHelper
                                .parseReqContent(req, OtaFirmwareRegisterReq.class);
                        if (registerFirmwareReq == null) {
                            LogFacade.error("OtaApiManager",
                                    "iotsdk call registerFirmware, but req is null");
                            OtaApiManager.this
                                    .sendResponse(callback, -3001,
                                            "iotsdk call registerFirmware, but req is null",
                                            null);
                        } else {
                            // Unlike registerApp, this branch stores nothing in clientMap on
                            // request; the caller is stored only by the callback, under the
                            // firmware id in the response.
                            LogFacade.debug("OtaApiManager", "call registerFirmware");
                            ClientInfo clientInfo = ClientInfoManager.getInstance()
                                    .getClientByBinder(caller);
                            
                            try {
                                OtaApiManager.this.mainHandler.post(new OtaApi.RegisterFirmwareTask(
                                        clientInfo, registerFirmwareReq, caller, callback));
                            } catch (Exception e) {
                                LogFacade.error("OtaApiManager",
                                        "call OTA_REGISTER_FIRMWARE, " + e
                                                .getMessage());
                                OtaApiManager.this
                                        .sendResponse(callback, -3001,
                                                "", null);
                            }
                        }
                        break;
                    case 2:
                    case 3:
                        // Both unregister names parse the same OtaUnregistersReq; a parse failure
                        // here is answered with -1001, not the -3001 of the register commands.
                        unregisterReq = (OtaUnregistersReq) ProtoHelper
                                .parseReqContent(req, OtaUnregistersReq.class);
                        if (unregisterReq == null) {
                            LogFacade.error("OtaApiManager",
                                    "iotsdk call unregisterApp, but req is null");
                            OtaApiManager.this
                                    .sendResponse(callback, -1001,
                                            "iotsdk call unregisterApp, but req is null",
                                            null);
                        } else {
                            // The caller is stored under the request id before posting, so
                            // notifications for that id reach this client.
                            OtaApiManager.this.clientMap
                                    .put(unregisterReq.getId(), caller);
                            
                            try {
                                OtaApiManager.this.mainHandler.post(new OtaApi.UnregisterTask(
                                        unregisterReq, callback));
                            } catch (Exception e) {
                                LogFacade.error("OtaApiManager", e.getMessage());
                                OtaApiManager.this
                                        .sendResponse(callback, -3001,
                                                "", null);
                            }
                        }
                        break;
                    case 4:
                        performUpdateReq = (OtaPerformUpgradeReq) ProtoHelper
                                .parseReqContent(req, OtaPerformUpgradeReq.class);
                        // A parse failure is answered with -1001 and an empty message.
                        if (performUpdateReq == null) {
                            LogFacade.error("OtaApiManager",
                                    "iotsdk call performUpdate, but performUpdateReq is null");
                            OtaApiManager.this
                                    .sendResponse(callback, -1001,
                                            "", null);
                        } else {
                            // The caller is stored under the request id before the upgrade starts,
                            // so notifyProcessStatus calls keyed by that id reach the client that
                            // asked.
                            OtaApiManager.this.clientMap
                                    .put(performUpdateReq.getId(), caller);
                            try {
                                OtaApiManager.this.mainHandler.post(new OtaApi.PerformUpgradeTask(
                                        performUpdateReq, callback));
                            } catch (Exception e) {
                                LogFacade.error("OtaApiManager",
                                        "call OTA_PERFORM_UPDATE " + e.getMessage());
                                OtaApiManager.this
                                        .sendResponse(callback, -3001,
                                                "", null);
                            }
                        }
                        break;
                    case 5:
                        checkUpdateReq = (OtaCheckUpdateReq) ProtoHelper.parseReqContent(req,
                                OtaCheckUpdateReq.class);
                        if (checkUpdateReq == null) {
                            LogFacade.error("OtaApiManager",
                                    "iotsdk call checkUpdate, but req is null");
                            OtaApiManager.this
                                    .sendResponse(callback, -1001,
                                            "iotsdk call checkUpdate, but req is null",
                                            null);
                        } else {
                            // Same keying as performUpdate: the check's id maps to this caller.
                            OtaApiManager.this.clientMap.put(checkUpdateReq.getId(), caller);
                            
                            try {
                                OtaApiManager.this.mainHandler.post(new OtaApi.CheckUpdateTask(
                                        checkUpdateReq, callback));
                            } catch (Exception e) {
                                LogFacade.error("OtaApiManager", e.getMessage());
                                OtaApiManager.this
                                        .sendResponse(callback, -3001,
                                                "", null);
                            }
                        }
                        break;
                    default:
                        // Reached for any non-empty name outside the six listed; it is answered
                        // directly, without posting a task.
                        LogFacade.error("OtaApiManager", "iotsdk call unsupported cmd: " + cmd);
                        callback.onResponse(ProtoHelper.NOT_IMPLEMENTED_RSP);
                        break;
                }
            }
        }
        
        /**
         * Runs on the main thread and registers an APK client with OTAProxy, keeping the binder
         * and callback so the response can both extend clientMap and answer the client.
         */
        private class RegisterAppTask implements Runnable {
            
            private final OtaAppRegisterReq req;
            private final IoTClientAIDL aidl;
            private final CommonRspCallback callback;
            private final ClientInfo clientInfo;
            
            RegisterAppTask(ClientInfo clientInfo, OtaAppRegisterReq req, IoTClientAIDL aidl,
                    CommonRspCallback callback) {
                this.clientInfo = clientInfo;
                this.req = req;
                this.aidl = aidl;
                this.callback = callback;
            }
            
            public void run() {
                OTAProxy.getImpl().register(UpgradeType.APK, this.clientInfo, this.req,
                        new OtaApi.RegisterAppTask.RegisterAppCallback(this));
                // Logged after register returns; the answer to the client comes through
                // RegisterAppCallback, not from register's return.
                LogFacade.debug("OtaApiManager", this.req.toString());
            }
            
            private class RegisterAppCallback implements IOTAApi.IOTACallback {
                
                private final OtaApi.RegisterAppTask task;
                
                RegisterAppCallback(RegisterAppTask task) {
                    this.task = task;
                }
                
                /**
                 * rspParam is cast to OtaAppRegisterRsp, so OTAProxy must hand this callback only
                 * that type or null; with null the client is still answered but no app id is
                 * stored.
                 */
                public void onResponse(int code, String errMsg, GeneratedMessage rspParam) {
                    // the client is also reachable under the app id the OTA service assigned
                    if (rspParam != null) {
                        String appId = ((OtaAppRegisterRsp) rspParam).getAppId();
                        OtaApiManager.this.clientMap.put(appId, this.task.aidl);
                    }
                    
                    // The client receives the code, the message and the register response as
                    // content.
                    OtaApiManager.this
                            .sendResponse(this.task.callback, code, errMsg, rspParam);
                }
            }
        }
        
        /**
         * Same flow as RegisterAppTask, but it registers FIRMWARE content and the client is keyed
         * by the returned firmware id.
         */
        private class RegisterFirmwareTask implements Runnable {
            
            private final OtaFirmwareRegisterReq req;
            private final IoTClientAIDL aidl;
            private final CommonRspCallback callback;
            private final ClientInfo clientInfo;
            
            RegisterFirmwareTask(ClientInfo clientInfo, OtaFirmwareRegisterReq req, IoTClientAIDL aidl,
                    CommonRspCallback callback) {
                this.clientInfo = clientInfo;
                this.req = req;
                this.aidl = aidl;
                this.callback = callback;
            }
            
            public void run() {
                OTAProxy.getImpl().register(UpgradeType.FIRMWARE, this.clientInfo, this.req,
                        new OtaApi.RegisterFirmwareTask.RegisterFirmwareCallback(this));
                LogFacade.debug("OtaApiManager", this.req.toString());
            }
            
            private class RegisterFirmwareCallback implements IOTAApi.IOTACallback {
                
                private final OtaApi.RegisterFirmwareTask task;
                
                RegisterFirmwareCallback(RegisterFirmwareTask task) {
                    this.task = task;
                }
                
                /**
                 * A null rspParam still answers the client but leaves no firmware-id entry, so
                 * notifyReadyUpdate and notifyProcessStatus for that firmware find no client
                 * unless another request stored one.
                 */
                public void onResponse(int code, String errMsg, GeneratedMessage rspParam) {
                    // the client is also reachable under the firmware id the OTA service assigned
                    if (rspParam != null) {
                        String firmwareId = ((OtaFirmwareRegisterRsp) rspParam).getFirmwareId();
                        OtaApiManager.this.clientMap.put(firmwareId, this.task.aidl);
                    }
                    
                    OtaApiManager.this
                            .sendResponse(this.task.callback, code, errMsg, rspParam);
                }
            }
        }
        
        /**
         * Asks OTAProxy on the main thread whether an update exists; the callback answers with
         * code and message only.
         */
        private class CheckUpdateTask implements Runnable {
            
            private final OtaCheckUpdateReq req;
            private final CommonRspCallback callback;
            
            CheckUpdateTask(OtaCheckUpdateReq req, CommonRspCallback callback) {
                this.req = req;
                this.callback = callback;
            }
            
            public void run() {
                OTAProxy.getImpl().checkUpdate(this.req,
                        new OtaApi.CheckUpdateTask.CheckUpdateCallback(this));
                LogFacade.debug("OtaApiManager", this.req.toString());
            }
            
            private class CheckUpdateCallback implements IOTAApi.IOTACallback {
                
                private final OtaApi.CheckUpdateTask task;
                
                CheckUpdateCallback(CheckUpdateTask task) {
                    this.task = task;
                }
                
                /**
                 * rspParam is dropped: the client gets the code and message with no content.
                 */
                public void onResponse(int code, String errMsg, GeneratedMessage rspParam) {
                    OtaApiManager.this.sendResponse(this.task.callback, code, errMsg, null);
                }
            }
        }
        
        /**
         * Passes the unregister request to OTAProxy; neither the task nor its callback changes
         * clientMap.
         */
        private class UnregisterTask implements Runnable {
            
            private final OtaUnregistersReq req;
            private final CommonRspCallback callback;
            
            UnregisterTask(OtaUnregistersReq req, CommonRspCallback callback) {
                this.req = req;
                this.callback = callback;
            }
            
            public void run() {
                OTAProxy.getImpl().unregister(this.req,
                        new OtaApi.UnregisterTask.UnregisterCallback(this));
                LogFacade.debug("OtaApiManager", this.req.toString());
            }
            
            private class UnregisterCallback implements IOTAApi.IOTACallback {
                
                private final OtaApi.UnregisterTask task;
                
                UnregisterCallback(UnregisterTask task) {
                    this.task = task;
                }
                
                public void onResponse(int code, String errMsg, GeneratedMessage rspParam) {
                    OtaApiManager.this.sendResponse(this.task.callback, code, errMsg, null);
                }
            }
        }
        
        /**
         * Starts the upgrade through OTAProxy on the main thread; its callback only answers the
         * request, and later notifications for the request id are routed through clientMap.
         */
        private class PerformUpgradeTask implements Runnable {
            
            private final OtaPerformUpgradeReq req;
            private final CommonRspCallback callback;
            
            PerformUpgradeTask(OtaPerformUpgradeReq req, CommonRspCallback callback) {
                this.req = req;
                this.callback = callback;
            }
            
            public void run() {
                OTAProxy.getImpl().performUpgrade(this.req,
                        new PerformUpgradeCallback(this));
                LogFacade.debug("OtaApiManager", this.req.toString());
            }
            
            private class PerformUpgradeCallback implements IOTAApi.IOTACallback {
                
                private final OtaApi.PerformUpgradeTask task;
                
                PerformUpgradeCallback(PerformUpgradeTask task) {
                    this.task = task;
                }
                
                /**
                 * As with the other non-register callbacks, the content sent back is always null.
                 */
                public void onResponse(int code, String errMsg, GeneratedMessage rspParam) {
                    OtaApiManager.this.sendResponse(this.task.callback, code, errMsg, null);
                }
            }
        }
    }
}
