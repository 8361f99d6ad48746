/*
 * Turns an incoming DumpSysParam order into a DumpSysTask and queues it on BaseTaskHandler's
 * shared executeHandler. A null param is logged and dropped.
 */
package com.tencent.belvelio.performance.base.module.dumpsys;

import android.content.Context;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.bean.DumpSysParam;
import com.tencent.belvelio.performance.base.module.push.handler.BaseTaskHandler;
import com.tencent.belvelio.performance.proxy.log.Logger;

/**
 * 处理DumpSys命令分发
 *
 */
public class DumpSysTaskHandler extends BaseTaskHandler<DumpSysParam> {

    public static final String TAG = "Performance-Base-DumpSysTaskHandler";

    public DumpSysTaskHandler(PerformanceCore core) {
        super(TAG, core);
    }

    @Override
    public void handle(Context context, DumpSysParam param) {
        if (null == param) {
            Logger.w(TAG, "dumpSysParam is null");
            return;
        }
        final DumpSysTask task = new DumpSysTask(context, performanceCore, param);
        // A task still queued under the same tag is unposted before the new one is registered and
        // posted. A newer order therefore replaces a pending older one, but a task that is already
        // running is not stopped.
        BaseTaskHandler.executeHandler.removeCallbacks(performanceCore.getTask(task.getTag()));
        performanceCore.addTask(task.getTag(), task);
        BaseTaskHandler.executeHandler.post(task);
    }
}
