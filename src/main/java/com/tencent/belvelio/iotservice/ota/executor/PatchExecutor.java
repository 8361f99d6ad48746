/*
 * Builds an updated APK by applying a downloaded file-by-file delta patch to the installed
 * package's APK. handlePatchUpgrade gates each update id through runningIds and skipTimes and
 * moves the work to a ThreadManager thread. performPatchUpgrade resolves the store path, reuses an
 * APK built earlier if its md5 still matches, checks the patch URL, cleans the patch directory and
 * starts downloadPatch. DownloadResultHandler then checks the patch md5 and runs ApplyPatchTask,
 * which calls createUpgradeApp to apply the delta, verify the result and move it to the store
 * path. Every callback except RUNNING goes through handleBackResultWithError or handleNoResource,
 * which first drop the id from runningIds.
 */
package com.tencent.belvelio.iotservice.ota.executor;

import android.text.TextUtils;

import com.google.archivepatcher.applier.FileByFileV1DeltaApplier;
import com.google.archivepatcher.shared.DefaultDeflateCompatibilityWindow;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotservice.ota.model.IncrementalUpgradeInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateQueueStruct;

import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.util.ApkUtils;
import app.util.FileUtils2;
import app.util.Md5Utils;
import iot.ota.install.DownloadExecutor;
import ota.task.DownloadUtils;
import ota.task.ReportUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * 增量升级执行器
 */
public class PatchExecutor {

    /**
     * SUCCESS and FAIL come from handleBackResultWithError, RUNNING from the skip path of
     * handlePatchUpgrade, and NO_RES from handleNoResource when the patch URL does not exist.
     */
    public enum PatchStatus {
        SUCCESS, FAIL, RUNNING, NO_RES
    }

    /**
     * 正在处理中的任务id
     */
    public HashSet<Integer> runningIds = new HashSet<>();

    /**
     * 已经合成过的任务id
     */
    public HashSet<Integer> upgradedIds = new HashSet<>();


    /**
     * 任务还可以跳过的次数
     */
    public HashMap<Integer, Integer> skipTimes = new HashMap<>();

    /**
     * 执行patch合成任务
     *
     * @param struct   要执行的任务实体
     * @param callback 合成结果的回调
     */
    public void handlePatchUpgrade(final OTAUpdateQueueStruct struct, final PatchCallback callback) {
        LogFacade.debug("PatchExecutor", "call handlePatchUpgrade, id = " + struct.getUpdateInfo().getId());
        final OTAUpdateInfo info = struct.getUpdateInfo();
        if (runningIds.contains(info.getId())) { // 当前id正在执行
            // While an id is running, up to 12 further calls are answered RUNNING: skipTimes
            // starts at 12 and each call decrements it, so calls that see 12 down to 1 are
            // skipped, and the call that finds 0 falls through and restarts the upgrade.
            if (isCanSkipPatch(info.getId())) {
                LogFacade.info("PatchExecutor", "call handlePatchUpgrade, but " + info.getId() + " is running");
                callback.onPatchResult(PatchStatus.RUNNING, -1, "");
                return;
            }
            // Reached only when the skip budget is used up; the code is reported and a fresh
            // attempt starts below while the earlier id is still marked running.
            ReportUtils.reportCode("iot.service.ota.v2.patch.over.skip.times", IoTProtocol.UpgradeType.APK.ordinal());
        }
        runningIds.add(info.getId());
        // Each accepted attempt resets the skip budget to 12, whether it is a first call or a
        // restart after the budget ran out.
        skipTimes.put(info.getId(), 12);

        // The md5 hashing, URL check, file cleanup and download start all run off the caller's
        // thread; the caller learns the outcome only through callback.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                performPatchUpgrade(struct, callback);
            }
        });
    }

    /**
     * Returns true and consumes one skip when the id still has budget; a null id is always
     * skippable, while a missing or exhausted counter means the caller must try the patch.
     */
    public final boolean isCanSkipPatch(Integer id) {
        if (id == null) {
            LogFacade.debug("PatchExecutor", "call isCanSkipPatch, id is null");
            return true;
        }
        Integer skipTimeCount = skipTimes.get(id);
        if (skipTimeCount == null) {
            LogFacade.debug("PatchExecutor", "call isCanSkipPatch, times is null, need try patch");
            return false;
        } else if (skipTimeCount <= 0) {
            LogFacade.debug("PatchExecutor", "call isCanSkipPatch, times is over, need try patch");
            return false;
        } else {
            // The value is decremented before it is stored, so a count of 1 is stored as 0 and the
            // next call returns false.
            skipTimes.put(id, --skipTimeCount);
            LogFacade.debug("PatchExecutor", "call isCanSkipPatch, can skip");
            return true;
        }
    }

    /**
     * Runs on a pool thread and ends in a callback through handleBackResult or handleNoResource,
     * or in downloadPatch, whose DownloadResultHandler continues the chain; the id stays in
     * runningIds until one of those callbacks.
     */
    public final void performPatchUpgrade(OTAUpdateQueueStruct struct, PatchCallback callback) {
        LogFacade.debug("PatchExecutor", "call performPatchUpgrade, id = " + struct.getUpdateInfo().getId());
        OTAUpdateInfo info = struct.getUpdateInfo();
        IncrementalUpgradeInfo patchInfo = info.getIncrementalUpgradeInfo();

        // step 1, 获取当前升级文件对应的包路径
        String storePath = DownloadExecutor.resolveStorePath(info);
        // The resolved store path is written back into the update info because createUpgradeApp
        // later reads it as the final APK location.
        struct.getUpdateInfo().setStorePath(storePath);

        // step 1.1, 判断已经存在可使用的apk
        if (upgradedIds.contains(info.getId())) {
            // upgradedIds is filled only by a successful createUpgradeApp, so reuse needs an
            // earlier build in this executor and a file whose md5 still matches the full package
            // md5 in info; otherwise it falls through and rebuilds.
            File upgradedApkFile = new File(struct.getUpdateInfo().getStorePath());
            //判断文件的md5是否一致
            String upgradedApkFileMd5 = Md5Utils.fileMd5(upgradedApkFile, null);
            if (TextUtils.equals(upgradedApkFileMd5, info.getDownloadMac())) {
                LogFacade.info("PatchExecutor", "upgrade.apk exists, skip performPatchUpgrade");
                handleBackResult(true, struct, callback, 0, "");
                return;
            }
        }

        // step2, 从patchInfo中获取patch文件的下载地址
        String patchUrl = patchInfo.getDownloadUrl();
        // step 2.1, 判断可执行的url与md5
        if (TextUtils.isEmpty(patchUrl) || TextUtils.isEmpty(patchInfo.getDownloadMac())) {
            // Both the patch URL and the patch md5 are required; DownloadResultHandler checks that
            // md5 after the download.
            handleBackResult(false, struct, callback, 271378679, "patch download url or md5 is null");
            return;
        }

        // step 3, 检查patch下载地址是否存在
        if (!DownloadUtils.isUrlExists(patchUrl)) {
            // A missing remote patch is reported as NO_RES rather than FAIL.
            handleNoResource(info.getId(), callback);
            return;
        }

        // step 4, 获取patch文件路径
        String patchPath = buildPatchFilePath(info);
        // step 4.1, 处理已经处理过该目录下的同一个id的文件,去掉非该id的patch文件
        // step 4.2, 去掉同patch文件名字，不同md5的文件，不允许使用
        String removeErrorResult = handleRemoveErrorFile(patchPath, patchInfo.getDownloadMac());
        // handleRemoveErrorFile returns an empty string on success and a message otherwise.
        if (!TextUtils.isEmpty(removeErrorResult)) {
            LogFacade.error("PatchExecutor", "call performPatchUpgrade, handleRemoveErrorFile fail, msg = " + removeErrorResult);
            handleBackResult(false, struct, callback, 1, removeErrorResult);
            return;
        }
        // The patchInfo md5 (patch file) and the info md5 (full APK) are distinct: the handler
        // checks the former, createUpgradeApp the latter.
        downloadPatch(struct, patchUrl, patchPath, new DownloadResultHandler(this, info, struct, callback, patchPath, patchInfo));
    }

    /**
     * Example: id 7, version name 1.2.0 for the package, target version 5 gives APK_DIR +
     * "7/1.2.0_5-wxpatch"; handleRemoveErrorFile matches the wxpatch part when cleaning the
     * directory.
     */
    public final String buildPatchFilePath(OTAUpdateInfo info) {
        String versionName = ApkUtils.getVersionNameOf(info.getPackageName());
        return FileUtils2.APK_DIR + info.getId() + "/" + versionName + "_" + info.getVersion() + "-wxpatch";
    }


    /**
     * Sits in the same per-id directory as the patch; createUpgradeApp writes the built APK here
     * before renaming it to the store path.
     */
    public final String getTempApkPath(OTAUpdateInfo info) {
        return FileUtils2.APK_DIR + info.getId() + "/temp.apk";
    }

    // 判断路径，并返回包名路径
    public final String validateApkPath(String path) {
        // Resolves the given name to a file path through DownloadUtils and accepts it only if it
        // ends in .apk; an empty result tells createUpgradeApp there is no base APK.
        path = DownloadUtils.getPackagePath(path);
        // 判断是否为apk文件
        if (!path.endsWith(".apk")) {
            return "";
        } else {
            return path;
        }
    }


    /**
     * Returns as soon as the FileDownloader task is started; only completed and error report to
     * callback, and the other listener methods just log or mark progress.
     */
    public final void downloadPatch(final OTAUpdateQueueStruct struct, String url, String path, final DownloadCallback callback) {
        LogFacade.debug("PatchExecutor", "call downloadPatch, url = " + url);
        FileDownloader.getImpl()
                .create(url)
                .setPath(path)
                .setListener(new FileDownloadListener() {

                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogFacade.debug("PatchExecutor", "pending| PATCH | soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogFacade.debug("PatchExecutor", "progress| PATCH | soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                       // 设置正在下载状态
                        struct.setRecordIsHadDownload(true);
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        // A null task counts as a failure with its own code, so the chain still
                        // ends in a callback.
                        if (task != null) {
                            LogFacade.info("PatchExecutor", "completed " + task.getPath() + "," +
                                    "reused:" + task.isReusedOldFile());
                            callback.onDownloadResult(true, 0, "");
                        } else {
                            LogFacade.error("PatchExecutor", "BaseDownloadTask is null");
                            callback.onDownloadResult(false, 271378680, "BaseDownloadTask is null");
                        }
                    }

                    @Override
                    public void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("PatchExecutor", "paused| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        LogFacade.logWithThrowable("PatchExecutor", "download error", e);
                        // The exception message becomes the error text; a null exception yields an
                        // empty message.
                        callback.onDownloadResult(false, 271378681, e != null ? e.getMessage() : "");
                    }

                    @Override
                    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes,
                                             int totalBytes) {
                        LogFacade.debug("PatchExecutor", "connected| PATCH | isContinue:" + isContinue + " soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {

                    }

                    @Override
                    public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                    }
                }).start();
    }


    /**
     * Runs on a ThreadManager thread via ApplyPatchTask after the patch md5 has been verified; the
     * store path it writes to was set by performPatchUpgrade.
     */
    public final void createUpgradeApp(OTAUpdateQueueStruct struct, String patchFilePath, PatchCallback callback) {
        LogFacade.debug("PatchExecutor", "call createUpgradeApp, id = " + struct.getUpdateInfo().getId());
        String storePath = struct.getUpdateInfo().getStorePath();
        String originalApkPath = struct.getUpdateInfo().getPackageName();
        OTAUpdateInfo info = struct.getUpdateInfo();
        DefaultDeflateCompatibilityWindow zFactory = new DefaultDeflateCompatibilityWindow();
        // isCompatible checks that the system's deflate gives the output the delta format needs
        // when it recompresses entries; if not, the target APK cannot be rebuilt byte for byte.
        if (!zFactory.isCompatible()) {
            // 设备不支持patch
            LogFacade.error("PatchExecutor", "call createUpgradeApp, zlib not compatible on this system");
            handleBackResult(false, struct, callback, 271378682, "zlib not compatible on this system");
            return;
        }
        // 原有apk是否存在
        String validateName = validateApkPath(originalApkPath);
        // The package name from the update info is resolved to the installed APK file that the
        // delta is applied to.
        if (TextUtils.isEmpty(validateName)) {
            LogFacade.error("PatchExecutor", "call createUpgradeApp, can not get base apk path");
            handleBackResult(false, struct, callback, 271378683, "can not get base apk path");
            return;
        }
        String targetTempPath = getTempApkPath(info);
        File baseApkfile = new File(validateName);
        // 增量对比的时候的完整包的md5
        LogFacade.debug("PatchExecutor", "old apk md5 = " + Md5Utils.fileMd5(baseApkfile, null));
        // 合成目标安装包
        Inflater inflater = new Inflater(true);
        // The Inflater was built with nowrap true, so the patch file is read as a raw deflate
        // stream without a zlib header or trailer.
        try {
            FileByFileV1DeltaApplier fileByFileV1DeltaApplier = new FileByFileV1DeltaApplier();
            // The streams close before hashing, so the temp APK is fully written when its md5 is
            // taken; the 32 KiB buffer sets how much compressed data is read at a time.
            try (FileInputStream patchInputStream = new FileInputStream(patchFilePath);
                 InflaterInputStream deltaInputStream = new InflaterInputStream(patchInputStream, inflater, 32 * 1024);
                 FileOutputStream newApkOutputStream = new FileOutputStream(targetTempPath)) {
                fileByFileV1DeltaApplier.applyDelta(baseApkfile, deltaInputStream, newApkOutputStream);
            }

            String baseFileMd5 = Md5Utils.fileMd5(new File(targetTempPath), null);
            LogFacade.debug("PatchExecutor", "base md5 = " + baseFileMd5);
            LogFacade.debug("PatchExecutor", "target md5 = " + info.getDownloadMac());

            // The result must match info's md5 for the full target APK, not the patch md5; on a
            // mismatch the temp file stays in place and FAIL is reported.
            if (!TextUtils.equals(baseFileMd5, info.getDownloadMac())) {
                handleBackResult(false, struct, callback, 271378684, "md5 not match");
                return;
            }
            File newFile1 = new File(targetTempPath);
            File newFile2 = new File(storePath);

            // An existing file at the store path must be deleted before the rename; if deletion
            // fails, the new APK is not moved.
            if (newFile2.isFile() && newFile2.exists() && !newFile2.delete()) {
                handleBackResult(false, struct, callback, 271378685, "old package delete fail");
                return;
            }

            // Only a successful rename records the id in upgradedIds, which lets
            // performPatchUpgrade skip rebuilding later while the file's md5 still matches.
            if (newFile1.renameTo(newFile2)) {
                upgradedIds.add(struct.getUpdateInfo().getId());
                handleBackResult(true, struct, callback, 0, "");
            } else {
                handleBackResult(false, struct, callback, 271378686, "new package rename fail");
            }
        } catch (Exception e) {
            // Any exception from opening files or applying the delta becomes FAIL with the
            // exception logged, so runningIds is still cleared.
            handleBackResultWithError(false, struct, callback, 271378687, "create apk fail by patch, e = " + e.getMessage(), e);
        } finally {
            // Needed because InflaterInputStream ends only an Inflater it created itself, not one
            // passed in; this frees the native zlib memory on every path.
            inflater.end();
        }
    }

    /**
     * Same as handleBackResultWithError with no throwable to log.
     */
    public final void handleBackResult(boolean result, OTAUpdateQueueStruct struct, PatchCallback callback, int errorCode,
                                  String msg) {
        handleBackResultWithError(result, struct, callback, errorCode, msg, null);
    }

    public final void handleBackResultWithError(boolean result, OTAUpdateQueueStruct struct, PatchCallback callback,
                                           int errorCode, String msg, Throwable e) {
        if (e != null) {
            LogFacade.logWithThrowable("PatchExecutor", "call handleBackResult fail", e);
        }
        LogFacade.debug("PatchExecutor",
                "call handleBackResult, result = " + result + " id = " + struct.getUpdateInfo().getId() + ",msg = " + msg);
        // The id is dropped before the callback runs, so a callback that calls handlePatchUpgrade
        // again starts a fresh attempt instead of taking the skip path.
        runningIds.remove(struct.getUpdateInfo().getId());
        callback.onPatchResult(result ? PatchStatus.SUCCESS : PatchStatus.FAIL, errorCode, msg);
    }

    /**
     * Does the same clean-up as a failure, but reports NO_RES with code -1 and an empty message.
     */
    public final void handleNoResource(Integer id, PatchCallback callback) {
        runningIds.remove(id);
        callback.onPatchResult(PatchStatus.NO_RES, -1, "");
    }

    /**
     * Prepares the patch directory before the download: returns an empty string when ready, or a
     * message naming the step that failed.
     */
    public final String handleRemoveErrorFile(String patchPath, String md5) {
        File file = new File(patchPath);
        String fileName = file.getName();
        // A path without a parent directory cannot be cleaned or downloaded into.
        if (file.getParent() == null) {
            return "file.getParent is null";
        }
        // A sibling entry named patch is removed; File.delete succeeds only for a file or an empty
        // directory, and its result is ignored.
        String storePath = file.getParent() + "/patch";
        File storePathFile = new File(storePath);
        if (storePathFile.exists()) {
            LogFacade.debug("PatchExecutor", "call handleRemoveErrorFile, fileName = " + storePathFile.getName());
            storePathFile.delete();
        }

        // 目录不存在，不是目录，检查是否可以创建目录，否则直接返回失败
        File dir = new File(file.getParent());
        // An existing non-directory at the parent path is an error; a missing directory is created
        // together with its parents.
        if (!dir.isDirectory()) {
            if (dir.exists()) {
                return "parent is not dir, may had file";
            }
            if (!dir.mkdirs()) {
                return "parent is not dir, mk fail";
            }
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return "dir.listFiles is null";
        }
        for (File f : files) {
            if (f == null || !f.isFile()) {
                LogFacade.debug("PatchExecutor", "loop continue");
                continue;
            }
            // Deletes older patches for this id: if the current name is 1.2.0_5-wxpatch, a
            // leftover 1.1.0_4-wxpatch contains wxpatch but not the current name and is removed,
            // while temp.apk and other files stay.
            if (f.getName().contains("wxpatch") && !f.getName().contains(fileName)) {
                LogFacade.debug("PatchExecutor", "call handleRemoveErrorFile, fileName = " + f.getName());
                f.delete();
            }
        }
        // A leftover patch with the current name is kept only if its md5 equals the expected patch
        // md5, so it can be reused; otherwise it is deleted and fetched again.
        if (file.exists()) {
            String md5Tag = Md5Utils.fileMd5(file, null);
            if (!md5Tag.equals(md5)) {
                LogFacade.debug("PatchExecutor", "md5 is not macth, delete the patch");
                file.delete();
            }
        }
        return "";
    }


    /**
     * errorCode is 0 with SUCCESS and -1 with RUNNING and NO_RES; FAIL carries a specific code and
     * message.
     */
    public interface PatchCallback {
        void onPatchResult(PatchStatus result, int errorCode, String msg);
    }

    /**
     * Receives the patch download outcome; performPatchUpgrade passes a DownloadResultHandler as
     * this callback.
     */
    public interface DownloadCallback {
        void onDownloadResult(boolean result, int errorCode, String msg);
    }
}
