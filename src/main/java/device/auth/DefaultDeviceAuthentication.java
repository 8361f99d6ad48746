/*
 * Provisions a key pair in the platform keystore, uploads its public key once together with the
 * device serial and risk-control data, and remembers in shared preferences whether that upload
 * succeeded. initLink decides whether an upload is needed. It either initialises
 * ILinkRequestManager directly or leaves that to the upload callback. A failed upload cancels the
 * Canceller with an error code instead. The success flag lives under a separate key for the beta
 * environment, and setUploadReady and isAttkReady always pick the key the same way. This strategy
 * accepts only auth_type 0.
 */
package device.auth;

import android.os.Build;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.network.ilink.manager.ILinkRequestManager;
import com.tencent.belvelio.network.ilink.manager.IoTApiManager;

import app.device4.DeviceInfo;
import app.log2.LogFacade;
import app.location.ReqCallback;
import iot.environment.DebugEnvUtil;
import app.util.DeviceUtils;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;
import app.feature.util.JsonParser2;
import wxpay.ilink.prepare.ILinkPrepareManager;
import app.cynefen.CyneFenInterceptor;
import app.ilink.auth.KeyStoreUtil;
import app.ilink.auth.KeyStoreUtilCompat;
import ilink.request.Canceller;

import java.security.PublicKey;

public class DefaultDeviceAuthentication extends DeviceAuthentication {

    public DefaultDeviceAuthentication() {

    }

    /**
     * An existing key is re-uploaded only if the stored flag says the last upload did not succeed.
     */
    @Override
    public void initLink(Canceller canceller) {
        LogFacade.debug("DefaultDeviceAuthentication", "cq: initILink KeyStore");
        // Starts true so that a key generated just now is always uploaded; only the existing-key
        // branch consults the stored flag.
        boolean needUploadAttk = true;
        if (KeyStoreUtil.hasAppGlobalKey()) {
            needUploadAttk = !isAttkReady();
        } else {
            LogFacade.info("DefaultDeviceAuthentication", "cq: generate attk");
            // Devices below API level 23 generate the key through KeyStoreUtilCompat; newer ones
            // use KeyStoreUtil.
            if(Build.VERSION.SDK_INT < 23){
                LogFacade.info("DefaultDeviceAuthentication", "not support");
                KeyStoreUtilCompat.generateKey();
            }else {
                KeyStoreUtil.generateKey();
            }
        }
        // Both branches end in ILinkRequestManager.init, but on the upload path that call happens
        // only after the server accepts the key.
        if (needUploadAttk) {
            uploadAttk(canceller);
        } else {
            LogFacade.debug("DefaultDeviceAuthentication", "cq: init ilink");
            ILinkRequestManager.getInstance().init(canceller);
        }
    }

    /**
     * Builds the upload body, sends it through IoTApiManager and handles the reply asynchronously.
     * The return value is result[0] as it stands when doUploadAttk returns. It holds the parsed
     * reply only if the callback has already run by then.
     */
    public JsonObject uploadAttk(final Canceller canceller) {
        LogFacade.info("DefaultDeviceAuthentication", "cq: need upload attk");
        PublicKey publicKey = KeyStoreUtil.getAppGlobalPublicKey();
        JsonObject obj = new JsonObject();
        // A one-element array lets the anonymous callback write a value that the enclosing method
        // can read.
        final JsonObject[] result = {null};
        // If reading a field throws, the error is logged and the request is still sent with
        // whichever fields were already added.
        try {
            obj.addProperty("sn", DeviceUtils.getDeviceSerial());
            obj.addProperty("pub_key", KeyStoreUtil.toPem(publicKey));
            obj.addProperty("risk_control", DeviceInfo.getInstance().getRiskControlParam());
        } catch (Exception e) {
            LogFacade.error("DefaultDeviceAuthentication", Log.getStackTraceString(e));
        }
        IoTApiManager.getInstance().doUploadAttk(obj.toString(), new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object ret) {
                String result_str = ret.toString();
                try {
                    // Non-JSON or non-object replies throw here and fall into the catch, which
                    // cancels with -10001.
                    result[0] = new JsonParser().parse(result_str).getAsJsonObject();
                    // A reply without errcode throws and is handled as a failed upload, cancelling
                    // like a transport failure.
                    int errcode = result[0].get("errcode").getAsInt();
                    // 271369226 is accepted like 0
                    if (errcode == 0 || errcode == 271369226) {
                        LogFacade.debug("DefaultDeviceAuthentication", "cq: upload attk: " + result_str);
                        // On success the link is initialised before the flag is stored, so
                        // isAttkReady turns true only after init has been requested.
                        ILinkRequestManager.getInstance().init(canceller);
                        setUploadReady(true);
                    } else {
                        LogFacade.debug("DefaultDeviceAuthentication", "cq: upload attk failed: " + errcode);
                        // The server's errcode is passed to the canceller unchanged, so callers
                        // see the rejection reason.
                        canceller.cancelAfter(errcode);
                        setUploadReady(false);
                    }
                } catch (Exception e) {
                    LogFacade.logWithThrowable("DefaultDeviceAuthentication", "upload exception ", e);
                    setUploadReady(false);
                    // Parse errors and transport failures both cancel with the same code, -10001.
                    canceller.cancelAfter(-10001);
                }
            }

            @Override
            public void onReqFailed(String result_str) {
                setUploadReady(false);
                LogFacade.error("DefaultDeviceAuthentication", "cq: upload attk failed: " + result_str);
                canceller.cancelAfter(-10001);
            }
        });
        LogFacade.info("DefaultDeviceAuthentication", "cq: uploadattk jsonObject: " + obj);
        return result[0];
    }

    /**
     * Reads the flag that setUploadReady writes, using the same beta/non-beta key choice; a flag
     * that was never written reads as false.
     */
    @Override
    public boolean isAttkReady() {
        Boolean isAttkReady = false;
        if (DebugEnvUtil.isBetaEnv()) {
            LogFacade.info("DefaultDeviceAuthentication", "cq: isOpenBetaEnv isAttkReady");
            isAttkReady = SharedPrefUtils.getBoolean(GlobalContext.getContext(), hasUploadAttkBeta, false);
        } else {
            isAttkReady = SharedPrefUtils.getBoolean(GlobalContext.getContext(), hasUploadAttk, false);
        }
        return isAttkReady;
    }

    /**
     * Reports success to the interceptor first and then starts iLink preparation; the SE and TEE
     * variants do these in the opposite order.
     */
    @Override
    public void finishAuth(JsonParser2 authConfigRet, CyneFenInterceptor.InterceptorCallback interceptorCallback) {
        interceptorCallback.onSuccess();
        ILinkPrepareManager.getInstance().initILink();
    }

    @Override
    public void setUploadReady(boolean ready) {
        boolean isAttkReady = ready;
        if (DebugEnvUtil.isBetaEnv()) {
            LogFacade.info("DefaultDeviceAuthentication", "cq: isOpenBetaEnv setHasUploadAttkReady");
            SharedPrefUtils.saveBoolean(GlobalContext.getContext(), hasUploadAttkBeta, isAttkReady);
        } else {
            SharedPrefUtils.saveBoolean(GlobalContext.getContext(), hasUploadAttk, isAttkReady);
        }
    }

    /**
     * Removing the key and clearing the flag means the next initLink generates a fresh key and
     * uploads it.
     */
    @Override
    public void clearKeys() {
        KeyStoreUtil.removeKey();
        setUploadReady(false);
    }

    /**
     * A missing auth_type reads as -1 and, like any value other than 0, yields -600.
     */
    @Override
    public int checkAuthType(JsonParser2 authConfigRet, CyneFenInterceptor.InterceptorCallback interceptorCallback) {
        int authType = authConfigRet.optInt("auth_type", -1);
        LogFacade.info("DefaultDeviceAuthentication", "authType: " + authType);
        if (0 == authType) {
            return 0;
        } else {
            return -600;
        }
    }

    /**
     * Returns null because this strategy builds its upload body inside uploadAttk instead.
     */
    @Override
    public JsonObject getConfigReqParam() {
        return null;
    }

    @Override
    public JsonObject getUploadReqParam() {
        return null;
    }

    /**
     * No recovery step exists for keystore-based devices.
     */
    @Override
    public void doRecovery() {
    }
}
