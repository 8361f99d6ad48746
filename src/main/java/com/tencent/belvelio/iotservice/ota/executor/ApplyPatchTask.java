/*
 * Runnable that applies a verified patch by calling createUpgradeApp with the queue entry, patch
 * path and callback held by its DownloadResultHandler.
 */
package com.tencent.belvelio.iotservice.ota.executor;

public class ApplyPatchTask implements Runnable {

    public final DownloadResultHandler handler;

    public ApplyPatchTask(DownloadResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.executor.createUpgradeApp(handler.struct, handler.patchPath, handler.callback);
    }
}
