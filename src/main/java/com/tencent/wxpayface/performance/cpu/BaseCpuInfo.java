/*
 * Base for CPU sample records; each instance records the device uptime in milliseconds when it is
 * created.
 */
package com.tencent.wxpayface.performance.cpu;

import android.os.SystemClock;

import com.tencent.belvelio.performance.base.bean.BasePerformanceInfo;

public abstract class BaseCpuInfo extends BasePerformanceInfo {
    public long uptime = SystemClock.uptimeMillis();

    public long getUptime() {
        return uptime;
    }
}
