/*
 * Authenticates the device using auth codes produced by the TID client, and repairs the TID data
 * when no auth code can be produced. initLink makes sure a keystore key exists, generating one if
 * needed. If no upload is recorded, uploadAttk posts the public key with an auth code over its
 * SHA-256 digest and stores the upload flag in shared preferences; otherwise it starts iLink
 * directly. During the inspect exchange, getUploadReqParam sends an auth code over the serial's
 * hash, and finishAuth may download and flash a TID file from the reply. The inherited ready,
 * recovering and failed flags gate doRecovery, whose repair reply is handled by repairCallback and
 * flushTid.
 */
package device.auth;

import okhttp3.Request;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.network.ilink.manager.ILinkRequestManager;
import com.tencent.belvelio.network.ilink.manager.IoTApiManager;
import com.tencent.belvelio.network.ilink.manager.IoTRequestFactory;

import app.device4.DeviceInfo;
import app.feature.FeatureSwitch;
import app.feature.util.JsonParser2;
import app.ilink.auth.KeyStoreUtil;
import app.ilink.auth.KeyStoreUtilCompat;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.util.DeviceUtils;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;
import app.cynefen.CyneFenInterceptor;
import device.registration.DeviceRegistManager;
import factory.hardware.FactoryHardwareCollecter;
import ilink.request.Canceller;
import iot.environment.DebugEnvUtil;
import iot.environment.EnvironmentSingleton;
import wxpay.ilink.prepare.ILinkPrepareManager;
import belvelio.net.ApiManager;
import app.location.ReqCallback;

import java.security.PublicKey;

public class TidDeviceAuth extends DeviceAuthentication {


    /**
     * Set true only when getUploadReqParam attached an auth code. finishAuth reads it when the
     * inspect result is null, and clears it on any non-null result.
     */
    public boolean inspectTidSent = false;
    /**
     * Handles the reply to the repair post made by doRecovery. On errcode 0 it passes data.tid_url
     * and repair_num to flushTid, which later clears recovering. On any other outcome it sets
     * failed and clears recovering at once, so a later doRecovery can post again.
     */
    public ReqCallback<String> repairCallback = new ReqCallback<String>() {
        @Override
        public void onReqSuccess(String data) {
            if (FeatureSwitch.isEnabled())
                LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "onReqSuccess result: " + data);
            JsonParser2 jsonParser = new JsonParser2(data);
            // A missing errcode reads as -1, so it takes the failure branch.
            int errcode = jsonParser.getInt("errcode", -1);
            if (errcode == 0) {
                JsonParser2 dataParser = jsonParser.getObject("data");
                String tidUrl = dataParser.getValue("tid_url");
                String repairNum = dataParser.getString("repair_num", "");
                LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: tidUrl is "+ tidUrl +" start to flush");
                flushTid(tidUrl, repairNum);
            }else {
                LogFacade.error("TID_CLIENT.TidDeviceAuthentication", "cq: tid error is "+ errcode);
                failed = true;
                recovering = false;
            }


        }

        @Override
        public void onReqFailed(String errMsg) {
            failed = true;
            recovering = false;
            LogFacade.error("TID_CLIENT.TidDeviceAuthentication", "cq: tid error errorMsg "+ errMsg);
        }

    };

    /**
     * Collects the serial, public key, risk data and auth code and posts them, with the result
     * handled in the callback. The canceller gets 202 when the key or its digest is missing and
     * 200 when no auth code is produced. It gets the server errcode on rejection, and -10001 on a
     * parse exception or transport failure. Early exits return the still-empty JSON object.
     */
    public JsonObject uploadAttk(final Canceller canceller) {
        LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: need upload attk");
        /*
        搜集参数，并上报服务
        */
        JsonObject jsonObject = new JsonObject();
        //get
        final PublicKey publicKey = KeyStoreUtil.getAppGlobalPublicKey();
        if (null == publicKey) {
            LogFacade.info("TID_CLIENT.TidDeviceAuthentication","cq: key is null");
             canceller.cancelAfter(202);
            return jsonObject;
        }

        //sign
        final String key = KeyStoreUtil.toPem(publicKey);
        // The auth code is computed over this SHA-256 digest of the PEM text's bytes, not over the
        // raw key.
        final byte[] signature = DigestUtil.sha256(key.getBytes());
        if (null == signature) {
            LogFacade.info("TID_CLIENT.TidDeviceAuthentication","cq: signature is null");
            canceller.cancelAfter(202);
            return jsonObject;
        }

        LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: key is "+ key);
        String tidauth = TidInterfaceManager.getInstance().getAuthCode(signature);
        // No auth code means the TID data is unusable. Setting ready lets doRecovery pass its
        // second guard, and doRecovery starts the repair post straight away.
        if (TextUtils.isEmpty(tidauth)){
            canceller.cancelAfter(200);
            LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: get authcode failed ");
            ready = true;
            doRecovery();
            return jsonObject;
        }else {
            // Clearing ready keeps doRecovery from posting a repair while the TID client still
            // yields auth codes.
            ready = false;
            LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: get authcode success ");
        }

        // A one-element array lets the anonymous callback store the parsed reply, because captured
        // locals must be effectively final.
        final JsonObject[] parseUploadRet = new JsonObject[1];
        try {
            jsonObject.addProperty("sn", DeviceUtils.getDeviceSerial());
            jsonObject.addProperty("pub_key", key);
            jsonObject.addProperty("risk_control", DeviceInfo.getInstance().getRiskControlParam());
            jsonObject.addProperty("auth_sign", tidauth);

        } catch (Exception e) {
            LogFacade.error("TID_CLIENT.TidDeviceAuthentication", Log.getStackTraceString(e));
        }

        //上传服务
        IoTApiManager.getInstance().doUploadAttk(jsonObject.toString(), new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object data) {
                String strData = data.toString();
                try {
                    JsonParser parser = new JsonParser();
                    parseUploadRet[0] = parser.parse(strData).getAsJsonObject();
                    // A reply without errcode throws here and lands in the catch, which cancels
                    // with -10001 and clears the upload flag.
                    int retCode = parseUploadRet[0].get("errcode").getAsInt();
                    // 271369226: the attestation already exists on the server
                    if (retCode != 0 && retCode != 271369226) {
                        LogFacade.debug("TID_CLIENT.TidDeviceAuthentication", "cq: upload attk failed: " + retCode);
                        canceller.cancelAfter(retCode);
                        setUploadReady(false);
                    } else {
                        LogFacade.debug("TID_CLIENT.TidDeviceAuthentication", "cq: upload attk: " + strData);
                        // iLink is initialized with the same canceller before the flag is
                        // persisted. The flag stays set only when the code is 0 or the
                        // already-exists code.
                        ILinkRequestManager.getInstance().init(canceller);
                        setUploadReady(true);
                    }
                } catch (Exception e) {
                    LogFacade.logWithThrowable("TID_CLIENT.TidDeviceAuthentication", "upload exception ", e);
                    setUploadReady(false);
                    canceller.cancelAfter(-10001);
                }

            }

            @Override
            public void onReqFailed(String errMsg) {
                setUploadReady(false);
                LogFacade.error("TID_CLIENT.TidDeviceAuthentication", "cq: upload attk failed: " + errMsg);
                //记录原因
                canceller.cancelAfter(-10001);
            }
        });
        LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: uploadattk jsonObject: " + jsonObject);

        return parseUploadRet[0];
    }

    /**
     * Beta and production keep separate flags, so switching environments does not reuse the other
     * one's upload state. The default false makes a fresh install upload.
     */
    @Override
    public boolean isAttkReady() {
        if (DebugEnvUtil.isBetaEnv()) {
            LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: isOpenBetaEnv isAttkReady");
            return SharedPrefUtils.getBoolean(GlobalContext.getContext(), hasTidUploadAttkBeta, false);
        } else {
            return SharedPrefUtils.getBoolean(GlobalContext.getContext(), hasTidUploadAttk, false);
        }
    }

    /**
     * The auth code here is computed over the SHA-256 of the device serial. When the TID client
     * yields nothing, an empty object is returned and inspectTidSent keeps its current value.
     */
    @Override
    public JsonObject getUploadReqParam() {
        JsonObject jsonObject = new JsonObject();

        LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: try to getInspectReqParam tid");
        String deviceSerial = DeviceUtils.getDeviceSerial();
        final byte[] sha256 = DigestUtil.sha256(deviceSerial.getBytes());
        String tidDeviceAuthCode = TidInterfaceManager.getInstance().getAuthCode(sha256);
        if (!TextUtils.isEmpty(tidDeviceAuthCode)) {
            jsonObject.addProperty("tid_device_auth_code", tidDeviceAuthCode);
            LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: json: " + jsonObject.toString());
            inspectTidSent = true;
        } else {
            LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: do not have tid direct to request download url");
        }

        return jsonObject;
    }


    /**
     * The three cases are: key present and flag set, which initializes iLink directly; key present
     * and flag unset, which uploads; and no key, which generates one and then uploads. On the
     * upload path iLink is initialized only from the upload callback, after the server accepts the
     * upload.
     */
    @Override
    public void initLink(final Canceller canceller) {
        LogFacade.debug("TID_CLIENT.TidDeviceAuthentication", "cq: " + "initILink TidDeviceAuthentication");
        boolean needUploadAttk;
        if (KeyStoreUtil.hasAppGlobalKey()) {
            if (!isAttkReady()) {
                needUploadAttk = true;
                LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: getHasUploadAttkReady flase");
            } else {
                needUploadAttk = false;
            }
        } else {
            //去生成密钥，并上报
            needUploadAttk = true;
            LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: generate attk");

            // Below API level 23 the compat helper generates the key instead of KeyStoreUtil.
            if (Build.VERSION.SDK_INT < 23) {
                //not support KeyStore
                LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "not support");

                KeyStoreUtilCompat.generateKey();
            } else {
                KeyStoreUtil.generateKey();
            }


        }


        if (needUploadAttk) {
            uploadAttk(canceller);
        } else {
            //init ilink
            LogFacade.debug("TID_CLIENT.TidDeviceAuthentication", "cq: " + "init ilink");
            ILinkRequestManager.getInstance().init(canceller);
        }
    }

    /**
     * Writes the same beta or production preference key that isAttkReady reads, so the two stay in
     * step.
     */
    @Override
    public void setUploadReady(boolean value) {
        if (DebugEnvUtil.isBetaEnv()) {
            LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: isOpenBetaEnv setHasUploadAttkReady " + value);
            SharedPrefUtils.saveBoolean(GlobalContext.getContext(), hasTidUploadAttkBeta, value);
        } else {
            SharedPrefUtils.saveBoolean(GlobalContext.getContext(), hasTidUploadAttk, value);
        }
    }

    /**
     * Removing the key and clearing the flag makes the next initLink generate a new key and upload
     * it again.
     */
    @Override
    public void clearKeys() {
        KeyStoreUtil.removeKey();
        setUploadReady(false);
    }

    /**
     * Returns 0 only for auth_type 3. For example, a reply with no auth_type reads as -1 and
     * yields -600.
     */
    @Override
    public int checkAuthType(JsonParser2 authCheckRet, CyneFenInterceptor.InterceptorCallback callback) {
        int authType = authCheckRet.getInt("auth_type", -1);
        LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "authType: " + authType);
        // only auth type 3 (TID attestation) is supported here
        if (3 != authType) {
            return -600;
        }


        return 0;
    }

    /**
     * Uses the repair mode of the processor, so no burn result is reported. Failure sets failed,
     * clears recovering and submits a flush error event. Success submits flush and repair events,
     * with repair_num as the repair message, then reinitializes iLink and clears both flags so
     * recovery can run again.
     */
    public final void flushTid(String tidUrl, String repairNum) {
        new TidFlushProcessor().downloadTidForRepair(tidUrl, new TidFlushProcessor.FlushListener() {
            @Override
            public void onFailed(int err, String msg) {
                LogFacade.error("TID_CLIENT.TidDeviceAuthentication", "cq: starttoFlush errocde " + err);
                failed = true;
                recovering = false;
                ChainReporter reporter = ChainReporter.create();
                reporter.withCoreFields(
                                "face.app.ilink.iot.tid.flush",
                                "",
                                271378708,
                                2,
                                msg,
                                0L,
                                "face_error"
                        );
                reporter.submit();
            }

            @Override
            public void onSuccess() {
                LogFacade.error("TID_CLIENT.TidDeviceAuthentication", "cq: starttoFlush onSuccess ");

                ChainReporter reporter = ChainReporter.create();
                reporter.withCoreFields(
                                "face.app.ilink.iot.tid.flush",
                                "",
                                0,
                                0,
                                "",
                                0L,
                                "face_error"
                        );
                reporter.submit();

                ChainReporter repairReporter = ChainReporter.create();
                repairReporter.withCoreFields(
                                "face.app.ilink.iot.auth.repair",
                                "",
                                0,
                                0,
                                repairNum,
                                0L,
                                "face_error"
                        );
                repairReporter.submit();
                ILinkPrepareManager.getInstance().initILink();
                failed = false;
                recovering = false;
            }
        });
    }

    /**
     * A null result counts as success only if an auth code was sent in the request; otherwise it
     * fails with -509 and a fixed user message. A non-null result clears inspectTidSent. With no
     * tid_url it succeeds without flashing, and with one it downloads and activates the TID file.
     * A flash failure passes the processor's error code to the callback.
     */
    @Override
    public void finishAuth(JsonParser2 authInspectRet, final CyneFenInterceptor.InterceptorCallback callback) {
        if (authInspectRet == null){
            LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: authInspectRet is null");
            if (inspectTidSent) {
                callback.onSuccess();
                ILinkPrepareManager.getInstance().initILink();
            } else {
                callback.onFailed(-509,
                        "\u7cfb\u7edf\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5fae\u4fe1\u652f\u4ed8");
            }
            return;
        }

        inspectTidSent = false;
        String tidUrl = authInspectRet.getValue("tid_url");
        if (TextUtils.isEmpty(tidUrl)){
            LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: tidUrl is null change sn ");
            callback.onSuccess();
            return;
        }
        LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "cq: tidUrl is "+ tidUrl + "start to flush");
        new TidFlushProcessor().downloadTidForActivation(tidUrl, new TidFlushProcessor.FlushListener() {
            @Override
            public void onFailed(final int err, String msg) {

                ChainReporter reporter = ChainReporter.create();
                reporter.withCoreFields(
                                "face.app.ilink.iot.tid.flush",
                                "",
                                271378708,
                                2,
                                msg,
                                0L,
                                "face_error"
                        );
                reporter.submit();

                callback.onFailed(err,
                        "\u7cfb\u7edf\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5fae\u4fe1\u652f\u4ed8");
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
                ChainReporter reporter = ChainReporter.create();
                reporter.withCoreFields(
                                "face.app.ilink.iot.tid.flush",
                                "",
                                0,
                                0,
                                "",
                                0L,
                                "face_error"
                        );
                reporter.submit();

                ILinkPrepareManager.getInstance().initILink();
            }
        });
    }

    /**
     * Three guards must all pass: registration has been checked, ready was set by a failed auth
     * code fetch, and no repair is in flight. recovering is set before the post, so repeated calls
     * return early until repairCallback or flushTid clears it.
     */
    @Override
    public void doRecovery() {
        LogFacade.info("TID_CLIENT.TidDeviceAuthentication", "doRecovery: ");
        if (!DeviceRegistManager.checked) return;
        if (!ready) return;
        if (recovering) return;
        recovering = true;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("device_sn", DeviceUtils.getDeviceSerial());
        jsonObject.addProperty("risk_control", FactoryHardwareCollecter.getInstance().toJsonString(GlobalContext.getContext()));
        // The repair endpoint path is appended to the environment's manage base URL, so beta and
        // production post to their own hosts.
        String iotAuth = EnvironmentSingleton.getInstance().getIotManageUrl() + "deviceauth/reportandfixabnormality";
        final Request payload = IoTRequestFactory.generateRequestOrigin(jsonObject.toString(), iotAuth);
        ApiManager.getInstance().post(

                iotAuth,

                payload,

                repairCallback

        );
    }

    /**
     * This authentication type supplies no config request parameters and returns null rather than
     * an empty object.
     */
    @Override
    public JsonObject getConfigReqParam() {
        return null;
    }
}
