/*
 * Receives OTA progress: a status with its code and message, and upgrade details as OtaInfo.
 */
package iot.ota;

import com.tencent.belvelio.iot.sdk.ota.OTAEntity;

public interface OtaProgressListener {

    void onProcessStatus(String payload, OTAEntity.PROCESS_STATUS status, int code, String msg);

    void onOtaInfo(OtaInfo otaInfo);
}
