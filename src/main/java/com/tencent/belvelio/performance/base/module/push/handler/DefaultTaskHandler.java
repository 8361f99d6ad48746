/*
 * A fallback handler for DumpJavaHeapParam that does no work; it only logs the parameter at
 * warning level under its own tag.
 */
package com.tencent.belvelio.performance.base.module.push.handler;

import android.content.Context;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.bean.DumpJavaHeapParam;
import com.tencent.belvelio.performance.proxy.log.Logger;

/**
 *
 * 默认任务处理
 */
public class DefaultTaskHandler extends BaseTaskHandler<DumpJavaHeapParam> {

    public static final String TAG = "Performance-Base-DefaultTaskHandler";

    public DefaultTaskHandler(PerformanceCore performanceCore) {
        // The log tag also serves as the handler name passed to the base class.
        super(TAG, performanceCore);
    }

    @Override
    public void handle(Context context, DumpJavaHeapParam param) {
        // String concatenation calls toString on param, and a null param prints as "null" instead
        // of throwing.
        Logger.w(TAG, "handle default:" + param);
    }
}
