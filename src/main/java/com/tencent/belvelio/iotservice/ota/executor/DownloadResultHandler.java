/*
 * Continues a patch upgrade once downloadPatch finishes, carrying the executor, update info, queue
 * entry, caller callback, patch path and patch info that performPatchUpgrade captured. A failed
 * download goes to handleBackResult with the downloader's own code and message. A successful one
 * is checked against the patch md5, and then ApplyPatchTask runs createUpgradeApp on a
 * ThreadManager thread.
 */
package com.tencent.belvelio.iotservice.ota.executor;

import com.tencent.belvelio.iotservice.ota.model.IncrementalUpgradeInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateQueueStruct;

import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.util.Md5Utils;

import java.io.File;

public class DownloadResultHandler implements PatchExecutor.DownloadCallback {

    public final PatchExecutor executor;

    public final OTAUpdateInfo info;

    public final OTAUpdateQueueStruct struct;

    public final PatchExecutor.PatchCallback callback;

    public final String patchPath;

    public final IncrementalUpgradeInfo upgradeInfo;

    public DownloadResultHandler(PatchExecutor executor, OTAUpdateInfo info, OTAUpdateQueueStruct struct,
                                 PatchExecutor.PatchCallback callback, String patchPath,
                                 IncrementalUpgradeInfo upgradeInfo) {
        this.executor = executor;
        this.info = info;
        this.struct = struct;
        this.callback = callback;
        this.patchPath = patchPath;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void onDownloadResult(boolean result, int errorCode, String msg) {
        LogFacade.debug("PatchExecutor", "download finish, result = " + result);
        if (!result) {
            LogFacade.error("PatchExecutor", "download fail, id = " + info.getId());
            executor.handleBackResult(false, struct, callback, errorCode, msg);
            return;
        }
        // The md5 compared here is the patch file's own md5 from upgradeInfo, not the full APK md5
        // that createUpgradeApp checks later; a mismatch fails with code 268440509.
        String patchMd5 = Md5Utils.fileMd5(new File(patchPath), null);
        if (!patchMd5.equals(upgradeInfo.getDownloadMac())) {
            LogFacade.error("PatchExecutor", "download fail, patch md5 error = " + patchMd5);
            executor.handleBackResult(false, struct, callback, 268440509, "patch md5 not match");
            return;
        }
        // Applying the delta runs on a pool thread rather than inside the download listener
        // callback.
        ThreadManager.getInstance().execute(new ApplyPatchTask(DownloadResultHandler.this));
    }
}
