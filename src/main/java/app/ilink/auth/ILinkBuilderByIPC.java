/*
 * Builds a SignInfo by asking the iotservice link API to sign with the ATTK key, then unpacks
 * whichever result format comes back. Product ID and device serial are set first, so a failed
 * signing still returns an object with those two filled and the signature null. When the SE
 * support check reports code 0, the ATTK bytes are read as an iLinkAuthCode message. Otherwise the
 * sign bytes are read as JSON and the ATTK bytes become the signature text.
 */
package app.ilink.auth;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.network.ilink.manager.GetProductIdManager;
import com.tencent.belvelio.se.BelveLioSe;

import iot.api.IoTService;
import iot.result.ApiResult;
import app.log2.LogFacade;
import app.util.DeviceUtils;

public class ILinkBuilderByIPC {
    private static final String TAG = "iLinkBuilderByIPC";
    /**
     * used by current app authenticate for using iLink
     *
     * 从iotservice 获取设备签名,方法将产品ID,设备序列号,设备签名及签名版本等信息组合成一个SignInfo对象并返回.
     */
    public static ILinkBuilder.SignInfo buildSignInfo() {
        LogFacade.info(TAG, "cq: loadSign");

        ILinkBuilder.SignInfo result = new ILinkBuilder.SignInfo();
        result.productId = GetProductIdManager.getDeviceProductId(); // 获取设备产品ID
        result.deviceId = DeviceUtils.getDeviceSerial();
        LogFacade.info(TAG, "cq: loadSignby iot");

        // 使用 ATTK 密钥签名，获取签名结果
        ApiResult<IoTService.SignResult> belvelioSignResult =
                IoTManager.getInstance().getLinkApi().finishSignWithAttk(
                        1, "");
        // On a failed call only the error is logged; signatureTime stays 0 and deviceSignature
        // stays null.
        if (belvelioSignResult.getCode().isSuccess()) {
            if (IoTManager.getInstance().getLinkApi().getSESupportState().getCode().getCode() == 0) {
                //通过SE签名结果
                byte[] authMsg = belvelioSignResult.getData().getAttk();
                try {
                    LogFacade.info(TAG, "SignResult result: authMsg length" + authMsg.length);
                    // The timestamp is UTF-8 decimal text and must fit an int. If parseInt throws,
                    // the signature on the next line is skipped too, because both lines share this
                    // try.
                    BelveLioSe.iLinkAuthCode iLinkAuthCode = BelveLioSe.iLinkAuthCode.parseFrom(authMsg);
                    result.signatureTime = Integer.parseInt(iLinkAuthCode.getTimestamp().toStringUtf8());
                    result.deviceSignature = Base64.encodeToString(iLinkAuthCode.getSign().toByteArray(), Base64.NO_WRAP);
                } catch (Exception e) {
                    LogFacade.errorWithStack(TAG, "Exception", e);
                }
            } else {
                LogFacade.info(TAG, "BelvelioSignResult result: rawData length" + belvelioSignResult.getData().getStatus());
                LogFacade.info(TAG, "BelvelioSignResult result: rawData length" + belvelioSignResult.getData().getCode());
                try {
                    //通过tee签名结果
                    String signStr = new String(belvelioSignResult.getData().getSign());
                    JsonObject signObj = new JsonParser().parse(signStr).getAsJsonObject();
                    // signature_time is read as a long and cast down to int. A parse failure
                    // leaves it at 0, but the signature below is still set because it sits outside
                    // the try.
                    result.signatureTime = (int) signObj.get("signature_time").getAsLong();
                } catch (Exception e) {
                    LogFacade.errorWithStack(TAG, "parse error", e);
                }
                result.deviceSignature = new String(belvelioSignResult.getData().getAttk());
            }
        } else {
            LogFacade.error(TAG, "BelvelioSignResult ERROR: " + belvelioSignResult.getCode().getMessage());
        }

        // Set to 0 for either result format.
        result.signatureVersion = 0;

        LogFacade.info(TAG, "cq: productId:" + result.productId);
        LogFacade.info(TAG, "deviceId:" + result.deviceId);
        LogFacade.info(TAG, "deviceSignature:" + result.deviceSignature);
        LogFacade.info(TAG, "signatureVersion:" + result.signatureVersion);

        return result;
    }
}
