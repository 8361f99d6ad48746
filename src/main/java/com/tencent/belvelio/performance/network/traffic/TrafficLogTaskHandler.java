/*
 * Turns each traffic-log push parameter into a RecordTrafficTask and runs it on the base handler's
 * executeHandler. Before posting, it stores the task in the core's task table under the task's
 * tag. That entry lets a later push find and cancel the earlier task if it has not started yet.
 */
package com.tencent.belvelio.performance.network.traffic;

import android.content.Context;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.bean.RecordTrafficParam;
import com.tencent.belvelio.performance.base.module.push.handler.BaseTaskHandler;
import com.tencent.belvelio.performance.proxy.log.Logger;

public class TrafficLogTaskHandler extends BaseTaskHandler<RecordTrafficParam> {
    public final static String TAG = "Performance-Network-TrafficLogTaskHandler";


    public TrafficLogTaskHandler(PerformanceCore core) {
        super(TAG, core);
    }

    @Override
    public void handle(Context context, RecordTrafficParam recordTrafficParam) {
        // 参数为空不进行流量统计zip上传
        if (recordTrafficParam == null) {
            Logger.w(TAG, "recordTrafficParam is null");
            return;
        }

        // 构造流量统计上传任务
        RecordTrafficTask recordTrafficTask = new RecordTrafficTask(context, performanceCore, recordTrafficParam);
        // 移除尚未执行的同名任务
        executeHandler.removeCallbacks(performanceCore.getTask(recordTrafficTask.getTag()));
        performanceCore.addTask(recordTrafficTask.getTag(), recordTrafficTask);
        executeHandler.post(recordTrafficTask);
    }
}
