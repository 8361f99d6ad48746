/*
 * Serializes APK over-the-air installs: structs queue up, and only one is processed while the
 * installing flag is set, with a 90 s main-thread timeout as a fallback release. Each accepted
 * package becomes an InstallTask that runs through an ordered list of executors for its stage.
 * StepCallback and CheckRunnable feed each executor's outcome back through the static bridges, and
 * a failure advances to the next executor. When a stage's list is exhausted, the whole update
 * restarts while attempts remain. The final result is reported, failures get one more try through
 * ApkInstaller, and the flag is cleared so the next queued struct starts.
 */
package iot.ota.install;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateQueueStruct;

import app.device4.DeviceInfo;
import app.feature.util.JsonParser2;
import app.install.ApkInstaller;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.thread.ThreadManager;
import app.util.ApkUtils;
import app.util.GlobalContext;
import iot.ota.manager.OTAManager;
import ota.install.executor.InstallTask;
import ota.install.executor.delegate.DelegatingSessionExecutor;
import ota.install.executor.impl.AdbInstallExecutor;
import ota.install.executor.impl.ReflectInstallExecutor;
import ota.install.executor.impl.SessionInstallExecutor;
import ota.install.executor.impl.SystemIntentInstallExecutor;
import ota.uninstall.UninstallExecutorNormal;
import ota.uninstall.UninstallExecutorReflect;
import ota.uninstall.UninstallExecutorSession;
import ota.install.receiver.InstallFirstReceiver;
import ota.report.ExecuteLogReporter;
import ota.state.OtaState;
import ota.task.OTAUtils;
import ota.task.ReportUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class InstallExecutor {

    /**
     * Pending installs in arrival order; a struct leaves it only when processQueue finds the flag
     * clear.
     */
    public LinkedBlockingQueue<OTAUpdateQueueStruct> queue = new LinkedBlockingQueue<>();
    /**
     * Set while one struct is in progress. It is cleared by the result callback, the timeout or an
     * early exit in processStruct, each through setInstalling(false), which then pulls the next
     * struct.
     */
    public AtomicBoolean installing = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so the timeout and the delayed CheckRunnable posts run on the main
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    // Releases the installing flag when an install never reports back.
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            setInstalling(false);
        }
    };

    /**
     * Executors are tried in list order for a stage, indexed by the task's failure count: the
     * target package has four, the backup package one, and package removal three.
     */
    public List<ota.install.executor.InstallExecutor> targetSteps = new ArrayList<>();
    public List<ota.install.executor.InstallExecutor> installSteps = new ArrayList<>();
    public List<ota.install.executor.InstallExecutor> backupSteps = new ArrayList<>();

    public InstallExecutor() {
        targetSteps.add(new SessionInstallExecutor());
        targetSteps.add(new ReflectInstallExecutor());
        targetSteps.add(new AdbInstallExecutor());
        targetSteps.add(new SystemIntentInstallExecutor());
        backupSteps.add(new DelegatingSessionExecutor());
        installSteps.add(new UninstallExecutorReflect());
        installSteps.add(new UninstallExecutorSession());
        installSteps.add(new UninstallExecutorNormal());
    }

    /**
     * Listens for the install-way broadcast the session installs answer with.
     */
    public void init() {
        registerInstallReceiver();
    }

    /**
     * Because the queue is drained right away, an enqueue made while another install runs just
     * waits until the flag is released.
     */
    public void enqueue(OTAUpdateQueueStruct struct) {
        queue.add(struct);
        processQueue();
    }

    /**
     * Setting true arms the 90 s timeout without removing an earlier post; clearing cancels it and
     * immediately tries the next queued struct.
     */
    public void setInstalling(boolean installing) {
        this.installing.set(installing);
        if (installing) {
            handler.postDelayed(timeoutRunnable, 90 * 1000);
        } else {
            handler.removeCallbacks(timeoutRunnable);
            processQueue();
        }
    }

    public final void processQueue() {
        if (installing.get()) {
            LogFacade.debug("InstallExecutor", "exist app installing");
            return;
        }
        if (queue.isEmpty()) {
            LogFacade.debug("InstallExecutor", "install queue is empty");
            return;
        }
        // The flag is set before polling. processStruct's early exits call setInstalling(false),
        // which re-enters this method and polls the next struct, so a run of rejected structs
        // drains recursively.
        setInstalling(true);
        OTAUpdateQueueStruct polled = queue.poll();
        processStruct(polled);
        LogFacade.debug("InstallExecutor", "handle next install");
    }

    public final void processStruct(OTAUpdateQueueStruct struct) {
        if (struct == null) {
            LogFacade.error("InstallExecutor", "install struct is null");
            setInstalling(false);
            return;
        }
        OTAUpdateInfo updateInfo = struct.getUpdateInfo();
        OTAExecuteLog executeLog = struct.getExecuteLog();
        // Only APKs continue; anything else releases the flag without notifying OTAManager.
        if (!updateInfo.isApk()) {
            LogFacade.error("InstallExecutor", "iot not support install rom/firmware");
            setInstalling(false);
            return;
        }
        if (!needsUpdate(updateInfo)) {
            LogFacade.debug("InstallExecutor",
                "handleInstallEven，but app/rom is newest, packageName = " + updateInfo.getId());
            // Counted as cancelled, not failed, and the flag is released without an install
            // attempt.
            OTAManager.getInstance().notifyProcessStatusById(IoTProtocol.UpgradeType.APK, updateInfo.getId(),
                IoTProtocol.ProcessStatus.PROCESS_CANCEL, OtaState.STATE_UNKNOWN, "app/rom is newest");
            setInstalling(false);
            return;
        }
        executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "handle apk silence"));
        // The old version from the update info wins; the installed version name is read only when
        // it is empty.
        String currentVersion = updateInfo.getOldVersion();
        if (TextUtils.isEmpty(currentVersion)) {
            currentVersion = OTAUtils.getPackageVersionName(GlobalContext.getContext(), updateInfo.getPackageName());
        }
        OTAInstallInfo installInfo = new OTAInstallInfo(updateInfo.getPackageName(),
            currentVersion, OTAInstallInfo.OTAInstallType.values()[2], updateInfo.getVersion(),
            updateInfo.getStorePath(), "", "", updateInfo.isRestart(),
            updateInfo.getLaunchClassName(), updateInfo.getLaunchType());
        InstallTask task = new InstallTask(installInfo);
        // On this path the flag is cleared once the result is reported. The 90 s timeout, re-armed
        // at each step, releases it if the install never reports back.
        startOtaUpdate(task, executeLog, (result, log, errorInfo) -> {
            reportInstallResult(result, log, errorInfo);
            setInstalling(false);
        });
    }

    /**
     * Any difference between the target and installed version names counts, so a lower target also
     * installs, while non-APK updates never need one. Example: target 2.0 with 2.0 installed
     * returns false.
     */
    public final boolean needsUpdate(OTAUpdateInfo updateInfo) {
        if (updateInfo.isApk()) {
            String currentVersion = OTAUtils.getPackageVersionName(
                GlobalContext.getContext(), updateInfo.getPackageName());
            return !TextUtils.equals(updateInfo.getVersion(), currentVersion);
        }
        return false;
    }

    /**
     * retryLogInfo is whatever errorInfo the upgrade callback received: a target or backup file
     * path, or empty when a file check failed or removal found no package.
     */
    public final void reportInstallResult(boolean success, OTAExecuteLog executeLog, String retryLogInfo) {
        executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL, "finish install!"));
        OTAUtils.removeCacheRestartInfo(executeLog.getPackageName());
        String packageId = executeLog.getPackageName();
        if (success) {
            LogFacade.info("InstallExecutor", "call executeOTALog, install success");
            OTAManager.getInstance().notifyProcessStatusByName(IoTProtocol.UpgradeType.APK, packageId,
                IoTProtocol.ProcessStatus.INSTALL_END, OtaState.STATE_ACTIVE, "");
            // This clears OTAManager's own installing state; this executor's flag is cleared by
            // the processStruct callback after this returns.
            OTAManager.getInstance().setInstalling(false);
            ReportUtils.reportDetail(executeLog.getSessionId(), executeLog.getTaskId(),
                "iot.service.ota.v2.install.real.success", IoTProtocol.UpgradeType.APK.ordinal(),
                OTAUtils.buildPackageVersionKey(GlobalContext.getContext(), packageId));
            sendInstallSuccessBroadcast(packageId);
        } else {
            LogFacade.info("InstallExecutor", "call executeOTALog, install fail");
            // On failure the errorInfo string goes to ApkInstaller for one more attempt. An empty
            // return is taken as success and picks the state sent to OTAManager.
            String retryLog = ApkInstaller.installApk(GlobalContext.getContext(), retryLogInfo);
            boolean retrySuccess = TextUtils.isEmpty(retryLog);
            OTAManager.getInstance().notifyProcessStatusByName(IoTProtocol.UpgradeType.APK, packageId,
                IoTProtocol.ProcessStatus.INSTALL_END,
                retrySuccess ? OtaState.STATE_ACTIVE : OtaState.STATE_UNKNOWN, retryLog);
            OTAManager.getInstance().setInstalling(false);
            ExecuteLogReporter.getInstance().enqueueLog(executeLog);
            reportApkInstallResult(executeLog);
            ReportUtils.reportDetail(executeLog.getSessionId(), executeLog.getTaskId(),
                "iot.service.ota.v2.install.real.fail", IoTProtocol.UpgradeType.APK.ordinal(),
                OTAUtils.buildPackageVersionKey(GlobalContext.getContext(), packageId));
            // Failure sends two detail reports: the primary path's failure, then whether the
            // ApkInstaller attempt worked.
            ReportUtils.reportDetail(executeLog.getSessionId(), executeLog.getTaskId(),
                retrySuccess ? "iot.service.ota.v2.install.backup.success" :
                    "iot.service.ota.v2.install.backup.fail", IoTProtocol.UpgradeType.APK.ordinal(),
                OTAUtils.buildPackageVersionKey(GlobalContext.getContext(), packageId));
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process see it; any
     * exception is logged and swallowed, so it never reaches the result callback.
     */
    public final void sendInstallSuccessBroadcast(String packageName) {
        try {
            LogFacade.debug("InstallExecutor", "call sendInstallSuccessBroadcast, pkgName = " + packageName);
            Intent intent = new Intent();
            intent.setAction("iot.service.shadow.install.success.broadcast");
            intent.putExtra("packageName", packageName);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(GlobalContext.getContext()).sendBroadcast(intent);
        } catch (Exception e) {
            LogFacade.errorWithException("InstallExecutor", e);
        }
    }

    /**
     * Each error entry is parsed as JSON and reported separately, both to the chain reporter and
     * as step info. Example: an entry with msg denied and code 7 gives the msg "denied;7;", and an
     * entry with neither key gives code 500 and ";500;".
     */
    public static void reportApkInstallResult(OTAExecuteLog executeLog) {
        List<String> errorLogs = OTAUtils.getErrorLogs(executeLog);
        if (errorLogs.isEmpty()) {
            LogFacade.debug("InstallExecutor", "call reportAPKInstallResult, but not error need report");
            return;
        }
        for (String errorLog : errorLogs) {
            JsonParser2 errorParser = new JsonParser2(errorLog);
            String sessionId = executeLog.getSessionId();
            int code = errorParser.optInt("code", 500);
            String msg = errorParser.optString("msg", "") + ";" + code + ";";
            LogFacade.error("InstallExecutor", "reportAPKInstallResult1:3," + code + "," + msg);
            String phash = DeviceInfo.getInstance().getBaseInfo();
            ChainReporter reporter = ChainReporter.create();
            reporter.withCoreFields("faceapp.updateapk.install_fail", "",
                code, 3, msg, 0L, "face_error");
            reporter.withSessionId(sessionId);
            reporter.withContext(phash);
            reporter.submit();
            ReportUtils.reportStepInfo("iot.service.ota.v2.action.install.fail", OtaState.STATE_NONE,
                executeLog.getTaskId(), 3, code, msg, 6);
        }
    }

    // Stage 0 installs the target package, 1 the backup package, 2 removes the package.
    public final void startOtaUpdate(InstallTask task, OTAExecuteLog executeLog, UpgradeCallback callback) {
        int type;
        LogFacade.debug("InstallExecutor", "startOtaUpdate, packageInfo = " + task.toString());
        // The backup stage is chosen only when both the backup path and the backup version name
        // are non-empty; a path without a version still goes to the target stage.
        if (TextUtils.isEmpty(task.getBackupFilePath()) || TextUtils.isEmpty(task.getBackupVersionName())) {
            type = 0;
        } else {
            type = 1;
        }
        switch (type) {
            case 0:
                installFromTarget(task, executeLog, callback);
                break;
            case 1:
                installFromBackup(task, executeLog, callback);
                break;
            case 2:
                installNewPackage(task, executeLog, callback);
                break;
            default:
                callback.onResult(false, executeLog, task.getTargetFilePath());
                break;
        }
    }

    /**
     * A missing or empty target path fails at once with empty errorInfo, before any executor runs
     * and without going through retryOrFinish, so no retry attempt is used.
     */
    public final void installFromTarget(InstallTask task, OTAExecuteLog executeLog, UpgradeCallback callback) {
        if (TextUtils.isEmpty(task.getTargetFilePath()) || !new File(task.getTargetFilePath()).exists()) {
            LogFacade.error("InstallExecutor", "OTA fail, filePath/file is not exist");
            executeLog.appendStep(
                new OTAExecuteStep(OTAExecuteStep.StepType.CHECK, "OTA fail, filePath/file is not exist"));
            callback.onResult(false, executeLog, "");
            return;
        }
        // Failures index the executor list, so they restart at zero for each stage; the 60 s
        // timeout is the delay before a requested verification.
        task.resetFailures();
        task.setStage(0);
        task.setExecutors(targetSteps);
        task.setTimeoutMillis(60 * 1000);
        runCurrentStep(task, executeLog, callback);
    }

    /**
     * Same as the target stage but with the single delegating session executor, so one failure
     * exhausts the stage.
     */
    public final void installFromBackup(InstallTask task, OTAExecuteLog executeLog, UpgradeCallback callback) {
        if (TextUtils.isEmpty(task.getBackupFilePath()) || !new File(task.getBackupFilePath()).exists()) {
            LogFacade.error("InstallExecutor", "OTA fail, filePath/file is not exist");
            executeLog.appendStep(
                new OTAExecuteStep(OTAExecuteStep.StepType.CHECK, "OTA fail, filePath/file is not exist"));
            callback.onResult(false, executeLog, "");
            return;
        }
        task.resetFailures();
        task.setStage(1);
        task.setExecutors(backupSteps);
        task.setTimeoutMillis(60 * 1000);
        runCurrentStep(task, executeLog, callback);
    }

    /**
     * Treats an absent package as already done and reports success without running any removal
     * executor; otherwise it runs the removal list with a 10 s verification delay.
     */
    public final void installNewPackage(InstallTask task, OTAExecuteLog executeLog, UpgradeCallback callback) {
        String packageName = task.getPackageName();
        if (TextUtils.isEmpty(ApkUtils.getVersionNameOf(packageName))) {
            LogFacade.info("InstallExecutor", "OTA success, package is not exist");
            executeLog.appendStep(
                new OTAExecuteStep(OTAExecuteStep.StepType.CHECK, "OTA success, package is not exist"));
            callback.onResult(true, executeLog, "");
            return;
        }
        task.resetFailures();
        task.setStage(2);
        task.setExecutors(installSteps);
        task.setTimeoutMillis(10 * 1000);
        runCurrentStep(task, executeLog, callback);
    }

    /**
     * For stage 0, failures 0 to 3 pick the session, reflect, adb and system-intent executors in
     * turn; at 4 the list is exhausted and the failure goes to retryOrFinish.
     */
    public final void runCurrentStep(InstallTask task, OTAExecuteLog executeLog, UpgradeCallback callback) {
        int failures = task.getFailures();
        List<ota.install.executor.InstallExecutor> executors = task.getExecutors();
        if (failures >= executors.size()) {
            LogFacade.error("InstallExecutor", "call performInstall all way fail!");
            retryOrFinish(false, task, executeLog, callback);
            return;
        }
        // Example: a step reporting after 40 s with a 60 s check is verified at 100 s, after the
        // timeout has already released the flag and started the next struct.
        if (installing.get()) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 90 * 1000);
        }
        // A fresh StepCallback per executor carries this task and callback, so the outcome
        // re-enters runCurrentStep or retryOrFinish.
        executors.get(failures).execute(task, executeLog, new StepCallback(this, task, callback));
    }

    /**
     * Static bridges that give StepCallback and CheckRunnable access to the executor's
     * verification, finishing, retry and handler.
     */
    public static boolean checkStepResult(InstallExecutor executor, InstallTask task) {
        return executor.isStepComplete(task);
    }

    public static void finishStep(InstallExecutor executor, boolean success, InstallTask task,
                                  OTAExecuteLog executeLog, UpgradeCallback callback) {
        executor.retryOrFinish(success, task, executeLog, callback);
    }

    public static void runStep(InstallExecutor executor, InstallTask task, OTAExecuteLog executeLog,
                               UpgradeCallback callback) {
        executor.runCurrentStep(task, executeLog, callback);
    }

    public static Handler getHandler(InstallExecutor executor) {
        return executor.handler;
    }

    /**
     * hasAttempts gates a restart. While it returns false, attempts is incremented and
     * startOtaUpdate runs again from the stage chosen by the backup fields, with failures reset.
     */
    public final void retryOrFinish(boolean success, InstallTask task, OTAExecuteLog executeLog,
                                    UpgradeCallback callback) {
        if (!success) {
            if (!task.hasAttempts()) {
                task.incrementAttempts();
                executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                    "handleOTA fail, retry handleOTA the " + task.getAttempts()));
                startOtaUpdate(task, executeLog, callback);
                return;
            }
            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                "handleOTA fail, retry handleOTA out of times"));
        }
        LogFacade.debug("InstallExecutor", "call handleUpgradeFinish, result is " + success);
        // A failed stage reports the file of the stage it ran: the target path for stage 0, and
        // the backup path otherwise, including stage 2.
        if (!success) {
            if (callback != null) {
                LogFacade.debug("InstallExecutor", "call handleUpgradeFinish, callback");
                String errorInfo = task.getStage() == 0 ? task.getTargetFilePath() : task.getBackupFilePath();
                callback.onResult(false, executeLog, errorInfo);
            }
        } else {
            // Success still goes through completeUpdate, which re-checks the installed version
            // rather than trusting the executor.
            completeUpdate(task, executeLog, callback);
        }
    }

    /**
     * Each call registers a new receiver instance with the application context and never
     * unregisters it, so calling init twice yields two receivers.
     */
    public void registerInstallReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.belvelio.iotbase.PACKAGE_INSTALL_WAY");
        GlobalContext.getContext().registerReceiver(new InstallFirstReceiver(), filter);
    }

    public final void completeUpdate(InstallTask task, OTAExecuteLog executeLog, UpgradeCallback callback) {
        // Verified again here because a success reported without a check arrives unverified.
        // errorInfo is the target path even for the backup or removal stages.
        boolean finalSuccess = isStepComplete(task);
        if (callback != null) {
            callback.onResult(finalSuccess, executeLog, task.getTargetFilePath());
        } else {
            LogFacade.error("InstallExecutor", "startOtaUpdate finish, but callback is null");
        }
        // The restart happens only after verification, one second later on the main thread, after
        // the callback has already released the flag.
        if (finalSuccess && task.isRestart()) {
            LogFacade.debug("InstallExecutor", "finish OTA and reStart App");
            ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    OTAUtils.startComponent(GlobalContext.getContext(), task.getPackageName(),
                        task.getLaunchClassName(), task.getLaunchType());
                }
            }, 1000);
        }
    }

    /**
     * Completion is judged only by the installed version name, so an executor's own success report
     * is ignored here; an unknown stage is never complete.
     */
    public final boolean isStepComplete(InstallTask task) {
        if (task.getStage() == 0) {
            return TextUtils.equals(ApkUtils.getVersionNameOf(task.getPackageName()), task.getTargetVersion());
        } else if (task.getStage() == 1) {
            return TextUtils.equals(ApkUtils.getVersionNameOf(task.getPackageName()), task.getBackupVersionName());
        } else if (task.getStage() == 2) {
            return TextUtils.isEmpty(ApkUtils.getVersionNameOf(task.getPackageName()));
        }
        return false;
    }
}
