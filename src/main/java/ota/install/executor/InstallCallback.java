/*
 * Callback through which executors report an install result, whether the next task may start, and
 * the step log.
 */
package ota.install.executor;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;

public interface InstallCallback {
    public void onResult(boolean result, boolean canStartNextTask, OTAExecuteLog log);
}
