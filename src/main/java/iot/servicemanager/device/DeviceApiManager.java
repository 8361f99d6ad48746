/*
 * Publishes the device API as a binder whose only working calls are asynchronous.
 * loadCyneFenConfig and doCyneFen each decode a protobuf request, parse a JSON string field from
 * it into a JsonObject, and pass that to the device module proxy with a callback that wraps the
 * result into a protobuf response. The synchronous path and any unknown API name answer
 * NOT_SUPPORTED_RSP. start registers the binder with ServiceManager and only then calls the
 * proxy's init. Unlike CmdApiManager, this class does not implement ModuleApi, and its start
 * returns nothing.
 */
package iot.servicemanager.device;

import static iot.api.base.ProtoHelper.ILLEGAL_ARG_RSP;
import static iot.api.base.ProtoHelper.NOT_SUPPORTED_RSP;
import static iot.api.base.ProtoHelper.parseReqContent;
import static iot.api.base.ProtoHelper.toSuccessRsp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CommonReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CommonRsp;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CyneFenConfigReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CyneFenConfigRsp;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CyneFenReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CyneFenRsp;
import com.tencent.belvelio.iotcommon.proxy.device.CyneFenCallback;
import com.tencent.belvelio.iotcommon.proxy.device.CyneFenConfigCallback;
import com.tencent.belvelio.iotcommon.proxy.device.DeviceModuleProxy;

import app.iot.connect.CommonRspCallback;
import app.log2.LogFacade;
import iot.servicemanager.ServiceManager;
import iot.servicemanager.ipc.IoTIpcStub;

public class DeviceApiManager {
    /**
     * Device相关接口
     */
    public IoTIpcStub deviceApi = new IoTIpcStub() {
        @Override
        public CommonRsp handleRequest(IoTClientAIDL client, String api, CommonReq req) {
            // Every synchronous call on this API lands here, whatever its name.
            return NOT_SUPPORTED_RSP;
        }

        @Override
        public void handleRequestAsync(IoTClientAIDL client, String api, CommonReq req, CommonRspCallback rspCallback) {
            // A switch on a String dereferences it, so api must not be null.
            switch (api) {
                case "loadCyneFenConfig": {
                    // A null result from parseReqContent is answered with ILLEGAL_ARG_RSP and
                    // never reaches the device module.
                    CyneFenConfigReq loadCyneFenConfigReq = (CyneFenConfigReq) parseReqContent(req, CyneFenConfigReq.class);
                    if (loadCyneFenConfigReq == null) {
                        rspCallback.onResponse(ILLEGAL_ARG_RSP);
                        return;
                    }
                    try {
                        // JSON that is not an object, for example "[1,2]", makes getAsJsonObject
                        // throw. That failure, malformed JSON, and any exception thrown
                        // synchronously by loadCyneFenConfig all reach the catch below and answer
                        // ILLEGAL_ARG_RSP.
                        JsonElement paramElement = new JsonParser().parse(loadCyneFenConfigReq.getConfigParam());
                        JsonObject paramObject = paramElement.getAsJsonObject();
                        DeviceModuleProxy.getImpl().loadCyneFenConfig(paramObject, new CyneFenConfigCallback() {
                            @Override
                            public void onResult(int resultCode, String resultMsg, String configData, String traceInfo) {
                                // Protobuf string setters reject null, so resultMsg, configData
                                // and traceInfo must be non-null for the response to be built.
                                CyneFenConfigRsp rsp = CyneFenConfigRsp.newBuilder()
                                        .setResultCode(resultCode)
                                        .setResultMsg(resultMsg)
                                        .setConfigData(configData)
                                        .setTraceInfo(traceInfo)
                                        .build();
                                // The module's resultCode and resultMsg travel inside the typed
                                // response handed to toSuccessRsp; they do not choose which
                                // ProtoHelper response is sent.
                                rspCallback.onResponse(toSuccessRsp(rsp));
                            }
                        });
                    } catch (Exception e) {
                        rspCallback.onResponse(ILLEGAL_ARG_RSP);
                    }
                    return;
                }
                case "doCyneFen": {
                    String methodParabytes = "";
                    CyneFenReq cyneFenReq = (CyneFenReq) parseReqContent(req, CyneFenReq.class);
                    if (cyneFenReq == null){
                        // This path answers NOT_SUPPORTED_RSP for unparsable content, while
                        // loadCyneFenConfig answers ILLEGAL_ARG_RSP.
                        rspCallback.onResponse(NOT_SUPPORTED_RSP);
                        return;
                    }
                    try {
                        // The JSON parameters come from the inspect-param field, and the same
                        // not-an-object and parse failures as in loadCyneFenConfig answer
                        // ILLEGAL_ARG_RSP.
                        methodParabytes = cyneFenReq.getInspectParam();
                        JsonElement paramElement = new JsonParser().parse(methodParabytes);
                        JsonObject paramObject = paramElement.getAsJsonObject();
                        DeviceModuleProxy.getImpl().doCyneFen(paramObject, new CyneFenCallback() {
                            @Override
                            public void onResult(int resultCode, String resultMsg, String inspectData, String traceInfo) {
                                // The same null rule for string setters holds here, for resultMsg,
                                // inspectData and traceInfo.
                                CyneFenRsp rsp = CyneFenRsp.newBuilder()
                                        .setResultCode(resultCode)
                                        .setResultMsg(resultMsg)
                                        .setInspectData(inspectData)
                                        .setTraceInfo(traceInfo)
                                        .build();
                                rspCallback.onResponse(toSuccessRsp(rsp));
                            }
                        });
                    } catch (Exception e) {
                        rspCallback.onResponse(ILLEGAL_ARG_RSP);
                    }
                    return;
                }
            }
            // Only names matching neither case get here, because both cases return after
            // answering.
            rspCallback.onResponse(NOT_SUPPORTED_RSP);
        }

        @Override
        public String getApiName() {
            return "com.tencent.belvelio.iot.api.device";
        }

        @Override
        public int getPermissionLevel() {
            // 1: check the permission and answer with a denial when it is missing
            return 1;
        }
    };

    public void start() {
        LogFacade.debug("DeviceApiManager", "start");
        // asBinder on a Stub returns the stub itself, so this registers the object that getService
        // later hands out; registration happens before the module's init.
        ServiceManager.getInstance().addInnerService("com.tencent.belvelio.iot.api.device", deviceApi.asBinder(), false);
        DeviceModuleProxy.getImpl().init();
    }


    /**
     * The instance is created once, by JVM class initialization on first access to the holder.
     */
    public static class DeviceApiManagerHolder {
        public static DeviceApiManager instance = new DeviceApiManager();
        public static DeviceApiManager getInstance() {
            return instance;
        }
    }

    public static  DeviceApiManager getInstance() {
        return DeviceApiManagerHolder.getInstance();
    }
}
