/*
 * Downloads an OTA package (APK, ROM or firmware) with FileDownloader to a path derived from its
 * update info. It checks the finished file's MD5 against the expected digest and hands the outcome
 * to OTAManager. startDownload first removes a stale file through checkOldFile, and skips the
 * request if the same URL and path are already downloading. The listener pushes percentages to
 * OTAManager and ends each attempt in finishTask. finishTask asks shouldRetry, which spends a
 * per-update budget in retryCounts and uses downloadDone to see whether data arrived; it then
 * either restarts or delivers the final result.
 */
package iot.ota.install;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateQueueStruct;

import app.log2.LogFacade;
import app.device4.DeviceInfo;
import app.report2.ChainReporter;
import app.util.FileUtils;
import app.util.Md5Utils;
import iot.environment.DebugEnvUtil;
import iot.ota.manager.OTAManager;
import ota.task.DownloadUtils;
import ota.task.ReportUtils;

import java.io.File;
import java.util.HashMap;

public class DownloadExecutor {
    /**
     * Remaining retry budget per DownloadUtils.buildKey key. startDownload sets it to 3 when
     * needReport is true and shouldRetry decrements it. The key is removed when the budget runs
     * out or when finishTask ends without retrying.
     */
    public HashMap<String, Integer> retryCounts = new HashMap<>();
    /**
     * Per download URL, whether the listener recorded transferred data: a progress callback with a
     * known total, or any pending callback in debug builds. finishTask reads and removes the entry
     * for each attempt.
     */
    public HashMap<String, Boolean> downloadDone = new HashMap<>();

    static {
        FileUtils.getBaseDir();
    }

    /**
     * Builds the target path by update type and also stores it on the info. An APK goes to APK_DIR
     * + id + "/upgrade.apk", a ROM uses ROM_DIR itself, and firmware goes to FIRMWARE_DIR/id/ plus
     * the MD5 of id + URL, with ".zip" added. A type matching none of the three yields "", which
     * is still stored. Example: an APK with id "7" gets APK_DIR + "7/upgrade.apk".
     */
    public static String resolveStorePath(OTAUpdateInfo info) {
        FileUtils.getBaseDir();
        String baseDir = "";
        if (info.isApk()) {
            baseDir = FileUtils.APK_DIR + info.getId() + "/upgrade.apk";
        } else if (info.isRom()) {
            baseDir = FileUtils.ROM_DIR;
        } else if (info.isFirmware()) {
            baseDir = FileUtils.FIRMWARE_DIR + info.getId() + File.separator + Md5Utils.md5Hex((info.getId() + info.getDownloadUrl()).getBytes()) + ".zip";
        }

        info.setStorePath(baseDir);
        return baseDir;
    }

    /**
     * needReport true resets the retry budget to 3. The restart from finishTask passes false, so
     * the budget keeps counting down across attempts.
     */
    public void startDownload(final OTAUpdateQueueStruct updateQueue, boolean needReport) {
        final OTAUpdateInfo updateInfo = updateQueue.getUpdateInfo();

        final OTAExecuteLog executeLog = updateQueue.getExecuteLog();

        executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "start DOWNLOAD"));

        if (DebugEnvUtil.isDebugBuild()) {
            // Debug builds replace every "https" in the URL with "http" and write the result back
            // to updateInfo. Later retries and lookups therefore use the altered URL too.
            updateInfo.setDownloadUrl(updateInfo.getDownloadUrl().replace("https", "http"));
        }

        String url = updateInfo.getDownloadUrl();

        // Besides returning the path, this sets it on updateInfo.
        final String filePath = resolveStorePath(updateInfo);

        final String md5 = updateInfo.getDownloadMac();

        final boolean isAPK = updateInfo.isApk();
        final boolean isROM = updateInfo.isRom();
        final boolean isFirmware = updateInfo.isFirmware();

        LogFacade.debug("DownloadExecutor", "call download start, target url:" + url);

        // Anything that is neither APK nor firmware is reported as ROM, including an info that
        // matches none of the type checks.
        final IoTProtocol.UpgradeType upgradeType = (isAPK ? IoTProtocol.UpgradeType.APK : (isFirmware ? IoTProtocol.UpgradeType.FIRMWARE : IoTProtocol.UpgradeType.ROM));

        // 根据已有文件MD5决定是否需要删除旧文件，md5不匹配时，删除旧文件
        boolean checkFileMd5 = checkOldFile(updateQueue, filePath, md5);
        // checkOldFile returns false only after hashing an existing file failed. It has already
        // called finishTask in that case, so returning here keeps a second result from being
        // produced.
        if (!checkFileMd5) {
            return;
        }

        // The execute log's session ID is the session under which the listener's failure reports
        // are sent.
        final String sendId = executeLog.getSessionId();

        // This happens before the running-task check, so a repeated request refreshes the budget
        // even when it then returns early.
        if (needReport) {
            //重新initKey
            retryCounts.put(DownloadUtils.buildKey(updateInfo), 3);
        }

        boolean isDownloadTaskRunning = isDownloadTaskRunning(updateInfo);
        // An attempt already in progress keeps its own listener, which will report through
        // finishTask; starting a second task for the same URL and path is skipped.
        if (isDownloadTaskRunning) {
            //正在下载中，不需要在进行下载
            LogFacade.info("DownloadExecutor", "call addDownloadTask, but task is process, downloadUrl = " + url);
            return;
        }

        //发起实际下载请求
        LogFacade.debug("DownloadExecutor", "receive upgrade task, start download");
        // The library task is identified by this URL and path pair, the same pair
        // isDownloadTaskRunning hashes with generateId.
        FileDownloader.getImpl().create(url)
                .setPath(filePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("DownloadExecutor", "pending| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                        // Each new attempt starts with the URL marked as having no data. Debug
                        // builds mark it true at once, which lets shouldRetry spend the budget
                        // even if no progress ever arrives.
                        downloadDone.put(task.getUrl(), false);

                        if (DebugEnvUtil.isDebugBuild()) {
                            downloadDone.put(task.getUrl(), true);
                        }
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("DownloadExecutor", "progress| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);

                        // Only a positive total counts as real data and is used for a percentage.
                        // While the size is unknown the total is not positive, and dividing by it
                        // would give no usable number.
                        if (totalBytes > 0) {
                            downloadDone.put(task.getUrl(), true);

                            updateQueue.setRecordIsHadDownload(true);

                            // Float division avoids integer truncation to 0. For 512 of 2048 bytes
                            // it gives 0.25 * 100 = 25, and 1 of 3 bytes gives 33.3, cast down to
                            // 33.
                            int percent = (int) ((float) soFarBytes / totalBytes * 100.0F);

                            OTAManager.getInstance().notifyProcessStatusById(upgradeType, updateInfo.getId(),
                                    IoTProtocol.ProcessStatus.DOWNLOAD_RUN, percent, "");
                        }
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        // A null task is treated as a failed download and goes through finishTask,
                        // which may restart it.
                        if (task == null) {
                            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "BaseDownloadTask is null"));
                            DownloadExecutor.this.finishTask(false, updateQueue, "BaseDownloadTask is null");
                            return;
                        }

                        // isReusedOldFile is true when the library found the file already complete
                        // at the path rather than transferring it. Here it only affects logging.
                        boolean isReuse = task.isReusedOldFile();
                        LogFacade.info("DownloadExecutor", "completed " + task.getPath() + ",reused:" + isReuse);
                        executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "reuse old file"));

                        // Progress is set to 100 before verification, so listeners see 100% even
                        // when the MD5 check that follows fails.
                        OTAManager.getInstance().notifyProcessStatusById(upgradeType, updateInfo.getId(), IoTProtocol.ProcessStatus.DOWNLOAD_RUN, 100, "");

                        // Each type branch hashes the file at filePath and compares the result
                        // with getDownloadMac. A match finishes with success. A mismatch deletes
                        // the file, sends a failure report and finishes with failure, which may
                        // lead to a retry.
                        try {
                            //下载结束后校验md5
                            if (isAPK) {
                                executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "handle apk download finish verify"));

                                if (!isReuse) {
                                    LogFacade.info("DownloadExecutor", "download success, apk file is new, " + url);
                                }
                                long start = System.currentTimeMillis();
                                File apk = new File(filePath);
                                // TextUtils.equals treats two nulls as equal, so a null hash
                                // together with a null expected digest counts as a match.
                                String calMd5 = Md5Utils.fileMd5(apk, null);
                                Log.d("DownloadExecutor", "used time: " + (System.currentTimeMillis() - start) + "md5: " + calMd5 + ", file_digest:" + md5);
                                if (TextUtils.equals(calMd5, md5)) {
                                    Log.d("DownloadExecutor", "apk check suc");
                                    executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "verify apk success"));
                                    DownloadExecutor.this.finishTask(true, updateQueue, "");
                                } else {
                                    // The file is deleted so that a retry, or checkOldFile on a
                                    // later start, does not find the rejected content at this
                                    // path.
                                    apk.delete();
                                    // The APK branch reports with errCode 3, while the ROM and
                                    // firmware branches use 4. The sub-code is the same fixed
                                    // value in all three.
                                    DownloadExecutor.this.reportResult(sendId, 3, 271378503, "md5 check fail", updateInfo.getContentType(), updateInfo.getUpgradeTaskId());
                                    Log.d("DownloadExecutor", "apk check fail,delete apk");
                                    executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "verify apk fail"));
                                    DownloadExecutor.this.finishTask(false, updateQueue, "md5 not match");
                                }
                            } else if (isROM) {
                                executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "handle rom download finish verify"));

                                long start = System.currentTimeMillis();
                                File rom = new File(filePath);
                                String calMd5 = Md5Utils.fileMd5(rom, null);
                                Log.d("DownloadExecutor", "used time: " + (System.currentTimeMillis() - start) + ", md5: " + calMd5 + ", file_digest:" + md5);
                                if (TextUtils.equals(calMd5, md5)) {
                                    Log.d("DownloadExecutor", "apk check suc");
                                    executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "verify rom success"));
                                    DownloadExecutor.this.finishTask(true, updateQueue, "");
                                } else {
                                    rom.delete();
                                    DownloadExecutor.this.reportResult(sendId, 4, 271378503, "md5 check fail", updateInfo.getContentType(), updateInfo.getUpgradeTaskId());
                                    Log.d("DownloadExecutor", "apk check fail,delete apk");
                                    executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "verify rom fail"));
                                    DownloadExecutor.this.finishTask(false, updateQueue, "md5 not match");
                                }
                            } else if (isFirmware) {
                                executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "handle firmware download finish verify"));

                                if (!isReuse) {
                                    LogFacade.info("DownloadExecutor", "download success, firmware file is new, " + url);
                                }
                                long start = System.currentTimeMillis();
                                File apk = new File(filePath);
                                String calMd5 = Md5Utils.fileMd5(apk, null);
                                Log.d("DownloadExecutor", "used time: " + (System.currentTimeMillis() - start) + "md5: " + calMd5 + ", file_digest:" + md5);
                                if (TextUtils.equals(calMd5, md5)) {
                                    Log.d("DownloadExecutor", "apk check suc");
                                    executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "verify apk success"));
                                    DownloadExecutor.this.finishTask(true, updateQueue, "");
                                } else {
                                    apk.delete();
                                    DownloadExecutor.this.reportResult(sendId, 4, 271378503, "md5 check fail", updateInfo.getContentType(), updateInfo.getUpgradeTaskId());
                                    Log.d("DownloadExecutor", "apk check fail,delete apk");
                                    executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "verify apk fail"));
                                    DownloadExecutor.this.finishTask(false, updateQueue, "md5 not match");
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions from hashing, deleting or reporting end here. APK and
                            // firmware send a report with their own errCode and a different fixed
                            // sub-code; ROM sends none. Every type still goes through finishTask.
                            LogFacade.logWithThrowable("DownloadExecutor", "completed parse exception:", e);
                            if (isAPK) {
                                DownloadExecutor.this.reportResult(sendId, 3, 271378507, e.getMessage(), updateInfo.getContentType(), updateInfo.getUpgradeTaskId());
                            } else if (isFirmware) {
                                DownloadExecutor.this.reportResult(sendId, 4, 271378507, e.getMessage(), updateInfo.getContentType(), updateInfo.getUpgradeTaskId());
                            }
                            executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, e.getMessage()));
                            DownloadExecutor.this.finishTask(false, updateQueue, e.getMessage());
                        }
                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("DownloadExecutor", "paused| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        // Only APK downloads send a report here. Every type logs the step and goes
                        // through finishTask, and the null checks keep a missing Throwable from
                        // throwing while the message is built.
                        LogFacade.logWithThrowable("DownloadExecutor", "download error", e);
                        if (isAPK) {
                            DownloadExecutor.this.reportResult(sendId, 5, 271378502, e == null ? "" : e.getMessage(), updateInfo.getContentType(), updateInfo.getUpgradeTaskId());
                        }
                        executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, e == null ? "" : e.getMessage()));
                        DownloadExecutor.this.finishTask(false, updateQueue, e == null ? "" : e.getMessage());
                    }

                    // No action is taken for these callbacks. Only completed and error end an
                    // attempt and reach finishTask.
                    @Override
                    public void warn(BaseDownloadTask task) {
                    }

                    @Override
                    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        Log.d("DownloadExecutor", "connected| isContinue:" + isContinue + " soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    public void blockComplete(BaseDownloadTask baseDownloadTask) {
                    }

                    @Override
                    public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                    }
                }).start();
    }

    /**
     * Recomputes the store path, which also sets it on updateInfo, and derives the library task id
     * from URL and path. It reports running only when the download service is connected and that
     * task's status equals FileDownloadStatus.progress; any other status counts as not running.
     */
    public boolean isDownloadTaskRunning(OTAUpdateInfo updateInfo) {
        String filePath = resolveStorePath(updateInfo);
        String url = updateInfo.getDownloadUrl();
        final int pauseDownLoadTaskKey = FileDownloadUtils.generateId(url, filePath);
        LogFacade.debug("DownloadExecutor", "isDownloadServiceConnected" + FileDownloader.getImpl().isServiceConnected());
        LogFacade.debug("DownloadExecutor", "downloadTaskStatus" + (int) FileDownloader.getImpl().getStatus(pauseDownLoadTaskKey, filePath));
        if (!FileDownloader.getImpl().isServiceConnected()) {
            return false;
        }
        final int downloadTaskStatus = FileDownloader.getImpl().getStatus(pauseDownLoadTaskKey, filePath);
        if (downloadTaskStatus == FileDownloadStatus.progress) {
            //正在下载中，不需要在进行下载
            LogFacade.info("DownloadExecutor", "call handleJudgeIsDownloading, but task is process, downloadUrl = " + url);
            return true;
        }
        return false;
    }

    /**
     * Spends one unit of the retry budget. It returns false without a report when the key was
     * never set. When no data was recorded for the URL, retryTimes stays 0, so the key is removed,
     * retry-out is reported and false is returned. Example with budget 3 and data arriving each
     * time: the first failure leaves 2 and returns true, the second leaves 1 and returns true, and
     * the third reaches 0 and returns false.
     */
    public final boolean shouldRetry(OTAUpdateInfo info, Boolean isDownloaded) {
        if (!retryCounts.containsKey(DownloadUtils.buildKey(info))) {
            return false;
        }

        int retryTimes = 0;
        // isDownloaded is null when neither pending nor progress set a flag for this URL during
        // the attempt.
        if (isDownloaded != null && isDownloaded.booleanValue()) {
            retryTimes = retryCounts.get(DownloadUtils.buildKey(info)).intValue() - 1;
        } else {
            LogFacade.error("DownloadExecutor", "handleInstall fail, retry download, but doesn't download any, so count = 0, not ever retry");
        }

        LogFacade.error("DownloadExecutor", "handleInstall fail, retry download, times = " + retryTimes);
        if (retryTimes <= 0) {
            retryCounts.remove(DownloadUtils.buildKey(info));
            ReportUtils.reportResult(info.getSessionId(), info.getUpgradeTaskId(), "iot.service.ota.v2.download.retry.out", info.getContentType());
            return false;
        }

        retryCounts.put(DownloadUtils.buildKey(info), retryTimes);
        return true;
    }

    /**
     * Every attempt ends here. The URL's downloadDone flag is read and removed first, so the next
     * attempt starts without it. On failure with budget left, it reports the retry and restarts.
     * Otherwise it drops the budget key and gives OTAManager the result, with a null message
     * turned into "".
     */
    public final void finishTask(boolean success, final OTAUpdateQueueStruct updateStruct, String errorMsg) {
        OTAUpdateInfo updateInfo = updateStruct.getUpdateInfo();
        if (errorMsg == null) {
            errorMsg = "";
        }

        Boolean isDownload = downloadDone.get(updateInfo.getDownloadUrl());
        downloadDone.remove(updateInfo.getDownloadUrl());

        boolean isRetry = success ? false : shouldRetry(updateInfo, isDownload);
        if (!success && isRetry) {
            ReportUtils.reportFailure(updateInfo.getSessionId(), updateInfo.getUpgradeTaskId(), "iot.service.ota.v2.download.retry.execute", updateInfo.getContentType(), errorMsg);
            LogFacade.error("DownloadExecutor", "handleInstall fail, retry download, downloadUrl = " + updateStruct.getUpdateInfo().getDownloadUrl() + ", errorMsg = " + errorMsg);
            // needReport false keeps the decremented budget instead of resetting it to 3.
            startDownload(updateStruct, false);
        } else {
            retryCounts.remove(DownloadUtils.buildKey(updateInfo));
            OTAManager.getInstance().handleDownloadResult(success, updateStruct, errorMsg);
        }
    }

    /**
     * A file already at the path whose MD5 differs from the expected one is deleted, while a
     * matching file is left in place. It returns true for both of these and when no file exists.
     * It returns false only when hashing throws, and only after the task has been finished as
     * failed.
     */
    public final boolean checkOldFile(OTAUpdateQueueStruct updateQueue, String filePath, String md5) {
        updateQueue.getUpdateInfo();
        final OTAExecuteLog executeLog = updateQueue.getExecuteLog();

        File oldFile = new File(filePath);
        if (oldFile.exists()) {
            try {
                String fileMd5 = Md5Utils.fileMd5(oldFile, null);
                if (!TextUtils.equals(fileMd5, md5)) {//md5不匹配时，删除旧文件
                    oldFile.delete();
                    Log.d("DownloadExecutor", "last apk need delete");
                    executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, "remove old error apk success"));
                }
                return true;
            } catch (Exception e) {
                LogFacade.logWithThrowable("DownloadExecutor", "get md5 fail", e);
                executeLog.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.DOWNLOAD, e.getMessage()));
                DownloadExecutor.this.finishTask(false, updateQueue, e.getMessage());
            }
            return false;
        }

        return true;
    }

    /**
     * Sends a chain report under a fixed event name, with the device base info as context. The
     * report is tagged face_run only when errCode is 0 and face_error otherwise. A step report
     * with the same codes follows. Every call in this class passes a non-zero errCode.
     */
    public final void reportResult(String sendId, int errCode, int errSubCode, String errMsg, int contentType, String upgradeTaskId) {
        LogFacade.info("DownloadExecutor", "reportAPKDownloadResult:" + errCode + "," + errSubCode + "," + errMsg);
        String baseStation = DeviceInfo.getInstance().getBaseInfo();
        ChainReporter reporter = ChainReporter.create();
        reporter.withCoreFields("faceapp.updateapk.downloadresult", "", errSubCode, errCode, errMsg, 0L, errCode == 0 ? "face_run" : "face_error");
        reporter.withSessionId(sendId);
        reporter.withContext(baseStation);
        reporter.submit();
        ReportUtils.reportStepInfo("iot.service.ota.v2.action.download.fail", contentType, upgradeTaskId, errCode, errSubCode, errMsg, 5);
    }
}
