/*
 * Handles authentication for devices with a secure element (SE). initLink initialises the SE and
 * iLink, and starts recovery when the SE reports a locked state. Upload and config request bodies
 * carry the SE serial, an SE signature over the hashed device serial, and the SE's unlock request.
 * checkAuthType accepts auth_type 1 and applies the server's unlock command and chip config.
 * doRecovery posts the unlock request to a repair endpoint. fixCallback then applies the returned
 * unlock command and updates the shared recovering, failed and pullingPeriod fields.
 */
package device.auth;

import okhttp3.Request;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.tencent.belvelio.ilink.manager.SEInterface;
import com.tencent.belvelio.iotcommon.proxy.rom.RomModuleProxy;
import com.tencent.belvelio.network.ilink.manager.ILinkRequestManager;
import com.tencent.belvelio.network.ilink.manager.IoTRequestFactory;
import com.tencent.belvelio.se.SEApi;

import app.log2.LogFacade;
import belvelio.net.ApiManager;
import app.location.ReqCallback;
import iot.environment.EnvironmentSingleton;
import app.report2.ChainReporter;
import app.util.DeviceUtils;
import app.util.GlobalContext;
import app.feature.FeatureSwitch;
import app.feature.util.JsonParser2;
import wxpay.ilink.prepare.ILinkPrepareManager;
import factory.hardware.FactoryHardwareCollecter;
import app.cynefen.CyneFenInterceptor;
import device.registration.DeviceRegistManager;
import app.se.payload.BasePayload;
import ilink.request.Canceller;

public class SEDeviceAuthentication extends DeviceAuthentication {

    public SEDeviceAuthentication() {

    }

    @Override
    public void initLink(Canceller canceller) {
        // The SE is initialised before any SEApi query below.
        SEInterface.initSE();
        ILinkRequestManager.getInstance().init(canceller);
        // doRecovery rechecks the lock state itself, along with its other preconditions.
        if (SEApi.getInstance().deviceLocked()) {
            LogFacade.info("SEDeviceAuthentication", "do recovery getPciLockStatus status" + SEApi.getInstance().getPciLockStatus());
            doRecovery();
        }
    }

    @Override
    public JsonObject getUploadReqParam() {
        String seSn = SEApi.getInstance().getSerial();

        // The SE signs the SHA-256 digest of the device serial's bytes in the platform default
        // charset.
        byte[] sha256 = DigestUtil.sha256(DeviceUtils.getDeviceSerial().getBytes());
        JsonObject obj = new JsonObject();
        obj.addProperty("sn", DeviceUtils.getDeviceSerial());
        obj.addProperty("se_sn", seSn);

        BasePayload basePayload = SEApi.getInstance().deviceAuthCodeSign(sha256, sha256.length);

        LogFacade.info("SEDeviceAuthentication", "cq: authMsg retcode: " + basePayload.code);
        // device_sign is omitted entirely when the SE returns a non-zero code or no data.
        if (basePayload.code == 0) {
            if (basePayload.data != null) {
                String authMsgStr = Base64.encodeToString(basePayload.data, Base64.NO_WRAP);
                obj.addProperty("device_sign", authMsgStr);
            }
        }
        JsonObject seChipInfoJson = RomModuleProxy.getImpl().getSeChipInfoReqParam();
        // Without chip info the se_chip_info field is left out and only an error is logged.
        if(seChipInfoJson != null) {
            obj.add("se_chip_info", seChipInfoJson);
        }else{
            LogFacade.error("SEDeviceAuthentication", "cq: seChipInfoReqParam is null");
        }

        LogFacade.info("SEDeviceAuthentication", "cq: json: " + obj.toString());
        return obj;
    }

    @Override
    public JsonObject getConfigReqParam() {
        JsonObject obj = new JsonObject();
        String seSn = SEApi.getInstance().getSerial();
        obj.addProperty("se_sn", seSn);

        BasePayload basePayload = SEApi.getInstance().getUnlockCommand();

        // On failure se_unlock_request is still sent, as an empty string, so the field is always
        // present.
        if (basePayload.code == 0 && basePayload.data != null) {
            String authMsgStr = Base64.encodeToString(basePayload.data, Base64.NO_WRAP);
            obj.addProperty("se_unlock_request", authMsgStr);
            LogFacade.info("SEDeviceAuthentication", "cq: json: authMsgStr " + authMsgStr);
        } else {
            obj.addProperty("se_unlock_request", "");
            LogFacade.error("SEDeviceAuthentication", "cq: json: authMsgStr error " + basePayload.code);
        }


        LogFacade.info("SEDeviceAuthentication", "getConfigReqParam: " + obj.toString());
        return obj;
    }

    /**
     * Starts iLink preparation before reporting success to the interceptor.
     */
    @Override
    public void finishAuth(JsonParser2 authConfigRet, CyneFenInterceptor.InterceptorCallback interceptorCallback) {
        ILinkPrepareManager.getInstance().initILink();
        interceptorCallback.onSuccess();
    }

    /**
     * Shared handler for recovery replies. Every path clears recovering, so a later doRecovery can
     * send again. failed stays false only when the SE accepts the returned unlock command.
     */
    public ReqCallback<String> fixCallback = new ReqCallback<String>() {
        public void onReqSuccess(String reply) {
            if (FeatureSwitch.isEnabled()) {
                LogFacade.info("SEDeviceAuthentication", "fixCallback onReqSuccess result: " + reply);
            }
            JsonParser2 root = new JsonParser2(reply);
            // A reply without errcode reads as -1 and counts as a failure.
            int errcode = root.optInt("errcode", -1);
            LogFacade.info("SEDeviceAuthentication", "fixCallback onReqSuccess errcode: " + errcode);
            if (errcode == 0) {
                JsonParser2 data = root.optObject("data");
                String unlockdate = data.optString("se_unlock_cmd", "");
                String repairNumber = data.optString("repair_num", "");
                // The server gives the period in seconds: 600 becomes 600000 ms, and a missing
                // value gives 3600000.
                pullingPeriod = data.optInt("pulling_period", 3600) * 1000;
                // A missing se_unlock_cmd decodes to an empty array, which is still passed to the
                // SE with length 0.
                byte[] unlockBytes = Base64.decode(unlockdate, Base64.NO_WRAP);
                LogFacade.info("SEDeviceAuthentication", "fixCallback onReqSuccess unlockdata length " + unlockBytes.length);
                int retcode = SEApi.getInstance().doUnLockDevice(unlockBytes, unlockBytes.length);
                LogFacade.info("SEDeviceAuthentication", "fixCallback retcode " + retcode);
                // Only a successful unlock reports the repair number through ChainReporter.
                if (retcode == 0) {
                    failed = false;
                    recovering = false;
                    ChainReporter cr = ChainReporter.create();
                    cr.withCoreFields("face.app.ilink.iot.auth.repair", "", 0, 0, repairNumber, 0L, "face_error");
                    cr.submit();
                } else {
                    failed = true;
                    recovering = false;
                }
            } else {
                failed = true;
                recovering = false;
            }
        }

        public void onReqFailed(String reason) {
            LogFacade.error("SEDeviceAuthentication", "fixCallback onReqFailed " + reason);
            failed = true;
            recovering = false;
        }
    };

    /**
     * Does nothing until DeviceRegistManager.checked is set, when the SE is not locked, or while
     * an earlier request is still pending.
     */
    @Override
    public void doRecovery() {
        if (!DeviceRegistManager.checked) {
            return;
        }
        if (!SEApi.getInstance().deviceLocked()) {
            return;
        }
        LogFacade.info("SEDeviceAuthentication", "doRecovery status" + SEApi.getInstance().getPciLockStatus());
        if (recovering) return;
        // Set before the request is sent, so a second call made before fixCallback runs returns at
        // the guard above.
        recovering = true;
        JsonObject obj = new JsonObject();
        String seSn = SEApi.getInstance().getSerial();
        obj.addProperty("se_sn", seSn);

        BasePayload basePayload = SEApi.getInstance().getUnlockCommand();
        if (basePayload.code == 0 && basePayload.data != null) {
            String authMsgStr = Base64.encodeToString(basePayload.data, Base64.NO_WRAP);
            obj.addProperty("se_unlock_request", authMsgStr);
            LogFacade.info("SEDeviceAuthentication", "cq: json: authMsgStr " + authMsgStr);
        } else {
            obj.addProperty("se_unlock_request", "");
            LogFacade.error("SEDeviceAuthentication", "cq: json: authMsgStr error " + basePayload.code);
        }

        // Adds the device serial and hardware data gathered by FactoryHardwareCollecter to the
        // body next to the SE unlock request.
        obj.addProperty("device_sn", DeviceUtils.getDeviceSerial());
        obj.addProperty("risk_control", FactoryHardwareCollecter.getInstance().toJsonString(GlobalContext.getContext()));
        String url = EnvironmentSingleton.getInstance().getIotManageUrl() + "deviceauth/reportandfixabnormality";
        Request body = IoTRequestFactory.generateRequestOrigin(obj.toString(), url);

        // The post is asynchronous; results arrive only through fixCallback.
        ApiManager.getInstance().post(url, body, fixCallback);
    }

    /**
     * SE devices keep no uploaded key, so readiness is always true and the flag setter and key
     * clearing do nothing.
     */
    @Override
    public boolean isAttkReady() {
        return true;
    }

    @Override
    public void setUploadReady(boolean ready) {
    }

    @Override
    public void clearKeys() {
    }

    /**
     * Handles auth_type 1 only; any other value, including a missing one read as -1, returns -600.
     */
    @Override
    public int checkAuthType(JsonParser2 authConfigRet, CyneFenInterceptor.InterceptorCallback interceptorCallback) {
        int authType = authConfigRet.optInt("auth_type", -1);
        String configByte = authConfigRet.optString("se_unlock_cmd", "");
        String se_chip_config = authConfigRet.optString("se_chip_config", "");

        LogFacade.info("SEDeviceAuthentication", "authConfigRet: " + authConfigRet);
        if (1 == authType) {
            int unlock_action = authConfigRet.optInt("se_unlock_action", 0);
            // A non-zero se_unlock_action returns 0 at once, without unlocking or writing chip
            // config.
            if (0 != unlock_action) {
                return 0;
            }

            byte[] bytesBuff = Base64.decode(configByte, Base64.NO_WRAP);
            int unlockRet = SEApi.getInstance().doUnLockDevice(bytesBuff, bytesBuff.length);
            LogFacade.info("SEDeviceAuthentication", "authType: " + authType + " retcode:" + unlockRet);
            // Both the unlock and the config write run even if the first fails. A config failure
            // overwrites the code: unlock fails and config succeeds gives -601, and both failing
            // gives -602.
            int ret = 0;
            if (unlockRet != 0) {
                ret = -601;
            }
            unlockRet = RomModuleProxy.getImpl().writeSeChipConfig(se_chip_config);
            LogFacade.info("SEDeviceAuthentication", "writeSeChipConfig retcode:" + unlockRet);
            if(unlockRet != 0){
                ret = -602;
            }
            return ret;
        } else {
            return -600;
        }
    }
}
