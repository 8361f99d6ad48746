/*
 * Plain mutable bean of heap-dump settings, with JavaBean getters and setters for each field and
 * no validation. Every numeric field starts at 0 and every flag at false until a setter runs, so
 * an unset instance has all options off. The toString lists all nine fields, so a logged instance
 * shows its full state.
 */
package com.tencent.belvelio.performance.base.bean;

public class DumpJavaHeapParam extends BasePushParam {

    /**
     * Unlike HprofParam, which holds a long, this size is an int; copying a value across keeps it
     * in int range.
     */
    public int maxFileSize;

    public boolean uploadFlag;

    public boolean dumpFlag;

    public boolean uploadOOM;

    public boolean uploadLowMem;

    public boolean clearHistory;

    public boolean clearDumpFile;

    public boolean clearDumpZipFile;

    /**
     * Stored as given; no clock is read here, so it stays 0 unless a caller sets it.
     */
    public long dumpTimestamp;


    public long getDumpTimestamp() {
        return dumpTimestamp;
    }


    public int getMaxFileSize() {
        return maxFileSize;
    }


    public boolean isClearDumpFile() {
        return clearDumpFile;
    }


    public boolean isClearDumpZipFile() {
        return clearDumpZipFile;
    }


    public boolean isClearHistory() {
        return clearHistory;
    }


    public boolean isDumpFlag() {
        return dumpFlag;
    }


    public boolean isUploadFlag() {
        return uploadFlag;
    }


    public boolean isUploadLowMem() {
        return uploadLowMem;
    }


    public boolean isUploadOOM() {
        return uploadOOM;
    }


    public void setClearDumpFile(boolean clearDumpFile) {
        this.clearDumpFile = clearDumpFile;
    }


    public void setClearDumpZipFile(boolean clearDumpZipFile) {
        this.clearDumpZipFile = clearDumpZipFile;
    }


    public void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }


    public void setDumpFlag(boolean dumpFlag) {
        this.dumpFlag = dumpFlag;
    }


    public void setDumpTimestamp(long dumpTimestamp) {
        this.dumpTimestamp = dumpTimestamp;
    }


    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }


    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }


    public void setUploadLowMem(boolean uploadLowMem) {
        this.uploadLowMem = uploadLowMem;
    }


    public void setUploadOOM(boolean uploadOOM) {
        this.uploadOOM = uploadOOM;
    }


    /**
     * Fields appear in declaration order, separated by ", ", e.g. DumpJavaHeapParam{maxFileSize=0,
     * uploadFlag=false, ...}.
     */
    @Override
    public String toString() {
        return "DumpJavaHeapParam{" +
                "maxFileSize=" + maxFileSize +
                ", uploadFlag=" + uploadFlag +
                ", dumpFlag=" + dumpFlag +
                ", uploadOOM=" + uploadOOM +
                ", uploadLowMem=" + uploadLowMem +
                ", clearHistory=" + clearHistory +
                ", clearDumpFile=" + clearDumpFile +
                ", clearDumpZipFile=" + clearDumpZipFile +
                ", dumpTimestamp=" + dumpTimestamp +
                '}';
    }

}
