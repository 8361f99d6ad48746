/*
 * Parameters for a heap-profile dump. Unlike the push beans it does not extend BasePushParam, and
 * every setter returns this so calls can be chained, e.g. new
 * HprofParam().setDumpMode(DumpMode.FORK_DUMP).setUploadMode(UploadMode.UPLOAD_DUMP |
 * UploadMode.UPLOAD_OOM). The three string constants are tag values a caller can pass to setTag.
 */
package com.tencent.belvelio.performance.base.bean;

public class HprofParam {

    public static final String DUMP_TAG = "dump";

    public static final String LOW_MEM_TAG = "low_mem";

    public static final String OOM_TAG = "oom";

    public int dumpMode;

    public int uploadMode;

    public String orderId;

    public long maxFileSize;

    public String tag;

    public long delay;

    public boolean sync;

    public boolean lowMem;

    /**
     * Values 0, 1 and 2. NO_DUMP equals the int default, so a dumpMode that was never set reads as
     * NO_DUMP.
     */
    public static interface DumpMode {
        public static final int NO_DUMP = 0x00; // 0000

        public static final int DEBUG_DUMP = 0x01; // 0001

        public static final int FORK_DUMP = 0x02; // 0010
    }

    /**
     * Each constant is a distinct bit, so they can be OR-ed into one int: UPLOAD_DUMP | UPLOAD_OOM
     * gives 0x06, and a bit is tested with (uploadMode & UPLOAD_OOM) != 0. NO_UPLOAD is 0x01
     * rather than 0, so an unset uploadMode of 0 matches none of these constants.
     */
    public static interface UploadMode {
        public static final int NO_UPLOAD = 0x01; // 0001

        public static final int UPLOAD_DUMP = 0x02; // 0010

        public static final int UPLOAD_OOM = 0x04; // 0100

        public static final int UPLOAD_LOW_MEM = 0x08; // 1000
    }

    public long getDelay() {
        return delay;
    }


    public int getDumpMode() {
        return dumpMode;
    }


    public long getMaxFileSize() {
        return maxFileSize;
    }


    public String getOrderId() {
        return orderId;
    }


    public String getTag() {
        return tag;
    }


    public int getUploadMode() {
        return uploadMode;
    }


    public boolean isLowMem() {
        return lowMem;
    }


    public boolean isSync() {
        return sync;
    }


    public HprofParam setDelay(long delay) {
        this.delay = delay;
        return this;
    }


    public HprofParam setDumpMode(int dumpMode) {
        this.dumpMode = dumpMode;
        return this;
    }


    public HprofParam setLowMem(boolean lowMem) {
        this.lowMem = lowMem;
        return this;
    }


    public HprofParam setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }


    public HprofParam setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }


    public HprofParam setSync(boolean sync) {
        this.sync = sync;
        return this;
    }


    public HprofParam setTag(String tag) {
        this.tag = tag;
        return this;
    }


    public HprofParam setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
        return this;
    }


    /**
     * tag and orderId are single-quoted in the output; numbers and flags print bare.
     */
    @Override
    public String toString() {
        return "HprofParam{" +
                "dumpMode=" + dumpMode +
                ", uploadMode=" + uploadMode +
                ", orderId='" + orderId + '\'' +
                ", maxFileSize=" + maxFileSize +
                ", tag='" + tag + '\'' +
                ", delay=" + delay +
                ", sync=" + sync +
                ", lowMem=" + lowMem +
                '}';
    }

}
