/*
 * Tracks how many dumps happened on one day, together with crash details. The constructor stamps
 * today's day string from DateUtils.formatDay. increaseDumpCount either increments the count or
 * restarts it at 1 when the stored day is not today, and check reports when today's count has
 * passed the limit. The crash fields are plain storage and are not used by the counting logic.
 */
package com.tencent.belvelio.performance.base.bean;

import android.text.TextUtils;

import com.tencent.belvelio.performance.base.utils.DateUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

public class OOMDumpInfo {

    public static final String TAG = "Performance-Base-OOMDumpInfo";

    public String dumpDate;

    public int dumpCount;

    public boolean crashHappened;

    public String crashTime;

    public String stackTrace;


    /**
     * 检查是否超过dump的上限
     */
    public boolean check() {
        // True only when the stored day is today and the count exceeds 3. With count 3 today it is
        // false; after one more increment it is 4 and true. A stored count of 10 from an earlier
        // day gives false, because the day strings differ.
        boolean ret = TextUtils.equals(DateUtils.formatDay(System.currentTimeMillis()), dumpDate) && dumpCount > 3;
        if (ret) {
            Logger.w(TAG, "dumpDate:" + dumpDate + ", dumpCount:" + dumpCount);
        }
        return ret;
    }


    public OOMDumpInfo() {
        dumpDate = DateUtils.formatDay(System.currentTimeMillis());
    }


    public String getCrashTime() {
        return crashTime;
    }


    public int getDumpCount() {
        return dumpCount;
    }


    public String getDumpDate() {
        return dumpDate;
    }


    public String getStackTrace() {
        return stackTrace;
    }


    /**
     * 增加Dump次数
     */
    public void increaseDumpCount() {
        // A new day resets the count to 1 and stamps today's day string, so yesterday's total
        // never carries into today's limit check.
        if (TextUtils.equals(DateUtils.formatDay(System.currentTimeMillis()), dumpDate)) {
            dumpCount++;
        } else {
            dumpCount = 1;
            dumpDate = DateUtils.formatDay(System.currentTimeMillis());
        }
    }


    public boolean isCrashHappened() {
        return crashHappened;
    }


    public void setCrashHappened(boolean crashHappened) {
        this.crashHappened = crashHappened;
    }


    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }


    public void setDumpCount(int dumpCount) {
        this.dumpCount = dumpCount;
    }


    public void setDumpDate(String dumpDate) {
        this.dumpDate = dumpDate;
    }


    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }


    @Override
    public String toString() {
        return "OOMDumpInfo{" +
                "dumpDate='" + dumpDate + '\'' +
                ", dumpCount=" + dumpCount +
                ", crashHappened=" + crashHappened +
                ", crashTime='" + crashTime + '\'' +
                ", stackTrace='" + stackTrace + '\'' +
                '}';
    }

}
