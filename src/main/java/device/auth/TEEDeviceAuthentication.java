/*
 * Handles authentication for devices whose key lives in a trusted execution environment (TEE),
 * reached through TAInterface. initLink deletes any app-global keystore key before initialising
 * iLink. getUploadReqParam exports the public key and serial from the TA, signs with that serial,
 * adds the TEE id, and returns the upload body, with empty strings for anything that could not be
 * obtained. This strategy accepts only auth_type 2 and has no stored flag, config body or recovery
 * step.
 */
package device.auth;

import com.google.gson.JsonObject;
import com.tencent.belvelio.ilink.manager.TAInterface;
import com.tencent.belvelio.ilink.manager.BelvelioExportResult;
import com.tencent.belvelio.ilink.manager.BelvelioSignResult;
import com.tencent.belvelio.network.ilink.manager.ILinkRequestManager;

import app.log2.LogFacade;
import app.feature.util.JsonParser2;
import wxpay.ilink.prepare.ILinkPrepareManager;
import app.cynefen.CyneFenInterceptor;
import app.ilink.auth.KeyStoreUtil;
import ilink.request.Canceller;

public class TEEDeviceAuthentication extends DeviceAuthentication {

    public TEEDeviceAuthentication() {

    }

    @Override
    public void initLink(Canceller canceller) {
        LogFacade.debug("TEEDeviceAuthentication", "cq: initILink isSupportTEE");
        // In this mode the key comes from the TA, so an app-global keystore key from the default
        // strategy is removed.
        if (KeyStoreUtil.hasAppGlobalKey()) {
            KeyStoreUtil.removeKey();
        }
        LogFacade.debug("TEEDeviceAuthentication", "cq: init ilink by TEE");
        ILinkRequestManager.getInstance().init(canceller);
    }

    @Override
    public JsonObject getUploadReqParam() {
        LogFacade.info("TEEDeviceAuthentication", "cq: need upload attk TEE");
        BelvelioExportResult exportResult = TAInterface.exportAttkPublicKey();

        String sn = "";
        String pubKey = "";
        // The TA returns JSON with pub_key and sn. If the export fails both stay empty, and
        // signing below still runs with an empty sn.
        if (exportResult != null && exportResult.resultCode == 0 && exportResult.rawData != null) {
            String apply_ret_str = new String(exportResult.rawData);
            JsonParser2 result = new JsonParser2(apply_ret_str);
            pubKey = result.getString("pub_key");
            sn = result.getString("sn");
        } else {
            LogFacade.info("TEEDeviceAuthentication", "exportAttkPublicKey failed");
        }
        // The serial obtained from the export is what gets signed.
        BelvelioSignResult signresult = TAInterface.finishSignWithAttk(0, sn);
        LogFacade.info("TEEDeviceAuthentication", "BelvelioSignResult signresult:" + signresult.resultCode);
        String teeid = "", signdata = "", srcdata = "";
        // The signed source and signature are turned into strings with the default charset. If
        // signing fails they stay empty but are still sent.
        if (signresult.resultCode == 0 && signresult.signData != null) {
            LogFacade.info("TEEDeviceAuthentication", "BelvelioSignResult result: rawData length" + signresult.rawData.length);
            LogFacade.info("TEEDeviceAuthentication", "BelvelioSignResult result: rawData length" + signresult.signData.length);
            srcdata = new String(signresult.rawData);
            signdata = new String(signresult.signData);
        }

        // The TEE id is queried whether or not the export and signing succeeded.
        teeid = TAInterface.getTEEID();
        LogFacade.info("TEEDeviceAuthentication", "teeid: " + teeid);
        JsonObject obj = new JsonObject();
        obj.addProperty("sn", sn);
        obj.addProperty("public_key", pubKey);
        obj.addProperty("tee_id", teeid);
        obj.addProperty("device_sign", signdata);
        obj.addProperty("device_sign_src", srcdata);

        LogFacade.info("TEEDeviceAuthentication", "cq: json: " + obj.toString());
        return obj;
    }

    /**
     * Returns null because this strategy sends no config request body.
     */
    @Override
    public JsonObject getConfigReqParam() {
        return null;
    }

    @Override
    public void finishAuth(JsonParser2 authConfigRet, CyneFenInterceptor.InterceptorCallback interceptorCallback) {
        ILinkPrepareManager.getInstance().initILink();
        interceptorCallback.onSuccess();
    }

    @Override
    public void doRecovery() {
    }

    /**
     * Always ready, because nothing is uploaded or stored locally; setUploadReady and clearKeys
     * are no-ops.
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
     * Only auth_type 2 returns 0; any other value, including a missing one read as -1, returns
     * -600.
     */
    @Override
    public int checkAuthType(JsonParser2 authConfigRet, CyneFenInterceptor.InterceptorCallback interceptorCallback) {
        int authType = authConfigRet.optInt("auth_type", -1);
        LogFacade.info("TEEDeviceAuthentication", "authType: " + authType);
        if (2 == authType) {
            return 0;
        } else {
            return -600;
        }
    }
}
