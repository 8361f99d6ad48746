/*
 * Builds the sign info a device presents for link authentication, choosing one of three signers. A
 * secure element, if supported, signs "productId_serialNumber" and returns a protobuf message with
 * time and signature. Without one, a TEE signs with attestation and returns raw JSON plus
 * signature bytes. Failing both, the current time and serial are signed with a keystore key over
 * the JSON from buildSignPayload. When a signer fails, the signature and time keep their defaults,
 * and signatureVersion is set to 0 on every path.
 */
package app.ilink.auth;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.ilink.manager.SEInterface;
import com.tencent.belvelio.ilink.manager.TAInterface;
import com.tencent.belvelio.ilink.manager.BelvelioSignResult;
import com.tencent.belvelio.network.ilink.manager.GetProductIdManager;
import com.tencent.belvelio.se.SEApi;
import com.tencent.belvelio.se.BelveLioSe;

import app.log2.LogFacade;
import app.se.payload.BasePayload;
import app.util.DeviceUtils;

public class ILinkSignHelper {
    public static ILinkBuilder.SignInfo createSignInfo() {
        LogFacade.info("iLinkBuilderBySelf", "cq: loadSign");
        ILinkBuilder.SignInfo signInfo = new ILinkBuilder.SignInfo();
        signInfo.productId = GetProductIdManager.getDeviceProductId();
        signInfo.deviceId = DeviceUtils.getDeviceSerial();
        if (SEInterface.isSupportSE) {
            // Signs the product id together with the serial from getSerialNumber, not the
            // getDeviceSerial value used for deviceId.
            String signContent = signInfo.productId + "_" + DeviceUtils.getSerialNumber();
            BasePayload basePayload = SEApi.getInstance().iLinkAuthCodeSign(signContent.getBytes(), signContent.length());
            LogFacade.info("iLinkBuilderBySelf", "cq: loadSign");
            if (basePayload.code == 0) {
                try {
                    BelveLioSe.iLinkAuthCode onlineAuthCode = BelveLioSe.iLinkAuthCode.parseFrom(basePayload.data);
                    // The timestamp arrives as UTF-8 text and is parsed to an int; a non-numeric
                    // value throws and is caught below, leaving the signature unset as well.
                    signInfo.signatureTime = Integer.parseInt(onlineAuthCode.getTimestamp().toStringUtf8());
                    // Base64 flag 2 is NO_WRAP, giving a single line without newlines.
                    signInfo.deviceSignature = Base64.encodeToString(onlineAuthCode.getSign().toByteArray(), 2);
                } catch (Exception e) {
                    LogFacade.error("iLinkBuilderBySelf", "SEApi.AuthMsg Exception:  " + e.getMessage() + "authMsg " + basePayload);
                }
            }
        } else if (TAInterface.isSupportTEE) {
            LogFacade.info("iLinkBuilderBySelf", "cq: self sign result: in by TEE");
            String rawDataText = "";
            BelvelioSignResult finishSignWithAttk = TAInterface.finishSignWithAttk(1, "");
            LogFacade.info("iLinkBuilderBySelf", "BelvelioSignResult result:" + finishSignWithAttk.resultCode);
            if (finishSignWithAttk.resultCode == 0 && finishSignWithAttk.signData != null && finishSignWithAttk.rawData != null) {
                LogFacade.info("iLinkBuilderBySelf", "BelvelioSignResult result: rawData length" + finishSignWithAttk.rawData.length);
                LogFacade.info("iLinkBuilderBySelf", "BelvelioSignResult result: rawData length" + finishSignWithAttk.signData.length);
                rawDataText = new String(finishSignWithAttk.rawData);
                try {
                    // signature_time is read from the signed raw JSON as a long and truncated to
                    // int; a parse failure keeps the time at its default, but the signature below
                    // is still set.
                    signInfo.signatureTime = (int) new JsonParser().parse(rawDataText).getAsJsonObject().get("signature_time").getAsLong();
                } catch (Exception e) {
                    LogFacade.errorWithStack("iLinkBuilderBySelf", "parse error", e);
                }
                // Unlike the other branches, the signature bytes become a String directly rather
                // than being Base64-encoded.
                signInfo.deviceSignature = new String(finishSignWithAttk.signData);
            } else {
                LogFacade.error("iLinkBuilderBySelf", "BelvelioSignResult ERROR: " + finishSignWithAttk.resultCode);
            }
            LogFacade.info("iLinkBuilderBySelf", "rawdata:" + rawDataText);
        } else {
            LogFacade.info("iLinkBuilderBySelf", "cq: self sign result: in not TEE");
            // Seconds since the epoch, set before building the payload because the signed content
            // includes it.
            signInfo.signatureTime = (int) (System.currentTimeMillis() / 1000);
            String content = buildSignPayload(signInfo);
            byte[] signResult = KeyStoreUtil.signData(content);
            // A null or empty result leaves deviceSignature unset.
            if (signResult != null && signResult.length > 0) {
                signInfo.deviceSignature = Base64.encodeToString(signResult, 2);
            }
            LogFacade.info("iLinkBuilderBySelf", "rawdata:" + content);
        }
        signInfo.signatureVersion = 0;
        LogFacade.info("iLinkBuilderBySelf", "cq:productId:" + signInfo.productId);
        LogFacade.info("iLinkBuilderBySelf", "deviceId:" + signInfo.deviceId);
        LogFacade.info("iLinkBuilderBySelf", "deviceSignature:" + signInfo.deviceSignature);
        LogFacade.info("iLinkBuilderBySelf", "signatureVersion:" + signInfo.signatureVersion);
        LogFacade.debug("iLinkBuilderBySelf", "timestamp: " + signInfo.signatureTime);
        return signInfo;
    }

    /**
     * Produces the text the keystore signs: sn "ABC" and time 100 give
     * {"sn":"ABC","signature_time":100}.
     */
    public static String buildSignPayload(ILinkBuilder.SignInfo signInfo) {
        JsonObject json = new JsonObject();
        json.addProperty("sn", signInfo.deviceId);
        json.addProperty("signature_time", Integer.valueOf(signInfo.signatureTime));
        return json.toString();
    }
}
