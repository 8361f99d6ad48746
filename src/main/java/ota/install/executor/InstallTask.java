/*
 * Install request that copies each field of an OTAInstallInfo through the super constructor and
 * adds mutable run state. That state is a stage, counters for attempts and failures, the executors
 * to use, and a timeout that defaults to 60000 ms (60 s). The session and delegating executors
 * cast their task to this type, so they need an InstallTask and not a plain OTAInstallInfo.
 */
package ota.install.executor;

import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;

import java.util.ArrayList;
import java.util.List;

public class InstallTask extends OTAInstallInfo {

    public int stage;
    public int attempts = 0;
    public int failures = 0;
    /**
     * setExecutors replaces this list by reference, so the caller and the task share the list that
     * was passed in.
     */
    public List<InstallExecutor> executors = new ArrayList<>();
    public long timeoutMillis = 60000;

    public InstallTask(OTAInstallInfo info) {
        super(info.getPackageName(), info.getVersionName(), info.getInstallType(),
            info.getTargetVersion(), info.getTargetFilePath(), info.getBackupFilePath(),
            info.getBackupVersionName(), info.isRestart(), info.getLaunchClassName(),
            info.getLaunchType());
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void incrementAttempts() {
        this.attempts++;
    }

    public int getFailures() {
        return failures;
    }

    public List<InstallExecutor> getExecutors() {
        return executors;
    }

    public int getStage() {
        return stage;
    }

    public int getAttempts() {
        return attempts;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * True once incrementAttempts has run at least once; for example, attempts 0 gives false and 1
     * gives true.
     */
    public boolean hasAttempts() {
        return attempts >= 1;
    }

    public void resetFailures() {
        failures = 0;
    }

    public void incrementFailures() {
        failures++;
    }

    public void setExecutors(List<InstallExecutor> executors) {
        this.executors = executors;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
