/*
 * Receives one package's final install result, its execute log and error info.
 */
package iot.ota.install;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;

public interface UpgradeCallback {
    void onResult(boolean success, OTAExecuteLog log, String errorInfo);
}
