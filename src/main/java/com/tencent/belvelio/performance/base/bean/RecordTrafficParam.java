/*
 * Mutable bean of traffic-recording settings, with plain getters and setters for each field. Sizes
 * and flags default to 0 and false, and recordDate stays null until set. Nothing is checked or
 * derived here, so any consistency between the flags is left to callers.
 */
package com.tencent.belvelio.performance.base.bean;

public class RecordTrafficParam extends BasePushParam {

    /**
     * A constant string that callers can use as a tag for traffic records.
     */
    public static final String RECORD_TRAFFIC_TAG = "traffic_info";

    public int maxFileSize;

    public boolean uploadFlag;

    public boolean recordTraffic;

    public boolean clearAfterUpload;

    public boolean clearHistory;

    /**
     * Held as an opaque string; this class neither parses nor checks it.
     */
    public String recordDate;


    public int getMaxFileSize() {
        return maxFileSize;
    }


    public String getRecordDate() {
        return recordDate;
    }


    public boolean isClearAfterUpload() {
        return clearAfterUpload;
    }


    public boolean isClearHistory() {
        return clearHistory;
    }


    public boolean isRecordTraffic() {
        return recordTraffic;
    }


    public boolean isUploadFlag() {
        return uploadFlag;
    }


    public void setClearAfterUpload(boolean clearAfterUpload) {
        this.clearAfterUpload = clearAfterUpload;
    }


    public void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }


    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }


    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }


    public void setRecordTraffic(boolean recordTraffic) {
        this.recordTraffic = recordTraffic;
    }


    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }


    /**
     * recordDate is single-quoted, so an unset date prints as 'null'.
     */
    @Override
    public String toString() {
        return "RecordTrafficParam{" +
                "maxFileSize=" + maxFileSize +
                ", uploadFlag=" + uploadFlag +
                ", recordTraffic=" + recordTraffic +
                ", clearAfterUpload=" + clearAfterUpload +
                ", clearHistory=" + clearHistory +
                ", recordDate='" + recordDate + '\'' +
                '}';
    }

}
