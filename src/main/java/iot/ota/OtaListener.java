/*
 * Defines how OTA upgrades are started and reported. performUpgrade and launchUpgrade each take a
 * progress listener for intermediate status and a callback for a final ApiResult of OtaPayload.
 * reportStatus sends an upgrade type, code, perform status and error message, and gets a String
 * result back.
 */
package iot.ota;

import android.content.Context;
import android.os.Bundle;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.ota.OTAEntity;

import iot.ota.info.OtaPayload;
import iot.result.ApiResult;
import iot.result.ResultCallback;

public interface OtaListener {
    void performUpgrade(Context cxt, OTAEntity.PERFORM_MODE mode, Bundle params, OtaProgressListener listener,
                        ResultCallback<ApiResult<OtaPayload>> callback);

    void launchUpgrade(Context cxt, OTAEntity.PERFORM_MODE mode,
                       String filename,
                       OTAEntity.LAUNCH_TYPE type, Bundle params,
                       OtaProgressListener listener,
                       ResultCallback<ApiResult<OtaPayload>> callback);

    void reportStatus(OTAEntity.UPGRADE_TYPE type, String code, IoTProtocol.PerformStatus status,
                      String errorMsg, ResultCallback<ApiResult<String>> callback);
}
