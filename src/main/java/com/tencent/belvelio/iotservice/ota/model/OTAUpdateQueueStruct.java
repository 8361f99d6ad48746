/*
 * Pairs one OTAUpdateInfo with its OTAExecuteLog and adds two mutable markers, so a queue entry
 * carries the task, its log, whether a download happened and when it began.
 */
package com.tencent.belvelio.iotservice.ota.model;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;

public class OTAUpdateQueueStruct {

    public OTAExecuteLog executeLog;

    /**
     * Stays 0 until setRecordStartDownloadTime stores a value; the caller chooses the time unit.
     */
    public long mRecordStartDownloadTime = 0L;

    public OTAUpdateInfo updateInfo;

    /**
     * Starts false and changes only through setRecordIsHadDownload.
     */
    public boolean mRecordIsHadDownload = false;

    public OTAUpdateQueueStruct(OTAUpdateInfo updateInfo, OTAExecuteLog executeLog) {
        this.updateInfo = updateInfo;
        this.executeLog = executeLog;
    }

    public OTAExecuteLog getExecuteLog() {
        return this.executeLog;
    }

    public boolean getRecordIsHadDownload() {
        return this.mRecordIsHadDownload;
    }

    public long getRecordStartDownloadTime() {
        return this.mRecordStartDownloadTime;
    }

    public OTAUpdateInfo getUpdateInfo() {
        return this.updateInfo;
    }

    public void setRecordIsHadDownload(boolean recordIsHadDownload) {
        this.mRecordIsHadDownload = recordIsHadDownload;
    }

    public void setRecordStartDownloadTime(long recordStartDownloadTime) {
        this.mRecordStartDownloadTime = recordStartDownloadTime;
    }
}
